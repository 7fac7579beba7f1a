/*
 * Starts the guide activity twice. A fresh run must show three pages with the indicator visible,
 * and the last page's button opens MainActivity. A run with the novice flag stored as false must
 * show one page with no indicator, then start MainActivity on its own after a delay.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The guide screen: three pages with dots on a first run, one page that goes on by itself later. */
public class QiDongYeActivityTest extends AppTestBase {

    @Test
    public void firstRunShowsThreePagesAndTheLastButtonOpensTheMainScreen() {
        QiDongYeActivity guide = start(QiDongYeActivity.class, null);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.myIndicator1).getVisibility());
        // Jumps to the last page without animation, then idles the looper so that page's view is
        // created and laid out.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View enter = null;
        // The pager keeps several pages as children, so the visible button is searched for across
        // all of them rather than taken from a fixed child.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.inovice_mageView2);
            if (b != null && b.getVisibility() == View.VISIBLE) {
                enter = b;
            }
        }
        assertNotNull(enter);
        enter.performClick();
        next(guide, MainActivity.class);
    }

    @Test
    public void laterRunShowsOnePageAndGoesOnAfterItsDelay() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("novice", Context.MODE_PRIVATE)
                .edit().putBoolean("novice", false).commit();
        QiDongYeActivity guide = start(QiDongYeActivity.class, null);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.myIndicator1).getVisibility());
        // The start is delayed: nothing has started after one idled second, and MainActivity has
        // started after three, so the delay lies between those two looper times.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
