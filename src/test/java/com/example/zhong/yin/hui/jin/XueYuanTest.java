/*
 * Covers two screens the "more" popup opens. The live studio keeps its JCVideoPlayer's progress
 * bar and total time hidden, both inline and in fullscreen, and holds three tabs: chat, a strategy
 * page and a financial-data page. The academy loads a lesson list per level, marks the selected
 * level and the tapped lesson, and swaps the player thumbnail. The lists fill from asynchronous
 * callbacks, so the tests poll with the base class's waitFor and settle. The failure case swaps
 * the shared OkHttpUtils client for one whose interceptor always throws, and restores the previous
 * client in finally so later tests keep a working one.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The studio live screen and the academy, as the "more" popup opens them. */
public class XueYuanTest extends AppTestBase {

    @Test
    public void studioShowsThePlayerWithoutTimelineThreePagesAndItsChat() {
        SelvaDexZhiboActivity a = start(SelvaDexZhiboActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelvaDexZhiboActivity.class));
        JCVideoPlayer player = (JCVideoPlayer) a.findViewById(R.id.ideocontroller_zhiboshi);
        assertEquals(View.INVISIBLE, player.getProgressBar().getVisibility());
        assertEquals(View.INVISIBLE, player.getTotalTimeTextView().getVisibility());
        assertTrue(texts(player).contains("中银直播"));
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tl_live_tab);
        assertEquals("互动聊天 操作建议 财经数据", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());

        // 互动聊天: 发送加到最后并滚过去, 表情面板和键盘互斥
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_live_contain);
        // The chat opens with 20 rows. After one send, the count is 21 and the new message sits at
        // adapter position 20.
        assertEquals(20, list.getAdapter().getItemCount());
        EditText edit = (EditText) a.findViewById(R.id.et_chat_msg);
        edit.setText("今晚看多");
        a.findViewById(R.id.tv_chat_send).performClick();
        // The send updates the adapter and scrolls through the main looper, so time is let pass
        // before counting.
        settle(500);
        assertEquals(21, list.getAdapter().getItemCount());
        // Sending clears the input after the message is added.
        assertEquals("", edit.getText().toString());
        assertEquals("今晚看多", ((TextView) list.findViewHolderForAdapterPosition(20).itemView).getText().toString());
        View emo = a.findViewById(R.id.ll_chat_emo);
        a.findViewById(R.id.tv_chat_emo).performClick();
        assertEquals(View.VISIBLE, emo.getVisibility());
        // Tapping the input hides the emoji panel, so the panel and the keyboard are never shown
        // together.
        edit.performClick();
        assertEquals(View.GONE, emo.getVisibility());

        // 操作建议和财经数据: 应用已有的两页
        tabs.getTabAt(1).select();
        settle(200);
        // The strategy tab loads the same URL as the 金属 entry of the article page.
        assertEquals("http://staging.example/app/index.php/Cgi/Index/getPreciousMetalsStrategy",
                shadowOf((WebView) a.findViewById(R.id.wv_suggest)).getLastLoadedUrl());
        tabs.getTabAt(2).select();
        settle(200);
        assertEquals("http://service.example/index.php/Cgi/Index/getFinancialNews",
                shadowOf((WebView) a.findViewById(R.id.wv_economic_data)).getLastLoadedUrl());

        // 全屏里也不显示进度, 返回键先退出全屏
        find(player, "全屏").performClick();
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // Fullscreen attaches a second player as the last child of the content view, so that child
        // is taken as the fullscreen one.
        JCVideoPlayer full = (JCVideoPlayer) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.INVISIBLE, full.getProgressBar().getVisibility());
        assertEquals(View.INVISIBLE, full.getTotalTimeTextView().getVisibility());
        a.onBackPressed();
        // The first back press only leaves fullscreen: it detaches the fullscreen player and
        // leaves the activity running. The back image then finishes it.
        assertTrue(full.getParent() == null && !a.isFinishing());
        a.findViewById(R.id.image_zhibo_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void academyListsEachLevelAndPlaysTheTappedLesson() {
        ZhongyinxueyuanActivity a = start(ZhongyinxueyuanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZhongyinxueyuanActivity.class));
        final ListView list = (ListView) a.findViewById(R.id.listView1);
        // The first level's response gives four rows, and the wait ends only once all four are
        // laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals(View.GONE, a.findViewById(R.id.RelativeLayout_wait).getVisibility());
        assertEquals(Arrays.asList("认识大宗商品现货交易", "12:30"), texts(list.getChildAt(0)));
        int red = a.getResources().getColor(R.color.red_1);
        // Before any tap, row 0's title is drawn in red_1.
        assertEquals(red, title(list, 0).getCurrentTextColor());

        TextView level2 = (TextView) a.findViewById(R.id.shi_pin_textView2);
        level2.performClick();
        waitFor(() -> "K线基础".equals(title(list, 0).getText().toString()));
        assertEquals("中级进阶教程", ((TextView) a.findViewById(R.id.tv_zhyxy_subtitle)).getText().toString());
        // Choosing level 2 gives its tab one background colour and puts level 1 back on the other,
        // alongside the new subtitle.
        assertEquals(0xFFFD3032, ((ColorDrawable) level2.getBackground()).getColor());
        assertEquals(0xFFEAE4E4, ((ColorDrawable) a.findViewById(R.id.shi_pin_textView1).getBackground()).getColor());

        // 点一课: 播放器换上它的缩略图, 这一行标红
        final ImageView thumb = ((JCVideoPlayerStandard) a.findViewById(R.id.custom_videoplayer_standard)).thumbImageView;
        waitFor(() -> thumb.getDrawable() != null);
        // The current drawable is kept so the wait below can spot the swap by identity rather than
        // by content.
        final Drawable before = thumb.getDrawable();
        // Position 2 is passed with id 0, as a tap on the third visible row would be.
        list.performItemClick(list.getChildAt(2), 2, 0);
        waitFor(() -> thumb.getDrawable() != before);
        settle(100);
        assertEquals(red, title(list, 2).getCurrentTextColor());
        // Only one row stays red: the tapped row 2 takes red_1 and row 0 loses it.
        assertTrue(title(list, 0).getCurrentTextColor() != red);

        a.onBackPressed();
        assertTrue(a.isFinishing());

        // 请求失败: 等待层收起, 提示检查网络
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        // Every request through OkHttpUtils now throws IOException before reaching the network, so
        // the activity's load takes its error path.
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            throw new IOException("no network");
        }).build());
        try {
            ZhongyinxueyuanActivity failed = start(ZhongyinxueyuanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZhongyinxueyuanActivity.class));
            waitFor(() -> failed.findViewById(R.id.RelativeLayout_wait).getVisibility() == View.GONE);
            // The error path hides the waiting layer and shows this toast, read through WoDeTest's
            // helper.
            assertEquals("加载失败, 请检查网络", WoDeTest.myToast());
        } finally {
            OkHttpUtils.initClient(client);
        }
    }

    /**
     * getChildAt counts visible rows, so i matches the adapter position only while the list is
     * scrolled to the top, as it is in these tests.
     */
    static TextView title(ListView list, int i) {
        return (TextView) list.getChildAt(i).findViewById(R.id.shi_pin_list_textView1);
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given string exactly, or null if none does. contentEquals compares characters only, so a
     * styled CharSequence still matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
