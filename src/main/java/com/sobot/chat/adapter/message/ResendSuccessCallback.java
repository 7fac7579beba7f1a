package com.sobot.chat.adapter.message;

import com.sobot.chat.activity.SobotChatActivity;

/**
 * Confirm action that sets the row's send-success state to 1 and refreshes the list. It then hands
 * the chat activity a JSON string with resend type 2; context "a", id "7" and duration "3" give
 * {"context":"a","id":"7" ,"duration":"3"}.
 */
class ResendSuccessCallback implements MessageAdapter.ResendCallback {
	final MessageAdapter adapter;
	final int position;
	final String context;
	final String id;
	final String duration;

	ResendSuccessCallback(MessageAdapter adapter, int position, String context, String id, String duration) {
		this.adapter = adapter;
		this.position = position;
		this.context = context;
		this.id = id;
		this.duration = duration;
	}

	@Override
	public void onConfirm() {
		adapter.messages.get(position).setSendSuccessState(1);
		adapter.notifyDataSetChanged();
		((SobotChatActivity) adapter.context).resendMessage("{" + "\"context\":\"" + context + "\"," + "\"id\":\"" + id + "\" ," + "\"duration\":\"" + duration + "\"}",
				2);
	}
}
