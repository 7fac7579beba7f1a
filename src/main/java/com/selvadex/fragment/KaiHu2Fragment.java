/*
 * Lists the exchanges available for account opening as plain rows. It also holds showNames, the
 * shared routine both account pages use to turn a list of exchanges into a ListView of their
 * names.
 */
package com.selvadex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.zhong.yin.hui.jin.R;
import com.selvadex.model.Jiaoyisuo_Datum;

import java.util.ArrayList;
import java.util.List;

/**
 * 实盘开户: 可开户的交易所
 */
public class KaiHu2Fragment extends Fragment {
    /**
     * Empty until setTitleList runs, so the first draw shows an empty list instead of failing.
     */
    private List<Jiaoyisuo_Datum> titleList = new ArrayList<>();
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_kai_hu_2, container, false);
        listView = (ListView) root.findViewById(R.id.lv_kaihu2_jys);
        showList();
        return root;
    }

    // 交易所列表, 可能在界面建好之前或之后到达
    public void setTitleList(List<Jiaoyisuo_Datum> titleList) {
        this.titleList = titleList;
        showList();
    }

    private void showList() {
        showNames(listView, titleList, android.R.layout.simple_list_item_1);
    }

    // 交易所名称列表, 两个开户页共用
    static void showNames(ListView listView, List<Jiaoyisuo_Datum> titleList, int rowLayout) {
        // Lets callers pass data before onCreateView; the list is drawn later when the view
        // exists.
        if (listView == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        // Names keep the list order, so row i always stands for titleList.get(i).
        for (Jiaoyisuo_Datum datum : titleList) {
            names.add(datum.getName());
        }
        // A new adapter replaces the old one on each call, so the rows show only the latest list.
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), rowLayout, names));
    }
}
