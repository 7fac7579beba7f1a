package com.sobot.chat.adapter.message;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.MediaPlayerUtils;
import com.sobot.chat.utils.ResourceUtils;

/**
 * Runs when voice playback ends: it clears the message's playing flag, stops the shared media
 * player, stops the animation and puts back a still frame for the bubble's side.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	private final MessageAdapter adapter;
	private final int position;
	private final AnimationDrawable drawable;
	private final int type;
	private final ImageView image;

	VoiceCompletionListener(MessageAdapter adapter, int position, AnimationDrawable drawable, int type, ImageView image) {
		this.adapter = adapter;
		this.position = position;
		this.drawable = drawable;
		this.type = type;
		this.image = image;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// 播放完成，停止动画
		this.adapter.messages.get(this.position).setVoideIsPlaying(false); // 标记为未播放
		MediaPlayerUtils.getInstance().stop();
		LogUtils.i("----语音播放完毕----");
		this.drawable.stop();
		// Type 0 sets the send-side still frame and type 1 the receive-side one; any other type
		// leaves whatever frame the stopped animation shows.
		if (this.type == 0) {
			this.image.setImageResource(ResourceUtils.getIdByName(this.adapter.context, "drawable", "sobot_pop_voice_send_anime_3"));
		} else if (this.type == 1) {
			this.image.setImageResource(ResourceUtils.getIdByName(this.adapter.context, "drawable", "sobot_pop_voice_receive_anime_3"));
		}
	}
}
