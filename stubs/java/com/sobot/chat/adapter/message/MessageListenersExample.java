// Example for the chat SDK's message listeners: the stand-in MessageAdapter with a few messages, driven as a user would.
package com.sobot.chat.adapter.message;

import android.view.View;
import android.widget.ListView;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.ZhiChiMessageBase;

import java.util.ArrayList;
import java.util.List;

public class MessageListenersExample {

    /** Shows an answer, an answer with a picture, a sent and a received voice message in the activity's list. */
    public static MessageAdapter show(SobotChatActivity chat) {
        String[][] rows = {{"m1", "您好，请问有什么可以帮您？", null}, {"m2", "今日行情图", "http://images.example/chat/1.png"},
                {"m3", "[语音]", null}, {"m4", "[语音]", null}};
        List<ZhiChiMessageBase> messages = new ArrayList<ZhiChiMessageBase>();
        for (String[] row : rows) {
            ZhiChiMessageBase m = new ZhiChiMessageBase();
            m.setId(row[0]);
            m.getAnswer().setMsg(row[1]);
            m.getAnswer().setRichpricurl(row[2]);
            messages.add(m);
        }
        MessageAdapter adapter = new MessageAdapter(chat, messages);
        ((ListView) chat.findViewById(android.R.id.list)).setAdapter(adapter);
        return adapter;
    }

    /** Once the list shows them: long-presses the two answers (copy), presses evaluate on the first and then reconnect. */
    public static void run(MessageAdapter adapter) {
        ListView list = (ListView) ((SobotChatActivity) adapter.context).findViewById(android.R.id.list);
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).setOnLongClickListener(new CopyLongClickListener(adapter, i));
            list.getChildAt(i).performLongClick();
        }
        list.getChildAt(0).setOnClickListener(new EvaluateClickListener(adapter, 0));
        list.getChildAt(0).performClick();
        new ReconnectClickListener(adapter, "网络已断开").onClick(list);
    }
}
