/*
 * Confirm action for a resend: sets the row's send state to 403 and refreshes the list so the row
 * redraws. It then asks the chat activity to resend a JSON string built from context and id, with
 * type 3.
 */
package com.sobot.chat.adapter.message;

import com.sobot.chat.activity.SobotChatActivity;

class ResendFailCallback implements MessageAdapter.ResendCallback {
	final MessageAdapter adapter;
	final int position;
	final String context;
	final String id;

	ResendFailCallback(MessageAdapter adapter, int position, String context, String id) {
		this.adapter = adapter;
		this.position = position;
		this.context = context;
		this.id = id;
	}

	@Override
	public void onConfirm() {
		adapter.messages.get(position).setMysendMessageState(403);
		adapter.notifyDataSetChanged();
		((SobotChatActivity) adapter.context).resendMessage("{"
				+ "\"context\":\"" + context + "\"," + "\"id\":\"" + id + "\"}", 3);
	}
}
