/*
 * Exercises the quotes tab of MainActivity and the screens it opens: the pull-to-refresh watch
 * list, the list editor, and the instrument detail with its news and expert lists. Helpers map
 * list positions to rows, skipping the two leading and two trailing non-row entries, scroll rows
 * into view before reading them, and wait until prices show as digits. edit swaps OkHttpUtils'
 * client for one whose interceptor can rewrite or fail each reply by URL; each test that uses it
 * restores the old client in finally. Stored watch-list entries are counted with ActiveAndroid
 * Select queries.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvadex.model.Quote_options;
import com.selvadex.model.getData_Quotation;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quotes tab: watch list with live prices, editing it, the quote detail. */
public class HangQingTest extends AppTestBase {

    static ListView list(MainActivity main) {
        // The refresh view wraps the real ListView; positions used below are positions in that
        // inner list, headers and footers included.
        return ((PullToRefreshListView) main.findViewById(R.id.hang_qing_pullToRefreshListView1)).getRefreshableView();
    }

    /** Rows of the watch list: after the pull header and column header, before the two footers. */
    static List<View> rows(MainActivity main) {
        ListView lv = list(main);
        List<View> out = new ArrayList<View>();
        // With lv.getCount() == 7 this visits positions 2, 3 and 4, giving three rows.
        for (int p = 2; p < lv.getCount() - 2; p++) {
            out.add(row(lv, p));
        }
        return out;
    }

    /** The view at a list position, scrolled into sight. */
    static View row(ListView lv, int position) {
        // Only rows in the visible window exist as children; setSelection scrolls there, and
        // idling the looper lets the list lay out before getChildAt.
        if (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()) {
            lv.setSelection(position);
            ShadowLooper.idleMainLooper();
        }
        // Child indexes count from the first visible position, e.g. position 5 with first visible
        // 3 is child 2.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(ListView lv, int position) {
        // The row view is passed, so the click handler gets the view a real tap would give; the id
        // is passed as 0.
        lv.performItemClick(row(lv, position), position, 0);
    }

    static List<String> names(MainActivity main) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(main)) {
            out.add(text(row, R.id.textView2));
        }
        return out;
    }

    static int stored(Class<? extends com.activeandroid.Model> table, String name) {
        // Counts stored rows whose name column equals name.
        return new Select().from(table).where("name=?", name).execute().size();
    }

    static MainActivity quotesTab(ActivityController<MainActivity> c) {
        MainActivity main = c.setup().get();
        // Index 1 is the quotes tab.
        main.setTab(1);
        ShadowLooper.idleMainLooper();
        // Waits for at least one row whose price is all digits, which rules out the dashes shown
        // before or without a reply.
        waitFor(() -> rows(main).size() > 0 && text(rows(main).get(0), R.id.textView6_1).matches("\\d+"));
        return main;
    }

    /** Passes each reply through edit(url, body), null failing it; gives back the client to put back. */
    static OkHttpClient edit(BiFunction<String, String, String> edit) {
        OkHttpClient old = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(old.newBuilder().addInterceptor(chain -> {
            // A response body can be read only once, so the rewritten text goes into a new
            // ResponseBody with the same content type.
            Response r = chain.proceed(chain.request());
            String body = edit.apply(chain.request().url().toString(), r.body().string());
            // An IOException makes the client treat the reply as a network failure.
            if (body == null) throw new IOException("no reply");
            return r.newBuilder().body(ResponseBody.create(r.body().contentType(), body)).build();
        }).build());
        return old;
    }

    @Test
    public void rowsOpenTheDetailBeforeAnyPriceAndShowDecimalPrices() {
        boolean[] fail = {true};
        // Only quote replies change: while fail[0] is true they fail, and after that each whole
        // data5 value such as "3120" becomes "3120.5".
        OkHttpClient old = edit((url, body) -> !url.contains("api.quotes.example") ? body
                : fail[0] ? null : body.replaceAll("\"data5\":\"(\\d+)\"", "\"data5\":\"$1.5\""));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.setTab(1);
            settle(300);
            ListView lv = list(main);
            // Even with quotes failing, the list holds three rows plus two header and two footer
            // entries.
            assertEquals(7, lv.getCount());
            // Position 6 is a footer. The next started intent checked is the one from row 3, so
            // the footer click must start nothing.
            click(lv, 6);
            click(lv, 3);
            // Rows open the detail even before any price has loaded.
            assertEquals("自贸油 100T", shadowOf(main).getNextStartedActivity().getStringExtra("options"));
            fail[0] = false;
            // Six seconds of looper time fires the timed refresh, which now gets the rewritten
            // decimal prices.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            waitFor(() -> text(rows(main).get(0), R.id.textView6_1).matches("\\d+\\.5"));
            // The change column also shows the decimal, with an optional minus sign.
            assertTrue(text(rows(main).get(0), R.id.textView5).matches("-?\\d+\\.5"));
        } finally {
            OkHttpUtils.initClient(old);
        }
    }

    @Test
    public void detailListsFewerThanFiveAndATapOpensTheRowShown() {
        start(MainActivity.class, null);
        boolean[] experts = {false};
        // Expert requests fail until experts[0] is set. Every other reply has each array of flat
        // objects cut to its first two, e.g. [{a},{b},{c}] becomes [{a},{b}].
        OkHttpClient old = edit((url, body) -> url.contains("getExpertList") && !experts[0] ? null
                : body.replaceAll("(\\[\\{[^}]*\\},\\{[^}]*\\}),[^\\]]*\\]", "$1]"));
        try {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), HangQingDetailActivity.class);
            HangQingDetailActivity d = start(HangQingDetailActivity.class, i.putExtra("position", 0));
            ListView lv = (ListView) d.findViewById(R.id.ListView4ScrollView);
            // Five entries with the trimmed reply, against eight in the untrimmed detail test
            // below.
            waitFor(() -> lv.getCount() == 5);
            // 专家 tab whose request fails: the news rows stay and open their news
            d.findViewById(R.id.layout_5_textView2).performClick();
            settle(300);
            // Position 3 still holds a news row because the failed expert request left the list as
            // it was.
            click(lv, 3);
            assertEquals(XiangQingActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
            experts[0] = true;
            d.findViewById(R.id.layout_5_textView2).performClick();
            waitFor(() -> texts(lv).contains("王建国"));
            // The list keeps its size once the experts arrive, so position 3 now holds the expert
            // with id "2".
            assertEquals(5, lv.getCount());
            click(lv, 3);
            assertEquals("2", shadowOf(d).getNextStartedActivity().getStringExtra("id"));
        } finally {
            OkHttpUtils.initClient(old);
        }
    }

    @Test
    public void watchListShowsLivePricesColouredByChangeAndOpensDetailAndLive() throws Exception {
        MainActivity main = quotesTab(Robolectric.buildActivity(MainActivity.class));
        png(main, "hangqing-tab");
        for (View row : rows(main)) {
            // The change must parse as a plain integer, and its sign picks the colour: red for
            // zero or up, green for down.
            int change = Integer.parseInt(text(row, R.id.textView5));
            assertTrue(text(row, R.id.textView4).matches("[+-]\\d+\\.\\d\\d%"));
            int colour = ((TextView) row.findViewById(R.id.textView6_1)).getCurrentTextColor();
            assertEquals(Color.parseColor(change >= 0 ? "#fe0012" : "#00C440"), colour);
            // The price cell's background matches the price text colour.
            assertEquals(colour, ((ColorDrawable) row.findViewById(R.id.textView6).getBackground()).getColor());
        }
        assertEquals(Arrays.asList("自贸油 10T", "自贸油 100T", "自贸油 200T"), names(main));

        // Position 3 is the second row, so the detail gets index 1 and that row's name.
        click(list(main), 3);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HangQingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("自贸油 100T", detail.getStringExtra("options"));
        assertEquals(1, detail.getIntExtra("position", -1));

        main.findViewById(R.id.hang_qing_live).performClick();
        // next fails unless the live button started ZhiBoActivity.
        next(main, ZhiBoActivity.class);
    }

    @Test
    public void listRefreshesAtTheStoredIntervalAndOnAPullAndSaysWhenOffline() {
        // A stored 15秒 under name1 in the abc preferences sets the refresh period, and the list
        // shows it as 行情15秒.
        RuntimeEnvironment.getApplication().getSharedPreferences("abc", Context.MODE_PRIVATE)
                .edit().putString("name1", "15秒").commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = quotesTab(c);
        assertTrue(texts(list(main)).contains("行情15秒"));
        // each reply redraws the rows: a row view that changes tells that a reply came
        View first = rows(main).get(0);
        // Six seconds is less than the 15 second period, so the first row view must still be the
        // same.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        settle(800);
        assertTrue(first == rows(main).get(0));

        View pull = main.findViewById(R.id.hang_qing_pullToRefreshListView1);
        long t = SystemClock.uptimeMillis();
        // A press at y 200 that moves to 500 pulls the list down by 300 px, far enough to start a
        // refresh, then releases.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 260}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        assertTrue(texts(pull).get(0).startsWith("正在刷新"));
        // The pull's reload is held back: after two seconds the rows are still unchanged, and one
        // more second lets the new ones through.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        settle(800);
        assertTrue(first == rows(main).get(0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> first != rows(main).get(0));
        assertFalse(texts(pull).get(0).startsWith("正在刷新"));
        View second = rows(main).get(0);
        // The timer keeps running after a pull.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        waitFor(() -> second != rows(main).get(0));
        // back from another screen: one reload, then the timer goes on
        View third = rows(main).get(0);
        // Pause, stop, restart, start and resume are the steps of coming back from another screen.
        c.pause().stop().restart().start().resume();
        waitFor(() -> third != rows(main).get(0));
        View fourth = rows(main).get(0);
        // A full 15 seconds then brings the next timed reload.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        waitFor(() -> fourth != rows(main).get(0));

        // no network: a toast on the way in and dashes in every row
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new activity is built so the network check on entry runs again.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        offline.setTab(1);
        settle(300);
        assertEquals("网络连接已断开", WoDeTest.myToast());
        for (View row : rows(offline)) {
            assertEquals(Arrays.asList("----", "----", "----"), Arrays.asList(text(row, R.id.textView6_1),
                    text(row, R.id.textView5), text(row, R.id.textView4)));
        }
    }

    @Test
    public void editingTheWatchListReplacesItInTheInstrumentsOrder() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = quotesTab(c);
        main.findViewById(R.id.hang_qing_textView1).performClick();
        // Pausing and stopping main matches it going behind the editor, so its later start and
        // resume reload the list.
        c.pause().stop();
        BianJiActivity edit = next(main, BianJiActivity.class);
        ListView lv = (ListView) edit.findViewById(R.id.qi_lu_listView1);
        // The editor lists ten instruments, and only the first three, the current watch list, are
        // checked.
        assertEquals(10, lv.getCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(i < 3, ((CheckBox) row(lv, i).findViewById(R.id.select_all)).isChecked());
        }
        png(edit, "hangqing-edit");
        // Toggling positions 8, 1 and 4 removes the second item and adds two others. The watch
        // list then follows the editor's order, not the click order.
        for (int i : new int[]{8, 1, 4}) {
            row(lv, i).findViewById(R.id.select_all).performClick();
        }
        edit.findViewById(R.id.rl_bianji_back).performClick();
        assertTrue(edit.isFinishing());

        c.start().resume();
        waitFor(() -> rows(main).size() == 4 && text(rows(main).get(3), R.id.textView6_1).matches("\\d+"));
        assertEquals(Arrays.asList("自贸油 10T", "自贸油 200T", "自贸银 100kg", "自贸铝 1T"), names(main));
        // The removed instrument is gone from both tables.
        assertEquals(0, stored(getData_Quotation.class, "自贸油 100T") + stored(Quote_options.class, "自贸油 100T"));
        // Editing sets the Quote_options flag to false; the default true makes a missing value
        // fail.
        assertFalse(main.getSharedPreferences("Quote_options", 0).getBoolean("Quote_options", true));
    }

    @Test
    public void detailShowsNewsAndExpertsPagesThroughTheListAndKeepsTheWatchListInStep() throws Exception {
        MainActivity main = quotesTab(Robolectric.buildActivity(MainActivity.class));
        // Position 2 is the first row, 自贸油 10T.
        click(list(main), 2);
        HangQingDetailActivity d = next(main, HangQingDetailActivity.class);
        ListView lv = (ListView) d.findViewById(R.id.ListView4ScrollView);
        // Eight entries once the news reply is in.
        waitFor(() -> lv.getCount() == 8);
        png(d, "hangqing-detail");
        TextView title = (TextView) d.findViewById(R.id.zi_xuan_xiang_qing_textView1);
        assertEquals("自贸油 10T", title.getText().toString());
        assertTrue(texts(lv).contains("原油库存意外下降"));

        // the news row opens the article by its int id
        click(lv, 2);
        Intent news = shadowOf(d).getNextStartedActivity();
        assertEquals(XiangQingActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(news.getIntExtra("资讯", 0) > 0);

        // 专家 tab: five experts, a row opens the expert's page
        d.findViewById(R.id.layout_5_textView2).performClick();
        waitFor(() -> texts(lv).contains("王建国"));
        click(lv, 3);
        Intent expert = shadowOf(d).getNextStartedActivity();
        assertEquals(ZhuanJiaGuanDianActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("2", expert.getStringExtra("id"));

        // the tab bar pins once the list has scrolled past the headers
        ScrollView sv = (ScrollView) d.findViewById(R.id.myScrollView1);
        // At 2000 px the list is past the headers, so the pinned copy of the tab bar shows;
        // scrolling back to 0 hides it.
        sv.scrollTo(0, 2000);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ze_re_layout_6).getVisibility());
        sv.scrollTo(0, 0);
        assertEquals(View.GONE, d.findViewById(R.id.ze_re_layout_6).getVisibility());

        // next and previous instrument; past the first the arrow hides
        d.findViewById(R.id.layout_6_textView1).performClick();
        // Next moves from the first instrument to the second. Two clicks on previous then reach
        // the first again, where the previous arrow hides.
        d.findViewById(R.id.zi_xuan_xiang_qing_imageView2).performClick();
        assertEquals("自贸油 100T", title.getText().toString());
        d.findViewById(R.id.zi_xuan_xiang_qing_imageView1).performClick();
        d.findViewById(R.id.zi_xuan_xiang_qing_imageView1).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.zi_xuan_xiang_qing_imageView1).getVisibility());

        // remove from and add back to the watch list: both tables in step
        TextView toggle = (TextView) d.findViewById(R.id.zi_xuan_xiang_qing_textView5);
        // Removing deletes the instrument from both tables; adding it back creates exactly one row
        // in each.
        toggle.performClick();
        assertEquals("添加自选", toggle.getText().toString());
        assertEquals(0, stored(Quote_options.class, "自贸油 10T") + stored(getData_Quotation.class, "自贸油 10T"));
        toggle.performClick();
        assertEquals("删除自选", toggle.getText().toString());
        assertEquals(1, stored(Quote_options.class, "自贸油 10T"));
        assertEquals(1, stored(getData_Quotation.class, "自贸油 10T"));

        int[] buttons = {R.id.zi_xuan_xiang_qing_textView2, R.id.zi_xuan_xiang_qing_textView3, R.id.zi_xuan_xiang_qing_textView4};
        Class<?>[] screens = {ListLivingActivity.class, YuJingActivity.class, XiaDanActivity.class};
        // Each button is clicked in turn, and the started activity is compared with the entry of
        // screens at the same index.
        for (int i = 0; i < 3; i++) {
            d.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
