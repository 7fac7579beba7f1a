/*
 * Tests the text live rooms: the room list opened from the quotes tab, a room's two tab pages,
 * login state, pushed rooms, messages and replies, and paging. A room is opened the way the list
 * does it, by storing the room id in the TradingList preferences before the activity is built.
 * page finds a tab's ZhiboFragment through the fragment manager by its position argument. Server
 * replies are changed through the shared OkHttpUtils client, HangQingTest.edit or
 * ZhuanJiaTest.failing, and restored afterwards. post and toBottom drive the server directly and
 * scroll a list to trigger loading more.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvadex.fragment.ZhiboFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text live rooms: the room list, a room's two tabs, its messages and replies. */
public class ZhiBoTest extends AppTestBase {

    /**
     * The application's private preferences file of that name, where the activities read and write
     * login and room state.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Logs in on the login screen the app opens. */
    static void logIn(DengLuActivity login, String phone) {
        ((EditText) login.findViewById(R.id.deng_liu_editText1)).setText(phone);
        ((EditText) login.findViewById(R.id.deng_liu_editText2)).setText("123456");
        // Every test account uses the password 123456. The wait ends when the login screen
        // finishes.
        login.findViewById(R.id.textView2).performClick();
        waitFor(login::isFinishing);
    }

    /** Opens a room as a row of the room list does: the room id stored in TradingList, then the room screen. */
    static ActivityController<WenZizhiboActivity> enter(String roomId) {
        // The activity reads the room id and getDsr_id from these preferences when it is created,
        // so they must be committed before building it.
        prefs("TradingList").edit().putString("getId", roomId).putString("getDsr_id", "无").commit();
        // setup takes the activity through create, start, resume and first layout.
        ActivityController<WenZizhiboActivity> c = Robolectric.buildActivity(WenZizhiboActivity.class).setup();
        waitFor(() -> page(c.get(), 0) != null && page(c.get(), 0).Trading_List.size() > 0);
        return c;
    }

    static ZhiboFragment page(WenZizhiboActivity room, int position) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            // Fragments are told apart by their position argument. One without a view is skipped,
            // so null means that page is not created yet.
            if (f instanceof ZhiboFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                return (ZhiboFragment) f;
            }
        }
        return null;
    }

    static View in(ZhiboFragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * The texts of every visible row in the page's message list, in display order.
     */
    static List<String> shown(ZhiboFragment f) {
        return texts(f.getView().findViewById(R.id.zhi_bo_vagpage_pullToRefreshListView1));
    }

    @Test
    public void roomListFromTheQuotesTabShowsRoomsByTypeAndARowOpensItsRoom() {
        // Logging in first is what makes the room list store the user's live ids.
        logIn(start(DengLuActivity.class, null), "13800000001");
        MainActivity main = start(MainActivity.class, null);
        main.setTab(1);
        settle(300);
        main.findViewById(R.id.hang_qing_live).performClick();
        ZhiBoActivity list = next(main, ZhiBoActivity.class);
        ListView first = (ListView) list.findViewById(R.id.listView_zhibo_guijinshu);
        ListView second = (ListView) list.findViewById(R.id.listView_zhibo_youhuagong);
        waitFor(() -> second.getAdapter() != null && second.getChildCount() > 1);
        // Loading the list stores the user's room ids as a string set in userInfo.
        assertEquals(new HashSet<>(Arrays.asList("220", "230")), prefs("userInfo").getStringSet("liveId", null));
        List<String> a = texts(first), b = texts(second);
        assertEquals(Arrays.asList("名师直播间", "原油实战直播", "王老师带你看懂原油行情", "主讲：王老师"), a.subList(0, 4));
        assertEquals(Arrays.asList("策略直播间", "早盘策略", "每日早盘策略解读", "主讲：王老师"), b.subList(0, 4));
        // Rooms are split by type between the two lists. For example, 原油实战直播 appears only in the
        // first.
        assertTrue(a.contains("白银波段直播") && b.contains("有色金属策略") && !b.contains("原油实战直播"));

        // Row 1 of the second list is room 230. The click stores 230 and 无 before starting the
        // room.
        second.performItemClick(second.getChildAt(1), 1, 0);
        assertEquals("230", prefs("TradingList").getString("getId", ""));
        assertEquals("无", prefs("TradingList").getString("getDsr_id", ""));
        WenZizhiboActivity room = next(list, WenZizhiboActivity.class);
        waitFor(() -> page(room, 0) != null && page(room, 0).Trading_List.size() > 0);
        assertTrue(shown(page(room, 0)).contains("早盘策略：原油区间3480-3540高抛低吸。"));
    }

    @Test
    public void noRoomsShowsTheDialogWhoseConfirmCloses() {
        // the server's reply with every room taken out
        OkHttpClient before = HangQingTest.edit((url, body) -> !url.contains("getAllLiveRoom") ? body
                : body.replaceAll("\"list\":\\[[^\\]]*\\]", "\"list\":[]"));
        try {
            ZhiBoActivity list = start(ZhiBoActivity.class, null);
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(texts(d.getWindow().getDecorView()).contains("当前无直播,请稍后再试"));
            d.findViewById(R.id.tv_dialog_positive).performClick();
            // Confirming the empty-list dialog closes the room list too.
            assertTrue(list.isFinishing());
        } finally {
            OkHttpUtils.initClient(before);
        }
    }

    @Test
    public void roomShowsTwoTabsTheLoginBannerByStateAndAPushedRoom() {
        // No one is logged in here, so the room shows the login banner and read-only text.
        ActivityController<WenZizhiboActivity> c = enter("220");
        WenZizhiboActivity room = c.get();
        waitFor(() -> page(room, 1) != null && page(room, 1).Trading_List.size() > 0);
        View banner = room.findViewById(R.id.RelativeLayout_zhibo_denglu);
        TextView state = (TextView) room.findViewById(R.id.zhi_bo_list_textView4);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("你未登陆该直播窒，仅能查看历史直播", state.getText().toString());
        View tabs = room.findViewById(R.id.tl_1);
        assertEquals(Arrays.asList("播主直播", "网友互动"), texts(tabs));
        assertEquals("明早九点继续直播，大家晚安。", shown(page(room, 0)).get(2));
        assertTrue(shown(page(room, 1)).contains("可以继续持有，止损上移。"));
        ViewPager pager = (ViewPager) room.findViewById(R.id.zhi_bo_list__pager2);
        ((ViewGroup) tabs).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        room.findViewById(R.id.bt_zhibo_denglu).performClick();
        DengLuActivity login = next(room, DengLuActivity.class);
        // The room is paused while login runs and resumed afterwards, so its resume step sees the
        // new login.
        c.pause();
        logIn(login, "13800000002");
        c.resume();
        // The login state is saved before the banner updates, so the test waits for the stored
        // live ids and then lets the layout settle.
        waitFor(() -> prefs("userInfo").getStringSet("liveId", null) != null);
        settle(500);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("你已登陆该直播窒,可以发言。", state.getText().toString());
        in(page(room, 1), R.id.zhi_bo_vagpage_editText1).performClick();
        // When logged in, tapping the input starts no other screen.
        assertEquals(null, shadowOf(room).getNextStartedActivity());

        // The 推送直播 extra sets the room to 230, while TradingList still holds 220 from enter.
        Intent push = new Intent(room, WenZizhiboActivity.class).putExtra("推送直播", "230");
        WenZizhiboActivity pushed = start(WenZizhiboActivity.class, push);
        waitFor(() -> page(pushed, 0) != null && page(pushed, 0).Trading_List.size() > 0);
        assertEquals("早盘策略：原油区间3480-3540高抛低吸。", shown(page(pushed, 0)).get(2));
        // 推送的房间里留言: 留在推送的房间, 不在列表上次打开的房间
        waitFor(() -> page(pushed, 1) != null && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ZhiboFragment p1 = page(pushed, 1);
        ((ViewGroup) pushed.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        // nanoTime makes the message unique, so it cannot match a message left by an earlier run.
        String msg = "推送" + System.nanoTime();
        ((EditText) in(p1, R.id.zhi_bo_vagpage_editText1)).setText(msg);
        in(p1, R.id.zhi_bo_vagpage_etextView1).performClick();
        // The message appears in the pushed room's own page, so the send used 230 and not the
        // stored 220.
        waitFor(() -> shown(p1).contains(msg));
    }

    @Test
    public void loggedInUsersLeaveMessagesAndRepliesLoggedOutTheInputOpensLogin() {
        WenZizhiboActivity room = enter("221").get();
        EditText input = (EditText) in(page(room, 0), R.id.zhi_bo_vagpage_editText1);
        // Logged out, the input shows this hint. Tapping it opens login and finishes the room.
        assertEquals("登录后才能发言", input.getHint().toString());
        input.performClick();
        assertTrue(room.isFinishing());
        logIn(next(room, DengLuActivity.class), "13800000002");

        // The room is reopened after login, and the new instance reads the logged-in state.
        ActivityController<WenZizhiboActivity> c = enter("221");
        room = c.get();
        ZhiboFragment p0 = page(room, 0), p1 = page(room, 1);
        ((ViewGroup) room.findViewById(R.id.tl_1)).getChildAt(1).performClick();
        // The reply bar shows only on the second page.
        assertEquals(View.GONE, in(p0, R.id.zhi_bo_relay).getVisibility());
        assertEquals(View.VISIBLE, in(p1, R.id.zhi_bo_relay).getVisibility());
        input = (EditText) in(p1, R.id.zhi_bo_vagpage_editText1);
        View send = in(p1, R.id.zhi_bo_vagpage_etextView1);
        assertEquals("我要发言", input.getHint().toString());
        send.performClick();
        // An empty message is refused with a toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        String msg = "留言" + System.nanoTime();
        input.setText(msg);
        send.performClick();
        waitFor(() -> shown(p1).contains(msg));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The new message heads the list: author name at index 0 and content at index 2.
        assertEquals(Arrays.asList("李明", msg), Arrays.asList(shown(p1).get(0), shown(p1).get(2)));

        ExpandableListView list = (ExpandableListView) in(p1, R.id.zhi_bo_vagpage_pullToRefreshListView1);
        // Replying to a group row sets the hint to the author's name, and the reply is listed as
        // @李明:一楼.
        list.getChildAt(0).findViewById(R.id.image_huifu_group).performClick();
        assertEquals("回复李明:", input.getHint().toString());
        input.setText("一楼");
        send.performClick();
        waitFor(() -> shown(p1).contains("@李明:一楼"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // Row 1 is the reply just added. Its own reply button also addresses 李明, so the second
        // reply reads @李明:二楼.
        list.getChildAt(1).findViewById(R.id.image_huifu).performClick();
        input.setText("二楼");
        send.performClick();
        waitFor(() -> shown(p1).contains("@李明:二楼"));
        // 发不出去: 说明, 列表还在
        ZhuanJiaTest.failing("leaveMessage", () -> {
            ((EditText) in(p1, R.id.zhi_bo_vagpage_editText1)).setText("四楼");
            // While leaveMessage fails, the send reports the network error.
            send.performClick();
            waitFor(() -> "发送失败, 请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        // After the failed send, the earlier replies are still shown.
        waitFor(() -> shown(p1).contains("@李明:二楼"));
        // 发出后, 回复之前: 列表重新布局, 还显示的行可以点回复; 然后离开
        input.setText("三楼");
        send.performClick();
        list.requestLayout();
        // The list is measured and laid out again at its current size, so rows are rebuilt while
        // the send is still in flight.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            View reply = list.getChildAt(i).findViewById(R.id.image_huifu);
            (reply != null ? reply : list.getChildAt(i).findViewById(R.id.image_huifu_group)).performClick();
        }
        // The room is destroyed with the send possibly still running. The waits let any late
        // callback run against the destroyed room before the test ends.
        c.pause().stop().destroy();
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        settle(100);
    }

    @Test
    public void aLoggedInUsersRoomShowsWhenItsLiveIdsFailOrComeEmpty() {
        // A stored userid counts as logged in, so entering the room also requests that user's live
        // ids at the path ending uid/1.
        prefs("userInfo").edit().putString("userid", "1").commit();
        // With that request failing, the room must still load its first page.
        ZhuanJiaTest.failing("uid/1", () -> enter("220"));
        // 空的回复
        OkHttpClient old = OkHttpUtils.getOkHttpClient();
        // Only the uid/1 request is answered, with a 200 and an empty body. Every other request
        // goes on to the server.
        OkHttpUtils.initClient(old.newBuilder().addInterceptor(chain -> chain.request().url().encodedPath().endsWith("uid/1")
                ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.get("application/json"), "")).build()
                : chain.proceed(chain.request())).build());
        try {
            enter("220");
        } finally {
            OkHttpUtils.initClient(old);
        }
    }

    @Test
    public void aListRestingAtTheBottomLoadsTheNextPage() throws Exception {
        // Login and posting go straight to the server to get a session id, without any screen.
        String sesid = new JSONObject(post("Index/login", "phone", "13800000003", "password", "123456")).getString("sesid");
        // The sixteen messages 第0条 to 第15条 are posted. The first page holds 15, newest first, so
        // 第15条 is at index 0.
        for (int i = 0; i < 16; i++) {
            post("TradingCenter/leaveMessage", "sesid", sesid, "tid", "231", "type", "2", "content", "第" + i + "条");
        }
        prefs("TradingList").edit().putString("getId", "231").commit();
        WenZizhiboActivity room = start(WenZizhiboActivity.class, null);
        waitFor(() -> page(room, 1) != null && page(room, 1).Trading_List.size() > 0);
        ZhiboFragment p1 = page(room, 1);
        ExpandableListView list = (ExpandableListView) in(p1, R.id.zhi_bo_vagpage_pullToRefreshListView1);
        assertEquals(15, p1.Trading_List.size());
        assertEquals("第15条", p1.Trading_List.get(0).getContent());
        // 下一页没加载到: 再到底部时还加载这一页
        ZhuanJiaTest.failing("getTradingCont", () -> toBottom(list));
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Scrolling back to the top lets the next fling reach the bottom again and trigger another
        // load.
        list.setSelection(0);
        settle(50);
        assertTrue(toBottom(list));
        // The retried second page adds two rows, 15 to 17, and the last is the room's earlier
        // message.
        waitFor(() -> p1.Trading_List.size() == 17);
        assertEquals("铜价还会继续涨吗？", p1.Trading_List.get(16).getContent());
        toBottom(list);
        // With no page left, the footer shows this text.
        assertEquals("没有更多数据了", ((TextView) list.findViewById(R.id.loadmore_text)).getText().toString());
    }

    /**
     * The arguments come as key/value pairs, as in open. The request runs synchronously on a fresh
     * OkHttpClient, so interceptors installed on the OkHttpUtils client do not touch it.
     */
    static String post(String action, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request r = new Request.Builder().url("http://app.tradingroom.example/index.php/Cgi/" + action).post(form.build()).build();
        return new OkHttpClient().newCall(r).execute().body().string();
    }

    /** Flings the list to its last row and lets it come to rest; true if "数据加载中..." showed meanwhile. */
    static boolean toBottom(ExpandableListView list) {
        // The footer the list shows while loading more and at the end.
        TextView more = (TextView) list.findViewById(R.id.loadmore_text);
        boolean loading = false;
        // smoothScrollToPosition is animated, so the loop moves the looper clock 50 times by 100
        // ms, five seconds in all. It records whether the loading text appeared at any step.
        list.smoothScrollToPosition(list.getCount() - 1);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            loading |= "数据加载中...".equals(more.getText().toString());
        }
        return loading;
    }
}
