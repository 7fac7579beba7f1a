// Example for the chat SDK's message listeners: the stand-in MessageAdapter with a few messages, each row wired as the SDK's adapter would.
package com.sobot.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.widget.ReSendDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MessageListenersExample {
    /** Where the sent voice was recorded; the received voice's file, named anew so that it is not yet on the device. */
    static final String SENT = "/sdcard/Record/m3.amr";
    static final String RECEIVED = "m4-" + System.nanoTime() + ".amr";

    /** Shows an answer, an answer with a picture, a sent and a received voice and a message whose send failed, which a timer resends after a second. */
    public static MessageAdapter show(SobotChatActivity chat) {
        String[][] rows = {{"m1", "您好，请问有什么可以帮您？", null}, {"m2", "今日行情图", "http://images.example/chat/1.png"},
                {"m3", "[语音]", null}, {"m4", "[语音]", null}, {"m5", "请问今天金价多少？", null}};
        List<ZhiChiMessageBase> messages = new ArrayList<ZhiChiMessageBase>();
        for (String[] row : rows) {
            ZhiChiMessageBase m = new ZhiChiMessageBase();
            m.setId(row[0]);
            m.getAnswer().setMsg(row[1]);
            m.getAnswer().setRichpricurl(row[2]);
            messages.add(m);
        }
        MessageAdapter adapter = new MessageAdapter(chat, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(context);
                ImageView icon = new ImageView(context);
                row.addView(icon);
                row.addView(super.getView(position, null, row));
                wire(this, position, row, icon);
                return row;
            }
        };
        ListView list = (ListView) chat.findViewById(android.R.id.list);
        TextView reconnect = new TextView(chat);
        reconnect.setText("网络已断开，点击重连");
        reconnect.setOnClickListener(new ReconnectClickListener(adapter, "网络已断开"));
        list.addFooterView(reconnect);
        list.setAdapter(adapter);
        new Timer().schedule(new ResendTimerTask(adapter, 4), 1000);
        return adapter;
    }

    /**
     * The answers copy on a long press, the first is evaluated on a tap; a tap plays a voice, the received one is downloaded
     * first and, once on the device, plays from its row and from its icon; the sent voice's long press and the failed
     * message's tap ask to resend it: the voice with its duration, the failed message by the activity and, marked 403 by
     * that, through the adapter.
     */
    static void wire(final MessageAdapter adapter, int position, View row, ImageView icon) {
        final ZhiChiMessageBase m = adapter.messages.get(position);
        MessageAdapter.VoiceViewHolder voice = new MessageAdapter.VoiceViewHolder();
        voice.voiceImage = icon;
        switch (position) {
            case 0:
                row.setOnClickListener(new EvaluateClickListener(adapter, 0)); // and copies, as the second
            case 1:
                row.setOnLongClickListener(new CopyLongClickListener(adapter, position));
                break;
            case 2:
                row.setOnClickListener(new VoiceToPlayListener(adapter, voice, 2, SENT));
                row.setOnLongClickListener(v -> resend(adapter, new ResendSuccessCallback(adapter, 2, m.getAnswer().getMsg(), m.getId(), "5")));
                break;
            case 3:
                File file = new File("/sdcard/Record/" + RECEIVED);
                if (!file.exists()) {
                    String url = "http://www.sobot.com/chat/voice/" + RECEIVED;
                    row.setOnClickListener(new VoiceDownloadPlayListener(adapter, voice, url, RECEIVED, url, 3));
                } else {
                    MessageAdapter.ReceiveVoiceViewHolder received = new MessageAdapter.ReceiveVoiceViewHolder();
                    received.voiceImage = icon;
                    row.setOnClickListener(new ReceiveVoicePlayListener(adapter, received, file.getPath(), 3));
                    icon.setOnClickListener(new VoiceFromPlayListener(adapter, voice, 3, file.getPath()));
                }
                break;
            default:
                final MessageAdapter.ResendCallback callback = m.getMysendMessageState() == 403
                        ? new ResendRetryCallback(adapter, m.getId(), m.getAnswer().getMsg(), false)
                        : new ResendFailCallback(adapter, position, m.getAnswer().getMsg(), m.getId());
                row.setOnClickListener(v -> resend(adapter, callback));
        }
    }

    static boolean resend(MessageAdapter adapter, MessageAdapter.ResendCallback callback) {
        ReSendDialog dialog = new ReSendDialog(adapter.context);
        dialog.setOnItemClickListener(new ResendDialogListener(adapter, callback, dialog));
        dialog.show();
        return true;
    }
}
