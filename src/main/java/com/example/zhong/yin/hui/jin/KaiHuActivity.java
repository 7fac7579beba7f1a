/*
 * Hosts two fragment pages in a ViewPager, switched by two tab labels or by swiping. The ids in
 * viewIds give both the page count and the page order. onPageSelected recolours the labels using
 * the isNight flag from the NightModel preferences. One GET request loads a Jiaoyisuo_Datum list
 * and hands it to both fragments; after a recreation the fields are first pointed at the fragments
 * the manager restored, so the list reaches the pages on screen.
 */
package com.example.zhong.yin.hui.jin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.fragment.KaiHu1Fragment;
import com.selvadex.fragment.KaiHu2Fragment;
import com.selvadex.model.Jiaoyisuo;
import com.selvadex.model.Jiaoyisuo_Datum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class KaiHuActivity extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener{
    /**
     * Replaced in initViewPager by the restored instances when the activity is recreated.
     */
    private KaiHu1Fragment kaiHu1Fragment = new KaiHu1Fragment();
    private KaiHu2Fragment kaiHu2Fragment = new KaiHu2Fragment();

    private ViewPager mPager;
    /**
     * Index i is page i: tab 0 opens page 0, and the array length is the adapter's count.
     */
    private int[] viewIds = {R.id.tv_yuyuekaihu,R.id.tv_shipankaihu};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 夜间模式
        NightModel.getNightModelSP(this);
        //去掉应用的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kai_hu);
        initUI();
        // initViewPager assigns mPager, which the tab listeners set up next use when clicked.
        initViewPager();
        initOnclick();
        SystemStatusBar.setStatusBar(this);
    }

    private void initUI() {
        RelativeLayout image_kaihu_back = (RelativeLayout) findViewById(R.id.image_kaihu_back);
        image_kaihu_back.setOnClickListener(this);
    }
    /**
     * 设置点击事件
     */
    public void initOnclick(){
        for (int i = 0; i < viewIds.length; i++) {
            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int item = i;
            findViewById(viewIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(item);//点击跳转到相应的界面
                }
            });
        }
    }
   // initViewPager
    private void initViewPager(){
        // 开户ViewPager
        mPager = (ViewPager) findViewById(R.id.kai_hu_2_pager2);
        FragmentManager fm = getSupportFragmentManager();
        // 旋转等重建后, 页面由FragmentManager恢复而不经过getItem: 交易所列表交给恢复的页面
        for (Fragment f : fm.getFragments()) {
            if (f instanceof KaiHu1Fragment) kaiHu1Fragment = (KaiHu1Fragment) f;
            if (f instanceof KaiHu2Fragment) kaiHu2Fragment = (KaiHu2Fragment) f;
        }
        PagerAdapter adapter = new MyAdapter(fm);
        mPager.setAdapter(adapter);
        // onPageSelected runs only when the page changes, so the first tab's look comes from the
        // layout until the first switch.
        mPager.setOnPageChangeListener(this);
        // 请求交易所列表
        OkHttpUtils.get().url("http://app.service-host.example/index.php/Cgi/Trad/index").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure setTitleList is not called and no retry is made.
                Toast.makeText(KaiHuActivity.this, "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                // 数据
                Jiaoyisuo jiaoyisuo = GsonUtils.parseJSON(response,Jiaoyisuo.class);
                List<Jiaoyisuo_Datum> datum = jiaoyisuo.getData();
                // The fields hold the pages the pager shows (made here or restored by the manager),
                // so the list may arrive before the pager has shown them; each fragment keeps it
                // until its view is built.
                kaiHu1Fragment.setTitleList(datum);
                kaiHu2Fragment.setTitleList(datum);
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_kaihu_back://返回键
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    //页面切换时更新标签的颜色
    @Override
    public void onPageSelected(int position) {
        // Read on every page change, so a night-mode setting saved elsewhere shows at the next
        // switch.
        SharedPreferences shared = getSharedPreferences("NightModel",
                MODE_PRIVATE);// NightModel
        boolean isNight = shared.getBoolean("isNight", false);// 默认值
        // Net effect: the selected label gets white text on red_1 in both modes; the others get
        // gray_1 text on touming at night, or on gray_bg2 by day.
        for (int i = 0; i < viewIds.length; i++) {
            TextView textView = (TextView) findViewById(viewIds[i]);
            if (i == position) {
                if (isNight) {
                    textView.setTextColor(getResources().getColor(
                            R.color.white));
                    textView.setBackgroundColor(getResources().getColor(
                            R.color.touming));

                    textView.setBackgroundColor(getResources().getColor(
                            R.color.red_1));
                }else{
                    textView.setTextColor(getResources().getColor(
                            R.color.white));
                    textView.setBackgroundColor(getResources().getColor(
                            R.color.red_1));
                }
            } else {
                if (isNight) {
                    textView.setTextColor(getResources().getColor(
                            R.color.gray_1));
                    textView.setBackgroundColor(getResources().getColor(
                            R.color.red_1));

                    textView.setBackgroundColor(getResources().getColor(
                            R.color.touming));
                }else{
                    textView.setTextColor(getResources().getColor(
                            R.color.gray_1));
                    textView.setBackgroundColor(getResources().getColor(
                            R.color.gray_bg2));

                }
            }
        }

    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when a page's fragment is not already in the
            // FragmentManager; it hands out the fragments made with the activity.
            Fragment fragment = null;
            // Positions other than 0 and 1 return null; getCount keeps the pager to these two.
            if (position == 0) {
                fragment = kaiHu1Fragment;

            } else if (position == 1) {
                fragment = kaiHu2Fragment;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return viewIds.length;
        }

    }
}
