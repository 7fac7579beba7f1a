/*
 * Robolectric tests drive the news screen, its channel editor and the activities screen, which are
 * reached from the main screen's more popup. News pages are found by the tag FragmentPagerAdapter
 * gives each page fragment. Their pull-to-refresh lists are worked with synthetic touch drags, and
 * the main looper is advanced by hand wherever loading or refresh is delayed. The editor is
 * started from the intent the news screen asked to start for a result, and its result is handed
 * back by leave through the shared request field. The activities test empties the server's seeded
 * list by reflection and restores it in a finally block.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvadex.model.User;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News channels, the channel editor and the activities screen. */
public class ZiXunTest extends AppTestBase {
    /**
     * Holds the last start-for-result request made in editor so that leave can answer it; because
     * it is static, editor must run before each leave.
     */
    private static ShadowActivity.IntentForResult request;

    /** The main screen seeds the channels; then the screen is opened from its "more" popup. */
    static <T extends Activity> T fromMore(int item, Class<T> cls) {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Any row in the User table is taken as the sign that seeding is done.
        waitFor(() -> new Select().from(User.class).execute().size() > 0);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        // Clicking tab 3 shows a popup window; item is looked up in the latest popup's content and
        // clicked, which starts cls.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return next(main, cls);
    }

    private static View page(ZiXunActivity z, int i) {
        // FragmentPagerAdapter tags each page fragment with android:switcher:, the pager id and
        // the position. A page that was never created has no fragment, and getView then throws a
        // NullPointerException.
        return z.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.zi_xun_new_pager + ":" + i).getView();
    }

    private static PullToRefreshListView list(View page) {
        return (PullToRefreshListView) page.findViewById(R.id.jin_shu_pullToRefreshListView1);
    }

    private static int rows(PullToRefreshListView p) {
        ListView lv = p.getRefreshableView();
        // Returns -1 when no adapter is set, as on the offline screen. Otherwise it counts only
        // data rows; for example, 10 adapter items with one header and one footer give 8.
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String footer(View page) {
        return ((TextView) page.findViewById(R.id.loadmore_text)).getText().toString();
    }

    /** A slow finger move through the heights ys, let go without a fling. */
    static void drag(View v, float... ys) {
        // All events share the down time t and are spaced 100 ms apart.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The action codes 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP. For example,
            // ys 10, 40, 300, 300 gives a press at 10, moves to 40 and 300, and a release at 300;
            // x stays at 50.
            MotionEvent e = MotionEvent.obtain(t, t + i * 100, i == 0 ? 0 : i == ys.length - 1 ? 1 : 2, 50, ys[i], 0);
            v.dispatchTouchEvent(e);
            // Obtained events come from a pool and are given back after dispatch.
            e.recycle();
        }
        settle(50);
    }

    private static void up(View v) {
        // Drags upward from 370 to 0, which scrolls the list toward its footer; the last two
        // samples at 0 give a move and then a release at the same height.
        drag(v, 370, 350, 300, 250, 200, 150, 100, 50, 0, 0);
    }

    /**
     * Clicking the second tab selects page 1 and swaps red and gray. Setting the pager back to 0
     * swaps them again, so the tab colours follow both clicks and page changes.
     */
    @Test
    public void channelTabsAndPagesStayInStepAndBackCloses() {
        ZiXunActivity z = fromMore(R.id.more_zi_xun, ZiXunActivity.class);
        View strip = z.findViewById(R.id.ScrollView_linearLayout);
        ViewPager pager = (ViewPager) z.findViewById(R.id.zi_xun_new_pager);
        assertEquals(asList("贵金属", "原油"), texts(strip));
        assertEquals(2, pager.getAdapter().getCount());
        TextView first = (TextView) strip.findViewById(R.id.hot_film_textView1);
        // findViewById on the strip would only find the first tab's text, so the second tab is
        // read from the strip's second child.
        TextView second = (TextView) ((android.view.ViewGroup) strip).getChildAt(1).findViewById(R.id.hot_film_textView1);
        int red = z.getResources().getColor(R.color.red), gray = z.getResources().getColor(R.color.gray_1);
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(asList(gray, red), asList(first.getCurrentTextColor(), second.getCurrentTextColor()));
        PullToRefreshListView oil = list(page(z, 1));
        waitFor(() -> rows(oil) > 0);
        assertEquals("原油库存意外下降", texts(oil).get(0));
        pager.setCurrentItem(0);
        assertEquals(asList(red, gray), asList(first.getCurrentTextColor(), second.getCurrentTextColor()));
        z.findViewById(R.id.relativelayout_back).performClick();
        assertTrue(z.isFinishing());
    }

    /**
     * The first page shows 7 items. Two upward drags reach the footer and start a load. One second
     * of looper time then brings the list to 10 rows and shows the no-more footer text.
     */
    @Test
    public void newsPagesBySevenAtTheFooterRefreshesOpensAnArticleAndNeedsTheNetwork() {
        ZiXunActivity z = fromMore(R.id.more_zi_xun, ZiXunActivity.class);
        View page = page(z, 0);
        PullToRefreshListView p = list(page);
        waitFor(() -> rows(p) > 0);
        assertEquals(7, rows(p));
        assertEquals("白银早盘震荡走高", texts(p).get(0));
        // 加载中的底部行一秒后才加载, 界面不被卡住; 点底部行什么也不打开 (帧停着, 别的页面的动画不把时钟推过这一秒)
        ShadowChoreographer.setPaused(true);
        up(p);
        up(p);
        assertEquals("数据加载中...", footer(page));
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(10, rows(p));
        assertEquals("没有更多数据了", footer(page));
        // 12 lies past the last position, so the list scrolls to its end and the footer gets laid
        // out.
        p.getRefreshableView().setSelection(12);
        settle(50);
        int[] at = new int[2], foot = new int[2];
        p.getLocationInWindow(at);
        page.findViewById(R.id.loadmore_text).getLocationInWindow(foot);
        // Window coordinates give the footer's height inside the list. A press and release 5 px
        // below its top at the same spot is a tap.
        drag(p, foot[1] - at[1] + 5, foot[1] - at[1] + 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(z).getNextStartedActivity());
        p.getRefreshableView().setSelection(0);
        settle(50);
        // 帧停在这里, 别的页面的动画(跑马灯, 行情淡入)不会在提示出现前把时钟推过刷新的1.5秒
        ShadowChoreographer.setPaused(true);
        drag(p, 10, 40, 300, 300);
        // With frames paused, the header's refreshing text is the list's first text right after
        // the drag.
        assertTrue(texts(p).get(0).startsWith("正在刷新"));
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // Refreshing returns the list to the first 7 items and resets the footer text.
        waitFor(() -> rows(p) == 7);
        assertEquals("上拉加载更多", footer(page));
        ListView lv = p.getRefreshableView();
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        // Clicking adapter position 1 must send 1 as the int extra to the article screen.
        assertEquals(1, next(z, XiangQingActivity.class).getIntent().getIntExtra("资讯", 0));
        // 没有网络: 无网络视图, 不发请求
        shadowOf((ConnectivityManager) z.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ZiXunActivity offline = start(ZiXunActivity.class, new Intent(z, ZiXunActivity.class));
        settle(500);
        assertEquals(View.VISIBLE, page(offline, 0).findViewById(R.id.RelativeLayout_nowifi).getVisibility());
        // The offline screen never sets an adapter on the list, which rows reports as -1.
        assertEquals(-1, rows(list(page(offline, 0))));
    }

    /**
     * Tapping a user channel moves it to the end of the other grid, and tapping another channel
     * appends it to the user grid. Tapping user 1 moves 原油 out, leaving other as 外汇, 央行动态, 财经日历,
     * 原油. Tapping other 2 then moves 财经日历 in.
     */
    @Test
    public void channelEditorMovesChannelsAndTheNewsScreenFollowsItsOrder() {
        ZiXunActivity z = fromMore(R.id.more_zi_xun, ZiXunActivity.class);
        ChannelActivity c = editor(z);
        GridView user = (GridView) c.findViewById(R.id.gv_channel_user), other = (GridView) c.findViewById(R.id.gv_channel_other);
        assertEquals(asList("贵金属", "原油"), texts(user));
        assertEquals(asList("外汇", "央行动态", "财经日历"), texts(other));
        tap(user, 1);
        tap(other, 2);
        assertEquals(asList("贵金属", "财经日历"), texts(user));
        assertEquals(asList("外汇", "央行动态", "原油"), texts(other));
        // Leaving after a change gives result 10, and the news screen rebuilds its tabs in the
        // saved order.
        leave(z, c, 10);
        assertEquals(asList("贵金属", "财经日历"), texts(z.findViewById(R.id.ScrollView_linearLayout)));
        ((ViewPager) z.findViewById(R.id.zi_xun_new_pager)).setCurrentItem(1);
        View page = page(z, 1);
        PullToRefreshListView p = list(page);
        waitFor(() -> rows(p) > 0);
        assertEquals("今日财经日历", texts(p).get(0));
        // 长列表: 翻到底部出现回到顶部的按钮
        ImageView top = (ImageView) page.findViewById(R.id.image_totop);
        assertEquals(View.GONE, top.getVisibility());
        // Runs up to 12 drag rounds and stops early once the to-top button shows; each round gives
        // the page load one second of looper time. The list is expected to end at 20 rows.
        for (int i = 0; i < 12 && top.getVisibility() != View.VISIBLE; i++) {
            up(p);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(20, rows(p));
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        // Clicking the to-top button returns to position 0 and, after 100 ms of looper time, hides
        // it again.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, p.getRefreshableView().getFirstVisiblePosition());
        assertEquals(View.GONE, top.getVisibility());
        // 保存的顺序; 不改动就不返回10; 可以移走所有频道
        c = editor(z);
        assertEquals(asList("贵金属", "财经日历"), texts(c.findViewById(R.id.gv_channel_user)));
        assertEquals(asList("外汇", "央行动态", "原油"), texts(c.findViewById(R.id.gv_channel_other)));
        leave(z, c, Activity.RESULT_CANCELED);
        c = editor(z);
        tap((GridView) c.findViewById(R.id.gv_channel_user), 0);
        // Each tap at 0 moves the first remaining channel out, so two taps empty the user grid.
        tap((GridView) c.findViewById(R.id.gv_channel_user), 0);
        leave(z, c, 10);
        // With no channels, the pager has zero pages and the strip has no tabs.
        assertEquals(0, ((ViewPager) z.findViewById(R.id.zi_xun_new_pager)).getAdapter().getCount());
        assertEquals(new ArrayList<String>(), texts(z.findViewById(R.id.ScrollView_linearLayout)));
    }

    /**
     * Clicks more, checks that the request the news screen issued targets ChannelActivity, then
     * starts the editor from that same intent and keeps the request for leave.
     */
    private static ChannelActivity editor(ZiXunActivity z) {
        z.findViewById(R.id.relativelayout_more).performClick();
        request = shadowOf(z).getNextStartedActivityForResult();
        assertEquals(ChannelActivity.class.getName(), request.intent.getComponent().getClassName());
        ChannelActivity c = start(ChannelActivity.class, request.intent);
        settle(50);
        return c;
    }

    private static void tap(GridView g, int i) {
        // Both position and id are i; the child at i must already be laid out.
        g.performItemClick(g.getChildAt(i), i, i);
        settle(50);
    }

    /** Leaves the editor by its back button; its result goes to the news screen as the system would send it. */
    private static void leave(ZiXunActivity z, ChannelActivity c, int expected) {
        c.findViewById(R.id.rl_channel_back).performClick();
        assertTrue(c.isFinishing());
        // In these tests, expected is 10 after a change and RESULT_CANCELED when nothing changed.
        assertEquals(expected, shadowOf(c).getResultCode());
        // Passing the stored request intent lets the shadow match it to its request code and
        // deliver the editor's code and data to the news screen.
        shadowOf(z).receiveResult(request.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        settle(50);
    }

    /**
     * Each of the four rows is read as a triple: the countdown text, the hot icon's visibility and
     * the state drawable. In the text, each run of digits before 小, 分 or 秒 becomes #, so
     * 活动倒计时:4天12小时05分09秒 reads 活动倒计时:4天#时##. Digits before 天 stay, so the check depends on the day
     * count but not on the time of day.
     */
    @Test
    public void activitiesShowStateAndCountdownOpenTheirPageOrSayThereAreNone() throws Exception {
        HuoDongActivity h = fromMore(R.id.more_huo_dong, HuoDongActivity.class);
        ListView lv = (ListView) h.findViewById(R.id.listView_huodong);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(4, lv.getAdapter().getCount());
        List<Object> state = new ArrayList<Object>();
        for (int i = 0; i < 4; i++) {
            // A null convertView makes getView build each row fresh, so all four rows are read
            // even when not all are on screen.
            View row = lv.getAdapter().getView(i, null, lv);
            state.add(((TextView) row.findViewById(R.id.tv_huodong_lasttime)).getText().toString().replaceAll("\\d+[小分秒]", "#"));
            state.add(row.findViewById(R.id.image_huodong_hot).getVisibility());
            state.add(shadowOf(((ImageView) row.findViewById(R.id.image_huodong_zhuangtai)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(asList("活动倒计时:4天#时##", View.VISIBLE, R.drawable.ic_huodong_ing, "活动倒计时:19天#时##", View.GONE, R.drawable.ic_huodong_ing,
                "活动即将开始", View.VISIBLE, R.drawable.ic_huodong_wks, "活动已经结束", View.GONE, R.drawable.ic_huodong_over), state);
        // 倒计时每秒减少
        TextView first = (TextView) lv.getChildAt(0).findViewById(R.id.tv_huodong_lasttime);
        String before = first.getText().toString();
        // The first row's text must change on its own, which shows the countdown ticking.
        waitFor(() -> !before.equals(first.getText().toString()));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent page = next(h, XiangQingActivity.class).getIntent();
        assertTrue(page.getStringExtra("活动").endsWith("ActivityNews/detail/id/1"));
        assertEquals("开户即送交易手续费券", page.getStringExtra("活动标题"));
        // 离开页面: 倒计时停止
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(h);
        String left = first.getText().toString();
        // 1.5 seconds of settling would span at least one tick if the countdown were still
        // running.
        settle(1500);
        assertEquals(left, first.getText().toString());
        // 服务器上暂时没有活动: 提示框, 确定关闭页面
        Object server = field(StandInServer.class, "api").get(null), store = field(server.getClass(), "s").get(server);
        Object data = field(store.getClass(), "seed").get(store);
        Field list = field(data.getClass(), "activities");
        Object saved = list.get(data);
        list.set(data, new ArrayList<Object>());
        try {
            h = start(HuoDongActivity.class, new Intent(h, HuoDongActivity.class));
            // With no activities, a dialog appears, and its positive button finishes the screen.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(texts(d.getWindow().getDecorView()).contains("当前暂无活动"));
            d.findViewById(R.id.tv_dialog_positive).performClick();
            assertTrue(h.isFinishing());
        } finally {
            list.set(data, saved);
        }
    }

    /**
     * getDeclaredField only finds fields declared on c itself, not inherited ones; setAccessible
     * allows private fields to be read and set.
     */
    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
