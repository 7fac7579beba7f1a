/*
 * A ViewPager whose swiping can be switched off. setScroll sets a flag that both touch handlers
 * check before they pass the event to ViewPager. With the flag false, the pager neither intercepts
 * nor consumes touches, while setCurrentItem, which is not overridden, still changes pages.
 */
package com.selvadex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭左右滑动的ViewPager
 */
public class XViewPager extends ViewPager {
    private boolean isScroll = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when scrolling is off, super is never reached, so ViewPager's drag
        // tracking sees no events and the touches stay with the child views.
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScroll && super.onTouchEvent(ev);
    }
}
