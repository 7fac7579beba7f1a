// Stand-in for the chat SDK's MediaPlayerUtils: the one MediaPlayer that plays voice messages.
package com.sobot.chat.utils;

import android.media.MediaPlayer;

public class MediaPlayerUtils {
    private static final MediaPlayerUtils INSTANCE = new MediaPlayerUtils();
    private MediaPlayer player;

    public static MediaPlayerUtils getInstance() {
        return INSTANCE;
    }

    /** Plays the file at path; the prepared listener starts it, the completion listener ends it. */
    public synchronized void play(String path, MediaPlayer.OnPreparedListener prepared, MediaPlayer.OnCompletionListener completion) {
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(prepared);
            player.setOnCompletionListener(completion);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.i("voice cannot be played: " + path, e);
            player.reset();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.reset();
        }
    }
}
