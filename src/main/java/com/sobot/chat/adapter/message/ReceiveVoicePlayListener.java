/*
 * When a received voice row is tapped, it records the chat activity's scroll position and top
 * offset and swaps the icon for the animated from-icon. It starts that animation and passes the
 * path, the animation and the scroll state to adapter.playVoice with type 1.
 */
package com.sobot.chat.adapter.message;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ResourceUtils;

class ReceiveVoicePlayListener implements View.OnClickListener {
	private final MessageAdapter adapter;
	private final MessageAdapter.ReceiveVoiceViewHolder holder;
	private final String path;
	private final int position;

	ReceiveVoicePlayListener(MessageAdapter adapter, MessageAdapter.ReceiveVoiceViewHolder holder, String path, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.path = path;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The cast requires the adapter's context to be the chat activity; any other context
		// throws ClassCastException.
		int scrollPos = ((SobotChatActivity) this.adapter.context).getScrollPosition();
		int scrollTop = ((SobotChatActivity) this.adapter.context).getScrollTop();
		// 动画的初始化
		this.holder.voiceImage.setImageResource(ResourceUtils.getIdByName(adapter.context, "drawable", "sobot_voice_from_icon"));
		// The cast only works if the named drawable resource is an animation list.
		AnimationDrawable drawable = (AnimationDrawable) this.holder.voiceImage.getDrawable();
		// 启动动画
		drawable.start();
		LogUtils.i("sobot---222" + this.path);
		this.adapter.playVoice(this.position, this.path, drawable, this.holder.voiceImage, 1, scrollPos, scrollTop);
	}
}
