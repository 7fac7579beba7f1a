/*
 * Long-press handler for a message row: when the answer has no rich picture URL, it opens the copy
 * popup for the answer text with offsets 30 and 0.
 */
package com.sobot.chat.adapter.message;

import android.text.TextUtils;
import android.view.View;

import com.sobot.chat.api.model.ZhiChiMessageBase;

class CopyLongClickListener implements View.OnLongClickListener {
	private final MessageAdapter adapter;
	private final int position;

	CopyLongClickListener(MessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		ZhiChiMessageBase messageBase = adapter.messages.get(position);
		if (TextUtils.isEmpty(messageBase.getAnswer().getRichpricurl())) {
			MessageAdapter.showCopyPopup(adapter, view, messageBase.getAnswer().getMsg(), 30, 0);
		}

		// Returns false, so the long press is not consumed and other handlers still see it.
		return false;
	}
}
