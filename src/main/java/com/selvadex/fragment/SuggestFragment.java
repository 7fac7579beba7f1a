/*
 * Shows the precious-metals strategy page in a WebView. It also provides webPage, the routine
 * shared with EconomicDataFragment, which inflates a given layout, finds its WebView and starts
 * loading a given address.
 */
package com.selvadex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.zhong.yin.hui.jin.R;

/**
 * 操作建议, 贵金属策略页
 */
public class SuggestFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return webPage(inflater, container, R.layout.fragment_suggest, R.id.wv_suggest,
                "http://staging.example/app/index.php/Cgi/Index/getPreciousMetalsStrategy");
    }

    // 一个WebView页面, 操作建议和财经数据共用
    static View webPage(LayoutInflater inflater, ViewGroup container, int layout, int webViewId, String url) {
        // Returns the inflated root, not the WebView, so the caller's layout can hold more than
        // the web page.
        View root = inflater.inflate(layout, container, false);
        WebView webView = (WebView) root.findViewById(webViewId);
        // JavaScript is off by default in a WebView, so pages that need scripts would not run
        // without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // 使网页在WebView内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return root;
    }
}
