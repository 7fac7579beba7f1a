/*
 * Logs a user into a VIP live room and then opens LivingActivity. initData keeps the launching
 * intent's extras in fields, and they are forwarded unchanged once the server accepts the username
 * and password. A successful login stores the returned ids in the "vipinfo" preference and sets
 * isVIP in "游客ID"; MainActivity clears both in its onDestroy. A separate button opens a dialog
 * that places a phone call to customer service after asking for the CALL_PHONE permission.
 */
package com.example.zhong.yin.hui.jin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.selvadex.Utils.CustomDialog;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.VipInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VIPLoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_login_account;
    private EditText et_login_password;
    private TextView tv_login;
    private ImageView image_denglu_eye;
    /**
     * False at start, meaning the password is masked; initPasswordShow flips it on each tap.
     */
    private boolean isHide;
    private String img;
    private String livingURL;
    private String name;
    private String expertImg;
    private String type;
    private String liveurl;
    private String weburl;
    private String images;
    private CustomDialog.Builder ibuilder;
    /**
     * Request code shared by the permission request in Call and the check in onActivityResult.
     */
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(VIPLoginActivity.this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vip_login);
        initUI();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Extras are read under their intent keys into differently named fields, e.g. "expertImg"
        // into img and "liveurl" into livingURL. login puts them back under the same keys for
        // LivingActivity.
        img = intent.getStringExtra("expertImg");
        livingURL = intent.getStringExtra("liveurl");
        name = intent.getStringExtra("expertname");
        images = intent.getStringExtra("images");
        weburl = intent.getStringExtra("weburl");
        type = intent.getStringExtra("NOTVIPROOM");
    }

    private void initUI() {
        et_login_account = (EditText) findViewById(R.id.et_login_account);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        image_denglu_eye = (ImageView) findViewById(R.id.image_denglu_eye);
        ImageView image_login_finish = (ImageView) findViewById(R.id.image_login_finish);
        tv_login = (TextView) findViewById(R.id.tv_login);
        TextView tv_login_getvip = (TextView) findViewById(R.id.tv_login_getvip);
        image_denglu_eye.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_login_getvip.setOnClickListener(this);
        image_login_finish.setOnClickListener(this);
        SystemStatusBar.setStatusBar2(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_denglu_eye:
                initPasswordShow();
                break;
            case R.id.image_login_finish:
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_login_getvip:
                // A new dialog builder is made on each tap. The confirm button goes through Call,
                // so the permission check runs before any call is placed.
                ibuilder = new CustomDialog.Builder(this);
                // 设置对话框标题
                ibuilder.setTitle("温馨提示");
                // 设置对话框消息
                ibuilder.setMessage("立即致电联系客服:4000-123-456");
                // 添加选择按钮并注册监听
                ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 处理确定按钮的点击事件
                        Call(dialog);

                    }

                });
                ibuilder.setNegativeButton(R.string.cancel, null);
                CustomDialog customDialog = ibuilder.create();
                // 显示对话框
                customDialog.show();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying request code 1 triggers callPhone, which checks the permission again
        // and does nothing if it is still missing.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            callPhone();
        }
    }

    public void Call(DialogInterface dialog) {//封装了一个拨打电话的方法
        // Without the permission, the dialog stays open and a toast asks the user to tap confirm
        // again. The permission result arrives asynchronously, so no call is placed on this tap.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 如果当前用户没有允许拨打电话权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);//申请接打电话的权限
            Toast.makeText(this, "已申请拨号权限,请再次点击确定", Toast.LENGTH_SHORT).show();
        } else {
            callPhone();
            dialog.dismiss();
        }
    }

    public void callPhone() {
        // ACTION_CALL dials at once instead of opening the dialer, and it needs CALL_PHONE. The
        // check below returns early because starting it without that permission throws
        // SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL); //建立Intent，ACTION_CALL意思是拨打电话
        Uri data = Uri.parse("tel:" + "4000123456"); //将电话号码转化为Uri
        intent.setData(data); //将数据和动作一起打包

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { //如果当前用户没有允许拨打电话权限

            return;
        }
        startActivity(intent); // 执行这个Intent以实现拨打电话
    }

    private void initPasswordShow() {
        // The first tap (isHide false) shows the password as plain text with the open-eye icon;
        // the next tap masks it again.
        if (!isHide) {
            et_login_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            image_denglu_eye.setImageResource(R.drawable.ic_eye_show);
        } else {
            et_login_password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            image_denglu_eye.setImageResource(R.drawable.ic_eye_hidden);
        }
        isHide = !isHide;
        et_login_password.postInvalidate();
    }

    private void login() {
        String acount = et_login_account.getText().toString();
        String password = et_login_password.getText().toString();
        // Only exactly empty strings are rejected; a value made of spaces is sent to the server as
        // is.
        if ("".equals(acount) || "".equals(password)) {
            MyToast.makeImgAndTextToast(VIPLoginActivity.this, getResources().getDrawable(R.drawable.ic_gantan), "账号或者密码不能为空", 500).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("username", acount);
            params.put("password", password);
            // Sends username and password as form fields. The callback runs when the request
            // completes, after login() has returned.
            PostFormBuilder post = OkHttpUtils.post();
            post.url("https://app.service.example/VipChat/loginVipLiving")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            MyToast.makeImgAndTextToast(VIPLoginActivity.this, getResources().getDrawable(R.drawable.ic_gantan), "登录失败, 请检查网络", 500).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            VipInfo vipInfo = GsonUtils.parseJSON(response, VipInfo.class);
                            String errcode = vipInfo.getErrcode();
                            // Only errcode "0" counts as success. Any other code leaves the user on
                            // this screen with no message; a network error shows a toast.
                            if ("0".equals(errcode)) {
                                String rid = vipInfo.getRid();
                                String ugid = vipInfo.getUgid();
                                String uid = vipInfo.getUid();
                                String uname = vipInfo.getUname();
                                // Saves the returned ids, plus a "name" flag set to true, in
                                // "vipinfo", and marks the user as VIP in "游客ID" before leaving
                                // this screen.
                                SharedPreferences sp = VIPLoginActivity.this.getSharedPreferences("vipinfo", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("rid", rid);
                                edit.putString("ugid", ugid);
                                edit.putString("uid", uid);
                                edit.putString("uname", uname);
                                edit.putBoolean("name", true);
                                edit.commit();
                                SharedPreferences sp1 = VIPLoginActivity.this.getSharedPreferences("游客ID", MODE_PRIVATE);
                                SharedPreferences.Editor edit1 = sp1.edit();
                                edit1.putBoolean("isVIP", true);
                                edit1.commit();
                                // Forwards the original extras under their original keys. finish
                                // removes this screen, so Back from the live room does not return
                                // to the login form.
                                Intent intent1 = new Intent(VIPLoginActivity.this, LivingActivity.class);
                                intent1.putExtra("liveurl", livingURL);
                                intent1.putExtra("expertname", name);
                                intent1.putExtra("expertImg", img);
                                intent1.putExtra("images", images);
                                intent1.putExtra("weburl", weburl);
                                intent1.putExtra("NOTVIPROOM", type);
                                startActivity(intent1);
                                finish();


                            }
                        }
                    });

        }
    }

}
