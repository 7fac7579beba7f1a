/*
 * Timer task that re-reads the message at its position when it runs, which is on the timer's
 * thread, and resends that message's id and answer text with the flag true.
 */
package com.sobot.chat.adapter.message;

import java.util.TimerTask;

class ResendTimerTask extends TimerTask {
	final MessageAdapter adapter;
	final int position;

	ResendTimerTask(MessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run() {
		adapter.resend(adapter.context, adapter.messages.get(position).getId(), adapter.messages.get(position).getAnswer().getMsg(), true);
	}
}
