/*
 * Builds a dialog with a title, a message and up to two buttons from one layout. The Builder
 * stores the values set on it. create inflates the layout, fills the texts, wires each button and
 * makes the dialog non-cancelable, so only a button can close it. Each call to create makes a new
 * dialog.
 */
package com.selvadex.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.R;

/**
 * 提示对话框: 标题, 内容, 确定/取消按钮
 */
public class CustomDialog extends Dialog {

    /**
     * theme is the style resource applied to the dialog; the builder always passes
     * custom_dialog_style.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * String resource ids for the button texts. 0, the default, means the button is hidden.
         */
        private int positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            this.positiveText = textRes;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            this.negativeText = textRes;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context, R.style.custom_dialog_style);
            // Inflated with a null parent, so the root element's layout_ attributes are not
            // applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(message);
            setButton(dialog, (TextView) layout.findViewById(R.id.tv_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (TextView) layout.findViewById(R.id.tv_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            // 只能通过按钮关闭
            dialog.setCancelable(false);
            return dialog;
        }

        // 没有监听的按钮只关闭对话框; 有监听的按钮由监听自己决定是否关闭
        private void setButton(final CustomDialog dialog, TextView button, int textRes,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A button whose setter was never called keeps text id 0 and is removed from the
            // layout with GONE.
            if (textRes == 0) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(textRes);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is the DialogInterface constant for this button, so one listener can
                    // serve both buttons.
                    if (listener == null) {
                        dialog.dismiss();
                    } else {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
