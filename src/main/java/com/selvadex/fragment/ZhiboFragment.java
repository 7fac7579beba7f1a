/*
 * Shows one tab of a trading room's message board as an expandable list, where each top-level
 * message is a group and its replies are its children, and lets a logged-in user post or reply.
 * Classification fetches page 1 and rebuilds the adapter. When scrolling stops at the bottom, a
 * delayed message to mHandler makes loadMoreData fetch the next page, until totalPage is passed.
 * Both fetches fill Trading_List and the map of replies keyed by each message id as text, and
 * MyAdapter reads both. The room id comes from the TradingList preferences and the tab index from
 * the position argument; the reply target passes from the adapter's buttons to onClick and
 * review() through the review and get@Name preferences.
 */
package com.selvadex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhong.yin.hui.jin.DengLuActivity;
import com.example.zhong.yin.hui.jin.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.Utils.NightModel;
import com.selvadex.model.getTradingCont;
import com.selvadex.model.getTradingCont_2;
import com.selvadex.model.getTradingCont_3;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

@SuppressLint("NewApi")
public class ZhiboFragment extends Fragment implements OnClickListener {
	private EditText editText;
	private View layout;
	private TextView loadmore_text;
	private ProgressBar progressBar;
	private View footView;
	private int lastItem;
	private MyAdapter mAdapter;
	private ExpandableListView listView;
	private int count;
	/**
	 * Tab index from the fragment arguments. The server type is this plus one, and tab 0 hides the
	 * reply buttons.
	 */
	private int position;
	private View zhi_bo_relay;
	private TextView zhi_bo_test;
	private ImageView zhi_image;
	/**
	 * Set once the load-more footer has been attached, so later first-page reloads do not add it a
	 * second time.
	 */
	private boolean isFirst;

	/**
	 * Top-level messages in display order. MyAdapter's group positions index straight into this
	 * list.
	 */
	public ArrayList<getTradingCont_2> Trading_List = new ArrayList<getTradingCont_2>();
	/**
	 * Replies per message, keyed by the message id as a string. Entries are rebuilt for every
	 * message after each fetch, so two messages with the same id share one entry.
	 */
	private HashMap<String, ArrayList<getTradingCont_3>> map = new HashMap<String, ArrayList<getTradingCont_3>>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	/**
	 * Page count from the latest response; mHandler compares the next page number against it.
	 */
	private int totalPage;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// 读取日间/夜间模式
		NightModel.getNightModelSP(getActivity());
		layout = inflater.inflate(R.layout.fragment_zhi_bo, null);
		mImageLoader = ImageLoader.getInstance();
		// 初始化项目
		initOptions();
		initUI();
		// Runs after initUI because it reads position, which initUI loads from the arguments, to
		// choose the request type.
		Classification();
		return layout;
	}

	@SuppressLint("InflateParams")
	private void initUI() {
		position = this.getArguments().getInt("position");
		listView = (ExpandableListView) layout
				.findViewById(R.id.zhi_bo_vagpage_pullToRefreshListView1);
		// -------------------------底部提示信息
		footView = inflater.inflate(R.layout.layout_foot_loadmore, null);
		loadmore_text = (TextView) footView.findViewById(R.id.loadmore_text);
		progressBar = (ProgressBar) footView.findViewById(R.id.progressBar2);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible, and that row count
				// includes the footer once it is attached. The actual load waits one second in
				// mHandler.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// 当不滚动时
					// 判断是否滚动到最底部
					loadmore_text.setText("数据加载中...");
					progressBar.setVisibility(View.VISIBLE);
					// 延迟一秒
					mHandler.sendEmptyMessageDelayed(0, 1000);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});

		zhi_bo_test = (TextView) layout
				.findViewById(R.id.zhi_bo_vagpage_etextView1);
		zhi_bo_test.setOnClickListener(this);
		zhi_image = (ImageView) layout.findViewById(R.id.zhi_imageView1);
		zhi_image.setOnClickListener(this);
		zhi_image.setVisibility(View.GONE);
		zhi_bo_relay = layout.findViewById(R.id.zhi_bo_relay);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登陆状态
		SharedPreferences sp = getActivity().getSharedPreferences("deng_liu",
				Context.MODE_PRIVATE);
		String name = sp.getString("name", "");
		// 登录取到状态
		editText = (EditText) layout.findViewById(R.id.zhi_bo_vagpage_editText1);
		// Logged in: show the speak hint. Logged out: a tap on the field goes through onClick to
		// the login screen.
		if (name.equals("登录成功")) {
			editText.setHint("我要发言");
			editText.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			editText.setOnClickListener(this);
		}
		SharedPreferences sp2 = getActivity().getSharedPreferences(
				"TradingList", Context.MODE_PRIVATE);
		// Room id, which falls back to 220 when none was saved.
		String id = sp2.getString("getId", "220");
		Log.e("ZhiboFragment", "房间携带的id=" + id);
		SharedPreferences sp3 = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Set<String> stringSet = sp3.getStringSet("liveId", null);

		if (stringSet != null) {
			Log.e("stringSet", "stringSet" + stringSet.toString());
			// The input bar shows whenever the room id is in the saved liveId set. Otherwise it is
			// hidden only on tab 0. If the set is missing, the bar keeps the visibility it already
			// has.
			if (stringSet.contains(id)) {
				// 显示内容编辑框
				if (position == 0) {
					zhi_bo_relay.setVisibility(View.VISIBLE);
				} else {
					zhi_bo_relay.setVisibility(View.VISIBLE);
				}
			} else {
				if (position == 0) {
					zhi_bo_relay.setVisibility(View.GONE);
				} else {
					zhi_bo_relay.setVisibility(View.VISIBLE);
				}
			}
		} else {
			Log.e("ZhiboFragment", "获得的stringSet空了");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 离开页面时取消还没执行的加载
		mHandler.removeMessages(0);
	}

	/**
	 * Next page to request. Page 1 comes from Classification, so paging starts at 2, and send()
	 * and review() reset it to 2.
	 */
	int num = 2;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.e("Handler", "1");
				// Example with totalPage 3: two bottom-scroll events request pages 2 and 3 and num
				// reaches 4. The next event then shows the no-more text instead.
				if (totalPage >= num) {// 可以再加载
					Log.e("Handler", "2");
					// 加载新数据
					loadMoreData(num);
					// num advances when the request is sent, not when it succeeds. loadMoreData's
					// onError sets it back to the page that failed, so the next bottom-scroll
					// retries that page.
					num++;
				} else {// 没有更多数据
					Log.e("Handler", "3");
					footView.setVisibility(View.VISIBLE);//显示加载栏
					loadmore_text.setText("没有更多数据了");
					progressBar.setVisibility(View.GONE);//加载进度消失
				}
				break;
			}
		};
	};

	/*
	 * 加载更多数据
	 */
	private void loadMoreData(int num2) {
		// Puts the footer back to its idle text before the request, so the loading text only shows
		// during the one-second delay.
		footView.setVisibility(View.VISIBLE);//显示加载栏
		loadmore_text.setText("上拉加载更多");
		progressBar.setVisibility(View.GONE);//加载进度消失
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences sp2 = getActivity().getSharedPreferences(
				"TradingList", Context.MODE_PRIVATE);
		String getId = sp2.getString("getId", "220");
		int position = this.getArguments().getInt("position");
		String url = "http://app.tradingroom.example/index.php/Cgi/TradingCenter/getTradingCont";
		int pos = position + 1;
		// The id value carries a leading space, as it does in every request in this class.
		params.put("id", " " + getId);
		params.put("type", "" + pos);
		params.put("p", "" + num2);
		// 请求下一页内容
		OkHttpUtils.post().url(url).params(params).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();

						getTradingCont allData = gson.fromJson(response,
								getTradingCont.class);
						// Each page response refreshes totalPage, so the stopping point follows
						// the server's count.
						totalPage = allData.data.getTotalPage();
						// After appending, the loop rebuilds map entries for every message loaded
						// so far, not just the new page, by copying each message's replies again.
						Trading_List.addAll(allData.data.list);
						// 以每条的id作为键
						for (int i = 0; i < Trading_List.size(); i++) {
							// 将二级信息添加到对应的集合里面
							ArrayList<getTradingCont_3> second_List1 = new ArrayList<getTradingCont_3>();
							second_List1.addAll(Trading_List.get(i).second);
							map.put(Trading_List.get(i).id + "", second_List1);
						}
						// Reuses the adapter created by Classification, so the new groups appear
						// below the old ones.
						mAdapter.notifyDataSetChanged();
						listView.setGroupIndicator(null);
						listView.setSelection(0);
						// Every group is expanded, and the listener below consumes group clicks so
						// that a group cannot be collapsed.
						for (int i = 0; i < Trading_List.size(); i++) {
							listView.expandGroup(i);
						}
						listView.setOnGroupClickListener(new OnGroupClickListener() {

							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {
								return true;
							}
						});
						count = Trading_List.size();
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						// 这一页没加载到, 下次还加载这一页
						num = num2;
					}
				});

	}

	/*
	 * 分类显示，加载的数据公用一个bean类
	 */
	private void Classification() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences sp = getActivity().getSharedPreferences("TradingList",
				Context.MODE_PRIVATE);
		String getId = sp.getString("getId", "220");
		// A saved getDsr_id, when present, replaces the room id for this first-page request.
		// loadMoreData, send and review always use getId.
		String getDsr_id = sp.getString("getDsr_id", "无");
		String url = "http://app.tradingroom.example/index.php/Cgi/TradingCenter/getTradingCont";
		int pos = position + 1;
		if (getDsr_id.equals("无")) {
			params.put("id", " " + getId);
			params.put("type", "" + pos);
		} else {
			params.put("id", " " + getDsr_id);
			params.put("type", "" + pos);
		}
		// 请求第一页内容
		OkHttpUtils.post().url(url).params(params).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();

						getTradingCont allData = gson.fromJson(response,
								getTradingCont.class);
						totalPage = allData.data.getTotalPage();
						// Clears before filling because this call also serves as the refresh after
						// posting or replying.
						Trading_List.clear();
						map.clear();
						Trading_List.addAll(allData.data.list);
						// 以每条的id作为键
						for (int i = 0; i < Trading_List.size(); i++) {
							// 将二级信息添加到对应的集合里面
							ArrayList<getTradingCont_3> second_List1 = new ArrayList<getTradingCont_3>();
							second_List1.addAll(Trading_List.get(i).second);
							map.put(Trading_List.get(i).id + "", second_List1);
						}
						if (Trading_List.size() != 0) {
							// The footer is attached only when a first page has 15 or more
							// messages, and only once. If the first page is shorter, the footer
							// stays detached until a later reload returns 15 or more.
							if (Trading_List.size() >= 15) {
								if (!isFirst) {
									listView.addFooterView(footView, null,
											false);
									isFirst = true;
								}
							}
							// A fresh adapter is set only when the reload returned messages. With
							// an empty result, any previous adapter stays attached to the
							// now-empty list.
							mAdapter = new MyAdapter();
							listView.setAdapter(mAdapter);
						}
						listView.setGroupIndicator(null);
						listView.setSelection(0);
						for (int i = 0; i < Trading_List.size(); i++) {
							listView.expandGroup(i);
						}
						listView.setOnGroupClickListener(new OnGroupClickListener() {

							@Override
							public boolean onGroupClick(
									ExpandableListView parent, View v,
									int groupPosition, long id) {
								return true;
							}
						});
						count = Trading_List.size();
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
					}
				});
	}

	/**
	 * Reads groups straight from Trading_List and children from map, looked up by the group's id
	 * as a string. The views show the current contents once the adapter is notified or replaced.
	 */
	class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = Trading_List.get(groupPosition).id + "";
			return map.get(key).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.zhi_bo_vagpage_listview2, null);
			}
			ImageView image1 = (ImageView) convertView
					.findViewById(R.id.zhi_bo_vagpage_imageView1);
			TextView txet1 = (TextView) convertView
					.findViewById(R.id.zhi_bo_vagpage_textView1);
			TextView txet2 = (TextView) convertView
					.findViewById(R.id.zhi_bo_vagpage_textView2);
			TextView txet3 = (TextView) convertView
					.findViewById(R.id.zhi_bo_vagpage_textView3);
			// 回复按钮
			ImageView image_huifu = (ImageView) convertView
					.findViewById(R.id.image_huifu);
			// 第一页隐藏
			if (position == 0) {
				// position is fixed for the fragment's life, so a recycled row never needs this
				// button made visible again.
				image_huifu.setVisibility(View.GONE);
			}
			// A tap stores this reply's id and author name for onClick and review() to read, and
			// shows the cancel icon zhi_image. Unlike the group button, it does not check the
			// login state.
			image_huifu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String key = Trading_List.get(groupPosition).id + "";
					getTradingCont_3 info = map.get(key).get(childPosition);
					SharedPreferences sp_review = getActivity()
							.getSharedPreferences("review",
									Context.MODE_PRIVATE);
					Editor edit = sp_review.edit();
					// 存储回复评论的id
					edit.putInt("review", info.getId());
					edit.commit();
					editText.setHint("回复" + info.getUserName() + ":");
					editText.setGravity(Gravity.CENTER_VERTICAL);
					zhi_image.setVisibility(View.VISIBLE);
					SharedPreferences sp = getContext().getSharedPreferences(
							"get@Name", Context.MODE_PRIVATE);
					Editor edit2 = sp.edit();
					// 存储被回复用户的名字
					edit2.putString("name", info.getUserName());
					edit2.commit();
				}
			});

			if (ZhiboFragment.this.Trading_List != null) {
				String key = Trading_List.get(groupPosition).id + "";
				getTradingCont_3 info = map.get(key).get(childPosition);
				txet1.setText(info.getUserName());
				txet2.setText(info.getContent());
				txet3.setText(info.getTime());
				// 显示图片
				mImageLoader.displayImage(info.getUserImg(), image1, options,
						null);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int i = 0;
			if (ZhiboFragment.this.Trading_List != null) {
				String key = Trading_List.get(groupPosition).id + "";
				// A group with no map entry reports no children.
				i = map.get(key) == null ? 0 : map.get(key).size();
			}
			return i;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return Trading_List.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return Trading_List.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.zhi_bo_vagpage_listview, null);
			}
			ImageView image1 = (ImageView) convertView
					.findViewById(R.id.zhi_bo_vagpage_imageView1);
			TextView txet1 = (TextView) convertView
					.findViewById(R.id.zhi_bo_vagpage_textView1);
			TextView txet2 = (TextView) convertView
					.findViewById(R.id.zhi_bo_vagpage_textView2);
			TextView txet3 = (TextView) convertView
					.findViewById(R.id.zhi_bo_vagpage_textView3);
			// 回复按钮
			ImageView image_huifu_group = (ImageView) convertView
					.findViewById(R.id.image_huifu_group);
			if (Trading_List.size() != 0) {
				// 获取当前的对象
				final getTradingCont_2 Cont_2 = Trading_List.get(groupPosition);
				txet1.setText(Cont_2.getUserName());
				txet2.setText(Cont_2.getContent());
				txet3.setText(Cont_2.getTime());
				// 显示图片
				mImageLoader.displayImage(Cont_2.getUserImg(), image1, options,
						null);
			}
			View word = convertView.findViewById(R.id.RelativeLayout_item);
			// 第一页隐藏
			if (position == 0) {
				image_huifu_group.setVisibility(View.GONE);
			}
			image_huifu_group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a logged-in user can start a reply. Otherwise the input field loses its
					// key listener, so typing into it stops working while this view exists.
					SharedPreferences sp = getActivity()
							.getSharedPreferences("deng_liu",
									Context.MODE_PRIVATE);
					String name = sp.getString("name", "");
					// 判断登录状态
					if ("登录成功".equals(name)) {
						final getTradingCont_2 Cont_2 = Trading_List
								.get(groupPosition);
						SharedPreferences sp_review = getActivity()
								.getSharedPreferences("review",
										Context.MODE_PRIVATE);
						Editor edit = sp_review.edit();
						// 存储回复评论的id
						edit.putInt("review", Cont_2.id);
						edit.commit();
						editText.setHint("回复" + Cont_2.userName + ":");
						editText.setGravity(Gravity.CENTER_VERTICAL);
						zhi_image.setVisibility(View.VISIBLE);
						SharedPreferences sp_ziji = getContext()
								.getSharedPreferences("get@Name",
										Context.MODE_PRIVATE);
						Editor edit2 = sp_ziji.edit();
						// 存储被回复用户的名字
						edit2.putString("name", Cont_2.getUserName());
						edit2.commit();
					} else {
						// 禁止键盘输入，只能可读
						editText.setKeyListener(null);
					}
				}
			});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	// 要显示的图片初始化
	private void initOptions() {
		// Loading, empty-URI and failed states all show the same avatar placeholder, and
		// downloaded images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_touxiang) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_touxiang)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_touxiang) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(0))// 圆角显示器，圆角半径为0
				.build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This listener is registered on editText only when onResume found the user logged out. It
		// opens the login screen and closes the host activity.
		case R.id.zhi_bo_vagpage_editText1:
			// 跳转到登陆页面
			Intent intent2 = new Intent(getActivity(), DengLuActivity.class);
			startActivity(intent2);
			getActivity().finish();
			break;
		case R.id.zhi_bo_vagpage_etextView1:
			// 登陆状态
			SharedPreferences sp = getActivity().getSharedPreferences(
					"deng_liu", Context.MODE_PRIVATE);
			String name = sp.getString("name", "");
			// 登录取到状态
			if ("登录成功".equals(name)) {
				// Empty text is refused, but text made only of spaces passes.
				if (editText.getText().toString().equals("")) {
					Toast.makeText(getContext(), "内容不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The review value is the id of the message being replied to, and 0 means
					// none. send() and review() read it and the input text synchronously, before
					// both are cleared below.
					SharedPreferences sp_review = this.getActivity()
							.getSharedPreferences("review",
									Context.MODE_PRIVATE);
					// 获取值
					int review = sp_review.getInt("review", 0);
					if (0 == review) {
						// 上传发布
						send();
					} else {
						// 上传回复
						review();
					}
					// 清除数据
					SharedPreferences.Editor edit = sp_review.edit();
					// Runs right after the request is sent, not when it completes, so the field is
					// emptied even if the post later fails.
					edit.putInt("review", 0);
					edit.commit();
					editText.setText("");
					zhi_image.setVisibility(View.GONE);
					editText.setGravity(Gravity.CENTER_VERTICAL);
				}
				// 提示文字
				editText.setHint("我要发言");
			}
			break;
		// Cancelling a reply clears the pending target and the text and restores the speak hint,
		// as after a send.
		case R.id.zhi_imageView1:
			// 取消回复
			// 清除数据
			SharedPreferences sp_review = this.getActivity()
					.getSharedPreferences("review", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp_review.edit();
			edit.putInt("review", 0);
			edit.commit();
			editText.setText("");
			zhi_image.setVisibility(View.GONE);
			editText.setGravity(Gravity.CENTER_VERTICAL);
			// 提示文字
			editText.setHint("我要发言");
			break;
		default:
			break;
		}
	}

	/*
	 * 发布
	 */
	private void send() {
		// Resets paging and empties the list at once. The list comes back through Classification
		// when the request finishes, whether it succeeds or fails.
		loadmore_text.setText("上拉加载更多");
		progressBar.setVisibility(View.GONE);
		 num = 2;
		Trading_List.clear();
		map.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		SharedPreferences sp2 = getActivity().getSharedPreferences(
				"TradingList", Context.MODE_PRIVATE);
		String getId = sp2.getString("getId", "220");
		int position = this.getArguments().getInt("position");
		int pos = position + 1;
		String url2 = "http://app.tradingroom.example/index.php/Cgi/TradingCenter/leaveMessage";

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
		// The session id is read from the key 人名 in the deng_liu preferences.
		String sesid = sharedPreferences.getString("人名", "");
		String content = editText.getText().toString();
		hashMap.put("sesid", sesid);
		hashMap.put("tid", " " + getId);
		hashMap.put("type", "" + pos);
		hashMap.put("content", content);
		// 发出留言请求
		OkHttpUtils.post().url(url2).params(hashMap).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						// 页面已关闭
						if (getActivity() == null) {
							return;
						}
						Gson gson = new Gson();

						getTradingCont allData = gson.fromJson(response,
								getTradingCont.class);
						Toast.makeText(getActivity(), allData.errmsg,
								Toast.LENGTH_SHORT).show();
						// Reloads page 1 so the new message appears.
						Classification();
						editText.setText((""));
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						Log.e("onErrorResponse", "上传失败");
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "发送失败, 请检查网络", Toast.LENGTH_SHORT).show();
						// 重新加载已清空的列表
						Classification();
					}
				});
	}

	/*
	 * 回复评论
	 */
	private void review() {
		// Resets paging like send() but leaves the current list showing until Classification
		// replaces it after a successful reply.
		loadmore_text.setText("上拉加载更多");
		progressBar.setVisibility(View.GONE);
		 num = 2;
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences sp2 = getActivity().getSharedPreferences(
				"TradingList", Context.MODE_PRIVATE);
		String getId = sp2.getString("getId", "220");
		int position = this.getArguments().getInt("position");
		String url2 = "http://app.tradingroom.example/index.php/Cgi/TradingCenter/replyMessage";
		int pos = position + 1;
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
		String sesid = sharedPreferences.getString("人名", "");
		String content = editText.getText().toString();
		// 获取存储的回复信息
		SharedPreferences sp_review = this.getActivity().getSharedPreferences(
				"review", Context.MODE_PRIVATE);
		// Read here, before onClick resets it to 0 right after this method returns.
		int review = sp_review.getInt("review", 0);
		// 取到回复人的名字
		SharedPreferences sp_ziji = getContext().getSharedPreferences(
				"get@Name", Context.MODE_PRIVATE);
		String getname = sp_ziji.getString("name", "");
		// Prefixes the target's name to the text. For example, replying to a user named A with the
		// text hi sends @A:hi.
		params.put("content", "@" + getname + ":" + content);
		Log.e("上传回复内容", "@" + getname + ":" + content);
		params.put("sesid", sesid);
		params.put("tid", " " + getId);
		params.put("fid", " " + review);
		// Unlike in send(), the type value here also carries a leading space.
		params.put("type", " " + pos);
		// 发出回复请求
		OkHttpUtils.post().url(url2).params(params).build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						// 页面已关闭
						if (getActivity() == null) {
							return;
						}
						Gson gson = new Gson();

						getTradingCont allData = gson.fromJson(response,
								getTradingCont.class);
						Toast.makeText(getActivity(), allData.errmsg,
								Toast.LENGTH_SHORT).show();
						// 刷新
						Classification();
						editText.setText((""));
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						// On failure the list is not reloaded, because review() never cleared it.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "回复失败, 请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
