/*
 * Handles a choice in the resend dialog: only item id 0 runs the callback's onConfirm, and every
 * choice, 0 included, then dismisses the dialog.
 */
package com.sobot.chat.adapter.message;

import com.sobot.chat.widget.ReSendDialog;

class ResendDialogListener implements ReSendDialog.OnItemClickListener {
	final MessageAdapter adapter;
	final MessageAdapter.ResendCallback callback;
	final ReSendDialog dialog;

	ResendDialogListener(MessageAdapter adapter, MessageAdapter.ResendCallback callback, ReSendDialog dialog) {
		this.adapter = adapter;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(int id) {
		if (id == 0) {
			callback.onConfirm();
		}
		dialog.dismiss();
	}
}
