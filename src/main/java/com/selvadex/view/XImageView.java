/*
 * An ImageView whose clicks go to the single-method OnClickImageListener. setOnClickImageListener
 * installs an anonymous OnClickListener that passes the clicked view on to it.
 */
package com.selvadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 点击回调OnClickImageListener的图片按钮
 */
public class XImageView extends ImageView {

    public XImageView(Context context) {
        super(context);
    }

    public XImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This goes through setOnClickListener, so each call replaces any click listener set before on
     * this view.
     */
    public void setOnClickImageListener(final OnClickImageListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public interface OnClickImageListener {
        void onClick(View view);
    }
}
