/*
 * Shows the detail screen for one quote picked from the saved watch list, with a list of up to
 * five news items or expert entries below it. initUI takes the chosen index from the Intent, saves
 * it in preferences and copies that Quote_options row into Quote_options_two, which later steps
 * read as row 0. MyVoll_Today and MyVoll_Experts post a form request, and each response replaces
 * the backing list and installs a new adapter. onClick moves through Quote_options by the stored
 * index, switches tabs via zuo_you, and toggles the quote in and out of the watch list. That
 * toggle sets the "around" flag that gates the arrows, and onStop sets it back to true.
 */
package com.example.zhong.yin.hui.jin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.example.lib_mylib0712.ListView4ScrollView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.ScrollViewExtend;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.Experts;
import com.selvadex.model.Experts_Datum;
import com.selvadex.model.Information;
import com.selvadex.model.Information_1;
import com.selvadex.model.Quote_options;
import com.selvadex.model.Quote_options_two;
import com.selvadex.model.getData_Quotation;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Handles its own view clicks (arrows, tabs, toolbar items) and list row taps, so one listener
 * instance is registered on every control in Find_View and on the list.
 */
public class HangQingDetailActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView xiang_qing_name, lay5_txet1, lay5_txet2, lay6_txet1,
			lay6_txet2,zi_xuan_xiang_qing5;
	private ImageView xiang_qing_imageView1, xiang_qing_imageView2;
	private RelativeLayout relayout6;
	/**
	 * true selects the news tab and false the experts tab; arrow navigation reads it to decide
	 * which list to fetch again.
	 */
	private boolean zuo_you = true;// 左右
	/**
	 * Backing data for MyAdapter_Today; each news response clears and refills it.
	 */
	private ArrayList<Information> infor_list2 = new ArrayList<Information>();
	/**
	 * Only view3 and view4 are added to the list as headers; view and view2 are inflated so Stick
	 * can read layout heights from them.
	 */
	private View view, view2, view3, view4;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private MyAdapter_Today mAdapter_Today;
	/**
	 * Backing data for MyAdapter_Experts; each experts response clears and refills it.
	 */
	private ArrayList<Experts_Datum> dataList = new ArrayList<Experts_Datum>();
	private MyAdapter_Experts mAdapter_Experts;
	private ListView4ScrollView listView;
	/**
	 * Set once from the Intent in initUI; onClick works from the copy kept in preferences instead.
	 */
	private int position_options;// 上一页下一页，位置
	private int height_go;
	/**
	 * Not persisted, so every new instance starts in the state where the next tap removes the
	 * quote.
	 */
	private boolean isRemoved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NightModel.getNightModelSP(HangQingDetailActivity.this);// 日夜间状态
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hang_qing_detail);
		initUI();
		SystemStatusBar.setStatusBar(HangQingDetailActivity.this);
	}

	private void initUI() {

		Intent intent = getIntent();
		String options_name = intent.getStringExtra("options");
		// Falls back to index 0 when the caller passes no position.
		position_options = intent.getIntExtra("position", 0);

		SharedPreferences position_options_sp = getSharedPreferences(
				"position_options", MODE_PRIVATE);
		SharedPreferences.Editor edit = position_options_sp.edit();
		// Saved so that onClick can read and advance the current index on each arrow tap.
		edit.putInt("position_options", position_options);
		edit.commit();

		xiang_qing_name = (TextView) findViewById(R.id.zi_xuan_xiang_qing_textView1);

		xiang_qing_name.setText(options_name);
		mImageLoader = ImageLoader.getInstance();
		// 初始化图片加载需
		initOptions();
		listView = (ListView4ScrollView) findViewById(R.id.ListView4ScrollView);
		/********************* 添加底部菜单 *****************************/
		View footview = getLayoutInflater().inflate(R.layout.layout_shouye_foot,
				null);
		// The footer is added as not selectable, after the list's data rows.
		listView.addFooterView(footview, null, false);
		/******************************************************/
		view = getLayoutInflater().inflate(
				R.layout.fragment_fragment_zi_xuan_xiang_qing_1, null);

		view2 = getLayoutInflater().inflate(
				R.layout.fragment_fragment_zi_xuan_xiang_qing_2, null);
		view3 = getLayoutInflater().inflate(
				R.layout.fragment_fragment_zi_xuan_xiang_qing_3, null);
		// view3 and view4 take adapter positions 0 and 1, which is why onItemClick subtracts 2
		// from the tapped position.
		listView.addHeaderView(view3);
		view4 = getLayoutInflater()
				.inflate(R.layout.layout_hqdetail_overlay, null);
		/********************* 悬停顶部/ *****************************/
		listView.addHeaderView(view4);
		Stick();
		infor_list2.clear();

		// get(position_options) throws IndexOutOfBoundsException when the index is not below the
		// row count, for example when the watch list is empty.
		List<Quote_options> options_data = new Select().from(
				Quote_options.class).execute();
		// Clearing before saving keeps Quote_options_two at exactly one row, the quote on screen;
		// this must run before MyVoll_Today, which reads that row's age.
		new Delete().from(Quote_options_two.class).execute();
		Quote_options_two getdata = new Quote_options_two();
		getdata.name = options_data.get(position_options).getName();
		getdata.English = options_data.get(position_options).getEnglish();
		getdata.age = options_data.get(position_options).getAge();
		Log.e("age", "age:" + options_data.get(position_options).getAge() + "");
		getdata.number = options_data.get(position_options).getNumber();
		getdata.save();
		if (zuo_you) {
			MyVoll_Today();// 今日观点视图
		} else {
			MyVoll_Experts();// 专家观点视图
		}

		listView.setOnItemClickListener(this);
		Find_View();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// 页面结束,更新自选
		SharedPreferences around_sp = getSharedPreferences("around", MODE_PRIVATE);
		SharedPreferences.Editor edit_around = around_sp.edit();
		edit_around.putBoolean("around", true);
		edit_around.commit();
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.e5)//
				.showImageForEmptyUri(R.drawable.e5)//
				.showImageOnFail(R.drawable.e5)//
				.cacheInMemory(true)//
				.cacheOnDisk(true)//
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))// 图片
				.build();
	}

	private void MyVoll_Today() {
		Map<String, String> params = new HashMap<String, String>();
		/********************* 获取分类 *****************************/
		List<Quote_options_two> data = new Select().from(
				Quote_options_two.class).execute();

		// Needs at least one Quote_options_two row and a non-null age, since equals is called on
		// it.
		String age = data.get(0).getAge();

		Log.e("id", "id:" + age);
		// Picks the news category from the quote's age: "1", "2" or "3" send tid "2 ", any other
		// value such as "4" sends "1 ", trailing space included.
		if (age.equals("1") || age.equals("2") || age.equals("3")) {
			params.put("tid", "2 ");
		} else {
			params.put("tid", "1 ");
		}

		PostFormBuilder post1 = OkHttpUtils
				.post()
				.url("http://app.news-service.example/index.php/Cgi/News/getNewsList");
		post1.params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {

				Gson gson = new Gson();
				Information_1 allData = gson.fromJson(response,
						Information_1.class);
				// Overlapping requests each replace the list and adapter, so whichever response
				// arrives last decides what is shown.
				infor_list2.clear();
				infor_list2.addAll(allData.data.list);
				mAdapter_Today = new MyAdapter_Today();
				listView.setAdapter(mAdapter_Today);
			}
		});
	}

	private void MyVoll_Experts() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("p", "1");
		/********************* 添加是否是专家 *****************************/
		// 查询是否登录
		SharedPreferences sp = getSharedPreferences("deng_liu", MODE_PRIVATE);
		// An empty string, the default, means no one is logged in.
		String userid = sp.getString("userid", "");// 查询是否登录

		if (!"".equals(userid)) {
			params.put("uid", userid);// 没有登录就查询全部专家。
		}
		/******************************************************/

		PostFormBuilder post2 = OkHttpUtils
				.post()
				.url("http://app.news-service.example/index.php/Cgi/Expert/getExpertList");
		post2.params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
			}

			@Override
			public void onResponse(String response, int id) {
				Gson gson = new Gson();
				Experts allData = gson.fromJson(response, Experts.class);

				dataList.clear();
				List<Experts_Datum> dataList1 = allData.getData();
				dataList.addAll(dataList1);
				mAdapter_Experts = new MyAdapter_Experts();
				listView.setAdapter(mAdapter_Experts);
			}
		});

	}

	// 专家观点的样式view

	class MyAdapter_Experts extends BaseAdapter {

		@Override
		public int getCount() {
			// Both adapters show at most 5 rows, fewer when the response has fewer items.
			return Math.min(5, dataList.size());
		}

		@Override
		public Object getItem(int position) {
			// onItemClick reads the backing lists directly, so getItem and getItemId are not
			// relied on.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View view = getLayoutInflater().inflate(
					R.layout.fen_jian_kang_listview, null);
			TextView content = (TextView) view
					.findViewById(R.id.jian_kang_content);
			TextView saled = (TextView) view.findViewById(R.id.jian_kang_saled);
			TextView textView2;
			textView2 = (TextView) view.findViewById(R.id.textView2);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.jian_kang_image);
			// Each row indexes dataList directly; getCount keeps position inside the list.
			if (dataList.size() != 0) {
				Experts_Datum mexperts_2 = dataList.get(position);
				content.setText(mexperts_2.getName());
				saled.setText(mexperts_2.getBriefIntroduction());
				textView2.setText(mexperts_2.getPost());
				mImageLoader.displayImage(mexperts_2.getWebImg(), imageview,
						options, null);
			}
			return view;
		}
	}

	// 今日观点的样式view
	class MyAdapter_Today extends BaseAdapter {
		@Override
		public int getCount() {
			return Math.min(5, infor_list2.size());
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.layout_item_zixun, null);
			TextView theme, summary, time;
			ImageView webImg;
			theme = (TextView) view.findViewById(R.id.jin_shu_listview_textView1);
			summary = (TextView) view.findViewById(R.id.jin_shu_listview_textView2);
			time = (TextView) view.findViewById(R.id.jin_shu_listview_textView3);
			webImg = (ImageView) view.findViewById(R.id.jin_shu_listview_imageView1);
			// No size check is needed here because getCount never exceeds infor_list2.size().
			Information infor_pos = infor_list2.get(position);
			// toString is called on each getter, so a null theme, summary, time or image URL
			// throws NullPointerException.
			theme.setText(infor_pos.getTheme().toString());
			summary.setText(infor_pos.getSummary().toString());
			time.setText(infor_pos.getTime().toString());

			// 初始化
			mImageLoader = ImageLoader.getInstance();
			// 初始化图片加载需
			initOptions();
			mImageLoader.displayImage(infor_pos.getWebImg().toString(),
					webImg, options, null);
			return view;
		}
	}

	/**
	 * listView,item事件跳转
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include the two header views, so data item n sits at n + 2; tapping the first
		// news row gives position 2 and reads infor_list2.get(0).
		if (position >= 2) {
			// 按当前显示的列表取条目: 切换标签后新数据到达之前, 显示的仍是原来的列表
			if (((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter() instanceof MyAdapter_Today) {// 今日观点
				// Because headers and a footer were added, the list wraps the real adapter in a
				// HeaderViewListAdapter, and the cast above relies on that.
				Intent intent = new Intent(this, XiangQingActivity.class);
				Information infor_pos = infor_list2.get(position - 2);
				// The news id goes in the Intent, while image, theme and summary are handed over
				// through the "xiang_qing" preferences.
				intent.putExtra("资讯", infor_pos.getId());
				SharedPreferences sp_xiang_qing = getSharedPreferences(
						"xiang_qing", MODE_PRIVATE);
				SharedPreferences.Editor edit = sp_xiang_qing.edit();
				edit.putString("getWebImg", infor_pos.getWebImg());
				edit.putString("getTheme", infor_pos.getTheme());
				edit.putString("getSummary", infor_pos.getSummary());
				edit.commit();
				startActivity(intent);
			} else {// 专家观点
				Intent intent = new Intent(this, ZhuanJiaGuanDianActivity.class);

				// The expert id is always passed, and the entry flag below is always added.
				String expertId = dataList.get(position - 2).getId();
				intent.putExtra("id", expertId);

				SharedPreferences sp = getSharedPreferences("deng_liu", MODE_PRIVATE);
				String userid = sp.getString("userid", "");// 查询是否登录
				Log.e("userid", "userid: " + userid);
				if (!"".equals(userid)) {
					// The expert and follow flags are passed only for a logged-in user, matching
					// the uid sent with the experts request.
					intent.putExtra("is_expert", dataList.get(position - 2).getIs_expert());
					intent.putExtra("is_concern", dataList.get(position - 2).getIs_concern());
				}
				intent.putExtra("分析师入口", "分析师入口");

				startActivity(intent);

			}
		}
	}

	// 悬停
	private void Stick() {
		// The three layouts whose combined height sets the scroll offset at which the overlay
		// appears.
		RelativeLayout relayout1 = (RelativeLayout) view
				.findViewById(R.id.lin_3_relayout1);
		RelativeLayout relayout2 = (RelativeLayout) view2
				.findViewById(R.id.ze_re_layout_2);
		RelativeLayout relayout3 = (RelativeLayout) view3
				.findViewById(R.id.RelativeLayout1);
		// Starts hidden and is shown only once the scroll offset passes the threshold.
		relayout6 = (RelativeLayout) findViewById(R.id.ze_re_layout_6);
		relayout6.setVisibility(View.GONE);
		// 滚动监听
		ScrollViewExtend scrollView = (ScrollViewExtend) findViewById(R.id.myScrollView1);
		ScrollViewExtend.OnScrollChangedListener listener = new ScrollViewExtend.OnScrollChangedListener() {
			@Override
			public void onScrollChange(int t) {

				/********************* 悬停顶部导航 *****************************/
				int imgHeight1 = relayout1.getHeight();
				int imgHeight2 = relayout2.getHeight();
				int imgHeight3 = relayout3.getHeight();
				// Recomputed on every scroll event so height changes are picked up; with heights
				// 120, 80 and 200 the threshold is 400, so t = 400 shows the overlay and t = 399
				// hides it.
				height_go = imgHeight1 + imgHeight2 + imgHeight3;

				if (t >= height_go) {
					// 可见的
					relayout6.setVisibility(View.VISIBLE);
				} else {
					// 不可见的
					relayout6.setVisibility(View.GONE);
				}
			}
		};
		scrollView.setOnScrollChangedListener(listener);

		// 设置滚动到初始化位置
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * 查找布局
	 */
	private void Find_View() {
		// Both text pairs switch between the same two tabs, and onClick recolors both pairs
		// together so they always show the same selection.
		lay5_txet1 = (TextView) findViewById(R.id.layout_5_textView1);
		lay5_txet2 = (TextView) findViewById(R.id.layout_5_textView2);
		lay6_txet1 = (TextView) findViewById(R.id.layout_6_textView1);
		lay6_txet2 = (TextView) findViewById(R.id.layout_6_textView2);
		/********************* 上一页下一页 *****************************/
		xiang_qing_imageView1 = (ImageView) findViewById(R.id.zi_xuan_xiang_qing_imageView1);
		// Arrows for moving to the previous or next quote in the watch list.
		xiang_qing_imageView1.setOnClickListener(this);
		xiang_qing_imageView2 = (ImageView) findViewById(R.id.zi_xuan_xiang_qing_imageView2);
		xiang_qing_imageView2.setOnClickListener(this);

		lay5_txet1.setOnClickListener(this);
		lay5_txet2.setOnClickListener(this);
		lay6_txet1.setOnClickListener(this);
		lay6_txet2.setOnClickListener(this);

		/********************* 夜间模式 *****************************/
		SharedPreferences sp = getSharedPreferences("aa", MODE_PRIVATE);

		sp.getBoolean("isNight", false);

		// Back button; the other toolbar items below open separate screens.
		findViewById(R.id.i_mageView1).setOnClickListener(this);

		findViewById(R.id.zi_xuan_xiang_qing_textView2).setOnClickListener(
				this);

		findViewById(R.id.zi_xuan_xiang_qing_textView3).setOnClickListener(
				this);

		findViewById(R.id.zi_xuan_xiang_qing_textView4).setOnClickListener(
				this);

		zi_xuan_xiang_qing5 = (TextView) findViewById(R.id.zi_xuan_xiang_qing_textView5);
		zi_xuan_xiang_qing5.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		SharedPreferences sp = getSharedPreferences("NightModel", MODE_PRIVATE);
		sp.getBoolean("isNight", false);
		// 获取所有行情后的对象
		List<Quote_options> options_data = new Select().from(
				Quote_options.class).execute();

		SharedPreferences position_options_sp = getSharedPreferences(
				"position_options", MODE_PRIVATE);
		SharedPreferences.Editor edit = position_options_sp.edit();

		// Uses the stored index rather than the field, since arrow taps update only the stored
		// value.
		int position = position_options_sp.getInt("position_options", 0);
		// 是否更新自选
		SharedPreferences sp_around = getSharedPreferences("around", MODE_PRIVATE);
		// Defaults to true. It is false only after the current quote was removed here, which stops
		// both arrows until the quote is re-added or onStop sets it back.
		boolean around = sp_around.getBoolean("around", true);

		switch (v.getId()) {
		/**
		 * 上一页下一页
		 */
		case R.id.zi_xuan_xiang_qing_imageView1:
			if (around) {
				// Pre-decrement moves position before the bounds test, so stepping left from
				// index 0 yields -1 and only hides the left arrow. No record is loaded and the
				// stored position is not changed.
				if (--position >= 0) {

					String name = options_data.get(position).getName();
					xiang_qing_name.setText(name);
					edit.putInt("position_options", position);
					edit.commit();
					xiang_qing_imageView2.setVisibility(View.VISIBLE);
					// Replaces the single Quote_options_two row with the newly selected quote
					// before the refetch, since MyVoll_Today reads it.
					new Delete().from(Quote_options_two.class).execute();
					Quote_options_two getdata = new Quote_options_two();
					getdata.name = options_data.get(position).getName();
					getdata.English = options_data.get(position)
							.getEnglish();
					getdata.age = options_data.get(position).getAge();
					getdata.number = options_data.get(position).getNumber();
					getdata.save();
					// 重新请求数据
					if (zuo_you) {
						Log.e("点左", "触发");
						MyVoll_Today();// 今日观点的数据
					} else {
						MyVoll_Experts();// 专家观点的数据
					}
				} else {
					// 不可见的
					xiang_qing_imageView1.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.zi_xuan_xiang_qing_imageView2:
			if (around) {
				// Pre-increment before the bound check: with 5 quotes and index 4 the value
				// becomes 5, fails the check and only hides the right arrow, leaving the stored
				// index unchanged.
				if (++position < options_data.size()) {
					String name = options_data.get(position).getName();
					xiang_qing_name.setText(name);
					edit.putInt("position_options", position);
					edit.commit();
					// Moving right means a previous quote now exists, so the left arrow is shown
					// again.
					xiang_qing_imageView1.setVisibility(View.VISIBLE);
					new Delete().from(Quote_options_two.class).execute();

					Quote_options_two getdata = new Quote_options_two();
					getdata.name = options_data.get(position).getName();
					getdata.English = options_data.get(position)
							.getEnglish();
					getdata.age = options_data.get(position).getAge();
					getdata.number = options_data.get(position).getNumber();
					getdata.save();

					// 重新请求数据
					if (zuo_you) {
						Log.e("点右", "触发");
						MyVoll_Today();// 今日观点的数据
					} else {
						MyVoll_Experts();// 专家观点的数据
					}
				} else {
					// 不可见的
					xiang_qing_imageView2.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.layout_6_textView1:
			// Selects the news tab, coloring the first label of both pairs red and the second
			// black.
			lay6_txet2.setTextColor(getResources().getColor(R.color.black));
			lay6_txet1.setTextColor(getResources().getColor(R.color.red_1));
			lay5_txet1.setTextColor(getResources().getColor(R.color.red_1));
			lay5_txet2.setTextColor(getResources().getColor(R.color.black));
			zuo_you = true;
			MyVoll_Today();// 今日观点的数据
			break;
		case R.id.layout_6_textView2:
			// Selects the experts tab, with the opposite coloring.
			lay6_txet2.setTextColor(getResources().getColor(R.color.red_1));
			lay6_txet1.setTextColor(getResources().getColor(R.color.black));
			lay5_txet1.setTextColor(getResources().getColor(R.color.black));
			lay5_txet2.setTextColor(getResources().getColor(R.color.red_1));
			zuo_you = false;// 专家观点的数据
			MyVoll_Experts();
			break;

		/***************************** 公用 ********************************/
		// 返回
		case R.id.i_mageView1:
			// Ends this screen; onStop then sets the "around" flag to true.
			finish();
			break;
		case R.id.zi_xuan_xiang_qing_textView2:
			startActivity(new Intent(this, ListLivingActivity.class));
			break;
		case R.id.zi_xuan_xiang_qing_textView3:
			startActivity(new Intent(this, YuJingActivity.class));
			break;
		case R.id.zi_xuan_xiang_qing_textView4:
			startActivity(new Intent(this, XiaDanActivity.class));
			break;
		// 添加删除自选
		case R.id.zi_xuan_xiang_qing_textView5:

			// Row 0 is the quote on screen, written by initUI or the last arrow move.
			List<Quote_options_two> options_data_two = new Select().from(
					Quote_options_two.class).execute();

			SharedPreferences around_sp = getSharedPreferences("around", MODE_PRIVATE);
			SharedPreferences.Editor edit_around = around_sp.edit();

			// isRemoved starts false, so the first tap removes the current quote and the
			// next tap adds it back. The label shown is the action the next tap will perform.
			isRemoved = !isRemoved;
			String name;
			if (isRemoved) {
				// Deletes by name from both the watch list and getData_Quotation.
				name = options_data_two.get(0).getName();
				new Delete().from(Quote_options.class).where("name=?", name)
						.executeSingle();
				new Delete().from(getData_Quotation.class).where("name=?", name)
						.executeSingle();
				zi_xuan_xiang_qing5.setText("添加自选");
				// Disables the arrows while the current quote is out of the watch list.
				edit_around.putBoolean("around", false);
				edit_around.commit();
			} else {
				// Re-adding builds new Quote_options and getData_Quotation rows from the four
				// fields kept in Quote_options_two.
				Quote_options getdata = new Quote_options();
				getdata.setName(options_data_two.get(0).getName());
				getdata.setEnglish(options_data_two.get(0).getEnglish());
				getdata.setAge(options_data_two.get(0).getAge());
				getdata.setNumber(options_data_two.get(0).getNumber());
				getdata.save();

				getData_Quotation Quotationdata = new getData_Quotation();
				Quotationdata.name = options_data_two.get(0).getName();
				Quotationdata.English = options_data_two.get(0).getEnglish();
				Quotationdata.age = options_data_two.get(0).getAge();
				Quotationdata.number = options_data_two.get(0).getNumber();
				Quotationdata.save();
				zi_xuan_xiang_qing5.setText("删除自选");
				// The quote is back in the watch list, so arrow navigation is allowed again.
				edit_around.putBoolean("around", true);
				edit_around.commit();
			}
			break;
		case R.id.layout_5_textView1:
			// Same tab switch as layout_6_textView1, reached from the other label pair.
			lay5_txet1.setTextColor(getResources().getColor(R.color.red_1));
			lay5_txet2.setTextColor(getResources().getColor(R.color.black));
			lay6_txet2.setTextColor(getResources().getColor(R.color.black));
			lay6_txet1.setTextColor(getResources().getColor(R.color.red_1));
			zuo_you = true;
			MyVoll_Today();// 今日观点的数据
			break;
		case R.id.layout_5_textView2:
			// Same tab switch as layout_6_textView2, reached from the other label pair.
			lay5_txet1.setTextColor(getResources().getColor(R.color.black));
			lay5_txet2.setTextColor(getResources().getColor(R.color.red_1));
			lay6_txet2.setTextColor(getResources().getColor(R.color.red_1));
			lay6_txet1.setTextColor(getResources().getColor(R.color.black));
			zuo_you = false;// 专家观点的数据
			MyVoll_Experts();
			break;
		default:
			break;
		}
	}
}
