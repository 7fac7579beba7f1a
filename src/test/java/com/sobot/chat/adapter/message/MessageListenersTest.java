/*
 * Drives the rows of a chat screen under Robolectric and checks what tapping each one does:
 * playing a sent voice, fetching a received voice into /sdcard/Record before playing it, the
 * resend confirmation dialog and its retries, the copy popup, the evaluate broadcast and the
 * footer's reconnect. The row helpers read the list field, so they work only after the test has
 * assigned it. Media paths are registered with ShadowMediaPlayer as short clips, so stepping the
 * main looper a second runs each playback to its end. Calls that change no visible state are
 * checked through the log entries with the tag sobot.
 */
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.AppTestBase;
import com.example.zhong.yin.hui.jin.R;
import com.sobot.chat.activity.SobotChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat SDK's message listeners, reached by tapping the rows MessageListenersExample shows in a SobotChatActivity. */
public class MessageListenersTest extends AppTestBase {
    private ListView list;

    /**
     * Collects the text of every entry logged under the tag sobot, in logged order, so a check can
     * look for one line or count how often it repeats.
     */
    private List<String> sobotLog() {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sobot")) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * getChildAt counts the views now on screen, not adapter positions, so index i matches
     * messages.get(i) only while the list stays scrolled to its top.
     */
    private View row(int i) {
        return list.getChildAt(i);
    }

    /**
     * Assumes the row is a ViewGroup whose first child is the voice icon; a row of any other shape
     * makes the cast throw.
     */
    private ImageView icon(int i) {
        return (ImageView) ((ViewGroup) row(i)).getChildAt(0);
    }

    /**
     * Registers the path as a 500 ms clip with no preparation delay, so a player given it can
     * prepare and then complete when the looper is stepped.
     */
    private static void playable(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /**
     * Gives the resource id the image's current drawable was loaded from, which is how a stopped
     * animation is checked against the frame it was reset to.
     */
    private static int frame(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks each Button with this label directly inside the first child of the newest dialog's
     * content view; if no label matches, the dialog stays open and the final assertion fails.
     */
    private static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                v.performClick();
            }
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachRowRunsItsListeners() throws Exception {
        SobotChatActivity chat = start(SobotChatActivity.class, null);
        MessageAdapter adapter = MessageListenersExample.show(chat);
        list = (ListView) chat.findViewById(android.R.id.list);
        // Lets the list lay out its rows before row() and icon() read them.
        ShadowLooper.idleMainLooper();

        // the sent voice plays and ends on the send frame
        playable(MessageListenersExample.SENT);
        row(2).performClick();
        AnimationDrawable anim = (AnimationDrawable) icon(2).getDrawable();
        assertTrue(anim.isRunning());
        assertTrue(adapter.messages.get(2).isVoideIsPlaying());
        // One second is longer than the 500 ms clip, so its completion has run before the checks
        // below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(adapter.messages.get(2).isVoideIsPlaying());
        assertFalse(anim.isRunning());
        assertEquals(R.drawable.sobot_pop_voice_send_anime_3, frame(icon(2)));

        // the received voice is downloaded from the stand-in server first, then played
        boolean hadSdcard = new File("/sdcard").exists();
        File file = new File("/sdcard/Record/" + MessageListenersExample.RECEIVED);
        // Registered under the download path, since that is the file played once the download has
        // written it.
        playable(file.getPath());
        try {
            row(3).performClick();
            assertTrue(((AnimationDrawable) icon(3).getDrawable()).isRunning());
            // The download ends at no fixed time, so the looper is stepped in 100 ms slices until
            // the icon no longer holds an animation, meaning this playback is over.
            waitFor(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return !(icon(3).getDrawable() instanceof AnimationDrawable);
            });
            assertEquals("#!AMR\n", new String(Files.readAllBytes(file.toPath()), "US-ASCII"));
            assertEquals(R.drawable.sobot_pop_voice_send_anime_3, frame(icon(3)));
            // on the device now: once the list redraws, its row plays it as received, and so does its icon
            adapter.notifyDataSetChanged();
            settle(50);
            row(3).performClick();
            assertFalse(adapter.messages.get(3).isVoideIsPlaying());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(R.drawable.sobot_pop_voice_receive_anime_3, frame(icon(3)));
            icon(3).performClick();
            assertTrue(((AnimationDrawable) icon(3).getDrawable()).isRunning());
            assertTrue(adapter.messages.get(3).isVoideIsPlaying());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(R.drawable.sobot_pop_voice_receive_anime_3, frame(icon(3)));
        } finally {
            // The file goes first because File.delete removes only an empty directory.
            file.delete();
            file.getParentFile().delete();
            if (!hadSdcard) {
                new File("/sdcard").delete();
            }
        }

        // the timer resends the failed message; its tap asks first, the activity resends it, then (marked 403) the adapter
        String retry = "resendMessage 1 {\"context\":\"请问今天金价多少？\",\"id\":\"m5\"}";
        waitFor(() -> sobotLog().contains(retry));
        row(4).performClick();
        press("取消");
        assertEquals(0, adapter.messages.get(4).getMysendMessageState());
        row(4).performClick();
        press("重发");
        assertEquals(403, adapter.messages.get(4).getMysendMessageState());
        assertTrue(sobotLog().contains("resendMessage 3 {\"context\":\"请问今天金价多少？\",\"id\":\"m5\"}"));
        // Here the confirmed resend goes through the adapter, which logs the same type 1 line
        // again, so the count below is 2: one from the timer, one from this tap.
        settle(50);
        row(4).performClick();
        press("重发");
        assertEquals(2, Collections.frequency(sobotLog(), retry));
        // the sent voice's long press resends it with its duration
        row(2).performLongClick();
        press("重发");
        assertEquals(1, adapter.messages.get(2).getSendSuccessState());
        assertTrue(sobotLog().contains("resendMessage 2 {\"context\":\"[语音]\",\"id\":\"m3\" ,\"duration\":\"5\"}"));

        // copy only without a picture, evaluate broadcasts the position, the footer asks the activity to reconnect
        final List<Integer> evaluated = new ArrayList<Integer>();
        // Registered before any row is tapped so the evaluate broadcast from row 0 is caught; a -1
        // would mean an intent without the position extra.
        LocalBroadcastManager.getInstance(chat).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                evaluated.add(intent.getIntExtra("position", -1));
            }
        }, new IntentFilter("com.sobot.sdk.user.pressed.evaluate"));
        row(1).performLongClick();
        // No popup has been shown yet, so null proves the long press on row 1 opened none.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        row(0).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("复制", ((TextView) popup.getContentView()).getText().toString());
        // The popup's text view copies the message text and dismisses the popup, as
        // MessageAdapter.showCopyPopup wires it.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("您好，请问有什么可以帮您？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(0).performClick();
        // LocalBroadcastManager delivers on the main looper, so it is idled before the received
        // positions are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(0), evaluated);
        row(5).performClick();
        assertTrue(sobotLog().contains("reconnect"));
    }
}
