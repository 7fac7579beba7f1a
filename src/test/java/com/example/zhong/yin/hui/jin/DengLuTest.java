/*
 * Drives three form screens through their checks against the test server: the login activity, the
 * registration activity reused in a password-reset mode, and the feedback activity. Each test
 * types into fields, clicks submit and reads the latest toast after each click. A request is known
 * to have come back when the button is enabled again or the activity is finishing. record swaps
 * OkHttpUtils' client for one whose interceptor logs and selectively fails requests; the caller
 * must put the returned client back, as the registration test does in finally.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import static com.example.zhong.yin.hui.jin.WoDeTest.freshPhone;
import static com.example.zhong.yin.hui.jin.WoDeTest.myToast;
import static com.example.zhong.yin.hui.jin.WoDeTest.prefs;
import static com.example.zhong.yin.hui.jin.WoDeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration and new password, feedback. */
public class DengLuTest extends AppTestBase {

    /**
     * Explicit intent on the Robolectric application, so activities can be started directly
     * instead of through another screen.
     */
    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Puts in a client that notes each request's URL and fails those containing fail[0]; returns the one before. */
    static OkHttpClient record(List<String> sent, String[] fail) {
        OkHttpClient old = OkHttpUtils.getOkHttpClient();
        // The new client is built from the old one, so its settings and interceptors are kept and
        // this interceptor is added after them.
        OkHttpUtils.initClient(old.newBuilder().addInterceptor(chain -> {
            // The URL is noted before the failure check, so failed requests are listed too.
            sent.add(chain.request().url().toString());
            // fail is a one-element array so the test can change the substring between clicks and
            // the lambda sees the new value. For example, "Index/login" makes login requests throw
            // before reaching the network while other URLs pass.
            if (chain.request().url().toString().contains(fail[0])) throw new IOException(fail[0]);
            return chain.proceed(chain.request());
        }).build());
        return old;
    }

    @Test
    public void loginChecksItsFieldsTheNetworkAndThePasswordAndRemembersIt() {
        ActivityController<DengLuActivity> c = Robolectric.buildActivity(DengLuActivity.class, intent(DengLuActivity.class)).setup();
        DengLuActivity login = c.get();
        TextView button = (TextView) login.findViewById(R.id.textView2);
        button.performClick();
        // The phone is checked before the password, so with both empty only the phone message
        // shows.
        assertEquals("手机号码不能为空", myToast());
        type(login, R.id.deng_liu_editText1, "13800000002");
        button.performClick();
        assertEquals("密码不能为空", myToast());

        EditText password = (EditText) login.findViewById(R.id.deng_liu_editText2);
        // The eye icon toggles: the first click shows the password as plain text, the second hides
        // it again.
        login.findViewById(R.id.image_denglu_eye).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.image_denglu_eye).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(login, R.id.deng_liu_editText2, "654321");
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the login is refused before anything is sent; the saved network
        // info is restored so later clicks reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        assertEquals("网络连接已断开", myToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        button.performClick();
        // While the request runs, the button shows a busy label and is disabled; its re-enabling
        // is the sign that the reply came.
        assertEquals("登录中...", button.getText().toString());
        assertFalse(button.isEnabled());
        waitFor(button::isEnabled);
        // The server rejects this password, and the button goes back to its normal label.
        assertEquals("密码错误", myToast());
        assertEquals("立即登录", button.getText().toString());

        // Ticking the remember box and then destroying the activity must keep both fields, which a
        // fresh instance loads back.
        login.findViewById(R.id.deng_liu_CheckBox).performClick();
        c.pause().stop().destroy();
        DengLuActivity again = start(DengLuActivity.class, intent(DengLuActivity.class));
        assertEquals("13800000002", ((EditText) again.findViewById(R.id.deng_liu_editText1)).getText().toString());
        assertEquals("654321", ((EditText) again.findViewById(R.id.deng_liu_editText2)).getText().toString());
        again.findViewById(R.id.deng_textView4).performClick();
        // This link starts the next screen with extra mei set to "2", the value that opens the
        // registration screen in reset mode in the next test.
        assertEquals("2", shadowOf(again).getNextStartedActivity().getStringExtra("mei"));
    }

    @Test
    public void registrationChecksItsFieldsAndANewPasswordLetsTheUserLogIn() {
        List<String> sent = new CopyOnWriteArrayList<>();
        // Login requests fail at first, so each failure path can be checked before login is
        // allowed to succeed.
        String[] fail = {"Index/login"};
        OkHttpClient old = record(sent, fail);
        try {
            registerResetAndLogIn(fail);
        } finally {
            // Restoring in finally keeps the recording, failing client from reaching other tests
            // when an assertion throws.
            OkHttpUtils.initClient(old);
        }
        // Every request sent during the flow, failed ones included, must use https.
        for (String url : sent) assertTrue(url, url.startsWith("https://"));
    }

    private void registerResetAndLogIn(String[] fail) {
        // With extra kay the screen registers; with extra mei = "2" below it resets a password
        // under the 忘记密码 title.
        ZhuCeActivity reg = start(ZhuCeActivity.class, intent(ZhuCeActivity.class).putExtra("kay", "1"));
        TextView submit = (TextView) reg.findViewById(R.id.zhu_ce_submit);
        // Each case gives phone, password, repeat and the expected toast. Each case fills one more
        // field than the one before, matching the order the checks run in, and the last case has
        // two passwords that differ.
        String[][] cases = {{"", "", "", "手机号码不能为空"}, {"13800000001", "", "", "密码不能为空"},
                {"13800000001", "abc", "", "请再次输入密码"}, {"13800000001", "abc", "abd", "两次输入的密码不一致"}};
        for (String[] k : cases) {
            type(reg, R.id.zhu_ce_phone, k[0]);
            type(reg, R.id.zhu_ce_password, k[1]);
            type(reg, R.id.zhu_ce_password2, k[2]);
            submit.performClick();
            assertEquals(k[3], myToast());
        }
        // With the repeat fixed the form is valid and the request goes out, but 13800000001 is
        // already registered.
        type(reg, R.id.zhu_ce_password2, "abc");
        submit.performClick();
        waitFor(submit::isEnabled);
        assertEquals("该手机号已注册", myToast());
        // A number not used before, so registration succeeds and the activity closes.
        String phone = freshPhone();
        type(reg, R.id.zhu_ce_phone, phone);
        submit.performClick();
        waitFor(reg::isFinishing);

        ZhuCeActivity reset = start(ZhuCeActivity.class, intent(ZhuCeActivity.class).putExtra("mei", "2"));
        assertEquals("忘记密码", ((TextView) reset.findViewById(R.id.zhu_ce_title)).getText().toString());
        type(reset, R.id.zhu_ce_phone, phone);
        type(reset, R.id.zhu_ce_password, "xyz789");
        type(reset, R.id.zhu_ce_password2, "xyz789");
        reset.findViewById(R.id.zhu_ce_submit).performClick();
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", myToast());

        DengLuActivity login = start(DengLuActivity.class, intent(DengLuActivity.class));
        type(login, R.id.deng_liu_editText1, phone);
        type(login, R.id.deng_liu_editText2, "xyz789");
        TextView button = (TextView) login.findViewById(R.id.textView2);
        button.performClick();
        waitFor(button::isEnabled);
        // fail still matches Index/login, so the login request throws and the general network
        // message shows.
        assertEquals("登录失败, 请检查网络", myToast());
        // Now login passes but the user-info request that follows fails, and the screen must stay
        // open.
        fail[0] = "getUserInfo";
        button.performClick();
        waitFor(button::isEnabled);
        assertEquals("获取用户信息失败, 请检查网络", myToast());
        assertFalse(login.isFinishing());
        // OkHttp URL strings hold no raw space, so no request fails and the login completes.
        fail[0] = " ";
        button.performClick();
        waitFor(login::isFinishing);
        // A successful login is stored in the deng_liu preferences, with the phone under the 电话
        // key.
        assertEquals("登录成功", prefs("deng_liu").getString("name", ""));
        assertEquals(phone, prefs("deng_liu").getString("电话", ""));
    }

    @Test
    public void feedbackChecksContentAndPhoneThenSendsAndCloses() {
        YiJianActivity yi = start(YiJianActivity.class, intent(YiJianActivity.class));
        // Content is checked before the phone, and a phone that is too short, such as 1380000,
        // gets its own message.
        String[][] cases = {{"", "", "请输入您要反馈的内容"}, {"行情刷新太慢", "", "请填写您的手机号码"},
                {"行情刷新太慢", "1380000", "请输入正确的手机号码"}};
        for (String[] k : cases) {
            type(yi, R.id.editText1, k[0]);
            type(yi, R.id.editText2, k[1]);
            yi.findViewById(R.id.tv_yijian_fasong).performClick();
            // The latest toast is read straight from Robolectric here, not through myToast.
            assertEquals(k[2], ShadowToast.getTextOfLatestToast());
        }
        type(yi, R.id.editText2, "13800000003");
        yi.findViewById(R.id.tv_yijian_fasong).performClick();
        waitFor(yi::isFinishing);
        assertEquals("提交成功,感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
