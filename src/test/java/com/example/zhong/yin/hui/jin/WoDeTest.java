/*
 * Works the mine tab of MainActivity and the screens it opens. Static helpers build and switch the
 * tab, pop the next started activity's simple name, and read the custom toast. Registration and
 * login go through the server with a fresh phone number on each run. The rename test records the
 * request URLs sent, and the update check is steered by changing the installed version name.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvadex.Utils.CustomDialog;
import com.selvadex.Utils.FixNameDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, its entries and settings, and the pages it opens. */
public class WoDeTest extends AppTestBase {

    static String freshPhone() {
        // Builds an 11-digit number from "15" followed by the clock in microseconds modulo 10^9,
        // zero-padded to nine digits. For example, 1234 gives 15000001234, so successive runs
        // register different numbers.
        return "15" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static String myToast() {
        // The toast uses a custom layout, so its text is read from tv_toast_my rather than from
        // the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_my)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Switches straight to tab index 4, the mine page, then settles so its fragment is in
        // place.
        c.get().setTab(4);
        settle(200);
        return c;
    }

    static String opened(Activity from) {
        // Keeps only what follows the last dot, so a short name such as .DengLuActivity becomes
        // DengLuActivity.
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void loggedOutMineTabOpensLoginAndItsEntries() {
        MainActivity main = mineTab().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.wo_de_deng_lu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.wo_de_user).getVisibility());
        int[] rows = {R.id.wo_de_deng_lu, R.id.wo_de_ding_yue, R.id.wo_de_yu_jing, R.id.wo_de_yi_jian, R.id.wo_de_ke_fu};
        String[] screens = {"DengLuActivity", "WoDeDingYueActivity", "WoDeYuJiActivity", "YiJianActivity", "KefuActivity"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i], opened(main));
        }
    }

    @Test
    public void registeredUserLogsInAndTheMineTabShowsThemAndTheirNewName() {
        ActivityController<MainActivity> c = mineTab();
        MainActivity main = c.get();
        main.findViewById(R.id.wo_de_deng_lu).performClick();
        // MainActivity is paused and stopped as if covered by the login screen, so the later
        // restart re-runs its start and resume and the tab refreshes.
        c.pause().stop();
        DengLuActivity login = next(main, DengLuActivity.class);
        login.findViewById(R.id.deng_textView3).performClick();
        ZhuCeActivity reg = next(login, ZhuCeActivity.class);
        String phone = freshPhone();
        type(reg, R.id.zhu_ce_phone, phone);
        type(reg, R.id.zhu_ce_password, "pw2468");
        type(reg, R.id.zhu_ce_password2, "pw2468");
        reg.findViewById(R.id.zhu_ce_submit).performClick();
        waitFor(reg::isFinishing);
        assertEquals("注册成功", myToast());

        type(login, R.id.deng_liu_editText1, phone);
        type(login, R.id.deng_liu_editText2, "pw2468");
        login.findViewById(R.id.textView2).performClick();
        waitFor(login::isFinishing);
        c.restart().start().resume();
        settle(100);
        assertEquals(View.GONE, main.findViewById(R.id.wo_de_deng_lu).getVisibility());
        // The display name uses the phone's last four digits: substring(7) of an 11-digit number.
        assertEquals("用户" + phone.substring(7), ((TextView) main.findViewById(R.id.wo_de_name)).getText().toString());
        assertEquals(phone, ((TextView) main.findViewById(R.id.wo_de_phone)).getText().toString());

        main.findViewById(R.id.wo_de_name).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_userName)).setText("金先生");
        List<String> sent = new CopyOnWriteArrayList<>();
        // The sent request URLs are recorded, so the rename must be shown to reach the
        // amendUserInfo endpoint.
        OkHttpClient old = DengLuTest.record(sent, new String[]{" "});
        try {
            d.findViewById(R.id.confirm_btn).performClick();
            waitFor(() -> !d.isShowing());
        } finally {
            OkHttpUtils.initClient(old);
        }
        assertTrue(sent.toString(), sent.contains("https://api.example/index.php/Cgi/Index/amendUserInfo"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("金先生", ((TextView) main.findViewById(R.id.wo_de_name)).getText().toString());
        // built with a theme and a listener, the dialog shows its own layout
        new FixNameDialog(main, R.style.custom_dialog_style, () -> { }).show();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_userName).isShown());
    }

    @Test
    public void settingsWriteTheirPreferencesAndTheUpdateCheckComparesVersions() {
        MainActivity main = mineTab().get();
        main.findViewById(R.id.wo_de_night).performClick();
        settle(50);
        assertTrue(prefs("NightModel").getBoolean("isNight", false));
        View page = main.getSupportFragmentManager().findFragmentByTag("" + R.string.tab_indicator_more).getView();
        // Night mode must change the mine page's background colour and the live icon at once.
        assertEquals(main.getResources().getColor(R.color.night_page_bg), ((ColorDrawable) page.getBackground()).getColor());
        assertEquals(R.drawable.ic_video_night, shadowOf(((ImageView) main.findViewById(R.id.image_button)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.wo_de_push).performClick();
        assertFalse(prefs("SwitchButton").getBoolean("SwitchButton", true));

        assertEquals("5秒", ((TextView) main.findViewById(R.id.wo_de_pin_lv_text)).getText().toString());
        main.findViewById(R.id.wo_de_pin_lv).performClick();
        // The third option in the rate dialog sets 10 seconds, replacing the 5-second default
        // shown before.
        ShadowDialog.getLatestDialog().findViewById(R.id.popu_2_textView3).performClick();
        assertEquals("10秒", ((TextView) main.findViewById(R.id.wo_de_pin_lv_text)).getText().toString());

        main.findViewById(R.id.wo_de_update).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Lowering the installed version name makes the next check find a newer version and show a
        // CustomDialog instead of the up-to-date toast.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "0.9";
        main.findViewById(R.id.wo_de_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serviceLoadsItsChatPageAndBackCloses() {
        KefuActivity kefu = start(KefuActivity.class, new Intent(RuntimeEnvironment.getApplication(), KefuActivity.class));
        assertTrue(shadowOf((WebView) kefu.findViewById(R.id.webView_kefu)).getLastLoadedUrl()
                .startsWith("https://www.sobot.com/chat/oldh5/index.html?"));
        // The back image must finish the chat screen.
        kefu.findViewById(R.id.image_kefu_back).performClick();
        assertTrue(kefu.isFinishing());
    }

    @Test
    public void aboutRowsOpenTheirTitledPages() {
        MainActivity main = mineTab().get();
        int[] rows = {R.id.wo_de_gong_si, R.id.wo_de_you_shi, R.id.wo_de_wen_hua, R.id.wo_de_feng_xian};
        String[] titles = {"公司概况", "中银优势", "企业文化", "风险提示"};
        String[] pages = {"companyProfile", "advantage", "corporateCulture", "riskWarning"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            GongSiActivity page = next(main, GongSiActivity.class);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.textView1)).getText().toString());
            // Each row opens GongSiActivity with its own title and an About page named after the
            // row.
            assertEquals("http://app.company.example/index.php/Cgi/About/" + pages[i],
                    shadowOf((WebView) page.findViewById(R.id.gong_si_webView1)).getLastLoadedUrl());
        }
    }
}
