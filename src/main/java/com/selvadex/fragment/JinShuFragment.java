/*
 * Shows a news list for one category inside a pull-to-refresh list, fetching the whole list over
 * HTTP and revealing it seven rows at a time. onCreateView wires the views and, when a network is
 * active, calls MyVoll, whose response fills infor_list2 with every item and infor_list with the
 * first page; the adapter reads infor_list up to count. Scrolling to the end while idle posts a
 * delayed message to mHandler, which calls loadMoreData to copy the next page from infor_list2.
 * Pulling down repeats the fetch after a delay, and tapping a row stores its fields in shared
 * preferences before opening the detail screen.
 */
package com.selvadex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.example.zhong.yin.hui.jin.R;
import com.example.zhong.yin.hui.jin.XiangQingActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.model.Information;
import com.selvadex.model.Information_1;
import com.selvadex.model.MyUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class JinShuFragment extends Fragment implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener {
	private ImageView image_totop;
	private ListView listView;
	/**
	 * Random view counts shown per row; the list only grows, and the value at an index is fixed
	 * once that index is first filled, so a row keeps its number when redrawn.
	 */
	ArrayList<Integer> llshu_list = new ArrayList<Integer>();
	/**
	 * Rows currently shown; grows by pages copied from infor_list2.
	 */
	private ArrayList<Information> infor_list = new ArrayList<Information>();
	/**
	 * Every item from the last response, the source that pages are taken from.
	 */
	private ArrayList<Information> infor_list2 = new ArrayList<Information>();
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private MyAdapter adapter;
	private PullToRefreshListView mPullToRefreshListView;
	private View moreView;
	private ProgressBar progressBar;
	private TextView loadmore_text;
	/**
	 * Set in onScroll to first visible index plus visible count minus 3, and compared with count
	 * to detect reaching the end.
	 */
	private int lastItem;
	/**
	 * Row count the adapter reports; set to infor_list.size() after each fetch and each page.
	 */
	private int count;
	private RelativeLayout jin_shu_nowifi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_jin_shu, container,
				false);

		image_totop = (ImageView) layout.findViewById(R.id.image_totop);
		// Jumps back to the top; the button is shown only once the first visible row is past 15
		// (see onScroll).
		image_totop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.setSelection(0);
			}
		});

		mPullToRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.jin_shu_pullToRefreshListView1);
		listView = mPullToRefreshListView.getRefreshableView();
		// Footer inflated without a parent; it holds the load-more text and progress bar that the
		// scroll and handler code update.
		moreView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_foot_loadmore, null);
		
		jin_shu_nowifi = (RelativeLayout) layout.findViewById(R.id.RelativeLayout_nowifi);
		
		// 加载更多的底部行不可点击
		listView.addFooterView(moreView, null, false);
		loadmore_text = (TextView) moreView.findViewById(R.id.loadmore_text);
		progressBar = (ProgressBar) moreView.findViewById(R.id.progressBar2);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		Xia_La();
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active; then only the no-network
		// layout is shown and nothing is fetched.
		if(infos != null){
			infor_list.clear();
			infor_list2.clear();
			MyVoll();
			jin_shu_nowifi.setVisibility(View.GONE);
		}else{
			jin_shu_nowifi.setVisibility(View.VISIBLE);
		}
		return layout;
	}

	// 定义下拉刷新
	private void Xia_La() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// 获取刷新时间
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 设置刷新时间
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// 延时后重新请求数据
						new Handler().postDelayed(new Runnable() {

							// Runs 1500 ms after the pull; MyVoll is asynchronous, so the notify
							// below repaints the current rows and new data appears when onResponse
							// installs a fresh adapter.
							@Override
							public void run() {
								// 页面可能已关闭, 用列表自己的 Context
								ConnectivityManager connectivityManager = (ConnectivityManager) refreshView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
								NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
								if(infos != null){
									jin_shu_nowifi.setVisibility(View.GONE);
									MyVoll();
									
									// Resets the footer in case a previous load-more left it
									// showing the end-of-data text or a spinner.
									loadmore_text.setText("上拉加载更多");
									progressBar.setVisibility(View.GONE);
									mPullToRefreshListView.onRefreshComplete();
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}else{
									jin_shu_nowifi.setVisibility(View.VISIBLE);
								}
							}
						}, 1500);
					}
				});
	}

	// 数据通讯
	private void MyVoll() {
		HashMap<String, String> params = new HashMap<String, String>();
		Bundle data = getArguments();
		// The "position" argument selects which stored MyUser row supplies the category id; the
		// table must hold at least position + 1 rows.
		final int position = data.getInt("position");
		List<MyUser> myUserList = new Select().from(MyUser.class).execute();
		int itd = myUserList.get(position).getItd();
		// The id is sent as text with a trailing space, e.g. 3 becomes "3 ".
		params.put("tid", itd+" ");
		// 用 okhttp请求网络数据
		RequestCall call = OkHttpUtils.post()
				.url("http://app.example/index.php/Cgi/News/getNewsList")
				.params(params).build();
		call.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {

			}
			@Override
			public void onResponse(String response, int id) {
				Gson gson = new Gson();
				Information_1 allData = gson.fromJson(response, Information_1.class);
				// Both lists are cleared first so a refresh replaces the data instead of appending
				// to it.
				infor_list.clear();
				infor_list2.clear();
				infor_list2.addAll(allData.data.list);
				// The first page is at most seven items: 20 items give infor_list 7 rows and count
				// 7, while 5 items give all 5.
				if(infor_list2.size()<=7){
					for(int i=0;i<infor_list2.size();i++){
						infor_list.add(allData.data.list.get(i));
					}
				}else{
					for(int i=0;i<7;i++){
						infor_list.add(allData.data.list.get(i));
					}
				}
				
				count = infor_list.size();
				// A new adapter is installed on each response rather than notifying the old one.
				adapter = new MyAdapter();
				listView.setAdapter(adapter);
			}
			
		});
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.e5)
				.showImageForEmptyUri(R.drawable.e5)
				.showImageOnFail(R.drawable.e5).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**
	 * Reads infor_list by position and builds a fresh row view on every call, without reusing
	 * convertView.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return count;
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

			// Appends position + 1 numbers per call, each part1 (0 to 199) plus part2 (0 to 299)
			// plus 100, so values range from 100 to 598.
			for (int i = 0; i <= position; i++) {
				Random random = new Random();
				int part1 = random.nextInt(200);
				int part2 = random.nextInt(300);
				int llshu = part1 + part2 + 100;
				llshu_list.add(llshu);
			}
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.layout_item_zixun, null);
			TextView tv_llshu = (TextView) view.findViewById(R.id.tv_llshu);
			
			tv_llshu.setText(llshu_list.get(position)+"");

			TextView theme = (TextView) view
					.findViewById(R.id.jin_shu_listview_textView1);
			TextView summary = (TextView) view
					.findViewById(R.id.jin_shu_listview_textView2);
			TextView time = (TextView) view
					.findViewById(R.id.jin_shu_listview_textView3);
			ImageView webImg = (ImageView) view
					.findViewById(R.id.jin_shu_listview_imageView1);
			Information infor = infor_list.get(position);
			theme.setText(infor.getTheme().toString());
			summary.setText(infor.getSummary().toString());
			time.setText(infor.getTime().toString());
			// Image options are rebuilt for each row; e5 is shown while loading, for an empty URL
			// and on failure, with memory and disk caching.
			mImageLoader = ImageLoader.getInstance();
			initOptions();
			mImageLoader.displayImage(infor.getWebImg().toString(), webImg,
					options, null);
			return view;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(firstVisibleItem>15){
			image_totop.setVisibility(View.VISIBLE);
		}else{
			image_totop.setVisibility(View.GONE);
		}
		// Example: first visible 3 with 7 visible gives 7, which matches count after the first
		// page.
		lastItem = (firstVisibleItem + visibleItemCount - 3);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loading starts only when scrolling stops with lastItem equal to count; the 1000 ms delay
		// keeps the spinner visible before mHandler appends the page.
		if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			loadmore_text.setText("数据加载中...");
			progressBar.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				loadMoreData();
				adapter.notifyDataSetChanged();
				// Once count reaches the full list size, the footer switches to the end-of-data
				// text and hides its spinner.
				if(count>=infor_list2.size()){
					moreView.setVisibility(View.VISIBLE);
					loadmore_text.setText("没有更多数据了");
					progressBar.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies the next seven items, or whatever remains, from infor_list2 into infor_list. With 20
	 * items: count 7 adds indexes 7 to 13 to reach 14, then 14 adds 14 to 19 to reach 20.
	 */
	private void loadMoreData() {
		
		// adapter.getCount() returns count, so this reads the current page size.
		count =  adapter.getCount();
		int lastItemCount = count;
		
		
		if(lastItemCount + 7 <= infor_list2.size()){
			for(int i = lastItemCount;i<lastItemCount+7;i++){
				infor_list.add(infor_list2.get(i));
			}
		}else{
			for(int j = lastItemCount;j<infor_list2.size();j++){
				infor_list.add(infor_list2.get(j));
			}
		}
		loadmore_text.setText("上拉加载更多");
		progressBar.setVisibility(View.GONE);
		count = infor_list.size();
		adapter.notifyDataSetChanged();
	}

	// listView的item点击监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), XiangQingActivity.class);
		// List positions run one ahead of infor_list, so position 1 maps to the first item.
		Information infor_pos = infor_list.get(position - 1);
		intent.putExtra("资讯", infor_pos.getId());
		// commit writes synchronously before the detail screen starts, so it can read image, theme
		// and summary under these keys; the item id travels in the intent extra.
		SharedPreferences sp_xiang_qing = getActivity().getSharedPreferences(
				"xiang_qing", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp_xiang_qing.edit();
		edit.putString("getWebImg", infor_pos.getWebImg());
		edit.putString("getTheme", infor_pos.getTheme());
		edit.putString("getSummary", infor_pos.getSummary());
		edit.commit();
		startActivity(intent);
	}
}
