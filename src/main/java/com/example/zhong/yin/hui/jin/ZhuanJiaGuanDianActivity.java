/*
 * Shows one expert's profile header and list of viewpoints, fetched by the expert id passed in the
 * launching Intent, and lets a signed-in user follow or unfollow the expert and like single
 * viewpoints. onCreate builds the views, then initData posts the expert id (plus any stored user
 * id) and fills the header views and list1, which MyAdapter renders row by row. Pull-to-refresh
 * posts the same request again and replaces list1 wholesale. The follow button starts from the
 * Intent's is_expert and is_concern extras, and isCheck carries its state between clicks and
 * network callbacks. The user id is read from the "deng_liu" SharedPreferences on every request,
 * so a sign-in made after launch is picked up.
 */
package com.example.zhong.yin.hui.jin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lib_mylib0712.GsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.Experts_information_2;
import com.selvadex.model.Experts_information_3;
import com.selvadex.model.Guandian;
import com.selvadex.model.Guandian_Cont;
import com.selvadex.model.Guandian_List;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ZhuanJiaGuanDianActivity extends Activity implements OnClickListener {
	/**
	 * Loading overlay covering the page; hidden once the first request either succeeds or fails.
	 */
	private View relativelayout;
	// 图片加载器
	private ImageLoader mImageLoader;
	// 图片加载器配置文件
	private DisplayImageOptions options;
	private ArrayList<Experts_information_2> ExpertsList_1 = new ArrayList<Experts_information_2>();
	private ArrayList<Experts_information_3> ExpertsList_2 = new ArrayList<Experts_information_3>();
	// 数据适配器
	private MyAdapter adapter;
	// 列表
	private ListView mListview;
	// 下拉刷新
	private PullToRefreshListView mPullToRefreshListview;
	private boolean first;
	private boolean isFirst;
	// 列表底部
	private View footview;
	// 分析师id
	private String xiang_qing_id;
	private TextView name;
	private TextView post;
	private TextView briefIntroduction;
	private TextView typecn;
	private ImageView image;
	// 观点列表
	private ArrayList<Guandian_List> list1 = new ArrayList<Guandian_List>();
	// 分析师
	private ArrayList<Guandian_Cont> list2 = new ArrayList<Guandian_Cont>();
	private ArrayList<Integer> like_list = new ArrayList<Integer>();
	// 关注按钮
	private ImageView image_concernt;
	// 分析师的入口
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NightModel.getNightModelSP(this);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuan_jia__guan_dian);
		// initUI must run first so the views and the Intent extras are in place before MyVoll
		// starts the requests and reads them.
		initUI();
		MyVoll();
		SystemStatusBar.setStatusBar(this);

		mPullToRefreshListview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				Handler handler = new Handler();
				// After a fixed 1500 ms delay, a null adapter (no successful first load yet)
				// triggers the full initData load, otherwise loadMore reloads only the viewpoints.
				// onRefreshComplete runs right after the request is started, so the spinner closes
				// before the new data arrives.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 第一次没加载成功时重新加载整页
						if (adapter == null) {
							initData();
						} else {
							loadMore();
						}
						// 刷新完成
						mPullToRefreshListview.onRefreshComplete();
					}
				}, 1500);

			}
		});
	}

	// 初始化
	@SuppressLint("InflateParams")
	private void initUI() {
		relativelayout = findViewById(R.id.RelativeLayout_wait);
		image_concernt = (ImageView) findViewById(R.id.image_concernt);
		image_concernt.setOnClickListener(this);
		findViewById(R.id.izhuan_jia_xiang_qing_mageView1).setOnClickListener(this);
		findViewById(R.id.jin_ru).setOnClickListener(this);
		// 下拉刷新
		mPullToRefreshListview = (PullToRefreshListView) findViewById(R.id.zhuan_jia_xiang_qing_ipullToRefreshListView1);
		mListview = mPullToRefreshListview.getRefreshableView();
		// Inflated once here but attached to the list only in initData, and only when the first
		// response has at least one viewpoint.
		footview = getLayoutInflater().inflate(R.layout.layout_shouye_foot, null);
		Intent intent = getIntent();
		// Expert id; the requests append "" to it, so a missing extra is sent as the text "null".
		xiang_qing_id = intent.getStringExtra("id");
		// When this equals "分析师入口", a tap on a followed expert does nothing (see onClick).
		key = intent.getStringExtra("分析师入口");
		name = (TextView) findViewById(R.id.textView1);
		post = (TextView) findViewById(R.id.textView3);
		briefIntroduction = (TextView) findViewById(R.id.textView4);
		typecn = (TextView) findViewById(R.id.textView2);
		image = (ImageView) findViewById(R.id.imageView1);
	}

	// 网络请求类
	private void MyVoll() {
		// initData is asynchronous, while getConcernState only reads Intent extras and sets the
		// button at once, so the button is ready before any response.
		initData();
		getConcernState();
	}

	// 根据传入的参数设置关注按钮
	private void getConcernState() {
		Intent intent = getIntent();
		is_expert = intent.getStringExtra("is_expert");
		is_concern = intent.getStringExtra("is_concern");
		// Button is shown when is_expert is "0" or absent, hidden for any other value.
		if (is_expert != null) {
			if ("0".equals(is_expert)) {
				image_concernt.setVisibility(View.VISIBLE);
			} else {
				image_concernt.setVisibility(View.GONE);
			}
		} else {
			image_concernt.setVisibility(View.VISIBLE);
		}
		// is_concern "0" means not following and any other non-null value means following; null
		// keeps isCheck at its default false and is read by onClick as not signed in.
		if (is_concern != null) {
			if ("0".equals(is_concern)) {
				image_concernt.setImageResource(R.drawable.ic_concern);
				isCheck = false;
			} else {
				image_concernt.setImageResource(R.drawable.ic_has_concern);
				isCheck = true;
			}
		} else {
			image_concernt.setImageResource(R.drawable.ic_concern);
		}
	}

	// 网络请求
	private void initData() {

		// 上个页面得到id

		Map<String, String> params = new HashMap<String, String>();
		// Appending "" turns a null id into the text "null" instead of a null map value.
		params.put("expert_id", xiang_qing_id + "");

		// 获取存在sp中的id
		SharedPreferences deng_liu = getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
		String userid = deng_liu.getString("userid", "");
		// user_id is sent only when one is stored; the default "" means nobody has signed in.
		if (!"".equals(userid)) {
			params.put("user_id", userid);
		}
		Log.e("user_id", "initData: " + userid);

		OkHttpUtils.post().url("http://app.expert-service.example/index.php/Cgi/Expert/getExpertContList")
				.params(params).build().execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						// 集合数据

						Guandian guandian = GsonUtils.parseJSON(response, Guandian.class);
						List<Guandian_List> list = guandian.getData().getList();
						// Clearing first makes the list hold exactly the latest response instead
						// of appending to older rows.
						list1.clear();
						list1.addAll(list);
						// 设置文字
						String name2 = guandian.getData().getCont().getName();
						name.setText(name2);

						String post2 = guandian.getData().getCont().getPost();
						post.setText(post2);

						String briefIntroduction2 = guandian.getData().getCont().getBriefIntroduction();
						// Four leading spaces indent the first line of the introduction; rows use
						// the same prefix for content.
						briefIntroduction.setText("    " + briefIntroduction2);

						String typecn2 = guandian.getData().getCont().getTypecn();
						typecn.setText(typecn2);
						// list2 gains one entry per successful load; onClick uses its being
						// non-empty to know the profile has loaded.
						list2.add(guandian.getData().getCont());

						mImageLoader = ImageLoader.getInstance();
						// Options are rebuilt on every response; RoundedBitmapDisplayer(0) gives a
						// zero corner radius, so the avatar is drawn square.
						initOptions();
						mImageLoader.displayImage(guandian.getData().getCont().getWebImg(), image, options, null);

						if (list1.size() > 0) {
							// Added before setAdapter and with isSelectable false, so taps on the
							// footer are ignored.
							mListview.addFooterView(footview, null, false);
						}
						// A non-null adapter marks the first load as done; the refresh handler
						// tests it to choose between initData and loadMore.
						adapter = new MyAdapter();
						mListview.setAdapter(adapter);

						relativelayout.setVisibility(View.GONE);
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						// Failure also hides the overlay and leaves adapter null, so the next
						// pull-to-refresh retries the full load.
						relativelayout.setVisibility(View.GONE);
						MyToast.makeImgAndTextToast(ZhuanJiaGuanDianActivity.this, getResources().getDrawable(R.drawable.ic_gantan), "加载失败, 请检查网络", 500).show();
					}
				});

	}

	// 导入更多数据
	private void loadMore() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("expert_id", xiang_qing_id + "");
		// 获取存在sp中的id
		SharedPreferences deng_liu = getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
		String userid = deng_liu.getString("userid", "");
		// Unlike initData, user_id is always sent here, as an empty string when nobody is signed
		// in.
		params.put("user_id", userid);

		OkHttpUtils.post().url("http://app.expert-service.example/index.php/Cgi/Expert/getExpertContList")
				.params(params).build().execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						// 集合数据
						Guandian guandian = GsonUtils.parseJSON(response, Guandian.class);
						List<Guandian_List> list = guandian.getData().getList();
						// Only the viewpoint list is replaced; header views and list2 stay as they
						// are, and notifyDataSetChanged rebinds rows with the new like flags and
						// counts.
						list1.clear();
						list1.addAll(list);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onError(Call call, Exception e, int id) {

					}
				});
	}

	private void initOptions() {
		// The same drawable serves as the loading, empty-URL and failure placeholder; images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.e5)
				.showImageForEmptyUri(R.drawable.e5).showImageOnFail(R.drawable.e5).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.izhuan_jia_xiang_qing_mageView1:
			finish();
			break;
		case R.id.jin_ru:
			// The detail page opens only after at least one successful initData, and gets the same
			// expert id under "ge_ren_id".
			if (list2.size() != 0) {
				Intent intent = new Intent(ZhuanJiaGuanDianActivity.this, ZhuanJiaXiangQingActivity.class);
				intent.putExtra("ge_ren_id", xiang_qing_id);
				startActivity(intent);
			}
			break;
		case R.id.image_concernt:
			//关注与取消的做法
			if(is_concern!=null){
				// isCheck flips before the request returns and each error callback flips it back;
				// the icon changes only on a successful response.
				if (isCheck) {
					if (!"分析师入口".equals(key)) {
						NoConcernPost();
						isCheck = false;
					}
				} else {
					ConcernPost();
					isCheck = true;
				}
			}else{
				MyToast.makeImgAndTextToast(ZhuanJiaGuanDianActivity.this, getResources().getDrawable(R.drawable.ic_gantan), "您还未登录", 500).show();
			}

			break;

		default:
			break;
		}

	}
	/**
	 * Follow state, set by getConcernState and updated by onClick and the follow callbacks.
	 */
	String is_expert;
	String is_concern;
	boolean isCheck;
	/**
	 * 取消关注
	 */
	private void NoConcernPost() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences deng_liu = getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
		String userid = deng_liu.getString("userid", "");
		if (!"".equals(xiang_qing_id)) {
			params.put("user_id", userid);
		}
		params.put("expert_id", xiang_qing_id);
		OkHttpUtils.post().url("http://app.expert-service.example/index.php/Cgi/Expert/userNoGZExpert")
				.params(params).build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						// Restores the following state so the next tap tries to unfollow again;
						// the icon was never changed, so it still matches.
						isCheck = true;
						MyToast.makeImgAndTextToast(ZhuanJiaGuanDianActivity.this, getResources().getDrawable(R.drawable.ic_gantan), "取消关注失败, 请检查网络", 500).show();
					}

					@Override
					public void onResponse(String response, int id) {
						// Icon switches to not-following only after the server answered.
						image_concernt.setImageResource(R.drawable.ic_concern);
					}
				});

	}

	/**
	 * 关注
	 */
	private void ConcernPost() {
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences deng_liu = getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
		String userid = deng_liu.getString("userid", "");
		if (!"".equals(xiang_qing_id)) {
			params.put("user_id", userid);
		}
		params.put("expert_id", xiang_qing_id);
		OkHttpUtils.post().url("http://app.expert-service.example/index.php/Cgi/Expert/userGZExpert")
				.params(params).build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						// Restores the not-following state so the next tap tries to follow again.
						isCheck = false;
						MyToast.makeImgAndTextToast(ZhuanJiaGuanDianActivity.this, getResources().getDrawable(R.drawable.ic_gantan), "关注失败, 请检查网络", 500).show();
					}

					@Override
					public void onResponse(String response, int id) {
						image_concernt.setImageResource(R.drawable.ic_has_concern);

					}
				});
	}

	// 适配器
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count follows list1, which initData and loadMore replace wholesale.
			return list1.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View item = convertView;
			final viewHolder holder;
			// A new row is inflated and its holder stored in the tag; recycled rows take the
			// holder back, avoiding repeated findViewById.
			if (item == null) {
				holder = new viewHolder();
				item = getLayoutInflater().inflate(R.layout.layout_item_zhuanjiagd, null);
				holder.time = (TextView) item.findViewById(R.id.textView3);
				holder.content = (TextView) item.findViewById(R.id.textView4);
				holder.day_time = (TextView) item.findViewById(R.id.day_time);
				holder.line = item.findViewById(R.id.line);
				holder.image_guandian_like = (ImageView) item.findViewById(R.id.image_guandian_like);
				holder.tv_guandian_like = (TextView) item.findViewById(R.id.tv_guandian_like);
				item.setTag(holder);
			} else {
				holder = (viewHolder) item.getTag();

			}

			// 日期
			Guandian_List guandian_List = list1.get(position);
			String time = guandian_List.getDateTime();
			holder.time.setText(time);
			// 内容
			String content = guandian_List.getContent();
			holder.content.setText("    " + content);
			holder.day_time.setText(guandian_List.getDayTime());
			// 判断点赞的状态
			final String isLike = guandian_List.getIslike();
			Log.e("isLike", "" + isLike);

			final String id = guandian_List.getId();
			// islike "0" draws the grey icon; any other value, null included, draws the liked
			// icon.
			if ("0".equals(isLike)) {
				holder.image_guandian_like.setImageResource(R.drawable.ic_like_hui);
			} else {
				holder.image_guandian_like.setImageResource(R.drawable.ic_like);
			}
			// 设置点赞
			String count = guandian_List.getCount();
			// count must be a decimal integer string, or Integer.parseInt throws
			// NumberFormatException; num is captured at bind time for the click listener.
			final int num = Integer.parseInt(count);
			holder.tv_guandian_like.setText((num) + "");
			// 点击图标时
			holder.image_guandian_like.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences deng_liu = getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
					String userid = deng_liu.getString("userid", "");
					if (!"".equals(userid)) {
						// Reads list1 at click time, not the bound isLike, so taps after a like
						// see "1". Example: count "5" and islike "0": the first tap shows 6 and
						// stores count "6" and islike "1"; a second tap only shows the
						// already-liked toast.
						String islike = list1.get(position).getIslike();
						if ("0".equals(islike)) {
							// Label, count and flag change before the request; the icon turns
							// liked only in onResponse, and onError leaves everything as set here.
							list1.get(position).setIslike("1");
							holder.tv_guandian_like.setText((num + 1) + "");
							list1.get(position).setCount((num + 1) + "");
							list1.get(position).setIslike("1");
							Map<String, String> params = new HashMap<String, String>();
							params.put("user_id", userid);
							params.put("expertcont_id", id);
							OkHttpUtils
									.post()
									.url("http://app.expert-service.example/index.php/Cgi/Expert/UserDzExpertcont")
									.params(params).build().execute(new StringCallback() {
										@Override
										public void onError(Call call, Exception e, int i) {

										}

										@Override
										public void onResponse(String response, int i) {
											holder.image_guandian_like.setImageResource(R.drawable.ic_like);
										}
									});

						} else {
							MyToast.makeImgAndTextToast(ZhuanJiaGuanDianActivity.this,
									getResources().getDrawable(R.drawable.ic_gantan), "您已经点过赞了", 500).show();
						}
					} else {
						MyToast.makeImgAndTextToast(ZhuanJiaGuanDianActivity.this,
								getResources().getDrawable(R.drawable.ic_gantan), "您还未登录", 500).show();
					}
				}
			});

			// 设置列表尾线
			if (position == list1.size() - 1) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}

			return item;
		}

	}

	// listview的缓存优化
	class viewHolder {
		TextView time;
		TextView content;
		TextView day_time;
		View line;
		ImageView image_guandian_like;
		TextView tv_guandian_like;
	}

}
