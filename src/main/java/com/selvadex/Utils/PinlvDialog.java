/*
 * Shows a dialog offering three interval choices (5, 10 and 15 seconds) and a cancel control.
 * Picking a choice writes its label under key name1 in the abc preferences file, closes the dialog
 * and calls the listener so the caller can read the new value. Cancel only closes the dialog.
 */
package com.selvadex.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.R;

public class PinlvDialog extends Dialog implements View.OnClickListener {

    /**
     * Only the four-argument constructor sets it; each of the three choices calls it after
     * dismissing.
     */
    private FreshPriorityListener listener;

    /**
     * 关闭按钮
     */
    private TextView cancelBtn;
    private Button confirmBtn;

    Context context;

    /**
     * onCreate inflates this resource; only the four-argument constructor sets it.
     */
    int layoutRes;// 布局文件

    int theme;

    public interface FreshPriorityListener {
        /**
         * 回调函数，用于在dialog的监听事件触发后刷新Activity的UI显示
         */
        public void refreshUI();
    }

    public PinlvDialog(Context context) {
        super(context);
        this.context = context;
    }

    /***
     *
     * @param context
     * @param layoutRes
     *            布局
     * @param theme
     *            样式
     * @param freshPriorityListener
     *            刷新回调
     */
    public PinlvDialog(Context context, int layoutRes, int theme, FreshPriorityListener freshPriorityListener) {
        super(context);
        this.layoutRes = layoutRes;
        this.theme = theme;
        this.context = context;
        this.listener = freshPriorityListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去系统Title
        setContentView(layoutRes);// 设置弹窗布局
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        cancelBtn.setTextColor(0xff1e90ff);
        cancelBtn.setOnClickListener(this);
        TextView five = (TextView) findViewById(R.id.popu_2_textView2);
        TextView ten = (TextView) findViewById(R.id.popu_2_textView3);
        TextView fifteen = (TextView) findViewById(R.id.popu_2_textView4);
        five.setOnClickListener(this);
        ten.setOnClickListener(this);
        fifteen.setOnClickListener(this);
    }


    @Override
    public void onClick(android.view.View v) {
        // The editor is opened on every click, but only the three choices commit through it.
        SharedPreferences sp = getContext().getSharedPreferences("abc", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.popu_2_textView2:
                // The stored value is the display label itself, "5秒", not a number of seconds.
                edit.putString("name1", "5秒");
                // commit updates the preferences before returning, so the refreshUI call below
                // already sees the new label.
                edit.commit();
                dismiss();
                listener.refreshUI();
                break;
            case R.id.popu_2_textView3:
                edit.putString("name1", "10秒");
                edit.commit();
                dismiss();
                listener.refreshUI();
                break;
            case R.id.popu_2_textView4:
                edit.putString("name1", "15秒");
                edit.commit();
                dismiss();
                listener.refreshUI();
                break;
            default:
                break;
        }

    }

}
