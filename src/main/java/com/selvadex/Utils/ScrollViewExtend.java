/*
 * A ScrollView that reports every scroll change to up to two listeners after the normal scroll
 * handling. One listener gets the view plus the new and old x and y offsets; the other gets only
 * the new y. Each is set on its own, and a null one is skipped.
 */
package com.selvadex.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/***
 * 实现自己的OnScrollChanged的ScrollViewExtend
 */
public class ScrollViewExtend extends ScrollView {
    //设置OnScrollChange变化监听器
    private OnScrollChangeListener mlistener;
    private OnScrollChangedListener mChangedListener;

    //每次处理滑动变化的时候，会调用onScrollChanged回掉函数
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //判断添加了监听器，并输出监听器的相应的参数变化
        if (mlistener != null) {
            mlistener.onScrollChange(this, l, t, oldl, oldt);
        }
        if (mChangedListener != null) {
            mChangedListener.onScrollChange(t);
        }
    }

    //申明一个set监听器
    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        mlistener = l;
    }

    //定义ScollView滑动变化的变化参数接口，里面传入了参数滑动到什么地方
    public interface OnScrollChangeListener {
        public void onScrollChange(View v, int l, int t,
                                   int oldl, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        mChangedListener = l;
    }

    public interface OnScrollChangedListener {
        void onScrollChange(int t);
    }


    /**
     * This is the only constructor, so the view is created through layout inflation or with an
     * AttributeSet.
     */
    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
