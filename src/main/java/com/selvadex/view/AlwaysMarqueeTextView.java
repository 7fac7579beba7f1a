/*
 * TextView that keeps scrolling single-line text as an endless marquee without needing real focus.
 */
package com.selvadex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不需要焦点也一直滚动的跑马灯
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * TextView animates a marquee only while focused, so always returning true keeps it moving.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
