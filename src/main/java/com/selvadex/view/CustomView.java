/*
 * Bottom panel that its parent ExpandLayout lets the user drag between a hidden rest position and
 * one raised maxHeight above it; a trade button opens a full-screen paged list popup.
 * ExpandLayout.addScrollPanel adds the panel and then calls instance(), which captures the rest
 * position at first draw and routes the parent's touches into onTouchFromParent. On ACTION_DOWN
 * the bounds are snapshotted, a drag relayouts the view from them, and release is either a tap
 * (onClick) or a snap animation that keeps state and LivingActivity's view pager in step. The
 * popup loads page 1 via initHanDanData and appends pages via loadNewData.
 */
package com.selvadex.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.example.zhong.yin.hui.jin.KaiHuActivity;
import com.example.zhong.yin.hui.jin.LivingActivity;
import com.example.zhong.yin.hui.jin.R;
import com.selvadex.Constants.Utils;
import com.selvadex.adapter.AvatarAdapter;
import com.selvadex.adapter.HDAdapter;
import com.selvadex.listener.OnBottomListener;
import com.selvadex.listener.OnRcvScrollListener;
import com.selvadex.model.HanDan;
import com.selvadex.model.HanDan_Cout;
import com.selvadex.model.HanDan_Data;
import com.selvadex.model.HanDan_List;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 自定义View,用于处理动画
 */

public class CustomView extends LinearLayout {

    /**
     * Values kept in state: STATE_HIDE means the panel's top rests at screenHeight, STATE_SHOW at
     * screenHeight - maxHeight. They differ from ExpandLayout's constants, where STATE_HIDE is 1.
     */
    public static final int STATE_HIDE = 0x0;
    public static final int STATE_SHOW = 0x1;
    //自定义View 头像列表
    private RecyclerView recyclerView;
    //交易 按钮
    private LinearLayout llJiaoyi;
    /**
     * Cast to LivingActivity in showPopup and setViewPager, so the view must be created with that
     * activity as its context or those casts throw ClassCastException.
     */
    private Context context;
    //record state: expand or hide
    private int state = STATE_HIDE;
    //CustomView location data
    int x, y, initX, initY, lastY, offsetY;
    //CustomView初始位置数据
    private int left, top, right, bottom;
    //根布局
    private ExpandLayout expandLayout;
    //是否允许在父容器中滑动
    private boolean enableScroll = true;
    /**
     * Shared by the drag-release snap and the tap-to-close slide; while it runs, drags don't
     * relayout the view and no new animation starts.
     */
    private ValueAnimator animator;
    private ViewTreeObserver observer;
    //屏幕高度
    private int screenHeight;
    //CustomView的最大高度
    private int maxHeight;
    private onExpandViewClickListener onExpandViewClickListener;

    /**
     * List inside the popup; each showPopup replaces it, so pending network callbacks bind to the
     * most recently opened popup.
     */
    private RecyclerView recycler;

    //上滑加载刷新
    private int num;  //获取接口需要的页面值
    private HDAdapter hdAdapter;

    /**
     * Both lists are shared with the adapter: the first-page load replaces their contents, later
     * pages append only to history_list.
     */
    private ArrayList<HanDan_List> today_list = new ArrayList<>();
    private ArrayList<HanDan_Cout> history_list = new ArrayList<>();
    private int hdP;
    /**
     * Row count after the last load; loadNewData scrolls to the row just before it, the last one
     * shown before the append.
     */
    private int hdPos;
    /**
     * Zero until the first page responds, so reaching the list bottom before then shows the toast
     * instead of loading.
     */
    private int hdTotalP;

    public CustomView(Context context) {
        super(context);
        initView(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates layout_custom into this view and sets up the horizontal avatar list, whose adapter
     * is attached later in instance(). The empty click listener makes the root clickable, so it
     * consumes the taps it receives.
     */
    private void initView(Context context) {
        this.context = context;
        final View view = inflate(context, R.layout.layout_custom, this);
        // 消费点击事件, 不做处理
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_custom);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        //点击交易弹出popUp弹窗
        llJiaoyi = (LinearLayout) findViewById(R.id.ll_custom_jy);
        llJiaoyi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
    }

    /**
     * Builds a new full-screen focusable popup on every call and anchors it to expandLayout, so
     * instance() must have run first. The popup list gets its layout manager and adapter only when
     * the first-page response arrives.
     */
    private void showPopup() {
        View viewPop = LayoutInflater.from(context).inflate(R.layout.popup_cus_jiao, null);
        recycler = (RecyclerView) viewPop.findViewById(R.id.rv_popup);
        initHanDanData();
        TextView textBack = (TextView) viewPop.findViewById(R.id.tv_pop_back);
        TextView textKaihu = (TextView) viewPop.findViewById(R.id.tv_pop_kaihu);

        final PopupWindow mPopup = new PopupWindow(viewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopup.setAnimationStyle(R.style.pop_anim_style);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.showAtLocation(expandLayout, Gravity.CENTER, 0, 0);
        //关闭当前popUp窗口
        textBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        //点击开户直接跳转到开户页面
        textKaihu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, KaiHuActivity.class));
            }
        });

        //popup recycleView里的条目上滑监听加载数据
        OnRcvScrollListener onRcvScrollListener = new OnRcvScrollListener();
        recycler.setOnScrollListener(onRcvScrollListener);
        onRcvScrollListener.setOnBottomListener(new OnBottomListener() {
            @Override
            public void onBottom() {
                // Loads the next page while it is within hdTotalP; e.g. hdTotalP 3 and num 2
                // request page 3, while num 3 shows the toast.
                if (num + 1 <= hdTotalP) {
                    loadNewData(num + 1);
                } else {
                    Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 回调,传递数据,刷新数据
        ((LivingActivity) context).setOnActvityFinish(new LivingActivity.OnActvityFinish() {
            @Override
            public void onFinish() {
                // Rebuilds the adapter from the current lists whenever LivingActivity fires its
                // finish callback; each showPopup registers a new callback.
                hdAdapter = new HDAdapter(getContext(), today_list, history_list);
                recycler.setAdapter(hdAdapter);
            }
        });
    }

    //加载首次进入的数据
    private void initHanDanData() {
        // Always requests page 1. A failed request leaves the lists and the popup list unchanged
        // and says so in a toast.
        Map<String, String> params = new HashMap<>();
        params.put("p", "1");
        OkHttpUtils.post().url("http://app.livehost.example/Living/getAppsHdList")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getContext(), "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HanDan hanDan = GsonUtils.parseJSON(response, HanDan.class);
                        HanDan_Data data = hanDan.getData();
                        List<HanDan_List> list = data.getList();
                        // Clearing before adding replaces earlier contents, so reopening the popup
                        // doesn't duplicate rows.
                        today_list.clear();
                        today_list.addAll(list);
                        List<HanDan_Cout> cout = data.getCout();
                        history_list.clear();
                        history_list.addAll(cout);
                        //设置竖直的布局管理器
                        LinearLayoutManager manager = new LinearLayoutManager(getContext());
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        hdAdapter = new HDAdapter(getContext(), today_list, history_list);
                        recycler.setLayoutManager(manager);
                        // After binding, hdPos becomes the row count (e.g. 5 today + 10 history =
                        // 15), hdTotalP the total page count and num the page number parsed from
                        // getPrepage(), which onBottom reads.
                        recycler.setAdapter(hdAdapter);
                        //定位当前条目位置
                        hdPos = today_list.size() + history_list.size();
                        //总页数
                        hdTotalP = hanDan.getTotalPage();
                        //当前页号
                        num = Integer.parseInt(hanDan.getPrepage());
                    }
                });
    }

    /**
     * Requests page p and appends only its history part; the today part of later pages is not
     * used. num is set from the page number the response reports, not from p, and the next
     * bottom-reached request asks for num + 1.
     */
    private void loadNewData(int p) {
        Map<String, String> params = new HashMap<>();
        params.put("p", p + "");
        OkHttpUtils.post().url("http://app.livehost.example/Living/getAppsHdList")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 下载数据
                        HanDan hanDan = GsonUtils.parseJSON(response, HanDan.class);
                        HanDan_Data data = hanDan.getData();
                        //当前页号
                        num = Integer.parseInt(hanDan.getPrepage());
                        List<HanDan_Cout> cout = data.getCout();
                        history_list.addAll(cout);

                        // Reuses the existing adapter rather than rebuilding it, so the list keeps
                        // its layout manager.
                        hdAdapter.setToday_list(today_list);
                        hdAdapter.setHistory_list(history_list);
                        hdAdapter.notifyDataSetChanged();
                        // Scrolls to the last row that existed before the append, e.g. hdPos 15
                        // scrolls to position 14, then hdPos moves to the new total for the next
                        // page.
                        recycler.scrollToPosition(hdPos - 1);
                        hdPos = today_list.size() + history_list.size();
                    }
                });
    }

    //关闭停止滑动
    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    public boolean getEnableScroll() {
        return enableScroll;
    }

    public int getState() {
        return state;
    }

    /**
     * instance some attribute in user need step
     */
    public void instance() {
        // Must run after this view has been added to an ExpandLayout, since it casts getParent();
        // addScrollPanel calls it right after addView. The pre-draw listener removes itself, so
        // screenHeight (the panel's top at first draw, its hidden rest position) and maxHeight are
        // captured once; returning false skips that one frame.
        observer = this.getViewTreeObserver();
        //OnPreDrawListener(): 当view的树状结构可以进行绘制时进行回调
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //一次性的绘制
                getViewTreeObserver().removeOnPreDrawListener(this);
                //获取的是当前view的纵坐标
                screenHeight = getTop();
                //最大高度 370dp
                maxHeight = Utils.dip2px(context, 370);
                return false;
            }
        });
        //获取CustomView的parentLayout
        expandLayout = (ExpandLayout) getParent();
        // Events reaching ExpandLayout.onTouchEvent are passed here, so coordinates are in the
        // parent's space; the result decides whether the parent consumes them.
        expandLayout.setOnTouchEventListener(new OnTouchEventListener() {
            @Override
            public boolean onTouch(MotionEvent motionEvent) {
                //如果允许在父容器中滑动
                if (enableScroll) {
                    return onTouchFromParent(motionEvent);
                } else {
                    return false;
                }
            }
        });
        //设置Adapter
        TypedArray typedArray = getResources().obtainTypedArray(R.array.avatar_list);
        AvatarAdapter adapter = new AvatarAdapter(context, typedArray, expandLayout);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true to keep receiving the gesture, except for the early returns (an ACTION_MOVE
     * with no vertical change yet, or a tap on ACTION_UP), which return false.
     */
    public boolean onTouchFromParent(MotionEvent motionEvent) {
        boolean isCommitted = false;
        x = (int) motionEvent.getX();
        y = (int) motionEvent.getY();
        switch (motionEvent.getAction()) {
            // Every move and animation step below offsets from this snapshot of the bounds rather
            // than from the live position.
            case MotionEvent.ACTION_DOWN: {
                //ACTION_DOWN recore initial location
                initX = x;
                initY = y;
                lastY = y;
                offsetY = 0;
                //记录当前的位置
                initPosition();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Ignores a move with no vertical change while no offset has built up yet.
                if (y - lastY == 0 && offsetY == 0) {
                    return isCommitted;
                }
                // offsetY is the total vertical displacement since ACTION_DOWN, clamped so the top
                // stays within [screenHeight - maxHeight, screenHeight]. With screenHeight 1500,
                // maxHeight 1000 and top 1500, dragging up 1200 gives a top of 300, past the 500
                // limit, so offsetY becomes -1000; dragging down 50 gives 1550, so offsetY becomes
                // 0.
                offsetY = y - initY;
                if (top + offsetY >= screenHeight) {
                    offsetY = screenHeight - top;
                }
                if (top + offsetY <= (screenHeight - maxHeight)) {
                    offsetY = screenHeight - maxHeight - top;
                }
                // Moves the view only when vertical travel exceeds horizontal, e.g. offsetY -40
                // with a 60 px sideways drift leaves it in place, and never while an animation
                // runs.
                if ((animator == null || !animator.isRunning()) && Math.abs(offsetY) > Math.abs(x - initX)) {
                    layout(left, top + offsetY, right, bottom + offsetY);
                }
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if ((y - lastY == 0) && offsetY == 0) {
                    onClick();
                    return isCommitted;
                }
                // A drag longer than a quarter of maxHeight in either direction commits the move;
                // e.g. maxHeight 1000 commits at |offsetY| 300 but not at 200.
                if (Math.abs(offsetY) > maxHeight / 4)
                    isCommitted = true;
                if (animator == null || !animator.isRunning()) {
                    // Final copies fix the release values for the listeners, which run after later
                    // touches have changed the fields.
                    final int flagY = offsetY;
                    final int flagTop = top;
                    final int flagBottom = bottom;
                    final boolean flagCommitted = isCommitted;
                    animator = ValueAnimator.ofFloat(1, 0);
                    animator.setDuration(300);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            Log.e("onAnimationStart: ", "motion");
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            Log.e("onAnimationEnd: ", "motion");
                            // A committed upward drag or an uncommitted downward drag ends shown;
                            // every other case, including flagY 0, ends hidden and re-enables the
                            // view pager.
                            if ((flagCommitted && flagY < 0) || (!flagCommitted && flagY > 0)) {
                                layout(left, screenHeight - maxHeight, right, screenHeight);
                                state = STATE_SHOW;
                                //禁止ViewPage左右滑动
                                setViewPager(false);
                            } else {
                                layout(left, screenHeight, right, screenHeight + maxHeight);
                                state = STATE_HIDE;
                                //让ViewPage允许左右滑动
                                setViewPager(true);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            Log.e("onAnimationCancel: ", "motion");
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            Log.e("onAnimationRepeat: ", "motion");
                        }
                    });
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float val = (float) valueAnimator.getAnimatedValue();
                            // As val goes 1 to 0, a committed drag moves on from flagY to a full
                            // ±maxHeight, e.g. flagY -300, maxHeight 1000, val 0.5 gives -300 +
                            // (-700 x 0.5) = -650; an uncommitted drag scales flagY down to 0,
                            // back to the ACTION_DOWN bounds. onAnimationEnd then sets the exact
                            // resting bounds.
                            if (flagCommitted) {
                                if (flagY > 0) {
                                    int temp = (int) (flagY + (maxHeight - flagY) * (1 - val));
                                    layout(left, flagTop + temp, right, flagBottom + temp);
                                } else {
                                    int temp = (int) (flagY + (-maxHeight - flagY) * (1 - val));
                                    layout(left, flagTop + temp, right, flagBottom + temp);
                                }
                            } else {
                                layout(left, flagTop + (int) (flagY * val), right, flagBottom + (int) (flagY * val));
                            }
                        }
                    });
                    animator.start();
                }
                break;
            }
        }
        return true;
    }

    /**
     * A tap is first handed to onExpandViewClickListener.
     * A tap while the panel is hidden toggles ExpandLayout's overlay fade instead of moving the
     * panel. While shown, it slides the panel down by maxHeight over 300 ms and marks it hidden;
     * that branch needs an earlier animator that has finished, which exists once any drag has been
     * released.
     */
    private void onClick() {
        if (onExpandViewClickListener != null) {
            onExpandViewClickListener.onClick(this);
        }
        if (state == STATE_HIDE) {
            int parentState = expandLayout.getState();
            if (parentState == ExpandLayout.STATE_HIDE) {
                expandLayout.showLayout();
            } else {
                expandLayout.hideLayout();
            }
        } else {
            if (animator != null && !animator.isRunning()) {
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float val = (float) valueAnimator.getAnimatedValue();
                        // val 0 to 1 moves the top from screenHeight - maxHeight to screenHeight,
                        // e.g. halfway with maxHeight 1000 the top is 500 above the rest position.
                        int temp = (int) (maxHeight * val);
                        layout(left, screenHeight - maxHeight + temp, right, screenHeight + temp);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        Log.e("onAnimationStart: ", "cv");
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Log.e("onAnimationEnd: ", "cv");
                        state = STATE_HIDE;
                        layout(left, screenHeight, right, screenHeight + maxHeight);
                        setViewPager(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        Log.e("onAnimationCancel: ", "cv");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        Log.e("onAnimationRepeat: ", "cv");
                    }
                });
                animator.start();
            }
        }
    }

    private void initPosition() {
        //返回调用此方法视图左边 距离父视图左侧的尺寸
        left = getLeft();
        //返回调用此方法视图顶部 距离父视图顶部的尺寸
        top = getTop();
        //返回调用此方法视图右边 距离父视图左侧的尺寸
        right = getRight();
        //返回调用此方法视图底部 距离父视图顶部的尺寸
        bottom = getBottom();
    }

    /**
     * Disabled while the panel is shown and enabled when it hides.
     */
    public void setViewPager(boolean isScroll) {
        ((LivingActivity) context).setViewPagerScrolll(isScroll);
    }

    public void setOnExpandViewClickListener(onExpandViewClickListener listener) {
        this.onExpandViewClickListener = listener;
    }

    public interface onExpandViewClickListener {
        void onClick(View view);
    }

    /**
     * Implemented in instance() and called by ExpandLayout.onTouchEvent; its return value becomes
     * the parent's onTouchEvent result.
     */
    public interface OnTouchEventListener {
        public boolean onTouch(MotionEvent event);
    }
}
