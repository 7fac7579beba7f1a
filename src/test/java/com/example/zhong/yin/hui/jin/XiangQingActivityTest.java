/*
 * Drives XiangQingActivity through each intent extra it accepts and checks the shown title, the
 * loaded URL and the progress view, then covers night mode and the share popup. open turns
 * name/value pairs into an Intent, starts the activity and passes it to check. check also fetches
 * the URL itself to confirm the page holds the expected text. It then calls the WebView client's
 * onPageFinished by hand and expects the progress view to hide. The night-mode case commits the
 * NightModel preference before starting, so the activity finds it when it is created.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page: each entry's title and page, the progress view, night mode and sharing. */
public class XiangQingActivityTest extends AppTestBase {
    static final String CGI = "http://service.example/index.php/Cgi/";
    static final String WEB = "http://app.company.example/index.php/Cgi/";

    /** Checks the title, the URL loaded (a page the server serves, holding text) and the progress view. */
    static XiangQingActivity check(XiangQingActivity a, String title, String url, String text) throws Exception {
        assertEquals(title, ((TextView) a.findViewById(R.id.tv_xiangqiang_title)).getText().toString());
        WebView web = (WebView) a.findViewById(R.id.webView1);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // This is a real network read, so the URL must be reachable from the test machine. The
        // "\A" delimiter makes Scanner return the whole stream as one token.
        InputStream in = new URL(url).openStream();
        assertTrue(url + " holds " + text, new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(text));
        in.close();
        // Under Robolectric's WebView nothing finishes the load, so the progress view stays
        // visible until onPageFinished is invoked directly on the next line.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress1).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, a.findViewById(R.id.progress1).getVisibility());
        return a;
    }

    /** Opens the page with the given extras (name, value, ...) and checks it. */
    static XiangQingActivity open(String title, String url, String text, String... extras) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), XiangQingActivity.class);
        // The extras alternate name and value. For example, ("活动", act, "活动标题", "新手开户送好礼") puts
        // two extras. An odd count would index past the end and throw
        // ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return check(start(XiangQingActivity.class, i), title, url, text);
    }

    @Test
    public void everyEntryShowsItsTitleAndPageAndSharingSaysItIsNotAvailable() throws Exception {
        String metal = "http://staging.example/app/index.php/Cgi/Index/getPreciousMetalsStrategy";
        String news = CGI + "News/getNewsCont/id/2", act = WEB + "ActivityNews/detail/id/1";
        // Each call passes the extra name the activity keys on, with the URL as its value. Only 活动
        // and 轮播图 add a title extra, and that title is what gets shown. The other entries expect a
        // fixed title such as 详情 or 公告.
        open("时讯详情", news, "贵金属", "首页", news);
        open("公告", WEB + "Notice/detail/id/1", "系统升级", "公告", WEB + "Notice/detail/id/1");
        open("详情", metal, "贵金属策略", "金属", metal);
        open("详情", CGI + "Index/getFinancialNews", "财经资讯", "财经", CGI + "Index/getFinancialNews");
        open("新手开户送好礼", act, "新手开户送好礼", "活动", act, "活动标题", "新手开户送好礼");
        open("专家直播天天见", WEB + "ActivityNews/detail/id/2", "专家直播", "轮播图", WEB + "ActivityNews/detail/id/2", "轮播图标题", "专家直播天天见");
        open("详情", CGI + "News/getNewsCont/id/3", "<h2>", "推送新闻", CGI + "News/getNewsCont/id/3");
        open("活动详情", act, "新手开户送好礼", "推送活动", act);

        // 资讯 (an int id) in night mode: the finished page is darkened; share goes through the share stand-in
        RuntimeEnvironment.getApplication().getSharedPreferences("NightModel", Context.MODE_PRIVATE).edit().putBoolean("isNight", true).commit();
        // Here 资讯 is put as an int rather than a string, and id 2 is expected to load the same
        // getNewsCont/id/2 page as the 首页 entry.
        XiangQingActivity a = check(start(XiangQingActivity.class, new Intent(RuntimeEnvironment.getApplication(), XiangQingActivity.class)
                .putExtra("资讯", 2)), "详情", news, "<h2>");
        // In night mode, finishing the page evaluates JavaScript. The test only checks that the
        // script mentions black.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView1)).getLastEvaluatedJavascript().contains("black"));
        a.findViewById(R.id.share_imageView1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_popu_re_1).performClick();
        // The WEIXIN row fails, and the listener's onError logs the throwable's message under the
        // onError tag as the first entry.
        assertEquals("sharing to WEIXIN is not available here", ShadowLog.getLogsForTag("onError").get(0).msg);
        // an error without a message is logged too
        ((UMShareListener) ZiXunTest.field(XiangQingActivity.class, "umShareListener").get(a)).onError(SHARE_MEDIA.QQ, new Throwable());
        // A Throwable with no message is logged as the text "null", which becomes the second entry
        // under the same tag.
        assertEquals("null", ShadowLog.getLogsForTag("onError").get(1).msg);
        // popu_2_share closes the popup without sharing.
        popup.getContentView().findViewById(R.id.popu_2_share).performClick();
        assertFalse(popup.isShowing());
    }
}
