/*
 * Confirm action that passes the stored id, content and flag to adapter.resend with the adapter's
 * own context; it changes no row state itself.
 */
package com.sobot.chat.adapter.message;

class ResendRetryCallback implements MessageAdapter.ResendCallback {
	final MessageAdapter adapter;
	final String id;
	final String content;
	final boolean flag;

	ResendRetryCallback(MessageAdapter adapter, String id, String content, boolean flag) {
		this.adapter = adapter;
		this.id = id;
		this.content = content;
		this.flag = flag;
	}

	@Override
	public void onConfirm() {
		adapter.resend(adapter.context, id, content, flag);
	}
}
