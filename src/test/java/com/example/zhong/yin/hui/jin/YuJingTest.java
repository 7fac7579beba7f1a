/*
 * Tests price alerts, the trading-app list and account opening, reached from the quote detail and
 * the "mine" tab. detail opens the main screen and then the detail for watch-list row 0. answer
 * checks the newest CustomDialog's message, presses a button and drains the main looper. alert and
 * alerts write and read ZhiShuTable rows through ActiveAndroid, so each test can seed alerts and
 * check what the screens stored. Tests that change server replies install an edited OkHttp client
 * and put the old one back in finally.
 */
package com.example.zhong.yin.hui.jin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.selvadex.Utils.UISwitchButton;
import com.selvadex.model.ZhiShuTable;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import static com.example.zhong.yin.hui.jin.HangQingTest.click;
import static com.example.zhong.yin.hui.jin.HangQingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Price alerts, the trading apps, opening an account. */
public class YuJingTest extends AppTestBase {

    /** The quote detail of the first watch-list row, as the quotes tab opens it. */
    static HangQingDetailActivity detail() {
        // The main screen starts first, as from the quotes tab. The detail then gets the contract
        // name as options and row 0 as position.
        start(MainActivity.class, null);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HangQingDetailActivity.class);
        i.putExtra("options", "自贸油 10T");
        i.putExtra("position", 0);
        return start(HangQingDetailActivity.class, i);
    }

    /** Clicks a CustomDialog's button (tv_dialog_positive / tv_dialog_negative) after checking its message. */
    static void answer(String message, int button) {
        // This takes whichever dialog opened last, so it must be called straight after the click
        // that raises the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
        d.findViewById(button).performClick();
        // Draining the looper lets the work posted by the button run, such as a list refresh or a
        // finish, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Saves an alert directly into the table with its switch on, without going through any screen.
     */
    static void alert(String name, String zhishu) {
        ZhiShuTable z = new ZhiShuTable();
        z.setName(name);
        z.setZhishu(zhishu);
        z.setCheck(true);
        z.save();
    }

    /**
     * Returns every stored alert with no filter or ordering clause. The tests index the result as
     * if rows come back in the order they were saved.
     */
    static List<ZhiShuTable> alerts() {
        return new Select().from(ZhiShuTable.class).execute();
    }

    @Test
    public void alertsOfTheQuoteAreAddedEditedSwitchedAndDeleted() throws Exception {
        HangQingDetailActivity d = detail();
        d.findViewById(R.id.zi_xuan_xiang_qing_textView3).performClick();
        YuJingActivity y = next(d, YuJingActivity.class);
        TextView price = (TextView) y.findViewById(R.id.textView6_1);
        // The price field stays non-numeric until the quote response arrives, so a run of digits
        // means the data is in.
        waitFor(() -> price.getText().toString().matches("\\d+"));
        assertEquals("自贸油 10T", ((TextView) y.findViewById(R.id.tv_name)).getText().toString());
        int change = Integer.parseInt(((TextView) y.findViewById(R.id.textView5)).getText().toString());
        // The price colour follows the sign of the change: zero or more gives red_1, negative
        // gives gray_2. For example, 0 gives red and -12 gives gray.
        assertEquals(y.getResources().getColor(change >= 0 ? R.color.red_1 : R.color.gray_2), price.getCurrentTextColor());

        y.findViewById(R.id.RelativeLayout_add).performClick();
        EditText et = (EditText) y.findViewById(R.id.et_yujing);
        // The add form starts with the current price already filled in.
        assertEquals(price.getText().toString(), et.getText().toString());
        et.setText("3600");
        y.findViewById(R.id.image_yujing_sure).performClick();
        // The save and the list reload run through the main looper, so the looper is drained
        // before the edit form and rows are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, y.findViewById(R.id.LinearLayout_edit).getVisibility());
        ListView lv = (ListView) y.findViewById(R.id.listView_yujing);
        assertEquals(1, lv.getChildCount());
        assertTrue(texts(row(lv, 0)).get(0).equals("3600"));
        // The row shows the creation time as MM月dd日 HH:mm:ss, for example 03月07日 09:15:02.
        assertTrue(texts(row(lv, 0)).get(1).matches("\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(((UISwitchButton) row(lv, 0).findViewById(R.id.uISwitchButton_yujing)).isChecked());
        png(y, "yujing");
        // A 100T alert is saved for a different contract. It stays in the table through the edit
        // and delete below, so the final checks prove only this quote's record changed.
        alert("自贸油 100T", "3600");

        // edit the value
        click(lv, 0);
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.RelativeLayout2).getVisibility());
        ((EditText) row(lv, 0).findViewById(R.id.et_item_yujing)).setText("3650");
        row(lv, 0).findViewById(R.id.image_yujing_item_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3650", texts(row(lv, 0)).get(0));
        // The row edit is written to the table: the first record becomes 3650 while the 100T one
        // keeps 3600.
        assertEquals("3650", alerts().get(0).getZhishu());
        assertEquals("3600", alerts().get(1).getZhishu());

        // switch off, stored
        row(lv, 0).findViewById(R.id.uISwitchButton_yujing).performClick();
        // Flipping the switch stores check=false at once, with no confirmation.
        assertFalse(alerts().get(0).isCheck());

        // delete
        click(lv, 0);
        row(lv, 0).findViewById(R.id.image_yujing_item_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, lv.getChildCount());
        assertEquals("自贸油 100T", alerts().get(0).getName());
        assertEquals(1, alerts().size());
    }

    @Test
    public void alertsAddBeforeAnyPriceAndTakeDecimalPrices() {
        HangQingDetailActivity d = detail();
        // A one-element array gives the lambda a flag the test can change after the client is
        // installed.
        boolean[] fail = {true};
        // Non-quote URLs pass unchanged. While fail[0] is true, the quote URL gets null.
        // Afterwards every whole-number data5 field gets ".5" added, for example "data5":"3600"
        // becomes "data5":"3600.5".
        OkHttpClient old = HangQingTest.edit((url, body) -> !url.contains("api.quotes.example") ? body
                : fail[0] ? null : body.replaceAll("\"data5\":\"(\\d+)\"", "\"data5\":\"$1.5\""));
        try {
            d.findViewById(R.id.zi_xuan_xiang_qing_textView3).performClick();
            YuJingActivity y = next(d, YuJingActivity.class);
            settle(300);
            y.findViewById(R.id.RelativeLayout_add).performClick();
            assertEquals(View.VISIBLE, y.findViewById(R.id.LinearLayout_edit).getVisibility());
            // With no quote yet, the add form still opens, but its field is empty instead of
            // holding a price.
            assertEquals("", ((EditText) y.findViewById(R.id.et_yujing)).getText().toString());
            fail[0] = false;
            // The flag is cleared first, so this second alert screen's request gets the rewritten
            // decimal body.
            YuJingActivity y2 = start(YuJingActivity.class, null);
            TextView price = (TextView) y2.findViewById(R.id.textView6_1);
            waitFor(() -> price.getText().toString().matches("\\d+\\.5"));
            String change = ((TextView) y2.findViewById(R.id.textView5)).getText().toString();
            // The change also carries ".5" and may be negative. Its sign still decides the price
            // colour, as in the previous test.
            assertTrue(change.matches("-?\\d+\\.5"));
            assertEquals(y2.getResources().getColor(change.startsWith("-") ? R.color.gray_2 : R.color.red_1), price.getCurrentTextColor());
        } finally {
            // Putting the old client back in finally keeps the rewrite from reaching later tests,
            // even when an assertion fails.
            OkHttpUtils.initClient(old);
        }
    }

    @Test
    public void myAlertsCloseWhenThereAreNoneAndDeleteOneOnConfirm() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Index 4 is the "mine" tab, and draining the looper lets it lay out before wo_de_yu_jing
        // is clicked.
        main.setTab(4);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.wo_de_yu_jing).performClick();
        WoDeYuJiActivity empty = next(main, WoDeYuJiActivity.class);
        // With an empty table, the screen shows only a notice, and confirming it closes the
        // screen.
        answer("当前暂无预警", R.id.tv_dialog_positive);
        assertTrue(empty.isFinishing());

        alert("自贸油 10T", "3600");
        alert("自贸银 10kg", "3600");
        main.findViewById(R.id.wo_de_yu_jing).performClick();
        WoDeYuJiActivity mine = next(main, WoDeYuJiActivity.class);
        ListView lv = (ListView) mine.findViewById(R.id.listView1);
        // Each alert shows three texts: name, price and the 预警价 label. Rows follow the order the
        // alerts were saved.
        assertEquals(Arrays.asList("自贸油 10T", "3600", "预警价", "自贸银 10kg", "3600", "预警价"), texts(lv));
        click(lv, 0);
        // The negative button cancels, so both rows remain.
        answer("确定要删除吗?", R.id.tv_dialog_negative);
        assertEquals(2, lv.getCount());
        click(lv, 0);
        // Confirming removes the row from the list and the record from the table.
        answer("确定要删除吗?", R.id.tv_dialog_positive);
        assertEquals(Arrays.asList("自贸银 10kg", "3600", "预警价"), texts(lv));
        assertEquals(1, alerts().size());
    }

    @Test
    public void tradingAppsDownloadForTheInstallerOrSayInDevelopmentAndTheAccountRowDials() throws Exception {
        HangQingDetailActivity d = detail();
        d.findViewById(R.id.zi_xuan_xiang_qing_textView4).performClick();
        XiaDanActivity x = next(d, XiaDanActivity.class);
        ListView lv = (ListView) x.findViewById(R.id.xia_dan_listView1);
        // The app list fills from a network response with three entries.
        waitFor(() -> lv.getChildCount() == 3);
        assertEquals(Arrays.asList("自贸通交易端", "下载 >", "商品宝", "下载 >", "铜铝通", "下载 >"), texts(lv));
        // Picasso hands the logo over on a delayed message: let the clock run
        ImageView logo = (ImageView) row(lv, 0).findViewById(R.id.image_xiadan_icon);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Each step moves the looper clock forward 100 ms. The wait ends once the loaded logo
            // reports the expected width, instead of the placeholder's.
            return logo.getDrawable().getIntrinsicWidth() == 64;
        });
        png(x, "xiadan");

        click(lv, 2);
        // Row 2 only has an in-development notice, which closes once confirmed.
        answer("交易软件正在开发中,敬请期待！", R.id.tv_dialog_positive);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(lv, 0);
        answer("是否下载并安装?", R.id.tv_dialog_positive);
        // Confirming the download shows a ProgressDialog. It closes before the install Intent
        // starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> shadowOf(x).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent install = shadowOf(x).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is exposed through the app's fileprovider authority as
        // download/trade.apk, not as a file: URI.
        assertEquals("content://com.example.zhong.yin.hui.jin.fileprovider/download/trade.apk", install.getData().toString());
        File apk = new File(x.getExternalFilesDir(null), "trade.apk");
        // The file is written to the app's external files directory, and its bytes must match the
        // served body exactly.
        assertEquals("stand-in package zmt-trader.apk\n", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));

        // 开户: asks, then needs the permission before it dials
        x.findViewById(R.id.xia_dan_relativeLayout3).performClick();
        answer("请致电进行开户查询:4000-000-000", R.id.tv_dialog_positive);
        // Without CALL_PHONE, confirming requests the permission and shows this toast instead of
        // dialling. Robolectric records the request as a started activity with the
        // REQUEST_PERMISSIONS action.
        assertEquals("已申请拨号权限,请再次点击确定", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(x).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        x.findViewById(R.id.xia_dan_relativeLayout3).performClick();
        answer("请致电进行开户查询:4000-000-000", R.id.tv_dialog_positive);
        Intent call = shadowOf(x).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number drops the dashes: 4000-000-000 becomes tel:4000000000.
        assertEquals("tel:4000000000", call.getData().toString());
    }

    @Test
    public void openingAnAccountListsTheExchangesAndBooksOnce() throws Exception {
        // The controller is kept so the activity can be recreated at the end of the test.
        ActivityController<KaiHuActivity> c = Robolectric.buildActivity(KaiHuActivity.class);
        KaiHuActivity k = c.setup().get();
        ListView jys = (ListView) k.findViewById(R.id.lv_kaihu_jys);
        waitFor(() -> jys.getChildCount() == 3);
        List<String> names = Arrays.asList("自贸区大宗商品交易中心", "华南商品交易所", "东方能源交易中心");
        assertEquals(names, texts(jys));
        png(k, "kaihu");

        EditText name = (EditText) k.findViewById(R.id.et_kaihu_name);
        EditText phone = (EditText) k.findViewById(R.id.et_kaihu_phone);
        View submit = k.findViewById(R.id.tv_kaihu_submit);
        submit.performClick();
        // Checks run in order: name first, then exchange. The phone number is not rejected once it
        // is filled in.
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        // The number is "139" plus the last eight digits of nanoTime, zero-padded. For example,
        // 1234567 becomes 13901234567. A fresh number each run stops an earlier booking from
        // setting off the duplicate check.
        String number = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        phone.setText(number);
        submit.performClick();
        assertEquals("请选择交易所", ShadowToast.getTextOfLatestToast());
        click(jys, 1);
        submit.performClick();
        waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        submit.performClick();
        // Submitting again with the same number and exchange 1 is refused, and the message names
        // that exchange.
        waitFor(() -> "您已预约过华南商品交易所,请勿重复预约".equals(ShadowToast.getTextOfLatestToast()));

        // 实盘开户: the same exchanges, and the tabs follow the page
        ViewPager pager = (ViewPager) k.findViewById(R.id.kai_hu_2_pager2);
        k.findViewById(R.id.tv_shipankaihu).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping 实盘开户 moves the pager to page 1 and swaps the two tab colours: white for the
        // chosen tab, gray_1 for the other.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(names, texts(k.findViewById(R.id.lv_kaihu2_jys)));
        TextView on = (TextView) k.findViewById(R.id.tv_shipankaihu), off = (TextView) k.findViewById(R.id.tv_yuyuekaihu);
        assertEquals(k.getResources().getColor(R.color.white), on.getCurrentTextColor());
        assertEquals(k.getResources().getColor(R.color.gray_1), off.getCurrentTextColor());

        // turned: the pages the manager restores get the list too
        ListView again = (ListView) c.recreate().get().findViewById(R.id.lv_kaihu_jys);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
    }
}
