/*
 * Hosts a one-page ViewPager whose page is a GuanDianFragment, plus a back button that finishes
 * the host activity. On creation it applies the night-mode setting through NightModel, inflates
 * the layout, builds the pager and shows a toast when no network is active. The page-change
 * callbacks and onClick have empty bodies, so page changes and clicks routed here do nothing.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.zhong.yin.hui.jin.R;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;

public class FenXiShiFragment extends Fragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener
{
    View layout = null;
    private ViewPager mPager;

    private int[] viewIds = new int[]{R.id.textView2, R.id.textView3};

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NightModel.getNightModelSP(getActivity()); // 夜间模式
        layout = inflater.inflate(R.layout.fragment_fen_xi_shi, container, false); // 关联fragment_fen_xi_shi.xml
        initUI();

        // 判断网络连接
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is active; only that case
        // triggers the toast, so a non-null but disconnected network passes silently.
        NetworkInfo infos = connectivityManager.getActiveNetworkInfo();
        if (infos == null){
            MyToast.makeImgAndTextToast(getContext(), getResources().getDrawable(R.drawable.ic_wrong),
                    "网络连接已断开", 500).show();
        }

        return layout;
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        // 返回键
        layout.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity rather than popping a fragment.
                getActivity().finish();
            }
        });
        initViewPager();
        initOnclick();
    }

    public void initOnclick() {
    }

    private void initViewPager() {
        mPager = (ViewPager) layout.findViewById(R.id.ge_du2_pager2);
        // The child fragment manager keeps the nested page tied to this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        PagerAdapter adapter = new MyAdapter(fm);
        mPager.setAdapter(adapter);
        // setOnPageChangeListener keeps a single listener, replacing any earlier one.
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
         * position; with a count of 1 the position is always 0, and the page reads it under the
         * key position.
         */
        @Override
        public Fragment getItem(int position) {
            // 生成一个GuanDianFragment
            GuanDianFragment mFragment_guan_dian = new GuanDianFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);

            mFragment_guan_dian.setArguments(bundle);
            return mFragment_guan_dian;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    private int getScreenWidth() {
        // 获取屏幕分辨率宽度
        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        // Width in pixels of the default display.
        return wm.getDefaultDisplay().getWidth();
    }


}
