// Stand-in for the chat SDK's SobotChatActivity: a message list with no chat server behind it (reconnect and resend are logged).
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sobot.chat.utils.LogUtils;

public class SobotChatActivity extends Activity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        setContentView(listView);
    }

    public int getScrollPosition() {
        return listView.getFirstVisiblePosition();
    }

    public int getScrollTop() {
        View first = listView.getChildAt(0);
        return first == null ? 0 : first.getTop();
    }

    public void reconnect() {
        LogUtils.i("reconnect");
    }

    public void resendMessage(String json, int type) {
        LogUtils.i("resendMessage " + type + " " + json);
    }
}
