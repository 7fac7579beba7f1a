// Stand-in for the chat SDK's MessageAdapter: the members its message listeners use.
package com.sobot.chat.adapter.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.utils.MediaPlayerUtils;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    Context context;
    List<ZhiChiMessageBase> messages;

    interface ResendCallback {
        void onConfirm();
    }

    static class VoiceViewHolder {
        ImageView voiceImage;
    }

    static class ReceiveVoiceViewHolder {
        ImageView voiceImage;
    }

    public MessageAdapter(Context context, List<ZhiChiMessageBase> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The SDK's adapter picks a layout for each message type, but here every row is one TextView
     * with the answer text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setText(messages.get(position).getAnswer().getMsg());
        return text;
    }

    /** Plays a voice message; type 0 sent, 1 received (the end frame VoiceCompletionListener shows). */
    void playVoice(int position, String path, AnimationDrawable drawable, ImageView image, int type, int scrollPos, int scrollTop) {
        MediaPlayerUtils.getInstance().play(path, new VoicePreparedListener(this),
                new VoiceCompletionListener(this, position, drawable, type, image));
    }

    void resend(Context context, String id, String content, boolean flag) {
        ((SobotChatActivity) context).resendMessage("{\"context\":\"" + content + "\",\"id\":\"" + id + "\"}", 1);
    }

    static void showCopyPopup(final MessageAdapter adapter, View anchor, final String text, int x, int y) {
        TextView copy = new TextView(adapter.context);
        copy.setText("复制");
        copy.setTextColor(0xFFFFFFFF);
        copy.setPadding(24, 12, 24, 12);
        final PopupWindow popup = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFF333333));
        popup.setOutsideTouchable(true);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                popup.dismiss();
            }
        });
        popup.showAsDropDown(anchor, x, y);
    }
}
