/*
 * Collects feedback text and a phone number and posts them to the feedback endpoint. A send goes
 * through The_feedback, which checks the content, then whether a phone number is present, then its
 * format through checkPhoneNumber, and shows a toast for the first check that fails. On a
 * response, the body is parsed with Gson into a LoginResult, shown as a toast, and the screen
 * closes.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.LoginResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class YiJianActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yi_jian);
        RelativeLayout image_back = (RelativeLayout) findViewById(R.id.i_mageView1);
        image_back.setOnClickListener(this);

        TextView tv_fasong = (TextView) findViewById(R.id.tv_yijian_fasong);
        tv_fasong.setOnClickListener(this);

        SystemStatusBar.setStatusBar(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.i_mageView1:
                finish();
                break;

            case R.id.tv_yijian_fasong:

                // The endpoint is passed in, so The_feedback only validates and posts.
                The_feedback("http://service.example/index.php/Cgi/Index/feedback");
                break;
        }
    }

    private void The_feedback(String url) {
        // The fields are read at send time; getText().toString() gives an empty string, not null,
        // for blank input.
        EditText meditText1 = (EditText) findViewById(R.id.editText1);
        EditText meditText2 = (EditText) findViewById(R.id.editText2);
        String content = meditText1.getText().toString();
        String phone = meditText2.getText().toString();
        // Only an exactly empty value is rejected, so content made only of spaces passes.
        if (!"".equals(content)) {
            if (!"".equals(phone)) {
               boolean checkPhoneNumber = checkPhoneNumber(phone);
                if(checkPhoneNumber) {
                    // Sent as the form parameters phone and content.
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("content", content);
                    OkHttpUtils.post()
                            .url(url)
                            .params(params)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(YiJianActivity.this, "发送失败, 请检查网络", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("s", "===" + response.toString());
                                    Gson gson = new Gson();
                                    // The toast shows LoginResult's toString, and the activity
                                    // closes after any response, whatever the server reports.
                                    LoginResult allData = gson.fromJson(response, LoginResult.class);
                                    Toast.makeText(YiJianActivity.this, allData.toString(), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                }else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请填写您的手机号码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入您要反馈的内容", Toast.LENGTH_SHORT).show();

        }
    }

        //验证手机号
        public static boolean checkPhoneNumber(String phoneNumber) {
            // Accepts exactly eleven digits with a leading 1: 13800000000 matches, while a
            // ten-digit number, a + prefix or spaces fail. matches() already covers the whole
            // string, and a null argument throws from matcher.
            Pattern pattern = Pattern.compile("^1[0-9]{10}$");
             Matcher matcher = pattern.matcher(phoneNumber);
                return matcher.matches();
        }
}
