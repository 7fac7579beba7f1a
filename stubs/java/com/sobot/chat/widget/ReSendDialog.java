// Stand-in for the chat SDK's ReSendDialog: asks whether to resend a message; item 0 is resend, 1 is cancel.
package com.sobot.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReSendDialog extends Dialog {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    public ReSendDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 16);
        TextView text = new TextView(context);
        text.setText("重新发送该消息？");
        layout.addView(text);
        String[] items = {"重发", "取消"};
        for (int i = 0; i < items.length; i++) {
            final int id = i;
            Button button = new Button(context);
            button.setText(items[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(id);
                    else dismiss();
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
