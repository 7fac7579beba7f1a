package com.sobot.chat.adapter.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.AppTestBase;
import com.example.zhong.yin.hui.jin.R;
import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.widget.ReSendDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat SDK's message listeners, driven through the stand-in MessageAdapter in a SobotChatActivity. */
public class MessageListenersTest extends AppTestBase {
    private SobotChatActivity chat;
    private MessageAdapter adapter;

    @Before
    public void showMessages() {
        chat = Robolectric.buildActivity(SobotChatActivity.class).setup().get();
        adapter = MessageListenersExample.show(chat);
        ShadowLooper.idleMainLooper();
    }

    private List<String> sobotLog() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sobot")) {
            out.add(item.msg);
        }
        return out;
    }

    private static MessageAdapter.VoiceViewHolder holder() {
        MessageAdapter.VoiceViewHolder h = new MessageAdapter.VoiceViewHolder();
        h.voiceImage = new ImageView(RuntimeEnvironment.getApplication());
        return h;
    }

    private static void playable(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static int frame(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void voiceTapsAnimateAndPlayAMissingFileIsDownloadedFirstAndTheEndShowsTheLastFrame() throws Exception {
        String path = new File(System.getProperty("java.io.tmpdir"), "sent.amr").getPath();
        playable(path);
        MessageAdapter.VoiceViewHolder sent = holder();
        new VoiceToPlayListener(adapter, sent, 2, path).onClick(sent.voiceImage);
        AnimationDrawable anim = (AnimationDrawable) sent.voiceImage.getDrawable();
        assertTrue(anim.isRunning());
        assertTrue(adapter.messages.get(2).isVoideIsPlaying());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(adapter.messages.get(2).isVoideIsPlaying());
        assertFalse(anim.isRunning());
        assertEquals(R.drawable.sobot_pop_voice_send_anime_3, frame(sent.voiceImage));

        MessageAdapter.ReceiveVoiceViewHolder received = new MessageAdapter.ReceiveVoiceViewHolder();
        received.voiceImage = new ImageView(chat);
        new ReceiveVoicePlayListener(adapter, received, path, 3).onClick(received.voiceImage);
        assertTrue(((AnimationDrawable) received.voiceImage.getDrawable()).isRunning());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.sobot_pop_voice_receive_anime_3, frame(received.voiceImage));

        boolean hadSdcard = new File("/sdcard").exists();
        String name = "t" + System.nanoTime() + ".amr";
        File file = new File("/sdcard/Record/" + name);
        playable(file.getPath());
        MessageAdapter.VoiceViewHolder later = holder();
        try {
            new VoiceDownloadPlayListener(adapter, later, "http://www.sobot.com/chat/voice/" + name, name, "voice/" + name, 3).onClick(later.voiceImage);
            assertTrue(((AnimationDrawable) later.voiceImage.getDrawable()).isRunning());
            waitFor(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return !(later.voiceImage.getDrawable() instanceof AnimationDrawable);
            });
            assertEquals("#!AMR\n", new String(Files.readAllBytes(file.toPath()), "US-ASCII"));
            assertEquals(R.drawable.sobot_pop_voice_send_anime_3, frame(later.voiceImage));
        } finally {
            file.delete();
            file.getParentFile().delete();
            if (!hadSdcard) {
                new File("/sdcard").delete();
            }
        }
    }

    private static void press(Dialog dialog, String text) {
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    @Test
    public void resendConfirmsOnItemZeroOnlyAndTheCallbacksSetStatesAndResend() {
        ReSendDialog dialog = new ReSendDialog(chat);
        dialog.setOnItemClickListener(new ResendDialogListener(adapter, new ResendFailCallback(adapter, 2, "语音", "m3"), dialog));
        dialog.show();
        press(dialog, "取消");
        assertFalse(dialog.isShowing());
        assertEquals(0, adapter.messages.get(2).getMysendMessageState());
        dialog.show();
        press(dialog, "重发");
        assertFalse(dialog.isShowing());
        assertEquals(403, adapter.messages.get(2).getMysendMessageState());
        assertTrue(sobotLog().contains("resendMessage 3 {\"context\":\"语音\",\"id\":\"m3\"}"));

        new ResendSuccessCallback(adapter, 3, "语音", "m4", "5").onConfirm();
        assertEquals(1, adapter.messages.get(3).getSendSuccessState());
        assertTrue(sobotLog().contains("resendMessage 2 {\"context\":\"语音\",\"id\":\"m4\" ,\"duration\":\"5\"}"));

        new ResendRetryCallback(adapter, "m2", "今日行情图", false).onConfirm();
        assertTrue(sobotLog().contains("resendMessage 1 {\"context\":\"今日行情图\",\"id\":\"m2\"}"));
        new Timer().schedule(new ResendTimerTask(adapter, 0), 10);
        waitFor(() -> sobotLog().contains("resendMessage 1 {\"context\":\"您好，请问有什么可以帮您？\",\"id\":\"m1\"}"));
    }

    @Test
    public void copyOnlyWithoutAPictureEvaluateBroadcastsThePositionReconnectAsksTheActivity() {
        final List<Integer> evaluated = new ArrayList<Integer>();
        LocalBroadcastManager.getInstance(chat).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                evaluated.add(intent.getIntExtra("position", -1));
            }
        }, new IntentFilter("com.sobot.sdk.user.pressed.evaluate"));
        MessageListenersExample.run(adapter);
        ShadowLooper.idleMainLooper();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("复制", ((TextView) popup.getContentView()).getText().toString());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        // the latest popup copies the first answer: the second one, with a picture, showed none
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("您好，请问有什么可以帮您？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, evaluated.size());
        assertEquals(0, (int) evaluated.get(0));
        assertTrue(sobotLog().contains("reconnect"));
    }
}
