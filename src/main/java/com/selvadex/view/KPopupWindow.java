/*
 * Builds a full-width popup listing four fixed quote rows. Each value is coloured by the sign of
 * its change, and the popup closes on touches outside it.
 */
package com.selvadex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.R;

/**
 * 行情弹窗: 跑马行情里的四个品种, 点外面关闭
 */
public class KPopupWindow extends PopupWindow {
    /**
     * NAMES, VALUES, OFFSETS and ICONS are parallel arrays read by the same index; the loop runs
     * NAMES.length times, so the other three need at least that many entries.
     */
    private static final String[] NAMES = {"银15kg(买)", "现货白银", "伦敦金", "美元指数"};
    private static final String[] VALUES = {"3805", "3797", "1256.47", "97.558"};
    private static final String[] OFFSETS = {"31 +0.82%", "30 +0.80%", "3.74 +0.30%", "-0.158 -0.16%"};
    private static final int[] ICONS = {R.drawable.ic_k1, R.drawable.ic_k2, R.drawable.ic_k3, R.drawable.ic_k4};

    public KPopupWindow(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because it becomes the popup's content view.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.popup_k, null);
        for (int i = 0; i < NAMES.length; i++) {
            // Passing root with attachToRoot false applies the container's layout params without
            // adding the row; addView below adds it.
            View item = inflater.inflate(R.layout.item_popup_k, root, false);
            ((ImageView) item.findViewById(R.id.iv_popup_k_icon)).setImageResource(ICONS[i]);
            ((TextView) item.findViewById(R.id.tv_popup_k_name)).setText(NAMES[i]);
            TextView value = (TextView) item.findViewById(R.id.tv_popup_k_value);
            value.setText(VALUES[i] + "    " + OFFSETS[i]);
            // 涨红跌绿
            value.setTextColor(Color.parseColor(OFFSETS[i].startsWith("-") ? "#00B04D" : "#FD000C"));
            root.addView(item);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#232730")));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
