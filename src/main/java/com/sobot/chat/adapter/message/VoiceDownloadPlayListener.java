/*
 * Handles a tap on a voice row whose audio may first have to be downloaded. It starts the to-icon
 * animation and captures the chat activity's scroll state. It then plays /sdcard/Record/ plus
 * fileName directly if that file exists; otherwise it downloads path into that file, and
 * VoiceDownloadCallback plays it.
 */
package com.sobot.chat.adapter.message;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.utils.FileDownloader;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ResourceUtils;

import java.io.File;

class VoiceDownloadPlayListener implements View.OnClickListener {
	final MessageAdapter adapter;
	final MessageAdapter.VoiceViewHolder holder;
	/**
	 * Download source handed to FileDownloader and logged; fileName, not this, names the local
	 * copy.
	 */
	final String path;
	final String fileName;
	/**
	 * Read only by VoiceDownloadCallback, for a log line.
	 */
	final String url;
	final int position;

	VoiceDownloadPlayListener(MessageAdapter adapter, MessageAdapter.VoiceViewHolder holder, String path, String fileName, String url, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.path = path;
		this.fileName = fileName;
		this.url = url;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 动画的初始化

		this.holder.voiceImage.setImageResource(ResourceUtils.getIdByName(adapter.context, "drawable", "sobot_voice_to_icon"));
		AnimationDrawable drawable = (AnimationDrawable) this.holder.voiceImage.getDrawable();
		drawable.start();
		LogUtils.i("下载语音动画的path:" + this.path);
		int scrollPos = ((SobotChatActivity) this.adapter.context).getScrollPosition();
		int scrollTop = ((SobotChatActivity) this.adapter.context).getScrollTop();
		LogUtils.i("voice path:" + "/sdcard/Record/" + "  " + this.path);

		// 本地没有该语音文件时先下载再播放
		File file = new File("/sdcard/Record/" + this.fileName);
		// The file's existence decides between download and direct play; for fileName "a.amr" the
		// check is on /sdcard/Record/a.amr.
		if (!file.exists()) {
			FileDownloader.getInstance().download(this.path, file, null, new VoiceDownloadCallback(
					this, scrollPos, scrollTop, drawable));
		} else {

			this.adapter.playVoice(this.position, "/sdcard/Record/" + this.fileName, drawable, this.holder.voiceImage, 0, scrollPos, scrollTop);
		}
	}
}
