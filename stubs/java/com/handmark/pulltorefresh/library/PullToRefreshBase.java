// Stand-in for the pull-to-refresh library's PullToRefreshBase: a downward pull at the top calls onRefresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView tip;
    private final int touchSlop;
    private final int pullDistance;
    private OnRefreshListener<T> listener;
    private CharSequence lastUpdated;
    private float downY;
    private boolean pulling, refreshing;

    /**
     * The attributes in attrs are passed on to the LinearLayout only; the library also reads its
     * own ptr settings, such as the pull mode, from them.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * getResources().getDisplayMetrics().density);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
        tip.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The header that shows the pull and refresh state; the subclass puts it at the top of its view. */
    protected View createHeader() {
        FrameLayout box = new FrameLayout(getContext());
        box.addView(tip, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return box;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        tip.setVisibility(GONE);
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdated = label;
                if (refreshing) showTip("正在刷新…");
            }
        };
    }

    private void showTip(String text) {
        tip.setText(lastUpdated == null ? text : text + "\n" + lastUpdated);
        tip.setVisibility(VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > touchSlop && !refreshableView.canScrollVertically(-1)) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showTip(dy >= pullDistance ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (dy >= pullDistance) {
                    refreshing = true;
                    showTip("正在刷新…");
                    if (listener != null) listener.onRefresh(this);
                } else {
                    tip.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                tip.setVisibility(GONE);
                break;
        }
        return true;
    }
}
