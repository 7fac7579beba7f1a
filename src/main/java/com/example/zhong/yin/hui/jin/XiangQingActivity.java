/*
 * Displays one web page chosen from the launching Intent's extras and lets the user resize text,
 * render in night colours and share the page. initUI takes the first non-null extra in a fixed
 * order, loads its URL into the WebView and records that URL under "http" in the xiang_qing
 * preferences. onClick later reads the stored URL, together with image, title and summary entries
 * from the same preferences, to build a ShareAction for the chosen platform. Night mode is read
 * once from the NightModel preferences into isNight, which both night() and MyWebViewClient use to
 * darken the page.
 */
package com.example.zhong.yin.hui.jin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;

import java.lang.reflect.Method;

public class XiangQingActivity extends Activity implements View.OnClickListener {
    /**
     * Loading spinner, hidden by MyWebViewClient each time a page finishes.
     */
    CircleProgressBar progress1;
    private WebView webView;
    private ImageView big_Image;
    private ImageView small_Image;
    private WebSettings settings;
    /**
     * Anchor view used to show the share popup at the bottom of the screen.
     */
    private View parent;
    private PopupWindow mPopupWindow;
    /**
     * Inner layout of the share popup, hidden by the popup's close control.
     */
    private RelativeLayout mPopurelay;
    private String lunbotu_title;
    private TextView tv_xiangqiang_title;
    /**
     * Set once in initUI and read again on every finished page to decide whether to inject dark
     * colours.
     */
    private boolean isNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xiang_qing);

        initUI();

        SystemStatusBar.setStatusBar(this);

    }

    private void initUI() {
        progress1 = (CircleProgressBar) findViewById(R.id.progress1);
        tv_xiangqiang_title = (TextView) findViewById(R.id.tv_xiangqiang_title);
        parent = findViewById(R.id.RelativeLayout1);
        findViewById(R.id.relativelayout_back).setOnClickListener(this);
        ImageView image_share = (ImageView) findViewById(R.id.share_imageView1);
        image_share.setOnClickListener(this);
        big_Image = (ImageView) findViewById(R.id.size_big_imageView1);
        big_Image.setOnClickListener(this);
        small_Image = (ImageView) findViewById(R.id.size_small_imageView2);
        small_Image.setOnClickListener(this);

        //分享popup
        View view1 = getLayoutInflater().inflate(R.layout.layout_popu_share, null);

        // The share sheet spans the screen width and takes its content's height.
        mPopupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //动画
        mPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        mPopupWindow.setFocusable(true);
        // A colour of 0 is fully transparent, so the popup gets a background drawable without a
        // visible fill.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopurelay = (RelativeLayout) view1.findViewById(R.id.share_popu1_relayt1);


        // The close control and all four share rows route to this activity's onClick.
        view1.findViewById(R.id.popu_2_share).setOnClickListener(this);
        view1.findViewById(R.id.share_popu_re_1).setOnClickListener(this);
        view1.findViewById(R.id.share_popu_re_2).setOnClickListener(this);
        view1.findViewById(R.id.share_popu_re_3).setOnClickListener(this);
        view1.findViewById(R.id.share_popu_re_4).setOnClickListener(this);

        // getActiveNetworkInfo returns null when no network is connected; the toast only warns,
        // and loading still goes ahead.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
         //判断网络连接是否已断开
        if (activeNetworkInfo == null) {
            MyToast.makeImgAndTextToast(this, getResources().getDrawable(R.drawable.ic_wrong), "网络连接已断开", 500).show();
        }

        Config.OpenEditor = true;
        webView = (WebView) findViewById(R.id.webView1);
        settings = webView.getSettings();
        // JavaScript is needed both by the pages and by the colour script that onPageFinished runs
        // in night mode.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        // A wide viewport plus overview mode fits pages to the screen width; the same pair is
        // reapplied after every text-size change.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);


        // Each extra marks a different entry point, and only the first non-null one in the else-if
        // chain below is used; 资讯 counts as absent when it is 0.
        Intent intent1 = getIntent();
        String metal_extra = intent1.getStringExtra("金属");
        String finance_extra = intent1.getStringExtra("财经");
        int information_extra = intent1.getIntExtra("资讯", 0);
        String homeNews = intent1.getStringExtra("首页");
        String huodong = intent1.getStringExtra("活动");
        String lunbotu = intent1.getStringExtra("轮播图");
        String lunbotu_title = intent1.getStringExtra("轮播图标题");
        String pushNews = intent1.getStringExtra("推送新闻");
        String pushHuodong = intent1.getStringExtra("推送活动");
        String notice=intent1.getStringExtra("公告");
        // Every branch that loads a page also stores its URL under "http" with commit, a
        // synchronous write, so onClick can later use it as the share link.
        SharedPreferences config = getSharedPreferences("xiang_qing", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = config.edit();

        // Metal and finance pages load only when the extra equals one fixed address; any other
        // value loads nothing and skips the later extras, and both branches hide the share button.
        if (metal_extra != null) {
            if (metal_extra.equals("http://staging.example/app/index.php/Cgi/Index/getPreciousMetalsStrategy")) {
                webView.loadUrl(metal_extra);
                edit.putString("http", metal_extra);
                edit.commit();
                image_share.setVisibility(View.GONE);

            }

        } else if (finance_extra != null) {
            if (finance_extra.equals("http://service.example/index.php/Cgi/Index/getFinancialNews")) {
                webView.loadUrl(finance_extra);
                edit.putString("http", finance_extra);
                edit.commit();
                image_share.setVisibility(View.GONE);

            }
        } else if (information_extra != 0) {
            // The numeric id is appended to the article path, so 资讯 = 42 loads the path ending in
            // /id/42.
            webView.loadUrl("http://service.example/index.php/Cgi/News/getNewsCont/id/" + information_extra);
            edit.putString("http", "http://service.example/index.php/Cgi/News/getNewsCont/id/" + information_extra);
            edit.commit();
            image_share.setVisibility(View.VISIBLE);


        } else if (huodong != null) {
            // Activity pages take their title from a separate 活动标题 extra and also hide the small
            // text-size control.
            String title = intent1.getStringExtra("活动标题");
            tv_xiangqiang_title.setText(title);

            small_Image.setVisibility(View.GONE);


            webView.loadUrl(huodong);
            edit.putString("http", huodong);
            edit.commit();
            image_share.setVisibility(View.VISIBLE);


        } else if (homeNews != null) {
            Log.e("首页新闻", "首页新闻");
            tv_xiangqiang_title.setText("时讯详情");
            webView.loadUrl(homeNews);
            edit.putString("http", homeNews);
            edit.commit();
            image_share.setVisibility(View.VISIBLE);


        } else if (lunbotu != null) {
            // Carousel pages use the 轮播图标题 extra as their title and hide the share button with
            // INVISIBLE, so its space in the layout is kept.
            tv_xiangqiang_title.setText(lunbotu_title);
            webView.loadUrl(lunbotu);
            edit.putString("http", lunbotu);
            edit.commit();
            image_share.setVisibility(View.INVISIBLE);


        } else if (pushNews != null) {
            // Pushed news leaves the title and the share button as the layout sets them.
            Log.e("stringExtra2", "stringExtra2");
            webView.loadUrl(pushNews);
            edit.putString("http", pushNews);
            edit.commit();


        } else if(pushHuodong!=null) {
            // Pushed activities get a fixed title and leave the share button as the layout sets
            // it.
            webView.loadUrl(pushHuodong);
            tv_xiangqiang_title.setText("活动详情");
            edit.putString("http", pushHuodong);
            edit.commit();
        }else if(notice!=null){
            // Notices get a fixed title, and the share button is made INVISIBLE.
            Log.e("首页公告", "首页公告");
            tv_xiangqiang_title.setText("公告");
            webView.loadUrl(notice);
            edit.putString("http", notice);
            edit.commit();
            image_share.setVisibility(View.INVISIBLE);
        }

        // Text starts at NORMAL on each launch.
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);



        // Night mode defaults to off when the NightModel preferences hold no value.
        SharedPreferences sp = getSharedPreferences("NightModel", MODE_PRIVATE);
        isNight = sp.getBoolean("isNight", false);
        night(isNight);





    }
    /**
     * Sets the inverted and inverted_contrast properties by reflection on a class looked up by
     * name at run time; if that class or its setProperty method is missing, the exception is
     * caught and the settings stay unchanged.
     */
    private void night(boolean isNight) {

        if (isNight) {
            try {
                Class<?> clsWebSettingsClassic = getClassLoader().loadClass("android.webkit.WebSettingsClassic");
                Method md = clsWebSettingsClassic.getMethod("setProperty", String.class, String.class);
                md.invoke(webView.getSettings(), "inverted", "true");
                md.invoke(webView.getSettings(), "inverted_contrast", "1");
            } catch (Exception e) {
            }
        } else {
            try {
                Class<?>  clsWebSettingsClassic = getClassLoader().loadClass("android.webkit.WebSettingsClassic");
                Method md = clsWebSettingsClassic.getMethod("setProperty",String.class,String.class);
                md.invoke(webView.getSettings(), "inverted","false");
                md.invoke(webView.getSettings(), "inverted_contrast", "2");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Installing any WebViewClient keeps link navigation inside this WebView; this one also ends
     * the spinner and applies night colours.
     */
    class MyWebViewClient extends WebViewClient {
        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including pages reached later by following links.
            progress1.setVisibility(View.GONE);
              if(isNight){
                   //设置WebView加载的网页背景色和字体色
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                       webView.evaluateJavascript("document.body.style.backgroundColor=\"black\";document.body.style.color=\"white\";",null);
                   }else {
                       webView.loadUrl("javascript:document.body.style.backgroundColor=\"black\";document.body.style.color=\"white\";");
                   }
              }
        }
    }

    //三方分享
    private UMShareListener umShareListener = new UMShareListener() {
        // Share outcomes are only logged, so the user gets no feedback from this listener.
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.e("onResult", "" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("onError", "" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("onCancel", "" + platform);

        }
    };

    //activityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can finish platform flows that return through this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        //把分享的image  本地的image或者地址获取上
        SharedPreferences sp = getSharedPreferences("xiang_qing", Context.MODE_PRIVATE);
        // Read on every click, not only on share clicks; each value falls back to an empty string
        // when its key is absent.
        String url = sp.getString("http", "");
        String getWebImg = sp.getString("getWebImg", "");//分享的图片地址
        String getTheme=sp.getString("getTheme","");//分享标题摘要
        String getSummary = sp.getString("getSummary", "");//分享的文章摘要
        // Built from the stored image address, which may be empty.
        UMImage image = new UMImage(XiangQingActivity.this,getWebImg);

        switch (v.getId()) {
            case R.id.relativelayout_back:
                finish();
                break;
            case R.id.share_imageView1:
                // Shows the share sheet at the bottom of the anchor, offset by -1 pixel on each
                // axis.
                mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, -1, -1);
                break;
            case R.id.size_big_imageView1://字体变小
                // Clicking one size control hides it and shows the other, so the pair works as a
                // toggle between NORMAL and LARGER.
                big_Image.setVisibility(View.GONE);
                small_Image.setVisibility(View.VISIBLE);
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                break;
            case R.id.size_small_imageView2://字体变大
                big_Image.setVisibility(View.VISIBLE);
                small_Image.setVisibility(View.INVISIBLE);
                // LARGER is one step above NORMAL; the viewport settings are reapplied so the page
                // refits.
                settings.setTextSize(WebSettings.TextSize.LARGER);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                break;
            case R.id.popu_2_share:
                // Hides the inner layout and then dismisses the popup.
                mPopurelay.setVisibility(View.GONE);
                mPopupWindow.dismiss();
                break;
            case R.id.share_popu_re_1://微信好友
                // All four share rows send the same payload to different platforms: getTheme as
                // the text, getSummary as the title, the stored image as media and the stored page
                // URL as the target.
                new ShareAction(XiangQingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                            .withText(getTheme).withMedia(image).withTargetUrl(url)
                            .withTitle(getSummary).share();
                break;
            case R.id.share_popu_re_2://朋友圈
                new ShareAction(XiangQingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                            .withText(getTheme).withMedia(image).withTargetUrl(url)
                            .withTitle(getSummary).share();
              break;
            case R.id.share_popu_re_3://qq空间
                new ShareAction(XiangQingActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                            .withText(getTheme).withMedia(image).withTargetUrl(url)
                            .withTitle(getSummary).share();
                break;
            case R.id.share_popu_re_4://qq好友
                new ShareAction(XiangQingActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                            .withText(getTheme).withMedia(image).withTargetUrl(url)
                            .withTitle(getSummary).share();
                break;

        }
    }

}
