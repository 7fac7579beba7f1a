/*
 * On click, sends a broadcast with a fixed evaluate action through the adapter's context, carrying
 * the message position as the "position" extra and adding the new-task flag to the intent.
 */
package com.sobot.chat.adapter.message;

import android.content.Intent;
import android.view.View;

import com.sobot.chat.utils.BroadcastUtils;

class EvaluateClickListener implements View.OnClickListener {
	private final MessageAdapter adapter;
	private final int position;

	EvaluateClickListener(MessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("com.sobot.sdk.user.pressed.evaluate");
		intent.putExtra("position",
				position);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BroadcastUtils.sendBroadcast(adapter.context, intent);
	}
}
