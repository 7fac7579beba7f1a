/*
 * Robolectric tests drive the analyst screens against the expert service: the expert list, one
 * expert's viewpoints with follow and like, the expert's profile, the user's followed experts, and
 * the DBUtils like table. Helpers post forms straight to the service to create users, follow
 * experts or like viewpoints outside the UI, so the screens must then show what the server holds.
 * Login is simulated by writing a userid into the deng_liu preferences, which is why flows reopen
 * their activity after logIn. The failing helper swaps the shared OkHttpUtils client for one that
 * throws on a chosen path and restores the old one afterwards.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvadex.Utils.DBUtils;
import com.selvadex.model.Experts_information_3;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.example.zhong.yin.hui.jin.WoDeTest.myToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Analysts: the expert list, an expert's viewpoints with follow and like, the profile, my followed experts, DBUtils. */
public class ZhuanJiaTest extends AppTestBase {

    /**
     * Sends kv as form fields in key, value pairs to the Cgi action and returns the raw body. An
     * odd count of kv throws ArrayIndexOutOfBoundsException on the last key. The call is
     * synchronous on a new OkHttpClient, so it never goes through OkHttpUtils or an interceptor
     * installed by failing.
     */
    private static String post(String action, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request r = new Request.Builder().url("http://app.expert-service.example/index.php/Cgi/" + action).post(form.build()).build();
        return new OkHttpClient().newCall(r).execute().body().string();
    }

    private static String newUser() throws Exception {
        // Builds 139 plus eight zero-padded random digits; for example, nextInt returning 42 gives
        // 13900000042. This makes it likely that each call registers a fresh account.
        String phone = String.format("139%08d", new Random().nextInt(100000000));
        // The register reply is parsed as JSON, and its userid becomes the new account's id; a
        // reply without that field throws JSONException.
        return new JSONObject(post("Index/register", "phone", phone, "password", "123456")).getString("userid");
    }

    /** Stored as logged in, the way the login screen stores it. */
    private static String logIn(String uid) {
        // commit writes synchronously, so a screen started right after this already sees the id.
        RuntimeEnvironment.getApplication().getSharedPreferences("deng_liu", Context.MODE_PRIVATE).edit().putString("userid", uid).commit();
        return uid;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // The intent carries no extras, so the screen sees neither an id nor flags.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static ListView experts(FenXiShiActivity f) {
        ListView lv = (ListView) f.findViewById(R.id.guan_dian_ListView1);
        // The condition only holds at exactly six rows, the number of experts these tests expect.
        waitFor(() -> lv.getAdapter().getCount() == 6);
        // The settle lets the ListView lay out its rows; getChildAt returns null for rows that are
        // not laid out yet.
        settle(50);
        return lv;
    }

    private static ZhuanJiaGuanDianActivity expert(Activity from, String name) {
        ZhuanJiaGuanDianActivity g = next(from, ZhuanJiaGuanDianActivity.class);
        TextView header = (TextView) g.findViewById(R.id.textView1);
        // The header shows the expected name only once the expert's data has loaded, so this marks
        // the screen as ready.
        waitFor(() -> name.equals(header.getText().toString()));
        settle(50);
        return g;
    }

    private static ZhuanJiaGuanDianActivity openExpert(int row, String name) {
        FenXiShiActivity f = open(FenXiShiActivity.class);
        ListView lv = experts(f);
        // row is an index among the laid-out children, so it must be on screen.
        lv.performItemClick(lv.getChildAt(row), row, 0);
        return expert(f, name);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(View v) {
        // The Robolectric shadow reports which drawable resource the image was built from, so
        // follow and like icons can be compared with R.drawable ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private static View viewpoint(ZhuanJiaGuanDianActivity g, int i) {
        ListView lv = ((PullToRefreshListView) g.findViewById(R.id.zhuan_jia_xiang_qing_ipullToRefreshListView1)).getRefreshableView();
        // Header rows come before the data, so i is offset by the header count to reach the i-th
        // viewpoint.
        return lv.getChildAt(i + lv.getHeaderViewsCount());
    }

    private static String likes(ZhuanJiaGuanDianActivity g, int i) {
        return ((TextView) viewpoint(g, i).findViewById(R.id.tv_guandian_like)).getText().toString();
    }

    /**
     * When logged out, the first row's texts and the extras sent to the expert screen are checked.
     * After logging in as user 1, the first row, whose id extra is 1, sends is_expert 1 and the
     * second row sends 0.
     */
    @Test
    public void analystsListTheExpertsAndPassTheUsersFlagsToAnExpert() {
        FenXiShiActivity f = open(FenXiShiActivity.class);
        ListView lv = experts(f);
        assertEquals(Arrays.asList("王建国", "首席分析师", "专注原油市场研究，擅长趋势判断。"), texts(lv.getChildAt(0)));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent i = shadowOf(f).getNextStartedActivity();
        assertEquals("1", i.getStringExtra("id"));
        assertEquals("分析师入口", i.getStringExtra("分析师入口"));
        // Neither flag is sent while no one is logged in.
        assertFalse(i.hasExtra("is_expert") || i.hasExtra("is_concern"));
        f.findViewById(R.id.image_back).performClick();
        assertTrue(f.isFinishing());
        // 登录后带uid: 专家本人的那一行是专家
        logIn("1");
        // The list is reopened because the login was stored after the first list was created.
        f = open(FenXiShiActivity.class);
        lv = experts(f);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("1", shadowOf(f).getNextStartedActivity().getStringExtra("is_expert"));
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        assertEquals("0", shadowOf(f).getNextStartedActivity().getStringExtra("is_expert"));
        // 没有网络
        shadowOf((ConnectivityManager) f.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The network is cleared on the shadow ConnectivityManager, so opening the list gives the
        // disconnected toast.
        open(FenXiShiActivity.class);
        assertEquals("网络连接已断开", myToast());
    }

    /**
     * The second expert is opened three times. Logged out, follow and like are refused. As a fresh
     * user, follow and like reach the server. On reopening, both were kept. before is read from
     * the screen, so the test holds whatever likes the viewpoint already had.
     */
    @Test
    public void followAndLikeAreKeptByTheServerAndPullRefreshes() throws Exception {
        ZhuanJiaGuanDianActivity g = openExpert(1, "陈晓雯");
        // The leading spaces in the description are part of the displayed text.
        assertEquals(Arrays.asList("白银", "高级分析师", "    白银波段交易专家，注重资金管理。"), Arrays.asList(text(g, R.id.textView2), text(g, R.id.textView3), text(g, R.id.textView4)));
        g.findViewById(R.id.image_concernt).performClick();
        assertEquals("您还未登录", myToast());
        viewpoint(g, 0).findViewById(R.id.image_guandian_like).performClick();
        assertEquals("您还未登录", myToast());

        logIn(newUser());
        g = openExpert(1, "陈晓雯");
        View concern = g.findViewById(R.id.image_concernt);
        assertEquals(R.drawable.ic_concern, icon(concern));
        concern.performClick();
        // The follow icon only changes once the call returns, so it is awaited rather than
        // asserted.
        waitFor(() -> icon(concern) == R.drawable.ic_has_concern);
        int before = Integer.parseInt(likes(g, 0));
        View like = viewpoint(g, 0).findViewById(R.id.image_guandian_like);
        like.performClick();
        // The count rises at once on click, before any reply; only the like icon is awaited.
        assertEquals("" + (before + 1), likes(g, 0));
        waitFor(() -> icon(like) == R.drawable.ic_like);
        like.performClick();
        // A second like on the same viewpoint is refused with a toast.
        assertEquals("您已经点过赞了", myToast());

        // 重新打开: 关注和点赞都还在
        g = openExpert(1, "陈晓雯");
        assertEquals(R.drawable.ic_has_concern, icon(g.findViewById(R.id.image_concernt)));
        assertEquals("" + (before + 1), likes(g, 0));
        assertEquals(R.drawable.ic_like, icon(viewpoint(g, 0).findViewById(R.id.image_guandian_like)));
        viewpoint(g, 0).findViewById(R.id.image_guandian_like).performClick();
        assertEquals("您已经点过赞了", myToast());

        // 别人也点了赞, 下拉刷新后看到
        String id = new JSONObject(post("Expert/getExpertContList", "expert_id", "2")).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        post("Expert/UserDzExpertcont", "user_id", newUser(), "expertcont_id", id);
        // A slow downward drag past the header starts a pull refresh. The looper is then advanced
        // 1.6 seconds so that the refresh's delayed work can run.
        ZiXunTest.drag(g.findViewById(R.id.zhuan_jia_xiang_qing_ipullToRefreshListView1), 10, 40, 300, 300);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // g was reassigned, so a final copy is needed inside the lambda.
        ZhuanJiaGuanDianActivity shown = g;
        waitFor(() -> likes(shown, 0).equals("" + (before + 2)));
    }

    /**
     * The profile button passes the expert id as ge_ren_id. The wait layout turning GONE marks the
     * end of loading, and then every text in the window is compared in order, including the name,
     * which appears twice.
     */
    @Test
    public void profileShowsTheExpertsDetails() {
        ZhuanJiaGuanDianActivity g = openExpert(1, "陈晓雯");
        g.findViewById(R.id.jin_ru).performClick();
        ZhuanJiaXiangQingActivity x = next(g, ZhuanJiaXiangQingActivity.class);
        assertEquals("2", x.getIntent().getStringExtra("ge_ren_id"));
        View wait = x.findViewById(R.id.RelativeLayout_wait);
        waitFor(() -> wait.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("陈晓雯", "陈晓雯", "白银", "高级分析师", "    白银波段交易专家，注重资金管理。", "从业资历", "8年", "擅长领域", "白银波段操作",
                "个人简介", "     毕业于财经院校金融工程专业，擅长结合基本面与技术面把握白银波段行情。"), texts(x.getWindow().getDecorView()));
    }

    /** Runs the step while the requests whose path ends with path fail, then puts the client back. */
    static <T> T failing(String path, Supplier<T> step) {
        // The current client is kept so that the finally block restores it even when the step
        // throws or an assertion fails; otherwise later tests would inherit the failing
        // interceptor.
        OkHttpClient old = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(old.newBuilder().addInterceptor(chain -> {
            // Matching by suffix keeps getExpertCont and getExpertContList apart, since neither
            // ends with the other. The thrown IOException fails the call as a lost network would.
            if (chain.request().url().encodedPath().endsWith(path)) throw new IOException("offline");
            return chain.proceed(chain.request());
        }).build());
        try {
            return step.get();
        } finally {
            OkHttpUtils.initClient(old);
        }
    }

    /**
     * The expert screen is started with id 2 while its viewpoint request fails. The wait view must
     * still hide and a toast must appear. After the client is restored, a pull must load both the
     * header and the viewpoints. The profile screen is then checked the same way with its own
     * request failing.
     */
    @Test
    public void aFailedLoadHidesTheWaitAndSaysSoAPullLoadsAgain() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhuanJiaGuanDianActivity.class).putExtra("id", "2");
        ZhuanJiaGuanDianActivity g = failing("getExpertContList", () -> {
            ZhuanJiaGuanDianActivity a = start(ZhuanJiaGuanDianActivity.class, i);
            waitFor(() -> a.findViewById(R.id.RelativeLayout_wait).getVisibility() == View.GONE);
            return a;
        });
        assertEquals("加载失败, 请检查网络", myToast());
        // 网络好了, 下拉: 整页加载出来
        ZiXunTest.drag(g.findViewById(R.id.zhuan_jia_xiang_qing_ipullToRefreshListView1), 10, 40, 300, 300);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // viewpoint returns null until a data row is laid out, so this condition checks the list
        // as well as the header.
        waitFor(() -> "陈晓雯".equals(text(g, R.id.textView1)) && viewpoint(g, 0) != null);

        Intent p = new Intent(RuntimeEnvironment.getApplication(), ZhuanJiaXiangQingActivity.class).putExtra("ge_ren_id", "2");
        failing("getExpertCont", () -> {
            ZhuanJiaXiangQingActivity x = start(ZhuanJiaXiangQingActivity.class, p);
            waitFor(() -> x.findViewById(R.id.RelativeLayout_wait).getVisibility() == View.GONE);
            return x;
        });
        assertEquals("加载失败, 请检查网络", myToast());
    }

    @Test
    public void myFollowedExpertsListsThemAndUnfollowingThereRemovesOne() throws Exception {
        // A fresh user follows no one, so the empty-state image shows and the adapter starts
        // empty.
        String uid = logIn(newUser());
        ActivityController<WoDeDingYueActivity> c = Robolectric.buildActivity(WoDeDingYueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WoDeDingYueActivity.class)).setup();
        WoDeDingYueActivity w = c.get();
        RecyclerView rv = (RecyclerView) w.findViewById(R.id.rv_expert);
        // 打开时发出两次请求: 两次都答完, 才去关注
        waitFor(() -> w.findViewById(R.id.image_zwdy).getVisibility() == View.VISIBLE
                && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(0, rv.getAdapter().getItemCount());
        post("Expert/userGZExpert", "user_id", uid, "expert_id", "3");
        post("Expert/userGZExpert", "user_id", uid, "expert_id", "5");
        // Cycling from pause to resume makes the screen load again, now with experts 3 and 5
        // followed.
        c.pause().stop().restart().start().resume();
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals(View.GONE, w.findViewById(R.id.image_zwdy).getVisibility());
        assertEquals("周立", texts(rv.getChildAt(0)).get(0));
        assertEquals("刘海涛", texts(rv.getChildAt(1)).get(0));
        rv.getChildAt(0).findViewById(R.id.card_view1).performClick();
        // The list is paused and stopped as it would be when covered by the expert screen, so its
        // later restart reloads after the unfollow.
        c.pause().stop();
        ZhuanJiaGuanDianActivity g = expert(w, "周立");
        // Opening from this list sends is_concern 1, and the follow icon starts as followed.
        assertEquals("1", g.getIntent().getStringExtra("is_concern"));
        View concern = g.findViewById(R.id.image_concernt);
        assertEquals(R.drawable.ic_has_concern, icon(concern));
        concern.performClick();
        // The icon change is awaited before the list resumes, so the reload sees only one follow.
        waitFor(() -> icon(concern) == R.drawable.ic_concern);
        c.restart().start().resume();
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("刘海涛", texts(rv.getChildAt(0)).get(0));
    }

    /**
     * The like table is used through DBUtils directly. Both hasLike and delete take the clause
     * content = ? with an item. After deleting the first item, only the second one remains.
     */
    @Test
    public void dbUtilsStoresFindsAndDeletesLikesInTheLikeTable() {
        Experts_information_3 a = new Experts_information_3(), b = new Experts_information_3();
        a.content = "观点一";
        b.content = "观点二";
        DBUtils.insert(a);
        DBUtils.insert(b);
        assertTrue(DBUtils.hasLike("content = ?", a));
        assertEquals(2, DBUtils.queryLike().size());
        DBUtils.delete("content = ?", a);
        assertFalse(DBUtils.hasLike("content = ?", a));
        assertEquals("观点二", DBUtils.queryLike().get(0).getContent());
        assertEquals(1, DBUtils.queryLike().size());
    }
}
