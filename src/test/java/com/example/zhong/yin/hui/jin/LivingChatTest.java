/*
 * Robolectric tests for the live room's chat page, its second page with the 观点 and 互动 tabs, and
 * the full-screen picture viewer, all run against the live test server. Each test opens a room
 * with room(), moves to a page with chatPage or secondPage, and then polls with until, which moves
 * the main-looper clock 50 ms before every check so that posted work and frames run. Other guests'
 * messages go straight to the server through say and post, so they skip the app's client. failing
 * installs an interceptor that makes matching requests throw and returns the previous client,
 * which callers put back in a finally block. Setup passes sent to DengLuTest.record and keeps the
 * client it returns; teardown reinstalls that client and checks sent.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.selvadex.fragment.ChatFragment;
import com.selvadex.fragment.InteractionFragment;
import com.selvadex.fragment.OpinionFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room's chat page, its second page (观点 / 互动) and the full-screen picture. */
public class LivingChatTest extends AppTestBase {
    /**
     * nanoTime modulo 10^8 written in base 36 gives at most six characters, since 36^5 < 10^8 <
     * 36^6. Appending it to every message separates this run's lines from history that earlier
     * runs left on the server.
     */
    final String tag = Long.toString(System.nanoTime() % 100000000L, 36);

    // 直播页的跑马行情重复65535次(约91小时): 帧只随手动推进的时钟走, 否则每次idle都把它跑完
    final List<String> sent = new ArrayList<>();
    /**
     * The client DengLuTest.record hands back in setup. Teardown reinstalls it so the next test
     * starts without this test's interceptors.
     */
    OkHttpClient plain;

    @Before
    public void framesFollowTheClock() {
        // With frames paused, animation callbacks and frame-posted work run only when go()
        // advances the clock, so each test must move time on before it looks at UI effects.
        ShadowChoreographer.setPaused(true);
        // 记下每条发言的地址: 发言只走https
        plain = DengLuTest.record(sent, new String[]{" "});
    }

    @After
    public void chatWentOverHttps() {
        OkHttpUtils.initClient(plain);
        // The URL is the assertion message, so a failure names the request that went out over
        // plain http.
        for (String url : sent) assertFalse(url, url.startsWith("http:") && url.endsWith("sendMessage"));
    }

    @Test
    public void chatPageShowsHistoryPagesRepliesSendsAndHanDan() throws Exception {
        // The greedy .* keeps only the digits after the last "uid": in the reply body. If nothing
        // matches, the whole body comes back unchanged.
        String other = post("Chatlog/getGuestuid").replaceAll(".*\"uid\":(\\d+).*", "$1");
        // Ten messages fill the first page, so the count check below expects exactly ten rows with
        // the newest one last.
        for (int i = 0; i < 10; i++) say(other, "旧消息" + i + tag);
        LivingActivity a = room("0");
        View chat = chatPage(a);
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_living_chat);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(last(list).contains("旧消息9" + tag));
        // Opens the input and sends empty text, which should only raise a toast.
        send(chat, R.id.tv_chat_sample, R.id.et_board_msg, R.id.tv_board_send, "");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        // Back press closes the open input box rather than the room.
        a.onBackPressed();
        assertEquals(View.GONE, chat.findViewById(R.id.ll_chat_edit).getVisibility());

        // 点一条消息回复它的作者
        waitGuest();
        // Position 9 is the newest of the ten messages posted above, so the reply header must
        // quote 旧消息9.
        list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.ll_adapter_root).performClick();
        assertEquals("回复 游客" + other + ":旧消息9" + tag, ((TextView) chat.findViewById(R.id.tv_chat_reply)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_board_msg)).setText("你好" + tag);
        chat.findViewById(R.id.tv_board_send).performClick();
        // A reply appears in the log as "@author :text".
        until(() -> last(list).endsWith("@游客" + other + " :你好" + tag));
        a.onBackPressed();

        // 在底部上滑, 以及回到这一页, 都刷新第一页
        say(other, "上滑" + tag);
        // A negative dy moves the finger up from 90% of the view's height, which pulls past the
        // bottom.
        drag(chat.findViewById(R.id.gl_chat_chat), -200);
        until(() -> last(list).contains("上滑" + tag));
        // The left button turns the inner pager back to page 0; setting page 1 again afterwards
        // has to reload the first page.
        chat.findViewById(R.id.tv_living_left).performClick();
        go(300);
        ViewPager inner = (ViewPager) a.findViewById(R.id.vp_fragment_living);
        assertEquals(0, inner.getCurrentItem());
        say(other, "回来" + tag);
        inner.setCurrentItem(1);
        until(() -> last(list).contains("回来" + tag));

        // 下拉加载更早的一页
        list.scrollToPosition(0);
        go(200);
        pull(chat.findViewById(R.id.SwipeRefreshLayout));
        until(() -> list.getAdapter().getItemCount() > 10);
        // Ten newer messages push 回来 off the first page, so that page ends with 更多9 and the page
        // before it ends with 回来.
        for (int i = 0; i < 10; i++) say(other, "更多" + i + tag);
        // The reload leaves the chat page and comes back to it, which refreshes the first page as
        // shown above.
        olderPages(chat, list, R.id.pb_chat_bar, () -> {
            inner.setCurrentItem(0);
            go(300);
            inner.setCurrentItem(1);
        }, "更多9" + tag, "回来" + tag);

        // 喊单列表: 未登录时一行登录提示加历史, 到底加载下一页
        chat.findViewById(R.id.iv_living_check).performClick();
        go(100);
        final RecyclerView hd = (RecyclerView) chat.findViewById(R.id.rv_living_handan);
        assertEquals(View.GONE, chat.findViewById(R.id.SwipeRefreshLayout).getVisibility());
        // Logged out, the list has 6 rows: one login row and 5 history rows. Each drag past the
        // end then loads a page, 6 → 11 → 13, and a further drag only shows the no-more toast.
        assertEquals(6, hd.getAdapter().getItemCount());
        for (final int n : new int[]{11, 13}) {
            drag(hd, -2000);
            until(() -> hd.getAdapter().getItemCount() == n);
        }
        drag(hd, -2000);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageShowsOnlyInTheLogOfTheRoomItWasSentIn() {
        // Type "0" opens the public room; room("1") below opens the VIP room.
        LivingActivity guestRoom = room("0");
        waitGuest();
        final String mine = "游客说" + tag;
        send(chatPage(guestRoom), R.id.tv_chat_sample, R.id.et_board_msg, R.id.tv_board_send, mine);
        final RecyclerView guestList = (RecyclerView) guestRoom.findViewById(R.id.rv_living_chat);
        until(() -> last(guestList).contains(mine));

        // VIP登录后进VIP直播室, 如同VIPLoginActivity所存
        RuntimeEnvironment.getApplication().getSharedPreferences("vipinfo", 0).edit().putString("rid", "2")
                .putString("ugid", "2").putString("uid", "9001").putString("uname", "VIP张先生").putBoolean("name", true).commit();
        // Together with the vipinfo entries above, this flag makes the next room a VIP room.
        RuntimeEnvironment.getApplication().getSharedPreferences("游客ID", 0).edit().putBoolean("isVIP", true).commit();
        View chat = chatPage(room("1"));
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_living_chat);
        send(chat, R.id.tv_chat_sample, R.id.et_board_msg, R.id.tv_board_send, "VIP说" + tag);
        until(() -> last(list).startsWith("VIP张先生") && last(list).endsWith("VIP说" + tag));
        // Checks every row, not only the last, so the guest's message must not appear anywhere in
        // the VIP log.
        assertFalse(texts(list).toString().contains(mine));
    }

    @Test
    public void secondPageHasTabsQuoteStripPopupAndGoesBack() {
        LivingActivity a = room("0");
        TabHost host = secondPage(a);
        assertEquals(0, host.getCurrentTab());
        // The 观点 tab is selected first; the click below switches to 互动.
        assertTrue(find(a.getSupportFragmentManager(), OpinionFragment.class).isVisible());
        host.getTabWidget().getChildAt(1).performClick();
        go(300);
        assertTrue(find(a.getSupportFragmentManager(), InteractionFragment.class).isVisible());

        // 跑马行情每5秒换一个品种
        TextView name = (TextView) a.findViewById(R.id.tv_tab_name);
        String before = name.getText().toString();
        // Six seconds is more than the 5 s switch interval, so the strip must show a different
        // name by then.
        go(6000);
        assertNotEquals(before, name.getText().toString());

        a.findViewById(R.id.ll_tab_k).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing() && texts(popup.getContentView()).contains("美元指数"));
        // Tapping the fog behind the quotes popup closes the popup and hides the fog.
        a.findViewById(R.id.v_k_fog).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.v_k_fog).getVisibility());

        // The back image turns the outer pager back to the video page.
        a.findViewById(R.id.image_back).performClick();
        go(300);
        assertEquals(0, ((ViewPager) a.findViewById(R.id.vp_living)).getCurrentItem());
    }

    @Test
    public void interactionTabSendsAndReplies() throws Exception {
        LivingActivity a = room("0");
        String other = post("Chatlog/getGuestuid").replaceAll(".*\"uid\":(\\d+).*", "$1");
        for (int i = 0; i < 10; i++) say(other, "更多" + i + tag);
        // 第一页加载失败: 提示, 下拉再加载
        OkHttpClient ok = failing("chatlogList");
        try {
            secondPage(a).getTabWidget().getChildAt(1).performClick();
            until(() -> "加载失败, 请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            OkHttpUtils.initClient(ok);
        }
        final View page = find(a.getSupportFragmentManager(), InteractionFragment.class).getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_itt_contain);
        // With the client restored, a pull reloads the page. More than one child means rows
        // arrived.
        pull(page.findViewById(R.id.SwipeRefreshLayout));
        until(() -> list.getAdapter() != null && list.getChildCount() > 1);
        waitGuest();
        send(page, R.id.iv_itt_board, R.id.et_itt_msg, R.id.tv_itt_send, "互动" + tag);
        until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()) && last(list).endsWith("互动" + tag));

        // 点一条消息: 先收起输入, 再点回复它
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.ll_adapter_root);
        // The first click only closes the input and shows the board icon again; the second click
        // sets the reply header.
        row.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_itt_board).getVisibility());
        row.performClick();
        assertTrue(((TextView) page.findViewById(R.id.tv_itt_reply)).getText().toString().endsWith(":互动" + tag));
        a.onBackPressed();

        // Here the reload scrolls to the end and drags up, which refreshes the first page. That
        // page ends with the message just sent, and the older page ends with 更多0.
        olderPages(page, list, R.id.pb_itt_cc, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            go(100);
            drag(page.findViewById(R.id.gl_chat_chat), -200);
        }, "互动" + tag, "更多0" + tag);
    }

    @Test
    public void opinionsPageOnAndRefreshAndAPictureOpensFullScreen() throws Exception {
        LivingActivity a = room("0");
        secondPage(a);
        final View page = find(a.getSupportFragmentManager(), OpinionFragment.class).getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_opi_contain);
        // 10条加一行加载行, 第二页4条(第二页未到时再到底不重复请求), 没有更多时去掉加载行
        final Semaphore held = new Semaphore(0);
        OkHttpClient ok = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(ok.newBuilder().addInterceptor(c -> {
            if (c.request().url().toString().endsWith("/p/2")) held.acquireUninterruptibly();
            return c.proceed(c.request());
        }).build());
        try {
            // 11 is ten opinions plus the loading row. 15 adds page 2's four rows, and one request
            // even after two drags, because a duplicate request would change the count. 14 removes
            // the loading row once no more pages come.
            for (final int n : new int[]{11, 15, 14}) {
                if (n != 11) drag(list, -3000);
                if (n == 15) {
                    drag(list, -3000);
                    // Nine permits are more than enough, so no later page-2 call blocks.
                    held.release(9);
                }
                until(() -> list.getAdapter().getItemCount() == n);
            }
        } finally {
            OkHttpUtils.initClient(ok);
        }
        list.scrollToPosition(0);
        go(200);
        // 刷新失败时停止转圈
        ok = failing("getExpertcontList");
        try {
            pull(page);
            until(() -> !((SwipeRefreshLayout) page).isRefreshing());
        } finally {
            OkHttpUtils.initClient(ok);
        }
        pull(page);
        // A working refresh replaces the list with page 1 again: ten rows plus the loading row.
        until(() -> list.getAdapter().getItemCount() == 11);

        // 有图的观点: 点图全屏, 双指放大, 单击关闭
        Intent open = null;
        // Tries each row's picture in turn. The loop stops at the first click that starts an
        // activity with a url extra; getNextStartedActivity removes each intent it returns.
        for (int i = 0; open == null || open.getStringExtra("url") == null; i++) {
            list.scrollToPosition(i);
            go(100);
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_opi_pic).performClick();
            open = shadowOf(a).getNextStartedActivity();
        }
        assertTrue(open.getStringExtra("url").startsWith("http://images.example/opinion/"));
        GestureImageActivity full = start(GestureImageActivity.class, open);
        go(100);
        ImageView image = (ImageView) full.findViewById(R.id.iv_gesture_image);
        // mapRadius(1) gives the matrix's scale, so the pinch must enlarge the picture more than
        // 1.5 times.
        float before = image.getImageMatrix().mapRadius(1f);
        pinch(image);
        assertTrue(image.getImageMatrix().mapRadius(1f) > before * 1.5f);
        assertFalse(full.isFinishing());
        long t = SystemClock.uptimeMillis();
        // A single down and up at one spot is a tap, which finishes the viewer.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(full.isFinishing());
    }

    // ---- steps ----

    /** Paging back: a failed pull or reload stops its spinner; after a reload to page 1 (ending in last1) a pull brings page 2 (ending in last2). */
    static void olderPages(View page, final RecyclerView list, int bar, Runnable reload, final String last1, String last2) throws Exception {
        // Round 0 first tests the failure path: a reload and a pull with chatlogList failing must
        // both stop their spinners. Round 1 repeats the normal path without that failure.
        final SwipeRefreshLayout srl = (SwipeRefreshLayout) page.findViewById(R.id.SwipeRefreshLayout);
        final View pb = page.findViewById(bar);
        for (int round = 0; round < 2; round++) {
            reload.run();
            // Page 1 has exactly ten rows, so any count above 10 later means an older page was put
            // in front of them.
            until(() -> list.getAdapter().getItemCount() == 10 && last(list).contains(last1) && pb.getVisibility() == View.GONE);
            if (round == 0) {
                OkHttpClient ok = failing("chatlogList");
                try {
                    reload.run();
                    until(() -> pb.getVisibility() == View.GONE);
                    list.scrollToPosition(0);
                    go(200);
                    pull(srl);
                    until(() -> !srl.isRefreshing());
                } finally {
                    OkHttpUtils.initClient(ok);
                }
            }
            list.scrollToPosition(0);
            go(200);
            pull(srl);
            until(() -> list.getAdapter().getItemCount() > 10);
            // The older page goes above the ten newest rows, so its last row sits at count - 11;
            // with 20 rows that is index 9.
            int end = list.getAdapter().getItemCount() - 11;
            list.scrollToPosition(end);
            go(100);
            assertTrue(((TextView) list.findViewHolderForAdapterPosition(end).itemView.findViewById(R.id.tv_item_msg)).getText().toString().contains(last2));
        }
    }

    /** Fails each request whose URL contains part; returns the client to put back. */
    static OkHttpClient failing(final String part) {
        // The new client is built from the old one, so its interceptors stay in place and the
        // failure is added on top of them.
        OkHttpClient old = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(old.newBuilder().addInterceptor(c -> {
            // An IOException thrown in the interceptor fails the call as a network error would.
            if (c.request().url().toString().contains(part)) throw new IOException("offline");
            return c.proceed(c.request());
        }).build());
        return old;
    }

    /**
     * type is the NOTVIPROOM extra: "0" opens the public room and "1" the VIP room. Waits 300 ms
     * of clock after starting the activity.
     */
    static LivingActivity room(String type) {
        // ListLivingActivity的六个extra
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LivingActivity.class);
        i.putExtra("liveurl", "http://12659.hlsplay.aodianyun.com/zyzx/stream.m3u8");
        i.putExtra("expertname", "王老师");
        i.putExtra("expertImg", "http://images.example/live/1_expert.png");
        i.putExtra("images", "http://images.example/live/1_bg.jpg");
        i.putExtra("weburl", "http://app.company.example/index.php/Cgi/Living/room/id/1");
        i.putExtra("NOTVIPROOM", type);
        LivingActivity a = start(LivingActivity.class, i);
        go(300);
        return a;
    }

    /**
     * The chat fragment is on page 1 of the inner pager. The method returns once the chat list
     * shows at least one row.
     */
    static View chatPage(LivingActivity a) {
        ((ViewPager) a.findViewById(R.id.vp_fragment_living)).setCurrentItem(1);
        final View v = find(a.getSupportFragmentManager(), ChatFragment.class).getView();
        until(() -> ((RecyclerView) v.findViewById(R.id.rv_living_chat)).getChildCount() > 0);
        return v;
    }

    /**
     * Page 1 of the outer pager holds the TabHost with the 观点 and 互动 tabs.
     */
    static TabHost secondPage(LivingActivity a) {
        ((ViewPager) a.findViewById(R.id.vp_living)).setCurrentItem(1);
        go(300);
        return (TabHost) a.findViewById(android.R.id.tabhost);
    }

    /**
     * open shows the input, text goes into edit, and send submits it.
     */
    static void send(View page, int open, int edit, int send, String text) {
        page.findViewById(open).performClick();
        ((EditText) page.findViewById(edit)).setText(text);
        page.findViewById(send).performClick();
    }

    /**
     * ID stays -1 until the room has stored a guest ID.
     */
    static void waitGuest() {
        until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("游客ID", 0).getInt("ID", -1) != -1);
    }

    /** waitFor, with the clock moving on so that frames and posted delays run. */
    static void until(final Callable<Boolean> c) {
        waitFor(() -> {
            go(50);
            return c.call();
        });
    }

    /**
     * Moves the clock in a single idle step of ms.
     */
    static void go(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns "" when the last row is not laid out, for example after scrolling away, so until
     * simply polls again.
     */
    static String last(RecyclerView list) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return h == null ? "" : ((TextView) h.itemView.findViewById(R.id.tv_item_msg)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            T in = cls.isInstance(f) ? (T) f : f.getHost() == null ? null : find(f.getChildFragmentManager(), cls);
            if (in != null) return in;
        }
        return null;
    }

    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // Upward drags start at 90% of the height and downward drags at 10%. With height 1000 and
        // dy -200, the finger moves from 900 to 700 in 20 px steps, 10 ms apart.
        float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() * 0.9f : v.getHeight() * 0.1f;
        for (int i = 0; i <= 11; i++) {
            // Twelve events: down at step 0, moves at steps 1 to 10, and up at step 11 at the same
            // place as step 10, because Math.min caps the step at 10.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y + dy * Math.min(i, 10) / 10, 0));
        }
        go(1000);
    }

    /** Pulls the list down; the spinner's view animation does not run here, so its end is called as it would be. */
    static void pull(View srl) throws Exception {
        // The assert fails at once if the drag did not start a refresh. mRefreshListener is read
        // by reflection from SwipeRefreshLayout.
        drag(srl, 400);
        assertTrue(((SwipeRefreshLayout) srl).isRefreshing());
        Field f = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        ((Animation.AnimationListener) f.get(srl)).onAnimationEnd(null);
    }

    /** Two fingers moving apart from 100 to 500 px. */
    static void pinch(View v) {
        // The second pointer gets id 1; the first keeps the default id 0.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 110, 200, 0));
        for (int i = 0; i <= 10; i++) {
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // At step 0 the fingers are at 110 and 210, 100 px apart; at step 10 they are at -90
            // and 410, 500 px apart.
            pc[0].x = 160 - 50 - i * 20; pc[1].x = 160 + 50 + i * 20; pc[0].y = pc[1].y = 200;
            // Step 0 sends POINTER_DOWN for pointer index 1; later steps are moves carrying both
            // pointers.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + i * 20, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    // 另一位游客直接对服务器说话
    static void say(String uid, String msg) throws Exception {
        // Posts as user group 1 to everyone (tuid ALL) in rid 1, using a fresh OkHttpClient so the
        // app's interceptors never see the request.
        post("Chatlog/sendMessage", "uid", uid, "ugid", "1", "uname", "游客" + uid, "msg", msg, "tuid", "ALL", "tname", "大家", "rid", "1");
    }

    static String post(String path, String... kv) throws Exception {
        FormBody.Builder b = new FormBody.Builder();
        // kv is read as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        Request r = new Request.Builder().url("http://app.livehub.example/" + path).post(b.build()).build();
        // The call runs synchronously, and the whole body is returned as a string.
        return new OkHttpClient().newCall(r).execute().body().string();
    }
}
