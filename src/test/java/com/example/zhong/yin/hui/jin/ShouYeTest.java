/*
 * Builds MainActivity, takes its home fragment by the tag the tab was added under, and waits on
 * views filled from server replies: the banner, the notice, the three-page quote strip and the
 * news list. OkHttpUtils' shared client is swapped for a recording or reply-rewriting one inside
 * try blocks and restored in finally, so later tests get the original client. Clicks are followed
 * by next to obtain the detail activity, whose title, URL and text are checked with
 * XiangQingActivityTest.check.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvadex.fragment.ShYeHangQingFragment;
import com.selvadex.fragment.ShouYeFragment;
import com.selvadex.fragment.ViewPagerFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static com.example.zhong.yin.hui.jin.XiangQingActivityTest.CGI;
import static com.example.zhong.yin.hui.jin.XiangQingActivityTest.check;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab as MainActivity shows it: banner, notice, quote strip, the two entries, home news. */
public class ShouYeTest extends AppTestBase {
    /**
     * These three fields are set only by openHome, which every test calls before using view, grids
     * or tap.
     */
    private ActivityController<MainActivity> ctl;
    private MainActivity main;
    private ShouYeFragment home;

    private View view(int id) {
        return home.getView().findViewById(id);
    }
    private void openHome() {
        main = (ctl = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Tab fragments are tagged with the string resource id written as decimal text, so the tag
        // is built from R.string.tab_indicator_home.
        home = (ShouYeFragment) main.getSupportFragmentManager().findFragmentByTag("" + R.string.tab_indicator_home);
    }

    /** The quote grids of the three pages, once the strip has loaded. */
    private ViewGroup[] grids() {
        // Waits until the strip's loading view is gone, then places each page's grid by its
        // position argument. grids[0..2] therefore follow page order whatever order the fragment
        // manager lists them in.
        waitFor(() -> view(R.id.shou_ye_hang_qing_loading).getVisibility() == View.GONE);
        ViewGroup[] grids = new ViewGroup[3];
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof ShYeHangQingFragment) {
                grids[f.getArguments().getInt("position")] = (ViewGroup) f.getView().findViewById(R.id.gridView2);
            }
        }
        return grids;
    }

    private static String cell(ViewGroup grid, int i) {
        // Only a grid with all three cells is read; any other count gives an empty string, so a
        // waitFor that compares against it keeps polling.
        return grid.getChildCount() == 3 ? texts(grid.getChildAt(i)).toString() : "";
    }

    /** Runs the test clock 30 seconds, a second at a time, and counts the quote requests sent in them. */
    private static int quotesIn30Seconds(List<String> sent) {
        sent.clear();
        // Advances one second at a time and waits for running calls to drain after each tick, so
        // requests due in that second complete before the clock moves on.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        }
        int n = 0;
        for (String url : sent) {
            // Only quote requests count. For example, a rate of 10 seconds over three pages gives
            // 3 requests per page in 30 seconds, 9 in all.
            if (url.contains("Quotation/getData")) n++;
        }
        return n;
    }

    private XiangQingActivity tap(View v) {
        v.performClick();
        return next(main, XiangQingActivity.class);
    }

    @Test
    public void bannerHasAPagePerItemAndOpensItsPageWithItsTitle() throws Exception {
        openHome();
        ViewPager banner = (ViewPager) view(R.id.shou_ye_banner);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // Selects the third banner page; the click target is then taken from the child fragment
        // whose position argument is 2.
        banner.setCurrentItem(2, false);
        settle(100);
        View image = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof ViewPagerFragment && f.getArguments().getInt("position") == 2) {
                image = f.getView().findViewById(R.id.image_pager);
            }
        }
        XiangQingActivity a = tap(image);
        check(a, "大宗商品全面上涨", a.getIntent().getStringExtra("轮播图"), "首页要闻：大宗商品全面上涨");
    }

    @Test
    public void noticeRunsAsAMarqueeAndOpensItsPage() throws Exception {
        openHome();
        TextView notice = (TextView) view(R.id.shou_ye_notice);
        waitFor(() -> notice.getText().toString().contains("系统升级"));
        // A marquee TextView scrolls only while selected, so the flag must be set.
        assertTrue(notice.isSelected());
        check(tap(notice), "公告", XiangQingActivityTest.WEB + "Notice/detail/id/1", "暂停交易与出入金");
    }

    @Test
    public void quoteStripShowsOilSilverAluminiumPollsAtTheChosenRateAndMoreOpensQuotes() {
        // The refresh rate is stored as 10 seconds before the build, so polling starts at that
        // rate.
        RuntimeEnvironment.getApplication().getSharedPreferences("abc", Context.MODE_PRIVATE).edit().putString("name1", "10秒").commit();
        openHome();
        ViewGroup[] grids = grids();
        waitFor(() -> grids[0].getChildCount() + grids[1].getChildCount() + grids[2].getChildCount() == 9);
        // The ninth cell has only a dash for its name and no numbers, so the numeric checks stop
        // at index 7.
        String[] names = {"自贸油10T", "自贸油100T", "自贸油200T", "自贸银10kg", "自贸银100kg", "自贸银200kg", "自贸铝1T", "自贸铝5T", "----"};
        // base holds one reference price per page. Each shown price must lie within base/20 of it,
        // for example within 175 of 3500.
        int[] base = {3500, 4100, 13800};
        for (int i = 0; i < 9; i++) {
            List<String> t = texts(grids[i / 3].getChildAt(i % 3));
            assertEquals(names[i], t.get(0));
            if (i < 8) {
                int price = Integer.parseInt(t.get(1));
                int change = Integer.parseInt(t.get(2).replace(" /", ""));
                assertTrue(t.toString(), Math.abs(price - base[i / 3]) < base[i / 3] / 20);
                // The percentage is computed against the previous price, price minus change. For
                // example, price 3510 with change 10 gives 10×100/3500, shown as +0.29%.
                assertEquals(String.format("%+.2f%%", change * 100.0 / (price - change)), t.get(3));
            }
        }
        // one request per page every 10秒, so any 30 seconds hold nine (animation frames would move the test clock: pause them)
        ShadowChoreographer.setPaused(true);
        List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        OkHttpClient before = DengLuTest.record(sent, new String[]{" "});
        try {
            assertEquals(9, quotesIn30Seconds(sent));
            // 离开再回来: 继续按频率刷新
            ctl.pause().resume();
            assertEquals(9, quotesIn30Seconds(sent));
        } finally {
            OkHttpUtils.initClient(before);
        }

        view(R.id.shou_ye_more).performClick();
        // The more button switches MainActivity to tab index 1.
        assertEquals(1, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void quoteCellsWhoseEntryTheReplyLacksShowDashes() {
        // the server's reply cut to keep[0] entries, or an empty body
        final int[] keep = {7};
        // The interceptor rewrites quote replies only. It trims the data array to keep[0] entries,
        // gives the seventh entry a fractional data5, and returns an empty body when keep[0] is
        // negative.
        OkHttpClient before = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(before.newBuilder().addInterceptor(chain -> {
            Response r = chain.proceed(chain.request());
            if (!chain.request().url().toString().contains("Quotation/getData")) return r;
            JsonObject o = new JsonParser().parse(r.body().string()).getAsJsonObject();
            JsonArray a = o.getAsJsonArray("data");
            while (a.size() > Math.max(keep[0], 0)) a.remove(a.size() - 1);
            if (a.size() > 6) a.get(6).getAsJsonObject().addProperty("data5", "3250.5"); // a price with a fractional part
            return r.newBuilder().body(ResponseBody.create(MediaType.get("application/json"), keep[0] < 0 ? "" : o.toString())).build();
        }).build());
        try {
            openHome();
            ViewGroup[] g = grids();
            // With 7 entries, the eighth cell (page 3, index 1) has no data and shows dashes,
            // while the seventh cell shows the fractional price.
            waitFor(() -> cell(g[2], 1).equals("[自贸铝5T, ----, ----, ----]"));
            assertTrue(cell(g[2], 0).startsWith("[自贸铝1T, 3250.5"));
            // Cutting the reply to 5 entries leaves the sixth and seventh cells without data: page
            // 2 index 2 and page 3 index 0.
            keep[0] = 5;
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            waitFor(() -> cell(g[1], 2).equals("[自贸银200kg, ----, ----, ----]") && cell(g[2], 0).equals("[自贸铝1T, ----, ----, ----]"));
            assertTrue(cell(g[1], 1).startsWith("[自贸银100kg, 4"));
            keep[0] = -1;
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // With an empty body, the first page's first cell loses even its name, while the
            // second page's first cell keeps its name and shows dashes.
            waitFor(() -> cell(g[0], 0).equals("[----, ----, ----]") && cell(g[1], 0).equals("[自贸银10kg, ----, ----, ----]"));
        } finally {
            OkHttpUtils.initClient(before);
        }
    }

    @Test
    public void metalStrategyAndFinanceEntriesOpenTheirPages() throws Exception {
        openHome();
        check(tap(view(R.id.shou_ye_jin_shu)), "详情", "http://staging.example/app/index.php/Cgi/Index/getPreciousMetalsStrategy", "贵金属策略");
        check(tap(view(R.id.shou_ye_cai_jing)), "详情", CGI + "Index/getFinancialNews", "财经资讯");
    }

    @Test
    public void homeNewsListsChannel52AndOpensTheArticle() throws Exception {
        openHome();
        ViewGroup list = (ViewGroup) view(R.id.shou_ye_news_list);
        waitFor(() -> list.getChildCount() > 0);
        // The list must hold five items. The last item's first text is its theme, which the opened
        // page must receive and save under getTheme in xiang_qing.
        assertEquals(5, list.getChildCount());
        String theme = texts(list.getChildAt(4)).get(0);
        assertTrue(theme.startsWith("首页要闻"));
        XiangQingActivity a = tap(list.getChildAt(4));
        check(a, "时讯详情", a.getIntent().getStringExtra("首页"), theme);
        assertEquals(theme, a.getSharedPreferences("xiang_qing", Context.MODE_PRIVATE).getString("getTheme", ""));
    }
}
