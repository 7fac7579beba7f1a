package com.sobot.chat.adapter.message;

import android.graphics.drawable.AnimationDrawable;

import com.sobot.chat.utils.FileDownloader;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.ResourceUtils;

import java.io.File;

/**
 * Download callback created by VoiceDownloadPlayListener. On success it plays the downloaded file
 * through the owner's adapter with type 0 and the scroll state captured at tap time. On failure it
 * stops the animation and restores the still send icon; progress is only logged.
 */
class VoiceDownloadCallback implements FileDownloader.DownloadCallback {
	private final VoiceDownloadPlayListener owner;
	/**
	 * Captured when the row was tapped, before the download began, so playback receives the list
	 * state from click time, not from when the download finishes.
	 */
	final int scrollPos;
	final int scrollTop;
	final AnimationDrawable drawable;

	VoiceDownloadCallback(VoiceDownloadPlayListener owner, int scrollPos, int scrollTop, AnimationDrawable drawable) {
		this.owner = owner;
		this.scrollPos = scrollPos;
		this.scrollTop = scrollTop;
		this.drawable = drawable;
	}

	/**
	 * 接受到语音，继续播放
	 * 
	 * @param file
	 */
	@Override
	public void onSuccess(File file) {

		LogUtils.i("下载语音的位置：" + file);
		LogUtils.i("scrollPos:我点击的位置" + this.scrollPos + "---scrollTop:" + this.scrollTop);

		LogUtils.i("sobot---555" + this.owner.url);
		LogUtils.i("播放 我接受的语音文件的路径：" + file.toString());
		// Plays at the owner's stored position, the row that was tapped, however long the download
		// took.
		this.owner.adapter.playVoice(this.owner.position, file.toString(), this.drawable, this.owner.holder.voiceImage, 0, this.scrollPos, this.scrollTop);
	}

	@Override
	public void onFailure(Exception exception, String result, int status) {
		LogUtils.i(" 收到的语音的操作： " + "fail" + "    " + result + "---arg1:", exception);
		// 下载失败，停止动画
		this.drawable.stop();
		// The same still frame VoiceCompletionListener uses for type 0.
		this.owner.holder.voiceImage.setImageResource(ResourceUtils.getIdByName(this.owner.adapter.context, "drawable", "sobot_pop_voice_send_anime_3"));
	}

	@Override
	public void onProgress(int progress) {
		LogUtils.i("收到的语音的进度：" + progress);
	}
}
