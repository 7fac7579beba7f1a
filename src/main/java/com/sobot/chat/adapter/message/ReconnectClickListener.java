/*
 * On click, logs the stored info text and asks the hosting chat activity to reconnect; info is
 * read only for that log line.
 */
package com.sobot.chat.adapter.message;

import android.view.View;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.utils.LogUtils;

class ReconnectClickListener implements View.OnClickListener {
	private final MessageAdapter adapter;
	private final String info;

	ReconnectClickListener(MessageAdapter adapter, String info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		LogUtils.i("发送连接---->" + this.info);
		((SobotChatActivity) this.adapter.context).reconnect();
	}
}
