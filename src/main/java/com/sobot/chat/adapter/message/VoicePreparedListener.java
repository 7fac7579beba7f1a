/*
 * Starts playback on the MediaPlayer as soon as it reports that preparation has finished.
 */
package com.sobot.chat.adapter.message;

import android.media.MediaPlayer;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
	private final MessageAdapter adapter;

	VoicePreparedListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
	}
}
