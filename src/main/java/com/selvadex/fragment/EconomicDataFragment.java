/*
 * Shows the financial news page inside a WebView, using the shared SuggestFragment.webPage helper
 * with this fragment's own layout and WebView id. The page starts loading each time the view is
 * created.
 */
package com.selvadex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhong.yin.hui.jin.R;

/**
 * 财经数据, 财经新闻页
 */
public class EconomicDataFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return SuggestFragment.webPage(inflater, container, R.layout.fragment_economic_data, R.id.wv_economic_data,
                "http://service.example/index.php/Cgi/Index/getFinancialNews");
    }
}
