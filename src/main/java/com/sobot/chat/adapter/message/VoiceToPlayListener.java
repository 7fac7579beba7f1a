package com.sobot.chat.adapter.message;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ResourceUtils;

/**
 * Plays a to-side voice row: reads the chat activity's scroll position and top offset, swaps in
 * the to-icon animation and marks the message as playing. It starts the animation and calls
 * playVoice with type 0 and the scroll state it read.
 */
class VoiceToPlayListener implements View.OnClickListener {
	private final MessageAdapter adapter;
	private final MessageAdapter.VoiceViewHolder holder;
	private final int position;
	private final String path;

	VoiceToPlayListener(MessageAdapter adapter, MessageAdapter.VoiceViewHolder holder, int position, String path) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		// The cast requires the adapter's context to be the chat activity; any other context
		// throws ClassCastException.
		int scrollPos = ((SobotChatActivity) this.adapter.context).getScrollPosition();
		int scrollTop = ((SobotChatActivity) this.adapter.context).getScrollTop();

		// 动画的初始化
		this.holder.voiceImage.setImageResource(ResourceUtils.getIdByName(adapter.context, "drawable", "sobot_voice_to_icon"));
		// Set before playVoice runs; VoiceCompletionListener resets it to false when playback
		// ends.
		this.adapter.messages.get(this.position).setVoideIsPlaying(true); // 标记当前正在播放的语音的位置
		AnimationDrawable drawable = (AnimationDrawable) this.holder.voiceImage.getDrawable();

		// 启动动画
		drawable.start();
		LogUtils.i("sobot---222" + this.path);

		this.adapter.playVoice(this.position, this.path, drawable, this.holder.voiceImage, 0, scrollPos, scrollTop);
	}
}
