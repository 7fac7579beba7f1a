/*
 * Shows a paged chat message list loaded from the message endpoint, plus a second list of HanDan
 * items that the check image swaps in place of the chat list. onCreateView inflates the layout and
 * wires the views in initView, and initData then loads page 1 of the chat. Only after that
 * response arrives does initData build the ChatAdapter and call initEdit, which attaches the
 * reply, back-press and layout listeners. Pull-to-refresh puts older pages in front of msg_list,
 * while freshChatRecycler reloads page 1. The reply target (tuid/tname) is kept in
 * SharedPreferences: message clicks write it, hiding the edit bar resets it, and reply() reads it
 * when sending.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.example.zhong.yin.hui.jin.LivingActivity;
import com.example.zhong.yin.hui.jin.R;
import com.selvadex.Constants.Constants;
import com.selvadex.adapter.ChatAdapter;
import com.selvadex.adapter.HDAdapter;
import com.selvadex.listener.OnBottomListener;
import com.selvadex.listener.OnRcvScrollListener;
import com.selvadex.model.HanDan;
import com.selvadex.model.HanDan_Cout;
import com.selvadex.model.HanDan_Data;
import com.selvadex.model.HanDan_List;
import com.selvadex.model.Messages;
import com.selvadex.model.Messages_Datum;
import com.selvadex.model.reply;
import com.selvadex.view.GestureLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements View.OnClickListener only for the send button, which initView registers with this
 * fragment.
 */
public class ChatFragment extends Fragment implements View.OnClickListener {

    private ProgressBar progressBar;
    private SwipeRefreshLayout srl;
    private View root;
    private ImageView imageCheck;
    private LinearLayout llBottom;
    private EditText editMsg;
    private TextView textSend;
    private TextView textSample;
    private LinearLayout llIcon;
    private TextView textLeft;
    private InputMethodManager inputManager;
    private LinearLayout llEdit;
    private RelativeLayout rlTip;
    private RelativeLayout rlChange;
    private ChatAdapter adapter;
    private RecyclerView recyclerView;
    private GestureLayout gestureLayout;
    /**
     * Bottom edge of rlChange seen on the previous global layout pass, or -1 before the first
     * pass. The onGlobalLayout listener in initEdit compares the current bottom with it to detect
     * that the layout has been resized.
     */
    private int rlChangerBottom;
    private LivingFragment.OnChangePagerListener pagerListener;
    private RecyclerView recyclerHandan;
    private LinearLayoutManager manager;
    private TextView textReply;
    private SharedPreferences sp;
    private Handler handler;
    private LinearLayout llReply;
    /**
     * Last HanDan page loaded, taken from the response's prepage. The bottom listener requests num
     * + 1 next.
     */
    private int num;

    public ChatFragment() {
        rlChangerBottom = -1;
    }

    private ArrayList<Messages_Datum> msg_list = new ArrayList<>();
    /**
     * Total number of chat pages, taken only from initData's page-1 response. Pull-to-refresh
     * stops once page reaches it.
     */
    private int totalP;
    /**
     * Count of items the last pull-to-refresh put at the front of msg_list. It is the index of the
     * first previously loaded message.
     */
    private int pos;

    private HDAdapter hdAdapter;
    private ArrayList<HanDan_List> today_list = new ArrayList<>();
    private ArrayList<HanDan_Cout> history_list = new ArrayList<>();
    private List<String> strList;
    /**
     * Combined size of today_list and history_list, used to keep the HanDan list's scroll position
     * after more items are appended.
     */
    private int hdPos;
    private int hdTotalP;
    private int hdP;
    /**
     * Highest chat page currently merged into msg_list. initData and freshChatRecycler set it back
     * to 1.
     */
    int page;

    {
        totalP = 0;
        pos = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_chat, container, false);
        // initView must run before initData, because initData's callbacks and listeners use
        // recyclerView, recyclerHandan and srl.
        initView();
        initData();
        initHanDanData();
        return root;
    }

    private void initView() {
        recyclerHandan = (RecyclerView) root.findViewById(R.id.rv_living_handan);
        rlChange = (RelativeLayout) root.findViewById(R.id.rl_chat_change);
        gestureLayout = (GestureLayout) root.findViewById(R.id.gl_chat_chat);
        progressBar = (ProgressBar) root.findViewById(R.id.pb_chat_bar);
        srl = (SwipeRefreshLayout) root.findViewById(R.id.SwipeRefreshLayout);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                if (adapter != null) {
                    // Pull-to-refresh fetches the next older page while one exists. For example,
                    // with page 1 loaded and totalP 3, it requests p=2 and sets page to 2.
                    Map<String, String> parmas = new HashMap<String, String>();
                    if (page + 1 <= totalP) {
                        page++;
                        parmas.put("p", "" + page);

                        OkHttpUtils.post().url(Constants.URL_MSG)
                                .params(parmas)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        // Undoes the increment so that the next pull asks for the
                                        // same page again.
                                        page--;
                                        srl.setRefreshing(false);
                                        Toast.makeText(getContext(), "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        Messages messages = GsonUtils.parseJSON(s, Messages.class);
                                        List<Messages_Datum> data = messages.getData();

                                        // Puts the new page in front of the current messages. With
                                        // 20 fetched and 20 already shown, msg_list becomes 40
                                        // items and pos is 20, so scrolling to 20 lands on the
                                        // first message that was already displayed.
                                        pos = data.size();
                                        data.addAll(msg_list);
                                        msg_list.clear();
                                        msg_list.addAll(data);

                                        adapter.notifyDataSetChanged();
                                        recyclerView.scrollToPosition(pos);
                                        srl.setRefreshing(false);
                                    }
                                });
                    } else {
                        // All totalP pages are already loaded, so the pull only stops the spinner.
                        srl.setRefreshing(false);
                    }

                } else {
                    // 第一页还没有加载出来时, 下拉重新加载第一页
                    initData();
                }

            }
        });

        // Same preference file that reply() reads. It holds the reply target keys tuid/tname and
        // the guest identity.
        sp = getContext().getSharedPreferences("游客ID", Context.MODE_PRIVATE);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        llBottom = (LinearLayout) root.findViewById(R.id.ll_living_bottom);
        llEdit = (LinearLayout) root.findViewById(R.id.ll_chat_edit);
        llReply = (LinearLayout) root.findViewById(R.id.ll_chat_reply);
        rlTip = (RelativeLayout) root.findViewById(R.id.rl_chat_meg);
        imageCheck = (ImageView) root.findViewById(R.id.iv_living_check);
        textLeft = (TextView) root.findViewById(R.id.tv_living_left);
        //初始化recyclerview
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_living_chat);
        textSample = (TextView) root.findViewById(R.id.tv_chat_sample);

        editMsg = (EditText) root.findViewById(R.id.et_board_msg);
        textSend = (TextView) root.findViewById(R.id.tv_board_send);
        textReply = (TextView) root.findViewById(R.id.tv_chat_reply);
        textSend.setOnClickListener(this);

        imageCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selected state is the toggle: selected shows the HanDan list and hides the
                // chat refresh layout, and unselected does the reverse.
                if (view.isSelected()) {
                    view.setSelected(false);
                    recyclerHandan.setVisibility(View.GONE);
                    srl.setVisibility(View.VISIBLE);
                } else {
                    view.setSelected(true);
                    Log.e("文字互动", "喊单");
                    srl.setVisibility(View.GONE);
                    recyclerHandan.setVisibility(View.VISIBLE);

                }
            }
        });
        textLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the pager to move to page 0. Nothing happens if setPagerListener was never
                // called.
                if (pagerListener != null) {
                    pagerListener.onChanger(0);
                }

            }
        });

        ((LivingActivity) getActivity()).setOnActvityFinish(new LivingActivity.OnActvityFinish() {
            @Override
            public void onFinish() {

                // When the activity reports onFinish, attaches a new HDAdapter over the same
                // today/history lists. Its click handler closes an open edit bar, the same as in
                // initHanDanData.
                hdAdapter = new HDAdapter(getContext(), today_list, history_list);
                recyclerHandan.setAdapter(hdAdapter);
                hdAdapter.setOnHDClickListener(new HDAdapter.OnHDClickListener() {
                    @Override
                    public void onClick(View view, int pos) {
                        if (llEdit.getVisibility() == View.VISIBLE) {
                            hideEditLayout();
                        }
                    }
                });
            }
        });

        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // isVisBottom casts the layout manager to LinearLayoutManager, so the chat list must keep
        // this manager type.
        recyclerView.setLayoutManager(manager);

        gestureLayout.setOnScrollUp(new GestureLayout.OnScrollUp() {
            @Override
            public void scrollUp() {
                // An upward gesture reloads page 1 only when the chat list is already showing its
                // last item.
                if (isVisBottom(recyclerView)) {
                    freshChatRecycler();
                }
            }
        });

        initHanDanData();
    }


    /**
     * Returns true when at least one child is laid out and the last visible position is the final
     * adapter index. For example, with 40 items and position 39 visible it returns true. An empty
     * list has no children and returns false. The scroll state is read but does not affect the
     * result.
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态

        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
            return true;
        } else {
            return false;
        }
    }

    private void initData() {
        Map<String, String> params = new HashMap<String, String>();

        // Always starts again from page 1 and replaces msg_list completely. It is used for the
        // first load, for a pull before any adapter exists, and after a successful send.
        page = 1;
        params.put("p", "" + page);
        OkHttpUtils.post().url(Constants.URL_MSG).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                srl.setRefreshing(false);
                Toast.makeText(getContext(), "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                srl.setRefreshing(false);
                Messages messages = GsonUtils.parseJSON(s, Messages.class);
                List<Messages_Datum> data = messages.getData();
                // totalP is refreshed only here, so pull-to-refresh uses the page count from the
                // most recent initData.
                totalP = messages.getTotalPage();
                msg_list.clear();
                msg_list.addAll(data);

                // A new ChatAdapter is created on every call, so initEdit runs again below to
                // reattach the item-click listener to it.
                adapter = new ChatAdapter(getActivity(), msg_list);

                recyclerView.setAdapter(adapter);
                // Newest messages are at the end of the list, so the view jumps to the last index.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);

                initEdit();

            }
        });


        // freshChatRecycler posts its delayed update through this handler. It only runs once
        // adapter is non-null, which happens after this method, so the handler exists by then.
        handler = new Handler();

        OnRcvScrollListener onRcvScrollListener = new OnRcvScrollListener();
        recyclerHandan.setOnScrollListener(onRcvScrollListener);

        onRcvScrollListener.setOnBottomListener(new OnBottomListener() {
            @Override
            public void onBottom() {
                // Loads the next HanDan page while one remains. For example, with num 2 and
                // hdTotalP 3 it loads page 3. At num 3 it only shows the no-more-data toast.
                if ((num + 1) <= hdTotalP) {
                    loadNewData(num + 1);
                } else {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Appends only the history (cout) items of page p. today_list is left unchanged, and num is
     * updated from prepage so the next bottom event asks for the following page.
     */
    private void loadNewData(int p) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("p", "" + p);
        OkHttpUtils.post().url("http://app.chatserver.example/Living/getAppsHdList").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                HanDan hanDan = GsonUtils.parseJSON(s, HanDan.class);
                HanDan_Data data = hanDan.getData();
                num = Integer.parseInt(hanDan.getPrepage());
                List<HanDan_Cout> cout = data.getCout();
                history_list.addAll(cout);
                hdAdapter.setToday_list(today_list);
                hdAdapter.setHistory_list(history_list);
                hdAdapter.notifyDataSetChanged();
                // hdPos still holds the count from before this append, so the view scrolls to the
                // last previously shown item before hdPos is updated. For example, 5 today + 10
                // history scrolls to 14, and hdPos becomes 25 after 10 more arrive.
                recyclerHandan.scrollToPosition(hdPos - 1);
                hdPos = today_list.size() + history_list.size();

            }
        });
    }

    private void initHanDanData() {
        Map<String, String> params = new HashMap<String, String>();

        // Resets HanDan paging to page 1 and replaces both lists, discarding any pages appended by
        // loadNewData.
        num = 1;
        params.put("p", "" + num);
        OkHttpUtils.post().url("http://app.chatserver.example/Living/getAppsHdList").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                HanDan hanDan = GsonUtils.parseJSON(s, HanDan.class);
                HanDan_Data data = hanDan.getData();
                List<HanDan_List> list = data.getList();
                today_list.clear();
                today_list.addAll(list);
                List<HanDan_Cout> cout = data.getCout();
                history_list.clear();
                history_list.addAll(cout);

                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                // Rebuilds the layout manager and adapter on each load, so the click handler is
                // attached to the new adapter.
                hdAdapter = new HDAdapter(getContext(), today_list, history_list);
                recyclerHandan.setLayoutManager(manager);
                recyclerHandan.setAdapter(hdAdapter);

                hdAdapter.setOnHDClickListener(new HDAdapter.OnHDClickListener() {
                    @Override
                    public void onClick(View view, int pos) {
                        if (llEdit.getVisibility() == View.VISIBLE) {
                            hideEditLayout();
                        }
                    }
                });
                hdPos = today_list.size() + history_list.size();
                // Upper bound checked by the bottom listener before it requests another page.
                hdTotalP = hanDan.getTotalPage();
                hdP = Integer.parseInt(hanDan.getPrepage());

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page 1 each time the pager shows this fragment. freshChatRecycler does nothing
        // until initData has created the adapter.
        if (isVisibleToUser) {
            freshChatRecycler();
        }
    }

    /**
     * 更新聊天界面
     */
    private void freshChatRecycler() {
        // Replaces msg_list with page 1 and resets page to 1, so older pages added by
        // pull-to-refresh are dropped. totalP is not reread.
        if (adapter != null) {
            progressBar.setVisibility(View.VISIBLE);

            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("p", "1");
            OkHttpUtils.post().url(Constants.URL_MSG)
                    .params(parmas)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(final String s, int i) {
                            // The parsed result is applied 600 ms after the response, and the
                            // progress bar stays visible until then.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Messages messages = GsonUtils.parseJSON(s, Messages.class);
                                    List<Messages_Datum> data = messages.getData();
                                    page = 1;
                                    msg_list.clear();
                                    msg_list.addAll(data);

                                    adapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                                    progressBar.setVisibility(View.GONE);


                                }
                            }, 600);
                        }
                    });
        }

    }

    private void initEdit() {

        // Requires adapter to be non-null, which is why it is only called from initData's success
        // callback.
        adapter.setOnItemClickListener(new ChatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked message's uid and uname are saved as the reply target before the
                // visibility check. If the edit bar is already open, hideEditLayout then resets
                // the target to everyone, so the click only closes the bar.
                Messages_Datum messages_datum = msg_list.get(position);
                String uname = messages_datum.getUname();
                String uid = messages_datum.getUid();

                SharedPreferences.Editor edit = sp.edit();
                edit.putString("tuid", uid);
                edit.putString("tname", uname);
                edit.commit();

                if (llEdit.getVisibility() == View.GONE) {
                    llReply.setVisibility(View.VISIBLE);
                    textReply.setText("回复 " + uname + ":" + messages_datum.getMsg());
                    showEditLayout();
                } else if (llEdit.getVisibility() == View.VISIBLE) {
                    hideEditLayout();
                }
            }
        });

        textSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlTip.setVisibility(View.GONE);
                showEditLayout();
            }
        });

        ((LivingActivity) getActivity()).setOnBackPressedListener(new LivingActivity.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                // Returning true tells the activity the back press was consumed by closing the
                // edit bar. False lets the activity handle it normally.
                boolean hide = true;
                if (llEdit.getVisibility() == View.GONE) {
                    hide = false;
                } else {
                    hideEditLayout();
                }
                return hide;
            }
        });

        rlChange.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rlChange.getWindowVisibleDisplayFrame(r);
                // The first pass only records the bottom. Later passes compare against it: a
                // larger bottom means the area grew, so the edit bar is closed. A bottom that
                // moved up by more than 100 px scrolls to the newest message. For example, 1800 to
                // 1000 is a difference of 800, which scrolls.
                if (rlChangerBottom != -1) {
                    if (rlChangerBottom < rlChange.getBottom()) {
                        hideEditLayout();
                    } else if (rlChangerBottom - rlChange.getBottom() > 100) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
                rlChangerBottom = rlChange.getBottom();

            }
        });
    }


    /***
     * 展示用户回复界面
     */
    private void showEditLayout() {
        llEdit.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the space of the bottom bar while the edit bar replaces it visually.
        llBottom.setVisibility(View.INVISIBLE);
        editMsg.requestFocus();
        // showSoftInput targets editMsg, so the focus request on the line above has to come first.
        showKeyBoard();
        // Pager swiping is turned off while typing and turned back on in hideEditLayout.
        enableViewPager(false);

        // After a 150 ms delay, textLeft fades out over 200 ms. fillAfter keeps it transparent
        // when the animation ends.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setStartOffset(150);
        textLeft.setAnimation(animation);
        animation.start();
    }

    /**
     * 隐藏用户回复界面
     */
    private void hideEditLayout() {
        // Resets the reply target before hiding, so a later send without a message click goes to
        // everyone.
        initEditext();
        hideKeyBoard();
        rlTip.setVisibility(View.VISIBLE);
        llEdit.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
        llReply.setVisibility(View.GONE);
        enableViewPager(true);

        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setStartOffset(150);
        textLeft.setAnimation(animation);
        animation.start();
    }

    private void initEditext() {
        SharedPreferences.Editor edit = sp.edit();
        // The target name and the tuid "ALL" are the same defaults that reply() uses when the keys
        // are absent. commit writes them synchronously.
        edit.putString("tname", "大家");
        edit.putString("tuid", "ALL");
        edit.commit();
        editMsg.setText("");
    }


    /**
     * 隐藏软键盘
     */
    private void hideKeyBoard() {
        // Hides the keyboard only when the window's soft-input mode is not STATE_HIDDEN and some
        // view in the activity has focus.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(editMsg.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    private void showKeyBoard() {
        inputManager.showSoftInput(editMsg, 0);
    }


    /**
     * Receives the callback that the textLeft click uses to switch pager pages.
     */
    public void setPagerListener(LivingFragment.OnChangePagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    /**
     * 设置ViewPager是否可以滚动
     */
    public void enableViewPager(boolean isScroll) {
        ((LivingActivity) getActivity()).setViewPagerScrolll(isScroll);
    }

    @Override
    public void onClick(View v) {
        // tv_board_send is the only view registered with this listener, so it is the only case.
        switch (v.getId()) {
            case R.id.tv_board_send:

                reply();

                break;
        }
    }

    /**
     * 发送回复数据
     */
    private void reply() {
        // The isVIP flag chooses the identity source and endpoint. VIP users read string ids from
        // the vipinfo preferences. Guests read ints from this file, with -1 as the missing value.
        SharedPreferences sp = getContext().getSharedPreferences("游客ID", Context.MODE_PRIVATE);
        boolean isVIP = sp.getBoolean("isVIP", false);
        if (isVIP) {
            SharedPreferences sp_vip = getActivity().getSharedPreferences("vipinfo", Context.MODE_PRIVATE);
            String rid = sp_vip.getString("rid", "");
            String ugid = sp_vip.getString("ugid", "");
            String uid = sp_vip.getString("uid", "");
            String uname = sp_vip.getString("uname", "");

            String tname = sp.getString("tname", "大家");
            String tuid = sp.getString("tuid", "ALL");

            String msg = editMsg.getText().toString();
            if (!"".equals(msg)) {
                Map<String, String> params = new HashMap<>();
                params.put("ugid", ugid);
                params.put("uid", uid);
                params.put("uname", uname);
                params.put("msg", msg);
                params.put("tuid", tuid);
                params.put("tname", tname);
                params.put("rid", rid);

                OkHttpUtils.post().url("https://app.chatserver.example/VipChat/sendMessage").params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(getContext(), "发送失败, 请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        reply reply = GsonUtils.parseJSON(s, reply.class);
                        String errcode = reply.getErrcode();
                        // Only errcode "0" counts as success. Then page 1 reloads and the input is
                        // cleared; any other code leaves the typed text in place.
                        if ("0".equals(errcode)) {
                            initData();
                            editMsg.setText("");
                        }
                    }
                });
            } else {
                Toast.makeText(getContext(), "发送内容不能为空", Toast.LENGTH_SHORT).show();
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
                // A guest message is sent only when ugid, uid and uname are all present. Otherwise
                // nothing is sent and no message is shown.
                if (ugid != -1 && uid != -1 && !"".equals(uname)) {

                    Map<String, String> params = new HashMap<>();
                    params.put("ugid", ugid + "");
                    params.put("uid", uid + "");
                    params.put("uname", uname);
                    params.put("msg", msg);
                    params.put("tuid", tuid);
                    params.put("tname", tname);
                    params.put("rid", rid);

                    OkHttpUtils.post().url("https://app.chatserver.example/Chatlog/sendMessage").params(params).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(getContext(), "发送失败, 请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            reply reply = GsonUtils.parseJSON(s, reply.class);
                            String errcode = reply.getErrcode();
                            if ("0".equals(errcode)) {
                                initData();
                                editMsg.setText("");
                            }
                        }
                    });
                }
            } else {
                Toast.makeText(getContext(), "发送内容不能为空", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
