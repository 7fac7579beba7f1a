/*
 * Appointment form: the user enters a name and phone number, picks one exchange from a
 * single-choice list, and submits. The exchange list may be set before or after the view exists;
 * both paths end in showList, which draws it once the ListView is there. Submitting checks the
 * inputs in order and posts them, then shows the server's result as a toast.
 */
package com.selvadex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.example.zhong.yin.hui.jin.R;
import com.selvadex.Constants.URL;
import com.selvadex.model.Jiaoyisuo_Datum;
import com.selvadex.model.LoginResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 预约开户: 姓名, 手机号码, 交易所
 */
public class KaiHu1Fragment extends Fragment implements View.OnClickListener {
    /**
     * Starts as an empty list, never null, so showList can run before any data arrives.
     */
    private List<Jiaoyisuo_Datum> titleList = new ArrayList<>();
    private EditText et_name, et_phone;
    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_kai_hu_1, container, false);
        et_name = (EditText) root.findViewById(R.id.et_kaihu_name);
        et_phone = (EditText) root.findViewById(R.id.et_kaihu_phone);
        listView = (ListView) root.findViewById(R.id.lv_kaihu_jys);
        root.findViewById(R.id.tv_kaihu_submit).setOnClickListener(this);
        // Draws whatever list was set before the view existed, since an earlier setTitleList call
        // skipped drawing while listView was null.
        showList();
        return root;
    }

    // 交易所列表, 可能在界面建好之前或之后到达
    public void setTitleList(List<Jiaoyisuo_Datum> titleList) {
        // If the view is not built yet, this only stores the list; showNames returns early on a
        // null ListView.
        this.titleList = titleList;
        showList();
    }

    private void showList() {
        KaiHu2Fragment.showNames(listView, titleList, android.R.layout.simple_list_item_single_choice);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes a name or phone made only of spaces count as empty.
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        // INVALID_POSITION means no row is checked, which the third branch rejects.
        int pos = listView.getCheckedItemPosition();
        if ("".equals(name)) {
            Toast.makeText(getContext(), "请填写您的姓名", Toast.LENGTH_SHORT).show();
        } else if ("".equals(phone)) {
            Toast.makeText(getContext(), "请填写您的手机号码", Toast.LENGTH_SHORT).show();
        } else if (pos == ListView.INVALID_POSITION) {
            Toast.makeText(getContext(), "请选择交易所", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("name", name);
            params.put("phone", phone);
            // The adapter was built from titleList in the same order, so the checked row index
            // picks the matching exchange's id.
            params.put("jys_id", titleList.get(pos).getId());
            // 在线预约
            OkHttpUtils.post().url(URL.COMMON_PATH_28).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Network or transport failure; nothing is retried and the form stays as
                    // filled.
                    Toast.makeText(getContext(), "预约失败, 请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    LoginResult result = GsonUtils.parseJSON(response, LoginResult.class);
                    // errcode 0 means success; any other value shows the server's errmsg text
                    // instead.
                    if (result.getErrcode() == 0) {
                        Toast.makeText(getContext(), "预约成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), result.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
