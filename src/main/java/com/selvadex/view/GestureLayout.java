/*
 * Watches every touch passing through this layout without consuming it, classifies the gesture on
 * ACTION_UP from the DOWN-to-UP displacement, logs its direction and calls OnScrollUp for an
 * upward swipe. The dominant axis is chosen first, then a 30 px threshold applies in that axis.
 */
package com.selvadex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 监听整个手势, 并判断手势方向
 */
public class GestureLayout extends LinearLayout {
    /**
     * Coordinates of the latest ACTION_DOWN, relative to this layout.
     */
    private float startX;
    private float startY;
    private Rect originRect;
    private OnScrollUp onScrollUp;

    public GestureLayout(Context context) {
        super(context);
        initView(context);
    }

    public GestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Records the bounds passed to the latest layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //获取的是布局的矩形位置
        originRect = new Rect(l, t, r, b);

    }

    private void initView(Context context) {

    }

    /**
     * Always hands the event on to super, so children receive the full gesture whatever is
     * detected here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float nowX = ev.getX();
                float nowY = ev.getY();
                //获取滑动的距离
                int deltaX = (int) (nowX-startX);
                // Equal magnitudes go to the vertical branch. Example: deltaX 10, deltaY -50 is
                // vertical and below -30, so scrollUp fires; deltaY -20 fires nothing.
                int deltaY = (int) (nowY-startY);
                //判断是左右滑动，还是上下滑动
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    //判断左右滑动的方向
                    if (deltaX > 30) {
                        //右滑动
                        Log.e("dispatchTouchEvent: ", " 向右滑");
                    } else if (deltaX < -30) {
                        //左滑动
                        Log.e("dispatchTouchEvent: ", " 向左滑");
                    }
                } else {
                    //判断上下滑动的方向
                    if (deltaY > 30) {
                        //下滑动
                        Log.e("dispatchTouchEvent: ", " 向下滑");
                    } else if (deltaY < -30) {
                        //上滑动
                        Log.e("dispatchTouchEvent: ", " 向上滑 ");
                        // Only an upward swipe reaches the listener; other directions are just
                        // logged.
                        if (onScrollUp != null)
                            onScrollUp.scrollUp();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnScrollUp(OnScrollUp onScrollUp) {
        this.onScrollUp = onScrollUp;
    }

    public interface OnScrollUp {
        public void scrollUp();
    }
}
