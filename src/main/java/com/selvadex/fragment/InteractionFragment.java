/*
 * Shows a live-room chat in a fragment: pages of messages are fetched from Constants.URL_MSG into
 * msg_list and drawn by a ChatAdapter in a RecyclerView. initData loads page 1 and builds the
 * adapter. Pull-to-refresh then prepends older pages while page stays within totalP, and an upward
 * gesture at the list end reloads page 1. Tapping a message or the talk icon opens an input bar.
 * The reply target is kept under tuid and tname in the "游客ID" preferences, reset to everyone when
 * the bar closes, and read by reply when sending. Opening the bar locks the host LivingActivity's
 * pager, and closing it unlocks it.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.example.zhong.yin.hui.jin.LivingActivity;
import com.example.zhong.yin.hui.jin.R;
import com.selvadex.Constants.Constants;
import com.selvadex.adapter.ChatAdapter;
import com.selvadex.model.Messages;
import com.selvadex.model.Messages_Datum;
import com.selvadex.model.reply;
import com.selvadex.view.GestureLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 直播互动Fragment
 */

public class InteractionFragment extends Fragment implements
		View.OnClickListener {
	private InputMethodManager inputManager;
	private View root;
	private RecyclerView recycler;
	/**
	 * Bottom edge of the list at the previous layout pass, in pixels. It is -1 until the first
	 * pass, so that pass only records a value and is not read as a resize.
	 */
	private int recyclerBottom = -1;
	private LinearLayout llReply;
	private TextView textReply;
	private TextView textSend;
	private EditText editMsg;
	private LinearLayout llEdit;
	private ImageView imageTalk;
	private SharedPreferences sp;
	private GestureLayout gestureLayout;
	private SwipeRefreshLayout srl;
	private ProgressBar progressBar;
	private Handler handler;
	/**
	 * Holds every loaded message, oldest first; each load changes it in place and then notifies
	 * the adapter that initData built over it.
	 */
	private ArrayList<Messages_Datum> msg_list = new ArrayList<>();
	private ChatAdapter adapter;
	/**
	 * Highest page number loaded so far. initData and freshChatRecycler set it to 1, and each
	 * successful pull-down raises it by one.
	 */
	int page=0;
	/**
	 * Size of the page just prepended, used as the scroll target so the view lands where the older
	 * messages meet the ones already shown.
	 */
	private int pos;
	/**
	 * Set only from a successful initData response, so it stays 0 and blocks paging until page 1
	 * has arrived.
	 */
	private int totalP =0;//总页数
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater
				.inflate(R.layout.fragment_interaction, container, false);
		inputManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// configView must run before initData, because initData's callbacks use srl, recycler and
		// sp, which are found there.
		configView();
		initData();
		return root;
	}

	private void configView() {
		progressBar = (ProgressBar) root.findViewById(R.id.pb_itt_cc);
		handler = new Handler();
		//聊天室SwipeRefresh 刷新
		srl = (SwipeRefreshLayout) root.findViewById(R.id.SwipeRefreshLayout);
		//顶部刷新
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// adapter is only set once initData succeeds, so a null here means page 1 never
				// arrived and the pull retries it instead.
				if(adapter!=null){
					Map<String, String> parmas = new HashMap<>();
					// Example: with totalP 3 and page 1, the request asks for p=2; once page
					// reaches 3 nothing is requested and the spinner just stops.
					if (page+1<=totalP) {
						page++;
						parmas.put("p", page+"");
						OkHttpUtils
								.post().url(Constants.URL_MSG).params(parmas)
								.build()
								.execute(new StringCallback() {

									@Override
									public void onError(Call call, Exception e,
													int id) {
										// Undoes the increment made before the request, so the
										// next pull asks for the same page again.
										page--;
										srl.setRefreshing(false);
										Toast.makeText(getContext(), "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onResponse(String response, int id) {
										Messages messages = GsonUtils.parseJSON(response, Messages.class);

										List<Messages_Datum> data = messages.getData();
										// The older page goes in front: its items are followed by
										// the current ones and the result is copied back into
										// msg_list. With 20 new and 40 existing messages the list
										// holds 60 and scrolls to position 20.
										pos=data.size();
										data.addAll(msg_list);
										msg_list.clear();msg_list.addAll(data);

										adapter.notifyDataSetChanged();
										recycler.scrollToPosition(pos);

										srl.setRefreshing(false);
									}
								});

					} else {
						// 没有更多页时停止刷新动画
						srl.setRefreshing(false);
					}


				} else {
					// 第一页还没有加载出来时, 下拉重新加载第一页
					initData();
				}
			}
		});
		gestureLayout = (GestureLayout) root
				.findViewById(R.id.gl_chat_chat);
		sp = getContext().getSharedPreferences("游客ID", Context.MODE_PRIVATE);
		imageTalk = (ImageView) root.findViewById(R.id.iv_itt_board);
		imageTalk.setOnClickListener(this);
		// 聊天区
		llEdit = (LinearLayout) root.findViewById(R.id.ll_itt_board);
		editMsg = (EditText) root.findViewById(R.id.et_itt_msg);
		textSend = (TextView) root.findViewById(R.id.tv_itt_send);
		textSend.setOnClickListener(this);
		// 聊天区end
		recycler = (RecyclerView) root.findViewById(R.id.rv_itt_contain);
		llReply = (LinearLayout) root.findViewById(R.id.ll_itt_reply);
		textReply = (TextView) root.findViewById(R.id.tv_itt_reply);
		// Detects the keyboard from the list's height: the list's bottom moves up when the soft
		// keyboard opens and back down when it closes.
		recycler.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						recycler.getWindowVisibleDisplayFrame(r);
						if (recyclerBottom != -1) {
							// A bottom lower on screen than at the last pass is read as the
							// keyboard closing, so the input bar is closed as well.
							if (recyclerBottom < recycler.getBottom()) {
								// 另外把editview也隐藏了
								hideEditLayout();
							} else {
								if (adapter != null
										&& recyclerBottom - recycler.getBottom() > 100) {
									recycler.scrollToPosition(adapter
											.getItemCount() - 1);
								}
							}
						}
						// Recorded on every pass, including the first, so each comparison is
						// against the previous layout.
						recyclerBottom = recycler.getBottom();
					}
				});

		((LivingActivity) getActivity())
				.setOnBackPressedListener(new LivingActivity.OnBackPressedListener() {
					@Override
					public boolean onBackPressed() {
						// Returning true tells the activity the back press was used to close the
						// input bar; false lets normal back handling continue.
						if (llEdit.getVisibility() == View.GONE) {
							return false;
						} else {
							hideEditLayout();
							return true;
						}

					}
				});

		gestureLayout.setOnScrollUp(new GestureLayout.OnScrollUp() {
			@Override
			public void scrollUp() {
				// An upward gesture only counts as a request for the newest messages when the last
				// item is already in view.
				if(isVisBottom(recycler)){
				freshChatRecycler(); }
			}
		});
	}

	/**
	 * Reloads page 1, replaces the whole list and scrolls to the end. It does nothing before
	 * initData has built the adapter.
	 */
	private void freshChatRecycler() {

		if (adapter != null) {
			progressBar.setVisibility(View.VISIBLE);
			Map<String, String> parmas = new HashMap<>();
			parmas.put("p", 1+"");

			OkHttpUtils
					.post().url(Constants.URL_MSG).params(parmas)
					.build()
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e,
										int id) {
							progressBar.setVisibility(View.GONE);
							Toast.makeText(getContext(), "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onResponse(final String response, int id) {

							// The parsed result is applied 600 ms after the response, so the
							// progress bar stays up that long. page drops back to 1, so pull-down
							// paging restarts from page 2, while totalP is left as it was.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Messages messages = GsonUtils.parseJSON(response, Messages.class);
									List<Messages_Datum> data = messages.getData();
									page = 1;
									msg_list.clear();msg_list.addAll(data);

									adapter.notifyDataSetChanged();
									recycler.scrollToPosition(adapter.getItemCount() - 1);
									progressBar.setVisibility(View.GONE);
								}
							}, 600);

						}
					});
		}
	}



	/**
	 * Returns true when at least one child is on screen and the last visible position is the final
	 * item; an empty list gives false because visibleItemCount is 0. The layout manager is cast,
	 * so it must be a LinearLayoutManager.
	 */
	public static boolean isVisBottom(RecyclerView recyclerView) {
		LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
		//屏幕中最后一个可见子项的position
		int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
		//当前屏幕所看到的子项个数
		int visibleItemCount = layoutManager.getChildCount();
		//当前RecyclerView的所有子项个数
		int totalItemCount = layoutManager.getItemCount();
		//RecyclerView的滑动状态
		recyclerView.getScrollState();
		return (visibleItemCount>0 && lastVisibleItemPosition==totalItemCount-1);
	}

	/**
	 * Points the reply target back at everyone (tuid "ALL", tname "大家") and empties the input.
	 * commit writes synchronously, so a following reply reads these values.
	 */
	private void initEditext() {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("tname", "大家");
		edit.putString("tuid", "ALL");
		edit.commit();
		editMsg.setText("");

	}

	/**
	 * 直播间聊天
	 */
	private void initData() {
		// Always restarts at page 1 and replaces msg_list. It serves the first load, the pull-down
		// retry and the reload after a sent message.
		Map<String, String> params = new HashMap<>();
		page = 1;
		params.put("p", page+"");
		OkHttpUtils
				.post().url(Constants.URL_MSG).params(params)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e,
									int id) {
						srl.setRefreshing(false);
						Toast.makeText(getContext(), "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						srl.setRefreshing(false);
						Messages messages = GsonUtils.parseJSON(response, Messages.class);
						List<Messages_Datum> data = messages.getData();

						totalP=messages.getTotalPage();
						msg_list.clear();msg_list.addAll(data);

						// A new layout manager and a new ChatAdapter are made on every successful
						// call, replacing any earlier ones.
						LinearLayoutManager manager = new LinearLayoutManager(getContext());

						manager.setOrientation(LinearLayoutManager.VERTICAL);

						adapter=new ChatAdapter(getActivity(), msg_list, true);
						recycler.setLayoutManager(manager);
						recycler.setAdapter(adapter);
						recycler.scrollToPosition(adapter.getItemCount()-1);

						adapter.setOnItemClickListener(new ChatAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(int position) {
								// The tapped message's sender becomes the reply target. With the
								// bar closed, it opens with a banner quoting the message; with the
								// bar open, the tap closes it, which also resets the target
								// through hideEditLayout.
								Messages_Datum messages_datum = msg_list
										.get(position);
								String uname = messages_datum.getUname();
								String uid = messages_datum.getUid();
								SharedPreferences.Editor edit = sp.edit();
								edit.putString("tuid", uid);
								edit.putString("tname", uname);
								edit.commit();
								if (llEdit.getVisibility() == View.GONE) {
									llReply.setVisibility(View.VISIBLE);
									textReply.setText("回复" + " " + uname + ":"
											+ messages_datum.getMsg());
									showEditLayout();
								} else if (llEdit.getVisibility() == View.VISIBLE) {
									hideEditLayout();
								}
							}
						});

					}
				});
	}

	/**
	 * Sends the input text as a chat message to the target stored in tuid/tname. VIP users take
	 * their identity from the "vipinfo" preferences, and others take it from the ints ugid and ID
	 * in "游客ID".
	 */
	private void reply() {

		SharedPreferences sp = getContext().getSharedPreferences("游客ID",
				Context.MODE_PRIVATE);
		boolean isVIP = sp.getBoolean("isVIP", false);
		if (isVIP) {

			SharedPreferences sp_vip = getActivity().getSharedPreferences(
					"vipinfo", Context.MODE_PRIVATE);
			String rid = sp_vip.getString("rid", "");
			String ugid = sp_vip.getString("ugid", "");
			String uid = sp_vip.getString("uid", "");
			String uname = sp_vip.getString("uname", "");
			String tname = sp.getString("tname", "大家");
			String tuid = sp.getString("tuid", "ALL");

			String msg = editMsg.getText().toString();
			// Only an exactly empty string is rejected; text made only of spaces is still sent.
			if (!"".equals(msg)) {
				Map<String, String> params = new HashMap<>();
				params.put("ugid", ugid);
				params.put("uid", uid);
				params.put("uname", uname);
				params.put("msg", msg);
				params.put("tuid", tuid);
				params.put("tname", tname);
				params.put("rid", rid);
				OkHttpUtils
						.post().url("https://app.chat-service.example/VipChat/sendMessage").params(params)
						.build()
						.execute(new StringCallback() {

							@Override
							public void onError(Call call, Exception e,
											int id) {
								Toast.makeText(getContext(), "发送失败, 请检查网络",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onResponse(String response, int id) {
								reply reply = GsonUtils.parseJSON(response, com.selvadex.model.reply.class);
								String errcode = reply.getErrcode();
								// Only errcode "0" counts as success: the input clears and
								// initData reloads page 1 so the new message shows. Any other code
								// shows nothing.
								if ("0".equals(errcode)) {
									editMsg.setText("");
									initData();
									Toast.makeText(getContext(), "发送成功",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			} else {
				Toast.makeText(getContext(), "发送内容不能为空",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			int ugid = sp.getInt("ugid", -1);
			int uid = sp.getInt("ID", -1);

			String rid = sp.getString("rid", "");
			String uname = sp.getString("uname", "");
			String tname = sp.getString("tname", "大家");
			String tuid = sp.getString("tuid", "ALL");

			String msg = editMsg.getText().toString();
			if (!"".equals(msg)) {
				// A visitor missing ugid, ID or uname (defaults -1, -1 and empty) sends nothing
				// and is shown no message.
				if (ugid != -1 && uid != -1 && !"".equals(uname)) {

					Map<String, String> params = new HashMap<>();
					params.put("ugid", ugid + "");
					params.put("uid", uid+"");
					params.put("uname", uname );
					params.put("msg", msg);
					params.put("tuid", tuid);
					params.put("tname", tname);
					params.put("rid", rid);

					OkHttpUtils
							.post().url("https://app.chat-service.example/Chatlog/sendMessage").params(params)
							.build()
							.execute(new StringCallback() {

								@Override
								public void onError(Call call, Exception e,
												int id) {
									Toast.makeText(getContext(), "发送失败, 请检查网络",
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onResponse(String response, int id) {
									reply reply = GsonUtils.parseJSON(response, com.selvadex.model.reply.class);
									String errcode = reply.getErrcode();
									if ("0".equals(errcode)) {
										editMsg.setText("");
										initData();
										Toast.makeText(getContext(), "发送成功",
												Toast.LENGTH_SHORT).show();
									}
								}
							});

				}
			} else {
				Toast.makeText(getContext(), "发送内容不能为空",
						Toast.LENGTH_SHORT).show();
			}

		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_itt_board:
			clickTalk();
			break;
		case R.id.tv_itt_send:
			reply();
			break;
		default:
			break;
		}
	}

	private void clickTalk() {
		if (llEdit.getVisibility() == View.GONE) {
			showEditLayout();
		} else if (llEdit.getVisibility() == View.VISIBLE) {
			hideEditLayout();
		}
	}

	/**
	 * Order: show the bar, focus the field, request the keyboard, lock the pager so horizontal
	 * swipes stay in the chat, then hide the talk icon.
	 */
	private void showEditLayout() {
		llEdit.setVisibility(View.VISIBLE);
		editMsg.requestFocus();
		showKeyBoard();
		enableViewPager(false);
		imageTalk.setVisibility(View.GONE);

	}

	/**
	 * Resets the target and text first, then hides the keyboard and the bar, unlocks the pager,
	 * restores the talk icon and drops the reply banner.
	 */
	private void hideEditLayout() {
		initEditext();
		hideKeyBoard();
		llEdit.setVisibility(View.GONE);
		enableViewPager(true);
		imageTalk.setVisibility(View.VISIBLE);
		llReply.setVisibility(View.GONE);

	}

	private void hideKeyBoard() {

		// The keyboard is hidden only when the window's soft input mode is not the hidden state
		// and some view holds focus.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputManager.hideSoftInputFromWindow(editMsg.getWindowToken(),
						0);
		}

	}

	private void showKeyBoard() {
		inputManager.showSoftInput(editMsg, 0);
	}

	/**
	 * The host must be a LivingActivity, or the cast throws.
	 */
	public void enableViewPager(boolean isScroll) {
		// 通知父Activity是否允许ViewPager滑动
		((LivingActivity) getActivity()).setViewPagerScrolll(isScroll);
	}
}
