/*
 * Shows a support chat page in a WebView with JavaScript on and network images allowed, and keeps
 * its navigation inside the app; a back button closes the screen.
 */
package com.example.zhong.yin.hui.jin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;

/**
 * 客服
 *
 */
public class KefuActivity extends AppCompatActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 夜间模式
        NightModel.getNightModelSP(this);
        //去掉应用的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kefu);
        initUI();
    }
    private void initUI() {
        // The back control is an ImageView here, unlike the RelativeLayout back areas of the other
        // screens.
        ImageView image_back = (ImageView) findViewById(R.id.image_kefu_back);
        image_back.setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.webView_kefu);
        initWebview(webView);
        SystemStatusBar.setStatusBar(this);
    }
    //webview设置
    private void initWebview(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);// 把图片设置为总是显示
        // 使网页在WebView内打开
        webView.setWebViewClient(new WebViewClient());
        // 要打开的链接
        String url="https://www.sobot.com/chat/oldh5/index.html?sysNum=YOUR_SOBOT_SYSNUM&source=2";
        // The page is loaded once from onCreate; nothing reloads it when the user returns to the
        // screen.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_kefu_back://返回键
                finish();
                break;

            default:
                break;
        }
    }
}
