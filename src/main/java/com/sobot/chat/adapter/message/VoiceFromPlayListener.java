/*
 * Plays a from-side voice row: swaps in and starts the from-icon animation, marks the message as
 * playing and calls playVoice with type 1. Unlike the other play listeners here, it passes 0 for
 * both scroll position and top instead of reading them from the chat activity.
 */
package com.sobot.chat.adapter.message;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ResourceUtils;

class VoiceFromPlayListener implements View.OnClickListener {
	private final MessageAdapter adapter;
	private final MessageAdapter.VoiceViewHolder holder;
	private final int position;
	private final String path;

	VoiceFromPlayListener(MessageAdapter adapter, MessageAdapter.VoiceViewHolder holder, int position, String path) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		// 动画的初始化
		holder.voiceImage.setImageResource(ResourceUtils.getIdByName(adapter.context, "drawable", "sobot_voice_from_icon"));
		AnimationDrawable drawable = (AnimationDrawable) holder.voiceImage.getDrawable();
		// The flag is set before playback starts; VoiceCompletionListener clears it when the audio
		// finishes.
		adapter.messages.get(position).setVoideIsPlaying(true);
		// 启动动画
		drawable.start();
		LogUtils.i("sobot---222" + path);
		adapter.playVoice(position, path, drawable, holder.voiceImage, 1, 0, 0);
	}
}
