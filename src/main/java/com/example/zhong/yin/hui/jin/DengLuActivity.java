/*
 * Login screen that checks the phone and password fields, confirms an active network and posts
 * both to a login endpoint. On success a second request uses the returned session id to fetch the
 * user's profile, stores it in the "deng_liu" preferences and closes the activity. A flag in the
 * "isChecked" preferences, driven by the checkbox, decides whether onStop saves the field text and
 * check_box, run from onStart, puts it back. The login button is disabled while the requests run,
 * and each failure path restores it. The remaining clicks toggle password visibility, go back, or
 * open ZhuCeActivity with one of two extras.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.UserData;
import com.selvadex.model.UserInfo;
import com.selvadex.model.LoginResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DengLuActivity extends Activity implements View.OnClickListener {

    private ImageView image_denglu_eye;
    /**
     * Starts false; while false the next eye tap reveals the password, and each tap flips it.
     */
    private boolean isHide;
    private EditText mEditText1;
    private EditText mEditText2;
    private TextView tv_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_deng_lu);
        initUI();
    }
    /**
     * 初始化界面
     */
    private void initUI() {
        // 点击跳转
        findViewById(R.id.ideng_mageView1).setOnClickListener(this);
        findViewById(R.id.deng_textView3).setOnClickListener(this);
        findViewById(R.id.deng_textView4).setOnClickListener(this);
        // Kept as a field because changeButton and the request callbacks restyle and re-enable it
        // later.
        tv_login = (TextView) findViewById(R.id.textView2);
        tv_login.setOnClickListener(this);
        mEditText1 = (EditText) findViewById(R.id.deng_liu_editText1);
        mEditText2 = (EditText)findViewById(R.id.deng_liu_editText2);
        image_denglu_eye = (ImageView)findViewById(R.id.image_denglu_eye);
        image_denglu_eye.setOnClickListener(this);
        //沉浸式状态栏
        SystemStatusBar.setStatusBar2(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running in onStart rather than onCreate refills the fields each time the screen becomes
        // visible, pairing with the save in onStop.
        check_box();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences sp_isChecked = this.getSharedPreferences("isChecked", Context.MODE_PRIVATE);
        // Saves nothing unless the remembered flag is true; a missing flag counts as false.
        boolean Check = sp_isChecked.getBoolean("Check", false);
        if (Check == true){
            SharedPreferences.Editor edit = sp_isChecked.edit();
            String mEdit_str2 = mEditText2.getText().toString();
            String mEdit_str1 = mEditText1.getText().toString();
            // The password goes under "CheckBox" and the phone under "box", the keys check_box
            // reads back.
            edit.putString("CheckBox",mEdit_str2);
            edit.putString("box",mEdit_str1);
            // commit writes synchronously, so the values are stored before the activity stops.
            edit.commit();
        }
    }

    /**
     * Button变色
     */
    private void changeButton() {
        //设置背景色
        tv_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector4));
        //设置文本
        tv_login.setText("登录中...");
        //设置Button不可用
        tv_login.setEnabled(false);
    }

    /**
     * Restores saved fields only when "Check" is true; missing keys fall back to empty text and
     * false, so a first launch shows empty fields and an unticked box.
     */
    private void check_box() {
        SharedPreferences sp_isChecked = this.getSharedPreferences("isChecked", Context.MODE_PRIVATE);
        String password = sp_isChecked.getString("CheckBox", "");
        String phone = sp_isChecked.getString("box","");
        boolean Check = sp_isChecked.getBoolean("Check", false);
        if (Check==true){
            mEditText2.setText(password);
            mEditText1.setText(phone);
        }
        CheckBox mCheckBox1 = (CheckBox) findViewById(R.id.deng_liu_CheckBox);
        // setChecked runs before this call's listener is attached, so restoring the state does not
        // trigger this listener.
        mCheckBox1.setChecked(Check);
        mCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sp_isChecked = DengLuActivity.this.getSharedPreferences("isChecked", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp_isChecked.edit();
                edit.putBoolean("Check", isChecked);
                edit.commit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //密码可见
            case R.id.image_denglu_eye:
                // Switches the transformation method, which masks or shows the text, and swaps the
                // eye icon to match.
                if (!isHide){
                    //设置EditText文本为可见的
                    mEditText2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    image_denglu_eye.setImageResource(R.drawable.ic_eye_show);
                }else {
                    //设置EditText文本为隐藏的
                    mEditText2.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    image_denglu_eye.setImageResource(R.drawable.ic_eye_hidden);
                }
                isHide = !isHide;
                // Requests a redraw so the new masking shows at once.
                mEditText2.postInvalidate();
                break;
            //登陆验证
            case R.id.textView2:
                String phone = mEditText1.getText().toString();
                String password = mEditText2.getText().toString();
                //验证手机号码是否为空
                if(phone.equals("")){
                    MyToast.makeImgAndTextToast(this, this.getResources().getDrawable(R.drawable.ic_gantan),
                            "手机号码不能为空", 500).show();
                    return;
                }
                //验证密码是否为空
                if (password.equals("")){
                    MyToast.makeImgAndTextToast(this, this.getResources().getDrawable(R.drawable.ic_gantan),
                            "密码不能为空", 500).show();
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
                // Only a null result counts as offline here; any non-null network info lets the
                // login go ahead.
                NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
                if(infos != null){
                    // Login starts an asynchronous request and returns at once; changeButton then
                    // locks the button until a callback restores it or the activity finishes.
                    Login();
                    changeButton();
                }else {
                    MyToast.makeImgAndTextToast(this, this.getResources().getDrawable(R.drawable.ic_wrong),
                            "网络连接已断开", 500).show();
                }
                break;
            case R.id.ideng_mageView1:
                // 返回上一页
                finish();
                break;

            case R.id.deng_textView3:
                // 跳转到注册页面
                Intent intent1 = new Intent(DengLuActivity.this, ZhuCeActivity.class);
                // Both links open ZhuCeActivity and differ only in the extra: key "kay" with "1"
                // here, key "mei" with "2" below.
                intent1.putExtra("kay", "1");
                startActivity(intent1);
                break;

            case R.id.deng_textView4:
                // 跳转到注册页面
                Intent intent2 = new Intent(DengLuActivity.this, ZhuCeActivity.class);
                intent2.putExtra("mei", "2");
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    /**
     * Reads the fields again rather than taking them as arguments; the empty-string prefix turns
     * each value into a string.
     */
    private void Login() {
        Map<String, String> params = new HashMap<>();
        String mEdit_str1 = mEditText1.getText().toString();
        String mEdit_str2 = mEditText2.getText().toString();
        params.put("phone", "" + mEdit_str1);
        params.put("password", "" + mEdit_str2);
        OkHttpUtils
                .post()
                .url("https://app.company.example/index.php/Cgi/Index/login")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Restores the button text, background and enabled state that changeButton
                        // changed.
                        tv_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
                        tv_login.setText("立即登录");
                        tv_login.setEnabled(true);
                        MyToast.makeImgAndTextToast(DengLuActivity.this,
                                DengLuActivity.this.getResources().getDrawable(R.drawable.ic_wrong),
                                "登录失败, 请检查网络", 500).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        LoginResult allData = gson.fromJson(response, LoginResult.class);
                        // An errcode of 0 means success; any other value shows the server's errmsg
                        // and re-enables the button.
                        if (allData.getErrcode() == 0) {
                            // The user id goes to the "userInfo" preferences before the profile
                            // request, so it is kept even if that request fails.
                            SharedPreferences sp1 = DengLuActivity.this.getSharedPreferences("userInfo", MODE_PRIVATE);
                            SharedPreferences.Editor edit1 = sp1.edit();
                            allData.getLiveId();
                            String userid = allData.getUserid();
                            edit1.putString("userid", userid);
                            edit1.commit();
                            MyToast.makeImgAndTextToast(DengLuActivity.this,
                                    DengLuActivity.this.getResources().getDrawable(R.drawable.ic_success),
                                    "登录成功", 500).show();

                            // The button stays disabled here; it is restored only if getUserInfo
                            // fails, since success closes the activity.
                            getUserInfo(allData,allData.getSesid());
                        } else {
                            tv_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
                            tv_login.setText("立即登录");
                            tv_login.setEnabled(true);
                            MyToast.makeImgAndTextToast(DengLuActivity.this,
                                    DengLuActivity.this.getResources().getDrawable(R.drawable.ic_gantan),
                                    allData.getErrmsg(), 500).show();
                        }

                    }
                });


    }

    /**
     * Second step of login: posts the session id, then writes the profile fields to "deng_liu" and
     * finishes; on a network error it resets the button.
     */
    private void getUserInfo(LoginResult allData,String sesid) {
        Map<String,String> params = new HashMap<>();
        params.put("sesid",sesid);
        OkHttpUtils.post().url("https://app.company.example/index.php/Cgi/Index/getUserInfo/").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tv_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selector));
                tv_login.setText("立即登录");
                tv_login.setEnabled(true);
                MyToast.makeImgAndTextToast(DengLuActivity.this,
                        DengLuActivity.this.getResources().getDrawable(R.drawable.ic_wrong),
                        "获取用户信息失败, 请检查网络", 500).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(response, UserInfo.class);
                UserData data = userInfo.getUserData();
                SharedPreferences sp = DengLuActivity.this.getSharedPreferences("deng_liu",
                        MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                String userName = data.getUserName();
                edit.putString("userName",userName);
                // Stores a fixed success text under "name" next to the profile fields.
                edit.putString("name", "登录成功");
                edit.putString("人名", allData.getSesid().toString());
                edit.putString("电话", data.getPhone());
                String userImg = data.getUserImg();
                edit.putString("userImg",userImg);
                edit.putString("sesid",sesid);
                edit.putString("userid", allData.getUserid());
                edit.commit();
                // Closing here returns the user to the previous screen once the profile is saved.
                DengLuActivity.this.finish();

            }
        });
    }
}
