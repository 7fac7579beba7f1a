/*
 * Walks the launch path as a user would. It starts the guide activity, jumps its pager to the
 * third page and clicks the enter button wherever it is visible. It then starts the MainActivity
 * that the guide launched and visits each of its five tabs. Every screen is dumped through show as
 * visible texts plus a screenshot.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): runs the app from its launcher under Robolectric against the stand-in
 * server, as a user would, printing what each screen shows and writing target/screens/*.png.
 */
public class AppStart extends AppTestBase {

    @Test
    public void run() throws Exception {
        QiDongYeActivity guide = start(QiDongYeActivity.class, null);
        show(guide, "1-guide");
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Index 2 is the third page; false skips the animation so the page becomes current at
        // once.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // Only pages the pager has attached are its children, so the loop checks each of them and
        // clicks the button on whichever shows it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.inovice_mageView2);
            if (enter != null && enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
        // Fails unless the intent the guide started last targets MainActivity.
        MainActivity main = next(guide, MainActivity.class);
        String[] tabs = {"home", "quotes", "centre", "analysts", "mine"};
        for (int tab = 0; tab < tabs.length; tab++) {
            main.setTab(tab);
            // Real time is given so replies arriving on other threads can reach the screen before
            // the capture.
            settle(2500);
            show(main, "2-main-" + tab + "-" + tabs[tab]);
        }
    }

    private static void show(Activity a, String name) throws Exception {
        // Pending main-thread work runs first, so the dump includes posted updates.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + name + " (" + a.getClass().getSimpleName() + ")");
        for (String t : texts(a.getWindow().getDecorView())) {
            System.out.println("   " + t.replace('\n', ' '));
        }
        png(a, name);
    }
}
