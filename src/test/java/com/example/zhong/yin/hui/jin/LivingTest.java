/*
 * Robolectric tests for the live-room list, the VIP login, opening a room, and the room's video
 * overlay, with frames paused and the clock moved by hand in 16 ms steps. Tests start activities
 * with the base class's start and next helpers, reach rooms through list, tapRoom and publicRoom,
 * and poll with until. State passes between screens through SharedPreferences: 游客ID holds the
 * guest ID and isVIP, and vipinfo holds the VIP login, which tests also write directly to pick a
 * path. The app's OkHttp client is swapped for one with an interceptor, LivingChatTest.failing or
 * a recording one, and restored in finally.
 */
package com.example.zhong.yin.hui.jin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selvadex.Constants.Constants;
import com.selvadex.view.CustomView;
import com.selvadex.view.ExpandLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import okhttp3.OkHttpClient;

import static com.example.zhong.yin.hui.jin.WoDeTest.myToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video live rooms: the room list, the VIP login, the room and its overlay. */
public class LivingTest extends AppTestBase {

    // 直播页的跑马行情重复65535次: 帧只随手动推进的时钟走, 否则每次idle都把它跑完
    @Before
    public void framesFollowTheClock() {
        // Frames run only as go advances the clock, so every UI effect needs an explicit go or
        // until.
        ShadowChoreographer.setPaused(true);
    }

    /** waitFor, the clock moving on so that frames (and the replies held behind their sync barrier) run. */
    private static void until(final Callable<Boolean> c) {
        // Polls every 50 ms of clock until c returns true.
        waitFor(() -> {
            go(50);
            return c.call();
        });
    }

    /** Moves the clock on by ms, a frame at a time (a single jump would run one animation frame only). */
    private static void go(long ms) {
        // Rounds up to whole frames: go(100) runs 7 steps of 16 ms, 112 ms in all.
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Waits until the list shows its three rooms; tests index those rows by child position.
     */
    private static ListLivingActivity list(Intent in) {
        final ListLivingActivity list = start(ListLivingActivity.class, in);
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_list_living);
        until(() -> rv.getChildCount() == 3);
        return list;
    }

    /**
     * i is a child index, not an adapter position; it holds because all three rows are on screen.
     */
    private static void tapRoom(ListLivingActivity list, int i) {
        ((RecyclerView) list.findViewById(R.id.rv_list_living)).getChildAt(i).findViewById(R.id.rl_list_root).performClick();
    }

    /** The public room 王老师 opened from the list, its guest id in place. */
    private static LivingActivity publicRoom() {
        ListLivingActivity list = list(null);
        tapRoom(list, 0);
        LivingActivity room = next(list, LivingActivity.class);
        // The room counts as ready once a guest ID is stored.
        until(() -> prefs("游客ID").getInt("ID", -1) != -1);
        return room;
    }

    private static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    private static void confirm() {
        // Clicks the positive button of the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void mainLiveButtonListsRoomsAndVipRoomsNeedTheVipLogin() {
        // With the list request failing, the loading bar must still hide and a failure toast must
        // show.
        OkHttpClient ok = LivingChatTest.failing("getLivingList");
        try {
            final ListLivingActivity failed = start(ListLivingActivity.class, null);
            until(() -> failed.findViewById(R.id.pb_listliving).getVisibility() == View.GONE);
            assertEquals("加载失败, 请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            OkHttpUtils.initClient(ok);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        go(100);
        main.get().findViewById(R.id.image_button).performClick();
        Intent toList = shadowOf(main.get()).getNextStartedActivity();
        // Stopping MainActivity ends its refresh before the list screen is driven.
        main.pause().stop(); // as the system does, which ends the home tab's refresh
        ListLivingActivity list = list(toList);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_list_living);
        String shown = texts(rv).toString();
        assertTrue(shown, shown.contains("原油实战：如何把握库存行情") && shown.contains("关注:1520") && shown.contains("关注:312"));
        // The third room's status label is hidden.
        assertEquals(View.INVISIBLE, rv.getChildAt(2).findViewById(R.id.tv_living_status).getVisibility());

        tapRoom(list, 0);
        Intent in = shadowOf(list).getNextStartedActivity();
        // Class name and extras joined into one string, so a single assertEquals checks them all.
        assertEquals(LivingActivity.class.getName() + " 王老师 0 http://app.company.example/index.php/Cgi/Living/room/id/1",
                in.getComponent().getClassName() + " " + in.getStringExtra("expertname") + " " + in.getStringExtra("NOTVIPROOM") + " " + in.getStringExtra("weburl"));
        assertTrue(in.getStringExtra("liveurl").endsWith(".m3u8") && in.hasExtra("expertImg") && in.hasExtra("images"));
        // Opening the public room clears isVIP.
        assertFalse(prefs("游客ID").getBoolean("isVIP", true));

        tapRoom(list, 1);
        // Without a VIP login, the VIP room shows a dialog, and confirming it leads to
        // VIPLoginActivity.
        assertTrue(dialogText().contains("VIP直播室需要登录后才能观看"));
        confirm();
        in = shadowOf(list).getNextStartedActivity();
        assertEquals(VIPLoginActivity.class.getName() + " 陈晓雯 1", in.getComponent().getClassName() + " " + in.getStringExtra("expertname") + " " + in.getStringExtra("NOTVIPROOM"));

        // name set to true in vipinfo counts as logged in, so the same tap opens the room directly
        // and sets isVIP.
        prefs("vipinfo").edit().putBoolean("name", true).commit();
        tapRoom(list, 1);
        assertEquals(LivingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs("游客ID").getBoolean("isVIP", false));
    }

    @Test
    public void vipLoginOverHttpsStoresTheVipAndOpensTheRoom() {
        ListLivingActivity list = list(null);
        tapRoom(list, 1);
        confirm();
        final VIPLoginActivity vip = next(list, VIPLoginActivity.class);
        EditText account = (EditText) vip.findViewById(R.id.et_login_account);
        EditText password = (EditText) vip.findViewById(R.id.et_login_password);

        vip.findViewById(R.id.tv_login).performClick();
        // With both fields empty, the login only shows a toast.
        assertEquals("账号或者密码不能为空", myToast());
        // The eye icon switches the password field to visible text.
        vip.findViewById(R.id.image_denglu_eye).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        vip.findViewById(R.id.tv_login_getvip).performClick();
        assertTrue(dialogText().contains("4000-123-456"));
        // The first confirm only requests CALL_PHONE; after the grant, a second confirm dials the
        // number with its dashes removed.
        confirm();
        assertEquals("已申请拨号权限,请再次点击确定", ShadowToast.getTextOfLatestToast());
        shadowOf(vip.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        confirm();
        Intent call = shadowOf(vip).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:4000123456", call.getAction() + " " + call.getDataString());

        account.setText("vip001");
        password.setText("000000");
        vip.findViewById(R.id.tv_login).performClick();
        // The wrong password is rejected by the server. The test waits until the app client has no
        // running calls, then moves the clock on so the reply is handled.
        until(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        go(100);
        assertFalse(vip.isFinishing());
        assertFalse(prefs("vipinfo").getBoolean("name", false));

        // The right password stores the VIP in vipinfo, sets isVIP, and opens the VIP room.
        password.setText("888888");
        vip.findViewById(R.id.tv_login).performClick();
        until(vip::isFinishing);
        assertEquals("9001 VIP张先生", prefs("vipinfo").getString("uid", "") + " " + prefs("vipinfo").getString("uname", ""));
        assertTrue(prefs("vipinfo").getBoolean("name", false) && prefs("游客ID").getBoolean("isVIP", false));
        Intent in = shadowOf(vip).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName() + " 陈晓雯 1", in.getComponent().getClassName() + " " + in.getStringExtra("expertname") + " " + in.getStringExtra("NOTVIPROOM"));
    }

    @Test
    public void roomTakesAGuestIdAndItsChatUrlsAndTurnsItsPages() {
        LivingActivity room = publicRoom();
        // The guest entry holds a name starting with 游客 and room id 1.
        assertTrue(prefs("游客ID").getString("uname", "").startsWith("游客") && "1".equals(prefs("游客ID").getString("rid", "")));
        // Constants' chat URLs depend on the room last opened: Chatlog for the public room and
        // VipChat for the VIP room, checked below.
        assertTrue(Constants.URL_MSG.endsWith("/Chatlog/chatlogList") && Constants.URL_SEND.endsWith("/Chatlog/sendMessage"));
        ViewPager inner = (ViewPager) room.findViewById(R.id.vp_fragment_living);
        assertEquals(2, ((ViewPager) room.findViewById(R.id.vp_living)).getAdapter().getCount());
        assertEquals(2, inner.getAdapter().getCount());
        // The right button turns the inner pager to its second page.
        room.findViewById(R.id.tv_living_right).performClick();
        go(300);
        assertEquals(1, inner.getCurrentItem());

        prefs("vipinfo").edit().putBoolean("name", true).commit();
        ListLivingActivity list = list(null);
        tapRoom(list, 1);
        next(list, LivingActivity.class);
        assertTrue(Constants.URL_MSG.endsWith("/VipChat/chatlogList") && Constants.URL_SEND.endsWith("/VipChat/sendMessage"));
    }

    @Test
    public void roomShowsItsPictureAndTitleUnderTheOverlay() throws Exception {
        LivingActivity room = publicRoom();
        final JCVideoPlayerStandard player = (JCVideoPlayerStandard) room.findViewById(R.id.jc_living);
        // Polls until the thumbnail image has been loaded.
        until(() -> player.thumbImageView.getDrawable() != null);
        assertTrue(texts(player).contains("王老师"));
        // Reads the player's url field by reflection to check the stream passed in the intent.
        assertEquals("http://12659.hlsplay.aodianyun.com/zyzx/stream.m3u8", ZiXunTest.field(JCVideoPlayerStandard.class, "url").get(player));
        ViewGroup under = (ViewGroup) player.getParent();
        // ViewGroup draws later children on top, so the player must come before the pager in its
        // parent's child list.
        assertTrue(under.indexOfChild(player) < under.indexOfChild(room.findViewById(R.id.vp_living)));
    }

    @Test
    public void overlayShowsTheExpertSendsAndOpensItsPopups() {
        final LivingActivity room = publicRoom();
        assertTrue(texts(room.findViewById(R.id.xl_root)).contains("王老师"));
        // The overlay list holds five items.
        assertEquals(5, ((RecyclerView) room.findViewById(R.id.rv_custom)).getAdapter().getItemCount());

        room.findViewById(R.id.image_gift).performClick();
        assertEquals("礼物", ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.ll_living_k).performClick();
        String quotes = texts(popup().getContentView()).toString();
        assertTrue(quotes, quotes.contains("伦敦金") && quotes.contains("美元指数"));
        // Sharing to WeChat fails here; that shows a toast and closes the share popup.
        room.findViewById(R.id.iv_living_share).performClick();
        PopupWindow share = popup();
        share.getContentView().findViewById(R.id.tv_share_weixin).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        room.findViewById(R.id.image_talk).performClick();
        // Opening the input animates, so the clock runs 700 ms before send is tapped.
        go(700);
        room.findViewById(R.id.tv_board_send).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        final EditText msg = (EditText) room.findViewById(R.id.et_board_msg);
        // nanoTime keeps the message unique.
        msg.setText("视频页发言 " + System.nanoTime());
        final List<String> sent = new ArrayList<>();
        OkHttpClient ok = OkHttpUtils.getOkHttpClient();
        // Records each sendMessage URL. Exactly one https request is expected, and the field is
        // cleared after sending.
        OkHttpUtils.initClient(ok.newBuilder().addInterceptor(c -> {
            if (c.request().url().toString().contains("sendMessage")) sent.add(c.request().url().toString());
            return c.proceed(c.request());
        }).build());
        try {
            room.findViewById(R.id.tv_board_send).performClick();
            until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            OkHttpUtils.initClient(ok);
        }
        assertEquals("[https://app.example/Chatlog/sendMessage]", sent.toString());
        assertEquals("", msg.getText().toString());
        // Tapping the merge view closes the input.
        room.findViewById(R.id.v_living_merge).performClick();
        go(600);

        // a tap on the panel fades the overlay out or in
        ExpandLayout xl = (ExpandLayout) room.findViewById(R.id.xl_root);
        int before = xl.getState();
        swipe(xl, 200, 200);
        // The panel state toggles between 0 and 1, so one tap turns it to 1 - before, and the
        // video root's visibility follows.
        assertEquals(1 - before, xl.getState());
        assertEquals(before == ExpandLayout.STATE_HIDE ? View.VISIBLE : View.INVISIBLE, room.findViewById(R.id.rl_video_root).getVisibility());
        // dragging the panel up raises it and stops both pagers; a tap above it lowers it again
        swipe(xl, 300, 100);
        assertEquals(CustomView.STATE_SHOW, xl.getCustomView().getState());
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);
        // While the panel is raised, neither pager takes a touch.
        assertFalse(((ViewPager) room.findViewById(R.id.vp_living)).onTouchEvent(down) || ((ViewPager) room.findViewById(R.id.vp_fragment_living)).onTouchEvent(down));
        swipe(xl, 50, 50);
        assertEquals(CustomView.STATE_HIDE, xl.getCustomView().getState());

        room.findViewById(R.id.iv_living_exit).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void tradePopupPagesTheCallsAndOpensAccountAndLogin() {
        final LivingActivity room = publicRoom();
        room.findViewById(R.id.ll_custom_jy).performClick();
        final RecyclerView calls = (RecyclerView) popup().getContentView().findViewById(R.id.rv_popup);
        until(() -> calls.getAdapter() != null && calls.getChildCount() > 0);
        // logged out: the login row and page 1 of the history; each end of the list loads the next page
        assertEquals(6, calls.getAdapter().getItemCount());
        int[] counts = {11, 13};
        for (final int n : counts) {
            bottom(calls);
            until(() -> calls.getAdapter().getItemCount() == n);
        }
        bottom(calls);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(13, calls.getAdapter().getItemCount());

        popup().getContentView().findViewById(R.id.tv_pop_kaihu).performClick();
        assertEquals(KaiHuActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        calls.scrollToPosition(0);
        go(200);
        // The header's login row starts login for a result; the same intent then drives
        // DengLuActivity.
        calls.getChildAt(0).findViewById(R.id.tv_head_login).performClick();
        Intent login = shadowOf(room).getNextStartedActivityForResult().intent;
        final DengLuActivity dengLu = start(DengLuActivity.class, login);
        ((EditText) dengLu.findViewById(R.id.deng_liu_editText1)).setText("13800000001");
        ((EditText) dengLu.findViewById(R.id.deng_liu_editText2)).setText("123456");
        dengLu.findViewById(R.id.textView2).performClick();
        until(dengLu::isFinishing);
        // The room gets a canceled result, and after it the list holds 15 rows with the current
        // calls first.
        shadowOf(room).receiveResult(login, Activity.RESULT_CANCELED, null);
        go(200);
        // logged in: today's calls come first, under 当前喊单
        assertEquals(15, calls.getAdapter().getItemCount());
        assertTrue(texts(calls.getChildAt(0)).contains("当前喊单"));
    }

    /** A finger from y0 to y1 on v (a tap when they are equal), then the clock runs on. */
    private static void swipe(View v, float y0, float y1) {
        // Five moves 20 ms apart, skipped when y0 equals y1, which makes a tap. From 300 to 100
        // the moves go to 260, 220, 180, 140 and 100, and the up follows at 120 ms.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y0, 0));
        for (int i = 1; i <= 5 && y0 != y1; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, 5, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 5, y1, 0));
        go(700);
    }

    /** Scrolls to the end and swipes up there, as a user reaching the end does. */
    private static void bottom(RecyclerView rv) {
        // Swipes from 80% to 20% of the height after scrolling to the last row, so the list is
        // already at its end when the swipe starts.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        go(100);
        swipe(rv, rv.getHeight() * 0.8f, rv.getHeight() * 0.2f);
    }
}
