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
 * 财经数据, 财经新闻页
 */
public class EconomicDataFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_economic_data, container, false);
        WebView webView = (WebView) root.findViewById(R.id.wv_economic_data);
        webView.getSettings().setJavaScriptEnabled(true);
        // 使网页在WebView内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://service.example/index.php/Cgi/Index/getFinancialNews");
        return root;
    }
}
