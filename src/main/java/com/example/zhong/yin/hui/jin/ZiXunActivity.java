/*
 * Shows a tabbed page of news channels: a horizontal strip of tab labels sits above a ViewPager
 * whose pages are JinShuFragment instances, one for each MyUser row in the local database.
 * onCreate and onActivityResult run the same rebuild sequence. It loads the rows into myUserList,
 * empties the strip, attaches a fresh adapter, inflates one label per row into Text_List and then
 * wires each label's click to its page. myUserList is shared state: the adapter's page count, the
 * label loop and the page-selected colouring all read it, so it must be loaded before
 * initViewPager and Dong_Tai run. Swiping pages scrolls the strip and recolours the labels.
 */
package com.example.zhong.yin.hui.jin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvadex.Utils.AppApplication;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.fragment.JinShuFragment;
import com.selvadex.model.ChannelItem;
import com.selvadex.model.ChannelManage;
import com.selvadex.model.MyUser;

import java.util.ArrayList;
import java.util.List;

public class ZiXunActivity extends FragmentActivity  implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private ViewPager mPager;
	/**
	 * Index of the most recently selected page; only onPageSelected writes it, and it compares it
	 * with each label index there.
	 */
	private int pos;
	
	private LinearLayout mLinearLayout;
	private HorizontalScrollView mScrollView;
	/**
	 * Display width in pixels, set while labels are built; onPageScrolled uses it for strip
	 * offsets, so it stays 0 until Dong_Tai has built at least one label.
	 */
	private int screenWidth ;
	
	private TextView tvFilmName;
	private List<MyUser> myUserList;
	/**
	 * One label per entry of myUserList in the same order, so label i belongs to page i; Dong_Tai
	 * clears and refills it on every rebuild.
	 */
	private ArrayList<TextView> Text_List =new ArrayList<TextView>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		NightModel.getNightModelSP(this);
		// Android requires window features to be requested before setContentView adds content;
		// called after it, this throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zi_xun);
		
		  RelativeLayout relativelayout_more = (RelativeLayout)findViewById(R.id.relativelayout_more);
		  relativelayout_more.setOnClickListener(this);
		  
		  
		  RelativeLayout relativelayout_back = (RelativeLayout)findViewById(R.id.relativelayout_back);  
		  relativelayout_back.setOnClickListener(this);
		  
		  // Must run before Dong_Tai, which adds the label views into mLinearLayout.
		  initHorizontalScrollView();
	     	// ActiveAndroid query for every MyUser row; the row count becomes both the page count
	     	// and the label count.
	     	myUserList = new Select().from(MyUser.class).execute();
			// Clears any earlier labels so a rebuild does not append duplicates after the old
			// ones.
			mLinearLayout.removeAllViews();
			initViewPager();
			Dong_Tai();
			// Runs last because it iterates Text_List, which Dong_Tai has just filled.
			initOnclick();
			
			 SystemStatusBar.setStatusBar(this);
			 
	}
	
	/**
	 * Gives each label a listener that jumps the pager to that label's index; copying i into the
	 * final local item lets each anonymous listener keep its own index, so the third label always
	 * selects page 2.
	 */
	public void initOnclick()
	{
		for(int i=0;i<Text_List.size();i++)
		{
			final  int item= i;
			Text_List.get(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(item);
				
				}
			});
		}
	}
	
	/**
	 * Inflates one header_hot_film layout per MyUser, puts its name text on the label and appends
	 * the label to both Text_List and the strip; the first label starts in red_1 because page 0
	 * shows first. With one channel the label spans the whole screen; with two or more each label
	 * is half as wide, so on a 1080-pixel screen every label is 540 wide and two fit at once. An
	 * empty list adds nothing.
	 */
	@SuppressLint("ResourceAsColor")
	private void Dong_Tai() {
		
		
		
		LayoutInflater inflater1 = getLayoutInflater();	
		Text_List.clear();
			for(int i=0;i<myUserList.size();i++)
			{
				View filmLayout = inflater1.inflate(R.layout.header_hot_film, null);
				 tvFilmName=(TextView) filmLayout.findViewById(R.id.hot_film_textView1);
				 String string_name =myUserList.get(i).getName1().toString();
				 myUserList.get(i).getItd();
				tvFilmName.setText(string_name);
				 Text_List.add(tvFilmName);
				 screenWidth = getScreenWidth();
					RelativeLayout hot_film_Relative=(RelativeLayout) filmLayout.findViewById(R.id.hot_film_Relative);
					
					
					ViewGroup.LayoutParams params1 = hot_film_Relative.getLayoutParams();
				
					//动态修改默认字体颜色
					if(i==0)
					{
						tvFilmName.setTextColor(getResources().getColor(R.color.red_1));
					}
					
					if(myUserList.size()==1)
					{
						params1.width=screenWidth;
					}
					if(myUserList.size()>=2)
					{
						params1.width = screenWidth * 2 / 4;
					}
					hot_film_Relative.setLayoutParams(params1);
					
					// The same params object carries the computed width into the strip, where it
					// becomes the child's layout parameters.
					mLinearLayout.addView(filmLayout, params1);

			}
	}

	
	private void initHorizontalScrollView() {
		mLinearLayout = (LinearLayout) findViewById(R.id.ScrollView_linearLayout);
		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
	}
	
	/**
	 * Reads the default display's width in pixels through the deprecated Display.getWidth.
	 */
	private int getScreenWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int screenWidth = wm.getDefaultDisplay().getWidth();
		return screenWidth;
	}
	
	/**
	 * Builds a new MyAdapter on every call so the page count follows the current myUserList after
	 * a rebuild; this activity listens for page changes.
	 */
	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.zi_xun_new_pager);
		FragmentManager fm = getSupportFragmentManager();
		PagerAdapter adapter = new MyAdapter(fm);
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.zi_xun, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Back finishes the activity; more starts ChannelActivity with request code 1, whose result
	 * arrives in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout_back:
			this.finish();
			break;
		case R.id.relativelayout_more:
			
			Intent intent_channel = new Intent(ZiXunActivity.this, ChannelActivity.class);  
			//ChannelActivity.class此处的跳转也是显示式的跳转
			ZiXunActivity.this.startActivityForResult(intent_channel, 1);
			
			break;
			
		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	/**
	 * Moves the label strip along with the pager. For position 3 on a 1080-pixel screen the target
	 * is (3-1)*1080/2 = 1080; with 540-wide labels that brings labels 2 and 3 into view.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (position == 0) {
			mScrollView.smoothScrollBy(-screenWidth, 0);
		}
		if (position == 1) {
			mScrollView.smoothScrollTo(-screenWidth, 0);
		}
		if (position >= 2) {
			mScrollView.smoothScrollTo((position - 1) * screenWidth / 2, 0);
		}

	}

	/**
	 * Colours the selected page's label red and every other label gray_1; the loop runs over
	 * myUserList's size and relies on Text_List having the same length.
	 */
	@Override
	public void onPageSelected(int position) {
	
		
		for (int i = 0; i < myUserList.size(); i++) {
			
			TextView textView1 = Text_List.get(i);


				pos=position;

			if (i == pos) {
				textView1.setTextColor(getResources().getColor(R.color.red));
				
			} else {
				textView1.setTextColor(getResources().getColor(R.color.gray_1));		
			
			}
		}
		
		
	}
	
	
	/**
	 * Only for request 1 with result code 10: it deletes all MyUser rows, copies each user channel
	 * from ChannelManage into a new MyUser holding the name and id, then repeats the onCreate
	 * rebuild. Every result also reaches super.
	 */
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		switch (requestCode) {
		case 1:
			
			if(resultCode == 10)
			{
				
				
				new Delete().from(MyUser.class).execute();
				ArrayList<ChannelItem> userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();		
				List<Model> myUserList1 = new Select().from(MyUser.class).execute();									
				// The query result is empty exactly when its string form is "[]", as for any
				// standard Java list.
				if(myUserList1.toString().equals("[]"))
				{				
					for(int i=0;i<userChannelList.size();i++)
					{
						MyUser myuser = new MyUser();
						myuser.name1 = userChannelList.get(i).getName();
						myuser.itd = userChannelList.get(i).getId();
						myuser.save();
					}				
				}			
				
				// Re-read after saving so myUserList holds the new rows before the new adapter
				// counts them.
				myUserList = new Select().from(MyUser.class).execute();			
				mLinearLayout.removeAllViews();
				initViewPager();
				Dong_Tai();
				initOnclick();
					
				}
			
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		

	} 
	
	
	
	/**
	 * Creates one JinShuFragment per page and passes only the page index under "position";
	 * FragmentPagerAdapter asks getItem only for positions its manager has no fragment for yet.
	 */
	class MyAdapter extends FragmentPagerAdapter{
		public MyAdapter(FragmentManager fm){
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {		
			JinShuFragment mFragment_jin_shu = new JinShuFragment();				
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			mFragment_jin_shu.setArguments(bundle);
			return mFragment_jin_shu;
		}
		
		
		
		@Override
		public int getCount() {
			return myUserList.size();
		}
	}



	
}
