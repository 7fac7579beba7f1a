/*
 * Shows a course-video screen: a header player starts on a fixed video, three tabs choose a
 * curriculum level, and the list below holds that level's videos. MyVoll posts the current level
 * id, parses the JSON reply with Gson into video_list, and rebuilds the list through MyAdapter.
 * Tapping a row loads that video's link and thumbnail into the same player and marks the row in
 * red. The fields itd (level being requested), pos (marked row) and video_list are shared by the
 * click handlers, the network callback and the adapter.
 */
package com.example.zhong.yin.hui.jin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.ToolClass;
import com.selvadex.Utils.getCurriculumList;
import com.selvadex.Utils.getCurriculumList_2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

@SuppressLint("NewApi")
public class ZhongyinxueyuanActivity extends AppCompatActivity implements View.OnClickListener ,AdapterView.OnItemClickListener {
	public String path="";
	private JCVideoPlayerStandard jcVideoPlayerStandard;
	private View relativelayout;
	private TextView shi_pin_textView1;// 文本标题
	private TextView shi_pin_textView2;// 文本标题
	private TextView shi_pin_textView3;// 文本标题
	private TextView tv_zhyxy_subtitle;//视频的副标题
	/**
	 * Index of the row MyAdapter paints red; it starts at 0, so the first row is marked before any
	 * tap.
	 */
	private int pos;
	public boolean ifUpdate;
	/**
	 * Level id sent as tid: each tab sets 1, 2 or 3, and the start value 1 matches the first tab.
	 */
	private int itd=1;
	private ListView listView;
	
	private MyAdapter adapter;
	/**
	 * Written only by the network callback; the adapter and onItemClick read it by list position.
	 */
	public  ArrayList<getCurriculumList_2> video_list=new ArrayList<getCurriculumList_2>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NightModel.getNightModelSP(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhongyinxueyuan);
		initUI();
		ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is up; initUI has already sent the first
		// request, so this only adds a toast.
		if (infos == null) {   
            // 网络断开连接
			MyToast.makeImgAndTextToast(this, getResources().getDrawable(R.drawable.ic_wrong), "网络连接已断开", 500).show();
		}
		 // 透明状体栏
		ToolClass.transparencyBar(this);
        
	}
	private void initUI() {
		// Loading overlay, hidden once the request succeeds or fails.
		relativelayout = findViewById(R.id.RelativeLayout_wait);
		
		jcVideoPlayerStandard =  (JCVideoPlayerStandard) findViewById(R.id.custom_videoplayer_standard);
		jcVideoPlayerStandard.setUp("http://video.example/section1part1"
				, 0, "中银学院"
				);
		ImageLoader.getInstance().displayImage("http://images.example/hkapp/upload/image/20160425/1461577349632395.jpg",	jcVideoPlayerStandard.thumbImageView);
		
		findViewById(R.id.i_mageView1).setOnClickListener(this);
		shi_pin_textView1=(TextView) findViewById(R.id.shi_pin_textView1);
		shi_pin_textView2=(TextView) findViewById(R.id.shi_pin_textView2);
		shi_pin_textView3=(TextView) findViewById(R.id.shi_pin_textView3);
		shi_pin_textView1.setOnClickListener(this);
		shi_pin_textView2.setOnClickListener(this);
		shi_pin_textView3.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.listView1);
		
		// The first load uses itd's start value, so level 1 is shown on entry.
		MyVoll();
		listView.setOnItemClickListener(this);
		tv_zhyxy_subtitle=(TextView) findViewById(R.id.tv_zhyxy_subtitle);

	}

	private void MyVoll() {

		HashMap<String,String> params=new HashMap<String,String>();
		// Captures the level at send time so the callback can compare it with the current itd;
		// e.g. tap tab 2 then tab 3 quickly, and the level-2 reply arrives with itd at 3 and is
		// ignored.
		final int tid=itd;
		params.put("tid",itd+" ");
		OkHttpUtils.post().url("http://api.example/index.php/Cgi/College/getCurriculumList").params(params).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				// A reply for a tab that is no longer selected is dropped.
				if (tid!=itd) {
					return;
				}
				Gson gson=new Gson();
				getCurriculumList allData=gson.fromJson(response, getCurriculumList.class);
				// Clearing before adding replaces the previous level's rows instead of appending
				// to them.
				video_list.clear();
				video_list.addAll(allData.data.list);
				adapter =new MyAdapter();
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				relativelayout.setVisibility(View.GONE);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				// On failure the list keeps whatever rows the previous level left.
				relativelayout.setVisibility(View.GONE);
				MyToast.makeImgAndTextToast(ZhongyinxueyuanActivity.this, getResources().getDrawable(R.drawable.ic_wrong), "加载失败, 请检查网络", 500).show();
			}
		
		});
	}

	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {

			return video_list.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, so rows not matching pos keep the layout's
			// default text color and need no reset.
			View layout =getLayoutInflater().inflate(R.layout.layout_item_zhongyinxueyuan, null);
			TextView textView1=(TextView) layout.findViewById(R.id.shi_pin_list_textView1);
			TextView textView2=(TextView) layout.findViewById(R.id.shi_pin_list_textView2);
			getCurriculumList_2 video_pos =video_list.get(position);
			textView1.setText(video_pos.getTheme());
			textView2.setText(video_pos.getDuration());
				if (pos==position) {
					textView1.setTextColor(getResources().getColor(R.color.red_1));
				}
			return layout;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share SDK so its login or share screens can report
		// back.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}
	
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_mageView1:
			finish();
			break;
		case R.id.shi_pin_textView1:
				tv_zhyxy_subtitle.setText("新手先看初级教程");
				setCurrentTab(shi_pin_textView1);
				setOtherTab(shi_pin_textView2);
				setOtherTab(shi_pin_textView3);
				// pos and itd must be set before MyVoll, which reads itd for both the tid
				// parameter and the stale-reply check.
				pos=0;
				itd=1;
				MyVoll();

			break;
			case R.id.shi_pin_textView2:
				tv_zhyxy_subtitle.setText("中级进阶教程");
				setCurrentTab(shi_pin_textView2);
				setOtherTab(shi_pin_textView1);
				setOtherTab(shi_pin_textView3);
				pos=0;
				itd=2;
				MyVoll();

			break;

			case R.id.shi_pin_textView3:
				tv_zhyxy_subtitle.setText("高级教程");
				setCurrentTab(shi_pin_textView3);
				setOtherTab(shi_pin_textView1);
				setOtherTab(shi_pin_textView2);
				pos=0;
				itd=3;
				MyVoll();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 处理tv变色
	 * 
	 * @param tvID
	 */
	private void setCurrentTab(TextView tvID) {
		tvID.setTextColor(getResources().getColor(R.color.textcolor_zyxy));
		tvID.setBackgroundColor(Color.parseColor("#fd3032"));
	}
	private void setOtherTab(TextView tvID) {
		tvID.setTextColor(getResources().getColor(R.color.black));
		tvID.setBackgroundColor(Color.parseColor("#EAE4E4"));
	}
	
	

	@Override
	public void onBackPressed() {
		// Lets the video player consume the back press first, for example to leave full screen,
		// before the activity closes.
		if (JCVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops and releases playback whenever the screen leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
	}
		

  @Override
  protected void onDestroy() {
      super.onDestroy();
      }




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes video_list directly, which holds because the adapter's count
		// is video_list.size().
		getCurriculumList_2 video_pos=video_list.get(position);
		 path=video_pos.getLink();
		String webImg=video_pos.getWebImg();
		jcVideoPlayerStandard.setUp(path
				, 0, "中银学院");
		ImageLoader.getInstance().displayImage(webImg,jcVideoPlayerStandard.thumbImageView);
		// Updating pos before the refresh makes getView repaint the newly tapped row in red.
		pos=position;
		adapter.notifyDataSetChanged();
	}
}
