/*
 * Shows a two-page live screen whose pager and segment tabs follow each other, plus a login banner
 * and a drop-down popup. onCreate inflates the layout, and initUI wires the clicks, builds the
 * popup, sets the banner from the "deng_liu" preferences and copies the "推送直播" extra into the
 * "TradingList" preferences. Every onResume refreshes the banner and calls getInfo. For a stored
 * "userid", getInfo first fetches that user's live ids into "userInfo" under "liveId" and then
 * calls initTab. initTab is reached only through getInfo, so the pages appear only after the first
 * onResume.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.fragment.ZhiboFragment;
import com.selvadex.model.ZhiboId;
import com.selvadex.model.ZhiboId_Datum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

public class WenZizhiboActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager mPager;
    private SegmentTabLayout tabLayout_1;
    /**
     * Tab labels in page order; their count is also the pager's page count, so index 0 is the
     * first page.
     */
    private String[] mTitles = {"播主直播", "网友互动"};
    private DisplayImageOptions options;
    private PopupWindow mPopupWindow;
    private TextView textView2;
    private TextView zhi_bo_list_textView4;
    private RelativeLayout relativeLayout_zhibo_denglu;
    private String extra;

    /**
     * 直播信息，
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wen_zi_zhibo);
        // Runs after setContentView because every findViewById in initUI needs the inflated
        // layout; the tabs are not built here but on resume.
        initUI();
        SystemStatusBar.setStatusBar(this);
    }

    /**
     * Runs on every onResume. With no stored "userid" the tabs are built at once. Otherwise they
     * are built once the reply or a network error has arrived; only errcode 0 stores the ids.
     */
    private void getInfo() {
        // The user id comes from "userInfo", a different preferences file from "deng_liu", which
        // decides the banner.
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        if (!"".equals(userid)) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("userid", userid);
            // The id goes both into the path and into the params map.
            OkHttpUtils.get().url("http://app.service.example/index.php/Cgi/Live/index/uid/" + userid).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The stored ids stay as they were; the tabs are still built.
                    initTab();
                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    // A body that is not valid JSON makes fromJson throw inside the callback. An
                    // empty body gives null, read as a reply without errcode.
                    ZhiboId zhiboId = gson.fromJson(response, ZhiboId.class);
                    List<ZhiboId_Datum> datum = zhiboId == null ? null : zhiboId.getData();
                    Integer errcode = zhiboId == null ? null : zhiboId.getErrcode();
                    // A reply without errcode, or with another one, keeps the stored ids.
                    if (errcode != null && errcode == 0) {
                        SharedPreferences sp1 = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit1 = sp1.edit();
                        // The stored set is replaced as a whole and duplicate ids collapse: data
                        // ids "3", "3", "7" store {"3", "7"}, and an empty data list stores an
                        // empty set.
                        Set<String> set = new HashSet<>();
                        for (int i = 0; i < datum.size(); i++) {
                            String id1 = datum.get(i).getId();
                            set.add(id1);
                            Log.e("WenZizhiboActivity", "账户携带的id=" + id1);
                        }
                        edit1.putStringSet("liveId", set);
                        // commit writes synchronously, so the new set is saved before initTab runs
                        // below.
                        edit1.commit();
                    }
                    // Called again on each resume. initTab calls setAdapter and adds another
                    // page-change listener every time, so listeners pile up over repeated resumes.
                    initTab();
                }
            });
        } else {
            // With no stored user the tabs are built without any request.
            initTab();
        }
    }

    private void initUI() {
        Button bt_zhibo_denglu = (Button) findViewById(R.id.bt_zhibo_denglu);
        bt_zhibo_denglu.setOnClickListener(this);
        ImageView image_finish = (ImageView) findViewById(R.id.image_finish);
        image_finish.setOnClickListener(this);
        relativeLayout_zhibo_denglu = (RelativeLayout) findViewById(R.id.RelativeLayout_zhibo_denglu);//您未登陆频道，仅能查看。。。
        //返回
        View image_back = findViewById(R.id.i_mageView1);
        image_back.setOnClickListener(this);

        //点击布局控件：出现更多
        View more = findViewById(R.id.zhi_bo_textView2);
        more.setOnClickListener(this);
        // Same view as the more button found above; it is kept in a field as well.
        textView2 = (TextView) findViewById(R.id.zhi_bo_textView2);

        //获得layout，作为显示列表的布局
        View contentView = getLayoutInflater().inflate(R.layout.zhi_bo_popu_1, null);
        //设置popupwindow的长与规
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置空的背景，写一个形同的 效果出来，设置防止黑背景
        Drawable dw = new BitmapDrawable();
        //设置其为具备焦点
          /*
          注意，显示后的侦听的返回键，需要自己实现，而变1：mPopupWindow.setFocusable(true)只是在显示后，
        获得焦点。而其它的侦听，返回键等，需要另外实现。
         */
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(dw);
       //登陆说明
        zhi_bo_list_textView4 = (TextView) findViewById(R.id.zhi_bo_list_textView4);
        SharedPreferences sp = getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
        String name = sp.getString("name", "");
        RelativeLayout viewById = (RelativeLayout) findViewById(R.id.zhi_bo_list_relativeLayout1);
        // The banner shows unless "name" equals exactly "登录成功"; a missing key reads as an empty
        // string and so counts as not logged in.
        if (name.equals("登录成功")) {
            zhi_bo_list_textView4.setText("你已登陆该直播窒,可以发言。");
            relativeLayout_zhibo_denglu.setVisibility(View.GONE);
        } else {
            zhi_bo_list_textView4.setText("你未登陆该直播窒，仅能查看历史直播");
            relativeLayout_zhibo_denglu.setVisibility(View.VISIBLE);
        }
        String getdsr = getIntent().getStringExtra("推送直播");
        SharedPreferences sp2 = getSharedPreferences("TradingList", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp2.edit();
        // Passing null to putString removes the key, so without the extra "getDsr_id" is cleared
        // while "getId" below keeps its earlier value.
        edit.putString("getDsr_id", getdsr);
        if (getdsr != null) {
            edit.putString("getId", getdsr);
        }
        edit.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the tabs are first built and
        // where they are rebuilt on each return.
        getInfo();
        SharedPreferences sp = getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
        String name = sp.getString("name", "");
        // Repeats initUI's check so that coming back from DengLuActivity after logging in hides
        // the banner.
        if (zhi_bo_list_textView4 != null && relativeLayout_zhibo_denglu != null) {
            if (name.equals("登录成功")) {
                zhi_bo_list_textView4.setText("你已登陆该直播窒,可以发言。");
                relativeLayout_zhibo_denglu.setVisibility(View.GONE);
            } else {
                zhi_bo_list_textView4.setText("你未登陆该直播窒，仅能查看历史直播");
                relativeLayout_zhibo_denglu.setVisibility(View.VISIBLE);
            }
        }
    }
  /* 直播 */

    private void initTab() {
        // Looks the views up again on each call; vp_3 is final so both listeners below can reach
        // it.
        tabLayout_1 = (SegmentTabLayout) findViewById(R.id.tl_1);
        final ViewPager vp_3 = (ViewPager) findViewById(R.id.zhi_bo_list__pager2);
        tabLayout_1.setTabData(mTitles);
        tabLayout_1.showDot(2);
        // A new adapter on each call; its getItem creates the fragments for pages 0 and 1.
        vp_3.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabLayout_1.setTabData(mTitles);
        // Tab taps move the pager and the page listener below moves the tab, keeping both on the
        // same index; this setter replaces any earlier tab listener.
        tabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp_3.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp_3.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout_1.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each build returns to the first page, so every resume shows page 0.
        vp_3.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            //返回
            case R.id.i_mageView1:
                finish();
                break;
            //直播登陆
            case R.id.bt_zhibo_denglu:
                intent = new Intent(this, DengLuActivity.class);
                startActivity(intent);
                break;
            /*直播站登陆页*/
            case R.id.image_finish:
                // Hides the banner only until the next onResume, which sets its visibility again
                // from the stored login name.
                relativeLayout_zhibo_denglu.setVisibility(View.GONE);
                break;
            //更多
            case R.id.zhi_bo_textView2:
                View rootview = findViewById(R.id.main);
                //返回弹出窗口的第二个参数位置
                mPopupWindow.showAtLocation(rootview, Gravity.TOP, 100, 100);
                break;
        }
    }
    /**
     * Each page is a fresh ZhiboFragment told its index through the "position" argument, 0 or 1.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager does not yet hold
            // a fragment for that position.
            ZhiboFragment fragment = new ZhiboFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }
    }
}
