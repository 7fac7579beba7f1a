/*
 * Shows one of four company information pages in a WebView, chosen by which intent extra holds the
 * matching title, and puts that title in the header. initUI sets up the WebView before loading so
 * JavaScript, viewport settings and the client are ready for the first page. The saved night-mode
 * flag decides whether reflection asks WebSettingsClassic to invert colours and whether
 * MyWebViewClient turns each finished page black with white text.
 */
package com.example.zhong.yin.hui.jin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;

import java.lang.reflect.Method;

public class GongSiActivity extends Activity implements View.OnClickListener {

    private TextView text;
    private WebView webView;
    /**
     * Read once in initWebview and checked again by MyWebViewClient after each page load.
     */
    private boolean isNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gong_si);
        initUI();
    }
    // 初始化界面
    private void initUI() {
        // 给控件添加监听
        findViewById(R.id.i_mageView1).setOnClickListener(this);
        text = (TextView) findViewById(R.id.textView1);
        webView = (WebView) findViewById(R.id.gong_si_webView1);
        // initWebview must run first so settings and the client apply to the page initData loads.
        initWebview();
        initData();
        SystemStatusBar.setStatusBar(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String wo_men = intent.getStringExtra("wo_men");
        String youShi = intent.getStringExtra("wo_men1");
        String wenHua = intent.getStringExtra("wo_me2");
        String fengXian = intent.getStringExtra("wo_me4");
        // These are separate ifs, not else-if: if several extras match, each loads in turn and the
        // last wins; for example matching "公司概况" and "风险提示" leaves the risk page and its title
        // showing.
        if (wo_men != null && wo_men.equals("公司概况")) {
            text.setText(wo_men);
            webView.loadUrl("http://app.company.example/index.php/Cgi/About/companyProfile");
        }
        if (youShi != null && youShi.equals("中银优势")){
            text.setText(youShi);
            webView.loadUrl("http://app.company.example/index.php/Cgi/About/advantage");
        }
        if (wenHua != null && wenHua.equals("企业文化")){
            text.setText(wenHua);
            webView.loadUrl("http://app.company.example/index.php/Cgi/About/corporateCulture");
        }
        if (fengXian != null && fengXian.equals("风险提示")){
            text.setText(fengXian);
            webView.loadUrl("http://app.company.example/index.php/Cgi/About/riskWarning");
        }
    }

    private void initWebview() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Only KitKat and later get MyWebViewClient, so only there does the night recolouring run
        // after load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setWebViewClient(new MyWebViewClient());
        }else {
            webView.setWebViewClient(new WebViewClient());
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // A missing flag counts as day mode.
        isNight = getSharedPreferences("NightModel", Context.MODE_PRIVATE).getBoolean("isNight", false);
        if (isNight) {
            try {
                // Looks the class up by name and calls setProperty through reflection; any failure
                // is caught and leaves the settings as they were.
                Class<?> clsWebSettingsClassic = getClassLoader().loadClass("android.webkit.WebSettingsClassic");
                Method md = clsWebSettingsClassic.getMethod("setProperty", String.class, String.class);
                // 字体颜色反转
                md.invoke(webView.getSettings(), "inverted", "true");
                md.invoke(webView.getSettings(), "inverted_contrast", "1");
            } catch (Exception e) {
            }
        }else {
            try {
                Class<?> clsWebSettingsClassic = getClassLoader().loadClass("android.webkit.WebSettingsClassic");
                Method md = clsWebSettingsClassic.getMethod("setProperty", String.class, String.class);
                // 取消字体颜色反转
                md.invoke(webView.getSettings(), "inverted", "false");
                md.invoke(webView.getSettings(), "inverted_contrast", "2");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.i_mageView1:
                // 返回上一页
                finish();
                break;

            default:
                break;
        }
    }

    class MyWebViewClient extends WebViewClient {

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After each page finishes in night mode, evaluateJavascript sets the body background
            // to black and the text to white.
            if (isNight) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("document.body.style.backgroundColor=\"black\";" +
                            "document.body.style.color=\"white\";", null);
                } else {
                    webView.loadUrl("javascript:document.body.style.backgroundColor=\"#black\";" +
                            "document.body.style.color=\"white\";");
                }

            }
        }
    }

}
