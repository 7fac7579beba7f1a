/*
 * Shows a list of experts loaded from a web service. onCreateView inflates the layout, attaches an
 * adapter over dataList, sends the request and then prepares the image loader and its display
 * options; onResume sends the request again. Each response is parsed with Gson into Experts,
 * replaces the contents of dataList and refreshes the list. Tapping a row opens
 * ZhuanJiaGuanDianActivity with that expert's id, adding follow and expert flags when a user id is
 * stored.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.R;
import com.example.zhong.yin.hui.jin.ZhuanJiaGuanDianActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.Utils.NightModel;
import com.selvadex.model.Experts;
import com.selvadex.model.Experts_Datum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GuanDianFragment extends Fragment implements AdapterView.OnItemClickListener {

    View layout = null;

    private MyAdapter mAdapter;

    /**
     * Backs the adapter; emptied and refilled on every response, so its row count is whatever the
     * last response held.
     */
    private ArrayList<Experts_Datum> dataList = new ArrayList<Experts_Datum>();

    private ImageLoader mImageLoader;

    private DisplayImageOptions options;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NightModel.getNightModelSP(getActivity());

        layout = inflater.inflate(R.layout.fragment_guan_dian, container, false); // 关联fragment_guan_dian.xml
        initUI();
        // getView reads mImageLoader and options, set just below; rows are only drawn once a
        // response fills dataList.
        MyVoll();
        mImageLoader = ImageLoader.getInstance();
        initOptions();
        return layout;
    }

    private void initUI() {
        ListView listView = (ListView) layout.findViewById(R.id.guan_dian_ListView1);
        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused; inflating with a
            // null parent leaves the row unattached.
            View view = getActivity().getLayoutInflater().inflate(
                    R.layout.fen_jian_kang_listview, null);
            TextView content = (TextView) view
                    .findViewById(R.id.jian_kang_content);
            TextView saled = (TextView) view.findViewById(R.id.jian_kang_saled);
            TextView textView2 = (TextView) view.findViewById(R.id.textView2);
            ImageView imageview = (ImageView) view
                    .findViewById(R.id.jian_kang_image);


            Experts_Datum mexperts_2 = dataList.get(position);

            /* 名字 **/
            content.setText(mexperts_2.getName());
            /* 简介 **/
            saled.setText(mexperts_2.getBriefIntroduction());
            textView2.setText(mexperts_2.getPost());

            // The display options show drawable e5 while loading, for an empty URI and on failure;
            // no loading listener is passed.
            mImageLoader.displayImage(
                    mexperts_2.getWebImg(),
                    imageview, options, null);

            return view;
        }
    }

    /**
     * 重新加载专家列表
     */
    public void onResume() {
        // Because onResume also follows onCreateView on first display, the list is requested twice
        // at start; each response clears dataList, so the last one to arrive decides the rows.
        super.onResume();
        MyVoll();
    }

    /**
     * 请求专家列表
     */
    private void MyVoll() {
        Map<String, String> params = new HashMap<String, String>();
        // Arguments must be set, as FenXiShiFragment's adapter does; without a bundle this call
        // throws a NullPointerException.
        int position = getArguments().getInt("position");
        position = position + 2;
        // The p parameter is always the string 1.
        params.put("p", "1");

        // 已登录时附带uid
        String userid = getActivity().getSharedPreferences("deng_liu", Context.MODE_PRIVATE).getString("userid", "");
        // A missing userid key yields the empty default, so a missing key and an empty id are
        // treated alike and send no uid.
        if (!"".equals(userid)) {
            params.put("uid", userid);
            Log.e("uid", "uid:" + userid);
        }
        OkHttpUtils
                .post()
                .url( "http://app.service.example/index.php/Cgi/Expert/getExpertList")
                .params(params)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }


                    @Override
                    public void onResponse(String response,int id) {
                        Gson gson = new Gson();
                        Experts allData = gson.fromJson(response,Experts.class);
                        // Clearing before addAll makes each response replace the rows instead of
                        // appending; a response whose data field is null would make addAll throw.
                        dataList.clear();
                        dataList.addAll(allData.getData());
                        mAdapter.notifyDataSetChanged();
                    }

                });
    }

    private void initOptions() {
        // Images are cached in memory and on disk, EXIF orientation is honoured, and a corner
        // radius of 0 leaves them square.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.e5)
                .showImageForEmptyUri(R.drawable.e5)
                .showImageOnFail(R.drawable.e5).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long rowId) {
        // The guard skips clicks while dataList is still empty.
        if (dataList.size() != 0) {
            Intent intent = new Intent(getActivity(),
                    ZhuanJiaGuanDianActivity.class);
            // 专家关点详情渲染需要的id
            String id = dataList.get(position).getId();
            intent.putExtra("id", id);

            // 判断是否登陆 决定 传送是否为专家 是否加关注
            String userid = getActivity().getSharedPreferences("deng_liu", Context.MODE_PRIVATE).getString("userid", "");
            Log.e("userid", "userid: "+userid);
            // Without a stored user id the two flags are left out of the intent, so the detail
            // screen receives only the id and the entry marker.
            if (!"".equals(userid)) {
                intent.putExtra("is_expert", dataList.get(position).getIs_expert());
                intent.putExtra("is_concern", dataList.get(position).getIs_concern());
            }
            // 标记入口来源
            intent.putExtra("分析师入口", "分析师入口");
            startActivity(intent);
        }
    }

}
