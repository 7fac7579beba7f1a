/*
 * Handles two flows on one screen: registration when the "kay" extra is present, and password
 * reset otherwise, which changes the title, hint and button text. Submit checks the fields,
 * disables the button and posts the phone number. Registration first calls COMMON_PATH_18 and, if
 * its errcode is 0, posts phone and password to COMMON_PATH_9. Reset posts both to COMMON_PATH_7
 * at once. A non-zero errcode or a network error re-enables the button, and the final success
 * shows the server message and finishes.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvadex.Constants.URL;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.LoginResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册（extra kay）和忘记密码（extra mei）
 */
public class ZhuCeActivity extends Activity implements View.OnClickListener {

    private EditText mPhone;
    private EditText mPassword;
    private EditText mPassword2;
    private TextView tv_submit;
    private boolean isZhuCe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zhu_ce);
        findViewById(R.id.zhu_ce_back).setOnClickListener(this);
        mPhone = (EditText) findViewById(R.id.zhu_ce_phone);
        mPassword = (EditText) findViewById(R.id.zhu_ce_password);
        mPassword2 = (EditText) findViewById(R.id.zhu_ce_password2);
        tv_submit = (TextView) findViewById(R.id.zhu_ce_submit);
        tv_submit.setOnClickListener(this);
        // Only whether the extra is present counts; its value is never read.
        isZhuCe = getIntent().getStringExtra("kay") != null;
        if (!isZhuCe) {
            ((TextView) findViewById(R.id.zhu_ce_title)).setText(R.string.zhu_ce_forget);
            mPassword.setHint(R.string.zhu_ce_new_password);
            tv_submit.setText(R.string.zhu_ce_reset);
        }
        //沉浸式状态栏
        SystemStatusBar.setStatusBar2(this);
    }

    /**
     * Every message goes through MyToast with an icon drawable and a duration of 500.
     */
    private void toast(int img, String text) {
        MyToast.makeImgAndTextToast(this, getResources().getDrawable(img), text, 500).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhu_ce_back:
                finish();
                break;
            case R.id.zhu_ce_submit:
                String phone = mPhone.getText().toString();
                String password = mPassword.getText().toString();
                // The checks run in this order and stop at the first failure: empty phone, empty
                // password, empty confirmation, then mismatch.
                if (phone.equals("")) {
                    toast(R.drawable.ic_gantan, "手机号码不能为空");
                } else if (password.equals("")) {
                    toast(R.drawable.ic_gantan, "密码不能为空");
                } else if (mPassword2.getText().toString().equals("")) {
                    toast(R.drawable.ic_gantan, "请再次输入密码");
                } else if (!password.equals(mPassword2.getText().toString())) {
                    toast(R.drawable.ic_gantan, "两次输入的密码不一致");
                } else {
                    // Disabling the button stops a second submit while the request, or the chain
                    // of two requests, is still running.
                    tv_submit.setEnabled(false);
                    // 注册先查是否已注册；忘记密码直接重设
                    post(isZhuCe ? URL.COMMON_PATH_18 : URL.COMMON_PATH_7, isZhuCe);
                }
                break;
            default:
                break;
        }
    }

    // check 为 true 时是“是否已注册”的查询，成功后再注册
    private void post(String url, final boolean check) {
        // The check request sends only the phone. The password is added only for the request that
        // registers or resets.
        Map<String, String> params = new HashMap<>();
        params.put("phone", mPhone.getText().toString());
        if (!check) {
            params.put("password", mPassword.getText().toString());
        }
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tv_submit.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                LoginResult allData = new Gson().fromJson(response, LoginResult.class);
                // errmsg is shown on a failure and on the final success. A successful check shows
                // nothing and goes straight on to the registration request.
                if (allData.getErrcode() != 0) {
                    tv_submit.setEnabled(true);
                    toast(R.drawable.ic_gantan, allData.getErrmsg());
                } else if (check) {
                    post(URL.COMMON_PATH_9, false);
                } else {
                    toast(R.drawable.ic_success, allData.getErrmsg());
                    finish();
                }
            }
        });
    }
}
