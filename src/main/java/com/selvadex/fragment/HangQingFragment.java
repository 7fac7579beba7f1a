/*
 * Shows a pull-to-refresh list of the user's stored quote options with prices fetched from a
 * quotes endpoint, plus two icons that open an edit screen and a live screen. Rows come from the
 * Quote_options table, which the adapter queries afresh on every call, while prices come from the
 * shared data list that MyVoll replaces after each response. MyVoll runs on resume, after a pull
 * refresh and on a Handler loop whose interval is read from preferences, and onPause stops that
 * loop. initUI must run before onResume because it creates the repeating task and the footer text
 * views that onResume uses.
 */
package com.selvadex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.example.zhong.yin.hui.jin.BianJiActivity;
import com.example.zhong.yin.hui.jin.HangQingDetailActivity;
import com.example.zhong.yin.hui.jin.R;
import com.example.zhong.yin.hui.jin.ZhiBoActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.model.Quote_options;
import com.selvadex.model.getData1;
import com.selvadex.model.getDataMarket;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 行情fragment
 */

public class HangQingFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	//图标（点击进入直播界面）
	private ImageView imageLive;
	// 下拉刷新列表
	private PullToRefreshListView pull_refresh_list;
	/**
	 * Inner ListView of pull_refresh_list; header, footer, adapter and item clicks are all
	 * attached here rather than to the wrapper.
	 */
	private ListView listView;
	// 布局
	private View layout;
	private MyAdapter adapter;
	private TextView textRate;
	private TextView textRateLabel;
	private TextView textPaused;
	// 行情数据模型
	public ArrayList<getData1> data = new ArrayList<getData1>();
	// 自动刷新间隔（毫秒）
	private int Time = 5000;
	// 自动刷新任务
	private Runnable action;
	/**
	 * The same Handler posts and removes action, which is what lets onPause cancel the loop.
	 */
	Handler handler = new Handler();
	boolean stop;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		NightModel.getNightModelSP(getActivity());

		layout = inflater.inflate(R.layout.fragment_hang_qing, container, false);
		initUI();// 初始化界面
		return layout;
	}

	// 初始化界面
	private void initUI() {
		imageLive=(ImageView)layout.findViewById(R.id.hang_qing_live);
		imageLive.setOnClickListener(this);
		pull_refresh_list = (PullToRefreshListView) layout
				.findViewById(R.id.hang_qing_pullToRefreshListView1);
		listView = pull_refresh_list.getRefreshableView();
		adapter = new MyAdapter();// 适配器的使用
		listView.setAdapter(adapter);
		layout.findViewById(R.id.hang_qing_textView1).setOnClickListener(this);// 添加自选
		// Assigns textRate, textRateLabel and textPaused, which onResume uses without a null
		// check.
		Add_Foot();
		// 自动刷新
		autoRefresh();

		// Only registers the pull listener; no request is sent here, and the first load comes from
		// onResume.
		Xia_La();

		// 网络状况判断
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(getActivity().CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; the toast only warns, and
		// loading still goes ahead in onResume.
		NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
		if (infos == null) {
			MyToast.makeImgAndTextToast(getContext(),
					getResources().getDrawable(R.drawable.ic_wrong), "网络连接已断开",
					500).show();
		}
	}

	@Override
	public void onResume() {
		// 更改界面
		super.onResume();
		// Restarts the loop that onPause removed; the first tick comes Time ms later, while MyVoll
		// below loads at once.
		handler.postDelayed(action, Time);
		// 刷新
		textPaused.setVisibility(View.GONE);
		textRateLabel.setVisibility(View.VISIBLE);
		textRate.setVisibility(View.VISIBLE);
		// 模型
		List<Quote_options> options_data = new Select().from(
				Quote_options.class).execute();
		// With no stored options nothing is requested and old quotes are dropped, so the list
		// shows no rows.
		if (options_data.toString().equals("[]")) {
			data.clear();
			adapter.notifyDataSetChanged();
		}

		else {
			// 加载数据
			MyVoll();
		}
	}

	/***下拉刷新***/
	private void Xia_La() {
		pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// Do work to refresh the list here.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The reload runs 3000 ms after the pull, and the spinner ends
								// before the request is sent, so new prices arrive asynchronously
								// afterwards.
								pull_refresh_list.onRefreshComplete();// 结束刷新
								List<Quote_options> options_data = new Select()
										.from(Quote_options.class).execute();
								if (options_data.toString().equals("[]")) {
									data.clear();
									adapter.notifyDataSetChanged();
								} else {
									// 拿到数据
									MyVoll();
								}

							}
						}, 3000);
					}

				});
	}

	// 按设置的频率自动刷新
	private void autoRefresh() {
		SharedPreferences preference = getActivity().getSharedPreferences("abc",
				getActivity().MODE_PRIVATE);
		// 拿到数据
		String name1 = preference.getString("name1", "5秒");
		// Any other label leaves Time unchanged, which is 5000 unless it was set earlier.
		if ("5秒".equals(name1)) {
			Time = 5000;
		} else if ("10秒".equals(name1)) {
			Time = 10000;
		} else if ("15秒".equals(name1)) {
			Time = 15000;
		}
		action = new Runnable() {
			@Override
			public void run() {
				MyVoll();
				// Reposts itself on each run, so the loop continues until onPause removes it; Time
				// is read again at each repost.
				handler.postDelayed(this, Time);// 设置的频率
			}
		};

	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the pending tick does not stop a request already in flight, which still updates
		// data.
		handler.removeCallbacks(action);// 移除
	}

	// 添加头部和底部
	private void Add_Foot() {
		// 添加顶部
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.layout_head_hangqing, null);
		// This header sits at list position 1, which onItemClick skips.
		listView.addHeaderView(view);

		// 添加底部
		View footView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_foot_hangqiang, null);
		// 赋值
		textRate = (TextView) footView.findViewById(R.id.foot_2_textView2);
		textRateLabel = (TextView) footView.findViewById(R.id.foot_2_textView1);
		textPaused = (TextView) footView.findViewById(R.id.foot_2_ttextView3);
		// The footer is added after the pull-to-refresh library's own footer, so with n options
		// the two sit at list positions n + 2 and n + 3.
		listView.addFooterView(footView);
		listView.setOnItemClickListener(this);
		// 修改数据
		SharedPreferences preferences = getActivity().getSharedPreferences("abc",
				getActivity().MODE_PRIVATE);
		String name = preferences.getString("name1", "5秒");
		// The footer reuses the raw preference label, so a stored "10秒" shows as "行情10秒".
		textRate.setText("行情" + name);

	}

	/**
	 * Sends one POST covering all stored options and, on success, replaces data with the returned
	 * quotes and redraws the list.
	 */
	private void MyVoll() {
		HashMap<String, String> params = new HashMap<String, String>();
		// 模型
		List<Quote_options> options_data = new Select().from(Quote_options.class)
				.execute();// model
		if (!options_data.toString().equals("[]")) {
			// 修改数据
			StringBuffer buf = new StringBuffer();
			// Joins each option's age with commas and no trailing comma, so ages "12" and "7" give
			// gid "12,7".
			for (int i = 0; i < options_data.size(); i++) {
				String option_Age = options_data.get(i).getAge();
				buf.append(option_Age);
				if (i != options_data.size() - 1) {
					buf.append(",");
				}
			}
			params.put("gid", buf.toString());
		}
		// With no options, gid is left out and the request is sent with empty params.
		OkHttpUtils.post().url("http://api.quotes.example/index.php/Cgi/Quotation/getData").params(params).build()
				.execute(new StringCallback() {

					// A failed request leaves data and the list as they were, and the next tick
					// tries again.
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					// data is cleared and refilled in place because the adapter reads this same
					// list object.
					@Override
					public void onResponse(String response, int id) {
						// 解析
						Gson gson = new Gson();
						// 模型
						getDataMarket allData = gson.fromJson(response,
								getDataMarket.class);
						// 更新加载数据
						data.clear();
						// 添加
						data.addAll(allData.data);
						if (!data.toString().equals("")) {
							adapter.notifyDataSetChanged();
						}
					}

				});

	}

	//列表item的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 头部和底部不响应
		// 行数取自适配器(自选表), 不取行情数据: 回复未到或失败时两者不等
		if (position == 1 || position >= (adapter.getCount() + 2)) {
			return;
		}
		// 详情，条目
		Intent intent = new Intent(getActivity(), HangQingDetailActivity.class);
		// 传递名称和位置
		List<Quote_options> options_data = new Select().from(
				Quote_options.class).execute();// model
		// Queries the table again, since options may have changed after the list was drawn.
		if (options_data.size() == 0) {
			return;
		}
		// Rows start at position 2: with 3 options, position 2 maps to index 0 and position 4 to
		// index 2, while 5 and above were already filtered out.
		String name = options_data.get(position - 2).getName();
		intent.putExtra("options", name);
		// The detail screen receives the option name and its zero-based row index.
		intent.putExtra("position", position - 2);
		startActivity(intent);

	}
	//添加自选和直播图标的点击
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id: the add text opens BianJiActivity and the live icon
		// opens ZhiBoActivity.
		switch (v.getId()) {
		case R.id.hang_qing_textView1:
			startActivity(new Intent(getActivity(), BianJiActivity.class));
			break;
		case R.id.hang_qing_live:
			//开始直播
			startActivity(new Intent(getActivity(),ZhiBoActivity.class));
			break;
		default:
			break;
		}
	}

	// ListView的适配器
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows the table, not data, so rows appear as soon as options are
			// stored, before any quotes arrive.
			List<Quote_options> options_data = new Select().from(
					Quote_options.class).execute();// model
			return options_data.size();

		}

		@Override
		public Object getItem(int position) {
			// No item objects or ids are exposed; onItemClick resolves rows by position instead.
			return null;

		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row; convertView is not reused.
			View layout = getActivity().getLayoutInflater().inflate(
					R.layout.layout_item_hangqing, null);
			TextView content = (TextView) layout.findViewById(R.id.textView6);
			// 赋值
			TextView price = (TextView) layout.findViewById(R.id.textView6_1);
			// 赋值
			TextView name = (TextView) layout.findViewById(R.id.textView2);//name
			TextView rose = (TextView) layout.findViewById(R.id.textView5);//涨跌额
			TextView gains = (TextView) layout.findViewById(R.id.textView4);//涨跌幅
			TextView code = (TextView) layout.findViewById(R.id.textView3);// code

			List<Quote_options> options_data = new Select().from(
					Quote_options.class).execute();// model
			// Name and code come from the table, so they show even when offline.
			name.setText(options_data.get(position).getName());
			code.setText(options_data.get(position).getEnglish());
			// 网络状况判断
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
					.getSystemService(getActivity().CONNECTIVITY_SERVICE);
			NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
			// Offline rows show dashes and hide content.
			if (infos == null) {
				// 网络连接失败
				price.setText("----");
				rose.setText("----");
				gains.setText("----");
				content.setVisibility(View.GONE);
			} else {
				// 网络连接成功
				// 添加个数的判断
				if (data.size() == options_data.size()) {
					// Quotes are matched to options by index and drawn only when the two counts
					// match; otherwise the price cells keep the layout's own text.
					getData1 quote = data.get(position);
					String data5 = quote.getData5();// 当前价格
					String data15 = quote.getData15();// 前一天的收盘价
					String rise_fall=quote.getRise_fall();//涨跌幅
					// 判断
					if (data5 != null && data15 != null) {
						// ////设置当前的价格
						price.setText(data5);
						// ////涨跌
						BigDecimal da5 = new BigDecimal(data5);
						// Both prices are parsed as decimals, so a price such as "3250.5" works; a
						// blank string throws NumberFormatException here and stops drawing the row.
						BigDecimal da15 = new BigDecimal(data15);
						// For example, data5 "3250.5" and data15 "3240" give rose "10.5", while
						// "3230" against "3240" gives "-10".
						rose.setText(da5.subtract(da15).toPlainString());
						gains.setText(rise_fall);
						// An unchanged or higher price colours the row red, and a lower one
						// colours it green.
						if (da5.compareTo(da15) >= 0) {
							//改变背景以及字体颜色
							content.setBackgroundColor(Color.parseColor("#fe0012"));
							price.setTextColor(Color.parseColor("#fe0012"));
							rose.setTextColor(Color.parseColor("#fe0012"));
							gains.setTextColor(Color.parseColor("#fe0012"));
						} 
						else {
							// //绿
							content.setBackgroundColor(Color.parseColor("#00C440"));
							price.setTextColor(Color.parseColor("#00C440"));
							rose.setTextColor(Color.parseColor("#00C440"));
							gains.setTextColor(Color.parseColor("#00C440"));
						}
					} else {
						price.setText("----");
						rose.setText("----");
						gains.setText("----");
						// When either price is missing, the row gets dashes and content is hidden,
						// as in the offline case.
						content.setVisibility(View.GONE);
					}
					// 添加动画效果
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.alpha);
					// One loaded animation is shared by all three views, so they animate together
					// each time the row is redrawn, which includes every refresh.
					price.startAnimation(animation);
					rose.startAnimation(animation);
					gains.startAnimation(animation);

				}
			}

			return layout;
		}

	}

}
