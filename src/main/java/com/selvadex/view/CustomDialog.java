/*
 * Popup dialog whose views are inflated once in the constructor: a title, a message, a text input
 * with a live remaining-character tip, a close icon, and optional "more" and "send" buttons set up
 * by their setters. show() builds the PopupWindow on first call from the current layout params and
 * reuses it afterwards. setLayoutParams therefore only takes effect before the first show().
 * dismiss() hides the popup and calls showLayout() on the ExpandLayout passed in.
 */
package com.selvadex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.R;

public class CustomDialog {
    private LinearLayout mRootLayout;
    private PopupWindow mPopupWindow;
    private ViewGroup.LayoutParams mLayoutParams;
    private View mParent;
    private TextView textTip;
    private EditText editMsg;
    private ExpandLayout xlRoot;

    public CustomDialog(Context context, View parent, ExpandLayout xlRoot) {
        this.xlRoot = xlRoot;
        mParent = parent;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent so the root can become the PopupWindow's content view.
        mRootLayout = (LinearLayout) inflater.inflate(R.layout.dialog_scrip, null);
        textTip = (TextView) mRootLayout.findViewById(R.id.tv_dlg_tip);
        editMsg = (EditText) mRootLayout.findViewById(R.id.et_dlg_msg);
        editMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The tip counts down from 200 by the current length. Empty input shows "200字以内",
                // and 35 characters show "还可以输入165字".
                int tipCount = 200 - charSequence.length();
                if (tipCount == 200) {
                    textTip.setText("200字以内");
                } else {
                    textTip.setText("还可以输入" + tipCount + "字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Defaults to WRAP_CONTENT in both directions unless setLayoutParams changes it before the
        // first show().
        mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootLayout.findViewById(R.id.iv_dlg_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置标题
     *
     * @param name
     */
    public void setName(String name) {
        TextView mTitle = (TextView) mRootLayout.findViewById(R.id.tv_dlg_name);
        mTitle.setText(name);
    }

    /**
     * 设置内容
     *
     * @param message
     */
    public void setMessage(String message) {
        TextView mMessage = (TextView) mRootLayout.findViewById(R.id.tv_dlg_msg);
        mMessage.setText(message);
    }

    /**
     * The "more" and "send" views only become visible once their setters run.
     */
    public void setMoreScrip(String text, View.OnClickListener listener) {
        TextView textMore = (TextView) mRootLayout.findViewById(R.id.tv_dlg_more);
        textMore.setText(text);
        textMore.setOnClickListener(listener);
        textMore.setVisibility(View.VISIBLE);
    }

    public void setSendScrip(String text, View.OnClickListener listener) {
        TextView textSend = (TextView) mRootLayout.findViewById(R.id.tv_dlg_send);
        textSend.setText(text);
        textSend.setOnClickListener(listener);
        textSend.setVisibility(View.VISIBLE);
    }

    /**
     * windowManager.LayoutParams.WRAP_CONTENT
     *
     * @param width
     * @param height
     */
    public void setLayoutParams(int width, int height) {
        // These values are read only when show() first creates the window.
        mLayoutParams.width = width;// w
        mLayoutParams.height = height; // h
    }

    // 入口函数
    public void show() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mRootLayout, mLayoutParams.width, mLayoutParams.height);
            // Focusable so the EditText can receive keyboard input.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            // This second call replaces the mode set just above, so ADJUST_RESIZE is the one in
            // effect.
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Centred in the window of mParent and shifted by 17 pixels on each axis.
        mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 17, 17);
    }

    public void dismiss() {
        // Does nothing before the first show(). After that, every dismiss, including the close
        // icon, also calls xlRoot.showLayout().
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            xlRoot.showLayout();
        }
    }
}
