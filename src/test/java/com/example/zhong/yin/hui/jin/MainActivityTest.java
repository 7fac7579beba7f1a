/*
 * Drives MainActivity under Robolectric. Each test builds the activity with main(), clicks tab
 * indicators found through tab(), and reads the tab content through shown(). It then checks which
 * fragment is shown, which activity or service was started, what the local tables and shared
 * preferences hold, and what was logged. Several tests pause, stop, restart or destroy the
 * controller to check work done at start and at teardown. The push-click test clears
 * LocalBroadcastManager's static instance before building.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import com.activeandroid.query.Select;
import com.selvadex.fragment.CleverFragment;
import com.selvadex.fragment.HangQingFragment;
import com.selvadex.fragment.ShouYeFragment;
import com.selvadex.fragment.WoDeFragment;
import com.selvadex.model.MyUser;
import com.selvadex.model.Quote_options;
import com.selvadex.model.User;
import com.selvadex.model.getData_Quotation;
import com.selvadex.service.XGService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import colorUi.widget.ColorTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs, the "more" popup, the live button, first-run seeding, push and leaving. */
public class MainActivityTest extends AppTestBase {
    /**
     * All queues checked below are read through this application's shadow: the latest popup window
     * and the started-service queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start, resume and visible, so the views and the
     * first tab are in place before a test touches them.
     */
    private ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    private static View tab(MainActivity a, int i) {
        // Indicators are read from the TabWidget, so index i is the i-th tab in the order the
        // activity added them.
        return ((TabWidget) a.findViewById(android.R.id.tabs)).getChildTabViewAt(i);
    }

    private static Object shown(MainActivity a) {
        // Calls settle before the lookup so that a fragment swap triggered by the last click can
        // be applied before the content container is queried.
        settle(50);
        return a.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @Test
    public void fiveTabsWithLabelsAndTheFourthOpensThePopupInstead() {
        MainActivity a = main().get();
        // Every indicator must carry both a label view and an icon view whose background is set.
        assertEquals(5, ((TabWidget) a.findViewById(android.R.id.tabs)).getTabCount());
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            labels.add(((ColorTextView) tab(a, i).findViewById(R.id.main_list_textView1)).getText().toString());
            assertTrue(((ImageView) tab(a, i).findViewById(R.id.main_list_imageView1)).getBackground() != null);
        }
        assertEquals(Arrays.asList("首页", "行情", "智能", "更多", "我的"), labels);
        assertTrue(shown(a) instanceof ShouYeFragment);
        tab(a, 1).performClick();
        assertTrue(shown(a) instanceof HangQingFragment);
        tab(a, 4).performClick();
        assertTrue(shown(a) instanceof WoDeFragment);
        // The fourth tab does not switch content: the mine page stays shown and the fifth
        // indicator stays selected, while a popup opens instead.
        tab(a, 3).performClick();
        assertTrue(shown(a) instanceof WoDeFragment);
        assertTrue(tab(a, 4).isSelected() && !tab(a, 3).isSelected());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void centreTabShowsTheCleverPage() {
        MainActivity a = main().get();
        tab(a, 2).performClick();
        Object f = shown(a);
        assertTrue(f instanceof CleverFragment);
    }

    @Test
    public void morePopupOpensEachScreenOnceAndClosesByButtonOrOutsideTap() {
        MainActivity a = main().get();
        // screens and ids run in parallel: the i-th popup button must start the i-th activity.
        Class<?>[] screens = {ZiXunActivity.class, FenXiShiActivity.class, HuoDongActivity.class,
                ZhongyinxueyuanActivity.class, SelvaDexZhiboActivity.class};
        int[] ids = {R.id.more_zi_xun, R.id.more_fen_xi_shi, R.id.more_huo_dong, R.id.more_xue_yuan, R.id.more_zhi_bo};
        PopupWindow first = null;
        for (int i = 0; i < ids.length; i++) {
            tab(a, 3).performClick();
            PopupWindow w = shadowOf(app).getLatestPopupWindow();
            // The first popup is kept, and each later click must show that same instance, so the
            // popup is built once and reused.
            if (first == null) {
                first = w;
                assertEquals(Arrays.asList("资讯", "分析师", "活动", "学院", "直播", "关闭"), texts(w.getContentView()));
            }
            assertSame(first, w);
            assertTrue(w.isShowing());
            w.getContentView().findViewById(ids[i]).performClick();
            assertFalse(w.isShowing());
            // getNextStartedActivity removes the intent from the queue, so the null check that
            // follows proves each button started exactly one activity.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        tab(a, 3).performClick();
        // The close button dismisses the popup without starting anything.
        first.getContentView().findViewById(R.id.more_close).performClick();
        assertFalse(first.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        tab(a, 3).performClick();
        assertTrue(first.isOutsideTouchable());
        // An ACTION_OUTSIDE event dispatched to the popup's root view is how a tap outside reaches
        // it; because outside touches are enabled, the popup must dismiss.
        first.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(first.isShowing());
    }

    @Test
    public void liveButtonOpensTheLiveListAndFollowsNightMode() {
        // Night mode is stored before the build, so the live button must already use the night
        // icon when the activity is created.
        app.getSharedPreferences("NightModel", 0).edit().putBoolean("isNight", true).commit();
        MainActivity a = main().get();
        ImageView live = (ImageView) a.findViewById(R.id.image_button);
        assertEquals(R.drawable.ic_video_night, shadowOf(live.getDrawable()).getCreatedFromResId());
        // Turning the night switch off on the mine page must swap the live icon in the running
        // activity, without rebuilding it.
        tab(a, 4).performClick();
        WoDeFragment mine = (WoDeFragment) shown(a);
        ((CompoundButton) mine.getView().findViewById(R.id.wo_de_night)).setChecked(false);
        settle(50);
        assertEquals(R.drawable.ic_video, shadowOf(live.getDrawable()).getCreatedFromResId());
        live.performClick();
        next(a, ListLivingActivity.class);
    }

    @Test
    public void firstRunSeedsWatchListAndChannelsOnce() {
        MainActivity a = main().get();
        // The three quote options and three quotations are checked at once after setup. The two
        // channel tables are filled later, so waitFor polls until the run-once flag is false and
        // User has rows.
        assertEquals(3, new Select().from(Quote_options.class).execute().size());
        List<getData_Quotation> q = new Select().from(getData_Quotation.class).execute();
        assertEquals(Arrays.asList("自贸油 10T", "自贸油 100T", "自贸油 200T"),
                Arrays.asList(q.get(0).name, q.get(1).name, q.get(2).name));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !app.getSharedPreferences("Just_One_Time", 0).getBoolean("Just_One_Time", true)
                        && new Select().from(User.class).execute().size() > 0;
            }
        });
        List<String> names = new ArrayList<String>();
        // Each name is joined to its id, so order and pairing are checked together; for example, a
        // name with itd 1 must come first.
        for (Object m : new Select().from(MyUser.class).execute()) names.add(((MyUser) m).name1 + ((MyUser) m).itd);
        assertEquals(Arrays.asList("贵金属1", "原油2"), names);
        names.clear();
        for (Object u : new Select().from(User.class).execute()) names.add(((User) u).name + ((User) u).idd);
        assertEquals(Arrays.asList("外汇3", "央行动态4", "财经日历5"), names);
        // A second launch must add nothing: the counts stay at three, two and three, so seeding
        // runs on the first launch only.
        a.finish();
        main();
        settle(500);
        assertEquals(3, new Select().from(Quote_options.class).execute().size());
        assertEquals(2, new Select().from(MyUser.class).execute().size());
        assertEquals(3, new Select().from(User.class).execute().size());
    }

    @Test
    public void pushRegistersOrUnregistersByTheSwitchAndServiceStartsOnEveryStart() {
        // The log is cleared so that entry 0 under the TPush tag is this launch's registration
        // line.
        ShadowLog.clear();
        ActivityController<MainActivity> c = main();
        settle(50);
        assertTrue(ShadowLog.getLogsForTag("TPush").get(0).msg.startsWith("注册成功，设备token为："));
        assertEquals(XGService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A full stop and restart must start XGService again, hence the second check of the queue.
        c.pause().stop().restart().start().resume();
        assertEquals(XGService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With push switched off on the mine page, a relaunch must unregister instead of
        // registering: the unregister tag logs success, and TPush still holds only the first
        // launch's line.
        tab(c.get(), 4).performClick();
        ((CompoundButton) ((WoDeFragment) shown(c.get())).getView().findViewById(R.id.wo_de_push)).setChecked(false);
        c.pause().stop().destroy();
        main();
        settle(50);
        assertEquals("onSuccess", ShadowLog.getLogsForTag("unregisterPush").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("TPush").size());
    }

    @Test
    public void pushClickOpensNewsActivityOrLiveRoom() throws Exception {
        // the click goes on as an in-app broadcast, whose manager is one per process: drop the last test's
        Field one = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // mInstance is static, so without resetting it to null a manager left by an earlier test
        // would be reused.
        one.setAccessible(true);
        one.set(null, null);
        main();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, XGService.class), service.getComponent());
        // The service is built from the same intent the activity started and given one start
        // command, as the system would on startService.
        Robolectric.buildService(XGService.class, service).create().startCommand(0, 1);
        String news = "http://app.company.example/index.php/Cgi/News/getNewsCont/id/1";
        // Each row holds the content type, the key and value placed in the JSON, the expected
        // activity's simple name, and the extra under which the value must arrive.
        String[][] cases = {{"资讯", "link", news, "XiangQingActivity", "推送新闻"},
                {"活动", "link", "http://app.company.example/index.php/Cgi/ActivityNews/detail/id/1", "XiangQingActivity", "推送活动"},
                {"直播", "dsr_id", "220", "WenZizhiboActivity", "推送直播"}};
        List<Intent> opened = new ArrayList<Intent>();
        for (String[] k : cases) {
            Intent i = push(0, k);
            assertEquals(getClass().getPackage().getName() + "." + k[3], i.getComponent().getClassName());
            assertEquals(k[2], i.getStringExtra(k[4]));
            opened.add(i);
        }
        // The same news payload with action_type 2 must open nothing.
        assertNull(push(2, cases[0]));
        // The captured intents are then started for real: the news page must load the pushed link,
        // and the live room must store the pushed id in TradingList.
        XiangQingActivity x = start(XiangQingActivity.class, opened.get(0));
        assertEquals(news, shadowOf((WebView) x.findViewById(R.id.webView1)).getLastLoadedUrl());
        start(WenZizhiboActivity.class, opened.get(2));
        assertEquals("220", app.getSharedPreferences("TradingList", 0).getString("getDsr_id", null));
    }

    private Intent push(int type, String[] k) {
        // custom_content is a JSON object built from k[0] to k[2], for example
        // {"content":<type>,"link":<url>}. After settling, the next started activity is popped, or
        // null if none was started.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").putExtra("action_type", type)
                .putExtra("custom_content", "{\"content\":\"" + k[0] + "\",\"" + k[1] + "\":\"" + k[2] + "\"}"));
        settle(50);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void leavingClearsGuestAndVipLogin() {
        // Both login stores are filled before launch. The VIP flag must survive creation, and both
        // files must be empty after destroy.
        app.getSharedPreferences("游客ID", 0).edit().putBoolean("isVIP", true).commit();
        app.getSharedPreferences("vipinfo", 0).edit().putString("uname", "vip001").putBoolean("name", true).commit();
        ActivityController<MainActivity> c = main();
        assertTrue(app.getSharedPreferences("游客ID", 0).getBoolean("isVIP", false));
        c.pause().stop().destroy();
        assertTrue(app.getSharedPreferences("游客ID", 0).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("vipinfo", 0).getAll().isEmpty());
    }

    @Test
    public void weChatCallbackScreenIsDeclaredAndStarts() throws Exception {
        // getActivityInfo throws NameNotFoundException when the activity is not declared, and that
        // exception fails the test through throws Exception.
        app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0);
        WXEntryActivity w = start(WXEntryActivity.class, new Intent(app, WXEntryActivity.class));
        assertFalse(w.isFinishing());
    }
}
