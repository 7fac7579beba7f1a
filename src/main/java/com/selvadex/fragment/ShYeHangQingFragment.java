/*
 * Shows a three-cell quote grid for one of three pages, picked by the "position" argument. When a
 * network is active at creation, MyVoll posts a quote request, parses the JSON reply with Gson
 * into the shared list data, rebinds MyAdapter and posts an EventMsg. autoRefresh then repeats
 * MyVoll at an interval read from shared preferences; onPause removes the queued refresh and
 * onResume queues it again. The adapter reads data at an offset set by the page (0, 3 or 6) and
 * colours each cell by comparing its data5 and data15 values.
 */
package com.selvadex.fragment;

import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.R;
import com.google.gson.Gson;
import com.selvadex.event.EventMsg;
import com.selvadex.model.getData1;
import com.selvadex.model.getDataMarket;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShYeHangQingFragment extends Fragment implements
		AdapterView.OnItemClickListener {


	private MyAdapter adapter;
	private GridView gridview1;

	/**
	 * Refresh delay in milliseconds, set by autoRefresh; a preference value other than the three
	 * known strings leaves it unchanged, which is 0 on the first call.
	 */
	private int Time;

	/**
	 * Page index from the arguments; 0, 1 and 2 pick both the label set and the offset into data.
	 */
	private int page;

	/**
	 * Stays null when no network was active at creation, so onResume then schedules nothing.
	 */
	private Runnable action = null;

	/**
	 * Created with the fragment, so the refresh runnable runs on the thread that built it.
	 */
	Handler handler = new Handler();
	
/**
 * Filled only by MyVoll's response and read by MyAdapter.getView; it is cleared before each fill,
 * so it holds just the latest reply.
 */
public  ArrayList<getData1> data = new ArrayList<getData1>();
private boolean isFirst;


	/**
	 * Row labels for each page, indexed by grid position 0–2.
	 */
	private String[] Views1 = { "自贸油10T", "自贸油100T", "自贸油200T" };
	private String[] Views2 = { "自贸银10kg", "自贸银100kg", "自贸银200kg" };
	private String[] Views3 = { "自贸铝1T", "自贸铝5T", "----" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.fragment_sh_ye_hang_qing,
				container, false);

		
		adapter = new MyAdapter();
		gridview1 = (GridView) layout.findViewById(R.id.gridView2);

		// getInt yields 0 when the key is absent, which selects page 0.
		page = getArguments().getInt("position");
		gridview1.setOnItemClickListener(this);
		/**
		 * 智能判断网络
		 * */
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(getActivity().CONNECTIVITY_SERVICE);
		// With no active network, neither the first load nor the refresh is scheduled, and the
		// grid gets no adapter.
		NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
		if (infos != null) {
			MyVoll();
			autoRefresh();
		}
		return layout;
	}



	private void autoRefresh() {
		// Reads "name1" from the "abc" preferences, defaulting to "5秒"; for example "10秒" gives
		// Time = 10000.
		String name1 = getActivity()
				.getSharedPreferences("abc", getActivity().MODE_PRIVATE)
				.getString("name1", "5秒");
		if ("5秒".equals(name1)) {
			Time = 5 * 1000;
		} else if ("10秒".equals(name1)) {
			Time = 10 * 1000;
		} else if ("15秒".equals(name1)) {
			Time = 15 * 1000;
		}
		action = new Runnable() {

			@Override
			public void run() {
				MyVoll();
				// Re-posts itself so the refresh keeps repeating until onPause removes it; onResume
				// posts it again.
				handler.postDelayed(this, Time);
			}
		};
		// The first refresh waits one full interval, because onCreateView has already called
		// MyVoll once.
		handler.postDelayed(action, Time);
	}

		@Override
		public void onPause() {

			// Stops the repeating refresh while paused; onResume restarts it.
			super.onPause();
			// 暂停自动刷新
			handler.removeCallbacks(action);
		}

		@Override
		public void onResume() {
			super.onResume();
			// 恢复自动刷新
			if (action != null) {
				// onResume also runs right after creation, when action is already queued; removing
				// it first keeps a single copy in the queue instead of two.
				handler.removeCallbacks(action);
				handler.postDelayed(action, Time);
			}
		}
	
	private void MyVoll() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Eight ids are requested; the adapter reads entries 0 to 7 of the reply across the three
		// pages.
		params.put("gid", "1,2,3,4,5,6,9,10");

		OkHttpUtils.post()// 使用POST方式请求网络
				.url("http://quotes.example/index.php/Cgi/Quotation/getData")// 网络接口地址
				.params(params)// 地址需要携带的参数
				.build()// 构建
				.execute(new StringCallback() {

					@Override
					public void onError(okhttp3.Call call, Exception e, int id) {
					

					}

					@Override
					public void onResponse(String response, int id) {

						Gson gson = new Gson();
						// 将json数据解析给getDataMarket实体类对象
						getDataMarket alldata = gson.fromJson(response,
								getDataMarket.class);

				
						
						// 将数据加载到集合の中
						data.clear();
						// An empty body or a reply without data leaves the list empty, and the cells show dashes.
						if (alldata != null && alldata.data != null) {
							data.addAll(alldata.data);
						}

						/**
						 * 设置适配器
						 */
						gridview1.setAdapter(adapter);
						/**
						 * 适配器更新
						 */
						adapter.notifyDataSetChanged();
						// Posted after every successful response, refreshes included, not only
						// after the first load.
						EventBus.getDefault().post(new EventMsg("首页行情加载完成"));

					}

				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 适配器
	 * 
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public boolean areAllItemsEnabled() {
			// Together with isEnabled returning false, the cells are not treated as selectable.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public int getCount() {
			// Always three rows per page, whatever the size of data; missing entries are handled
			// in getView.
			return 3;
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
			// A fresh row is inflated on every call, and convertView is not reused.
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.layout_item_shouyehq, null);
			
			TextView name = (TextView) view.findViewById(R.id.textView1);
			TextView price = (TextView) view.findViewById(R.id.textView2);
			TextView percent = (TextView) view.findViewById(R.id.textView4);
			TextView change = (TextView) view.findViewById(R.id.textView3);
			TextView content = (TextView) view.findViewById(R.id.textView5);
			View line = view.findViewById(R.id.line);

			
			ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
					.getSystemService(getActivity().CONNECTIVITY_SERVICE);
			// The network is checked on every bind. When there is none, price and percent start as
			// dashes, but the page branches below still overwrite them from data if it holds
			// entries.
			NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
			

			
			Animation animation = AnimationUtils.loadAnimation(
					getActivity(), R.anim.alpha);
			price.startAnimation(animation);
			percent.startAnimation(animation);
			change.startAnimation(animation);
			
			
			if(infos==null){
				price.setText("----");
				percent.setText("----");
			}
			
			// Only the first two rows show the divider view; the last row leaves it as the layout
			// sets it.
			if(position == 0||position == 1){
				line.setVisibility(View.VISIBLE);
			}
		
			
			
			
			
			if (page == 0) {
				
				if(data.size()>position){
			
				
				name.setText(Views1[position]);
				
				// For page 0, rows 0–2 map straight to entries 0–2 of data, in the order the
				// server returns them for gid "1,2,3,4,5,6,9,10".
				getData1 quote=data.get(position);
				price.setText(quote.getData5());
				
				percent.setText(quote.getRise_fall());
				
				String da5 = quote.getData5();
				
				String da15 = quote.getData15();
				// data5 and data15 are parsed as decimals, so "3250.5" works too. The shown change is
				// data5 minus data15, e.g. "3520" and "3500" give "20 /".
				BigDecimal ta5 = new BigDecimal(da5);
				BigDecimal ta15 = new BigDecimal(da15);
				change.setText(ta5.subtract(ta15).toPlainString() +" /");
				// Equal values count as a rise: "3500" and "3500" give "0 /" in red.
				if(ta5.compareTo(ta15)>=0){
					// Only page 0 colours the content background, and only page 0 hides content
					// when its entry is missing.
					content.setBackgroundColor(Color.parseColor("#fe0012"));
					price.setTextColor(Color.parseColor("#fe0012"));
					percent.setTextColor(Color.parseColor("#fe0012"));
					change.setTextColor(Color.parseColor("#fe0012"));
				}  else{
					content.setBackgroundColor(Color.parseColor("#00C440"));
					price.setTextColor(Color.parseColor("#00C440"));
					percent.setTextColor(Color.parseColor("#00C440"));
					change.setTextColor(Color.parseColor("#00C440"));
				}
				}else{
					price.setText("----");
					percent.setText("----");
					change.setText("----");
					content.setVisibility(View.GONE);
				}
		
			}

			if (page == 1) {
				
				name.setText(Views2[position]);
				
				// For page 1, rows 0–2 read entries 3–5 of data; a missing entry shows dashes.
				if(data.size()>position+3){
				// Offset 3: row 0 reads entry 3 and row 2 reads entry 5.
				getData1 quote=data.get(position+3);
				price.setText(quote.getData5());
				
				
				percent.setText(quote.getRise_fall());
				
				String da5 = quote.getData5();
				
				String da15 = quote.getData15();
				BigDecimal ta5 = new BigDecimal(da5);
				BigDecimal ta15 = new BigDecimal(da15);
				change.setText(ta5.subtract(ta15).toPlainString() +" /");
				if(ta5.compareTo(ta15)>=0){
					price.setTextColor(Color.parseColor("#fe0012"));
					percent.setTextColor(Color.parseColor("#fe0012"));
					change.setTextColor(Color.parseColor("#fe0012"));
				}else{
					price.setTextColor(Color.parseColor("#00C440"));
					percent.setTextColor(Color.parseColor("#00C440"));
					change.setTextColor(Color.parseColor("#00C440"));
				}
				}else{
					price.setText("----");
					percent.setText("----");
					change.setText("----");
				}
			}

			if (page == 2) {
				name.setText(Views3[position]);
				// This condition and the one below are exact opposites, so each row is either
				// filled from data or set to dashes.
				if ((position == 0 || position == 1) && data.size() > position + 6) {
					// For page 2, rows 0 and 1 read entries 6 and 7; row 2 has no entry and always
					// shows dashes, as does a row whose entry is missing.
					getData1 quote = data.get(position + 6);
					price.setText(quote.getData5());

					percent.setText(quote.getRise_fall());

					String da5 = quote.getData5();

					String da15 = quote.getData15();
					BigDecimal ta5 = new BigDecimal(da5);
					BigDecimal ta15 = new BigDecimal(da15);
					change.setText(ta5.subtract(ta15).toPlainString() + " /");
					if (ta5.compareTo(ta15) >= 0) {
						price.setTextColor(Color.parseColor("#fe0012"));
						percent.setTextColor(Color.parseColor("#fe0012"));
						change.setTextColor(Color.parseColor("#fe0012"));
					} else {
						price.setTextColor(Color.parseColor("#00C440"));
						percent.setTextColor(Color.parseColor("#00C440"));
						change.setTextColor(Color.parseColor("#00C440"));
					}
				}
				// Row 2 always shows dashes on this page, even when data has more entries.
				if (position == 2 || data.size() <= position + 6) {
					price.setText("----");
					percent.setText("----");
					change.setText("----");
				}
			}
			// The row's name is set for every page from 0 to 2; for any other page the row keeps
			// only what the code before the page branches set.
			return view;

		}
		
		

	}

}
