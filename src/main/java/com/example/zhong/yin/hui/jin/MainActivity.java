/*
 * Builds the five-tab main screen and runs local data seeding at startup. onCreate sets up the
 * tabs and the header button. It then fetches channel types from the server while a one-time flag
 * is set and stores them as MyUser and User rows. It seeds default quote rows into Quote_options
 * and getData_Quotation when that table is empty, and registers or unregisters push according to
 * the "SwitchButton" preference. It also writes the "novice" flag that QiDongYeActivity reads, and
 * on destroy it wipes the "游客ID" and "vipinfo" preferences that VIPLoginActivity fills on login.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import colorUi.widget.ColorTextView;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.fragment.FenXiShiFragment;
import com.selvadex.fragment.HangQingFragment;
import com.selvadex.fragment.ShouYeFragment;
import com.selvadex.fragment.CleverFragment;
import com.selvadex.fragment.WoDeFragment;
import com.selvadex.model.Channel_result;
import com.selvadex.model.MyUser;
import com.selvadex.model.Quote_options;
import com.selvadex.model.Subscribe_to_the_channel;
import com.selvadex.model.User;
import com.selvadex.model.getData_Quotation;
import com.selvadex.service.XGService;
import com.selvadex.view.MoreWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private FragmentTabHost mTabHost;
    private ImageView image_button;
    private MoreWindow mMoreWindow;
    /**
     * Views, Views_2, Views_3 and Views_4 are parallel arrays read at the same index in
     * initHangQData. Only indexes 0 to 2 are read, and Views_4 holds just three entries, so
     * raising that loop's bound past 3 would throw ArrayIndexOutOfBoundsException.
     */
    private String[] Views = new String[]{"自贸油 10T", "自贸油 100T", "自贸油 200T", "自贸银 10kg", "自贸银 100kg", "自贸银 200kg", "自贸铜 1T", "自贸铜 5T", "自贸铝 1T", "自贸铝 5T"};
    private String[] Views_2 = new String[]{"Oil10T", "Oil100T", "Oil200T", "Ag10kg", "Ag100kg", "Ag200kg", "Gu1T", "Gu5T", "AI1T", "AI5T"};
    private String[] Views_3 = new String[]{"1", "2", "3", "4", ",5", ",6", ",7", ",8", ",9", ",10"};
    private int[] Views_4 = new int[]{0, 1, 2};
    /**
     * Filled from the channel-list response in MyVoll; its first two entries become MyUser rows
     * and later entries become User rows.
     */
    private ArrayList<Subscribe_to_the_channel> Channel_DataList = new ArrayList<Subscribe_to_the_channel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(MainActivity.this);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        initUI();
        // Sends the network request only while the one-time flag is still set; the response
        // arrives asynchronously, after onCreate has returned.
        initChannelData();
        initHangQData();
        initXINGE();

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each onStart, so every return to the foreground calls startService again; a
        // service that is already running gets another onStartCommand rather than a second
        // instance.
        Intent service = new Intent(this, XGService.class);
        startService(service);
    }

    private void initXINGE() {
        SharedPreferences sp = this.getSharedPreferences("SwitchButton", MODE_PRIVATE);
        // Push is on by default: a missing key reads as true, so only an explicit false
        // unregisters. Both callbacks only log the outcome.
        boolean ischeck = sp.getBoolean("SwitchButton", true);
        if (ischeck == true) {
            Context context = getApplicationContext();
            XGPushManager.registerPush(context,
                    new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            Log.e("TPush", "注册成功，设备token为：" + data);
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                        }
                    });
        } else {
            Context context = getApplicationContext();
            XGPushManager.unregisterPush(context, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    Log.e("unregisterPush", "onSuccess");
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    Log.e("unregisterPush", "onFail");
                }
            });

        }
    }

    private void initUI() {
        image_button = (ImageView) findViewById(R.id.image_button);
        SharedPreferences sp = getSharedPreferences("NightModel", MODE_PRIVATE);
        // Picks the header icon from the stored "isNight" flag; setImage makes the same choice
        // from a flag passed by its caller.
        boolean isNight = sp.getBoolean("isNight", false);
        if (isNight) {
            image_button.setImageResource(R.drawable.ic_video_night);
        } else {
            image_button.setImageResource(R.drawable.ic_video);
        }
        image_button.setOnClickListener(this);
        initTabHost();
        SystemStatusBar.setStatusBar(this);
    }

    private void initTabHost() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; the tab fragments are placed in
        // R.id.realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Tabs are added in index order 0 to 4, which is the numbering that setTab and
        // getChildTabViewAt use.
        addTab(R.string.tab_indicator_home, R.drawable.selector_ic_tab_home, ShouYeFragment.class);
        addTab(R.string.tab_indicator_nearby, R.drawable.selector_ic_hang_qing, HangQingFragment.class);
        addTab(R.string.tab_indicator_button, R.drawable.ic_jia, CleverFragment.class);
        addTab(R.string.tab_indicator_mine, R.drawable.selector_ic_xi_xun, FenXiShiFragment.class);
        addTab(R.string.tab_indicator_more, R.drawable.selector_ic_ge_ren, WoDeFragment.class);
        // This listener replaces the one the tab widget installs on the fourth tab (index 3), so
        // tapping it shows the MoreWindow popup instead of switching to FenXiShiFragment. The
        // popup is built on the first tap and reused after that.
        mTabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMoreWindow == null) {
                    mMoreWindow = new MoreWindow(MainActivity.this);
                    mMoreWindow.init();
                }
                mMoreWindow.showMoreWindow(v, 100);
            }
        });

    }

    private void initHangQData() {
        // Writes novice=false every time this screen is created; after that, QiDongYeActivity
        // shows one page and hides its indicator.
        SharedPreferences sp_novice = getSharedPreferences("novice", MODE_PRIVATE);
        SharedPreferences.Editor edit_novice = sp_novice.edit();
        edit_novice.putBoolean("novice", false);
        edit_novice.commit();

        List<Quote_options> options_data = new Select()
                .from(Quote_options.class)
                .execute();
        // Seeds only when the table is empty, because an empty List prints as "[]". For i = 0 it
        // saves name Views[0], english "Oil10T", age "1" and number 0 to both Quote_options and
        // getData_Quotation.
        if (options_data.toString().equals("[]")) {
            for (int i = 0; i < 3; i++) {
                String name = Views[i];
                String english = Views_2[i];
                String age = Views_3[i];
                int number = Views_4[i];
                Quote_options add_view = new Quote_options();
                add_view.setName(name);
                add_view.setEnglish(english);
                add_view.setAge(age);
                add_view.setNumber(number);
                add_view.save();

                getData_Quotation Quotation_data = new getData_Quotation();
                Quotation_data.name = name;
                Quotation_data.English = english;
                Quotation_data.age = age;
                Quotation_data.number = number;
                Quotation_data.save();
            }
        }

    }

    private void initChannelData() {
        SharedPreferences sp_Just_One_Time = getSharedPreferences("Just_One_Time", MODE_PRIVATE);
        // Defaults to true, and only MyVoll clears it after writing MyUser rows. If MyUser already
        // has rows, the flag stays true and the request repeats on each launch.
        boolean justOneTime = sp_Just_One_Time.getBoolean("Just_One_Time", true);
        if (justOneTime) {
            MyVoll();
        }
    }

    /**
     * Makes the same icon choice as initUI, driven by the caller's flag instead of the stored
     * preference.
     */
    public void setImage(boolean isNight) {
        if (isNight) {
            image_button.setImageResource(R.drawable.ic_video_night);
        } else {
            image_button.setImageResource(R.drawable.ic_video);
        }
    }


    /**
     * The index follows the addTab order in initTabHost: 0 is ShouYeFragment and 4 is
     * WoDeFragment.
     */
    public void setTab(int tab) {
        mTabHost.setCurrentTab(tab);
    }

    private void addTab(int strRes, int drawableRes, Class fragmentCls) {
        LayoutInflater inflater = getLayoutInflater();
        // The tag is the string resource id turned into text, so each tab gets a distinct tag as
        // long as the label resources differ.
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(strRes + "");
        // Inflated with a null parent because the tab widget attaches the view itself through
        // setIndicator.
        View tabView = inflater.inflate(R.layout.layout_tab_main, null);
        ColorTextView textView = (ColorTextView) tabView.findViewById(R.id.main_list_textView1);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.main_list_imageView1);
        textView.setText(strRes);
        imageView.setBackgroundResource(drawableRes);
        tabSpec = tabSpec.setIndicator(tabView);
        mTabHost.addTab(tabSpec, fragmentCls, null);
    }

    /**
     * Fetches channel types and seeds the MyUser and User tables. Errors are ignored, which leaves
     * the one-time flag set, so the next launch sends the request again.
     */
    private void MyVoll() {
        OkHttpUtils.post().url("http://app.service.example/index.php/Cgi/News/getTypeList")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Channel_result allData = gson.fromJson(response, Channel_result.class);
                // Appends to the field list. The code below needs at least two channels; get(0) or
                // get(1) throws otherwise.
                Channel_DataList.addAll(allData.data.type);
                List<Model> myUserList1 = new Select().from(MyUser.class).execute();
                // The first two channels become MyUser rows holding their theme and id. The
                // one-time flag is cleared only in this branch.
                if (myUserList1.toString().equals("[]")) {
                    for (int i = 0; i < 2; i++) {
                        MyUser myuser = new MyUser();
                        String n = Channel_DataList.get(i).getTheme();
                        int s = Channel_DataList.get(i).getId();
                        myuser.name1 = n;
                        myuser.itd = s;
                        myuser.save();
                    }
                    SharedPreferences sp_Just_One_Time = getSharedPreferences("Just_One_Time", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp_Just_One_Time.edit();
                    edit.putBoolean("Just_One_Time", false);
                    edit.commit();

                }
                List<User> userList1 = new Select().from(User.class).execute();
                List<MyUser> myUserList0 = new Select().from(MyUser.class).execute();
                // User rows are seeded only when the table is empty and the stored MyUser ids
                // match the first two channels by sum. Example: channels with ids 10, 11 and 12
                // give MyUser itd 10 and 11; the sum 21 equals 10 + 11, so channel 12 is saved as
                // a User.
                if (userList1.toString().equals("[]")) {
                    int i = myUserList0.get(0).itd + myUserList0.get(1).itd;
                    int id0 = Channel_DataList.get(0).id;
                    if (i == (id0 + Channel_DataList.get(1).id)) {
                        for (int ii = 2; ii < Channel_DataList.size(); ii++) {
                            String theme = Channel_DataList.get(ii).getTheme();
                            int id1 = Channel_DataList.get(ii).getId();
                            // Skips the channel themed "首页新闻" only when its id is also 52; any
                            // other id with that theme is still saved.
                            if (theme.equals("首页新闻") && id1 == 52) {
                                continue;
                            }
                            User user = new User();
                            user.name = Channel_DataList.get(ii).getTheme();
                            user.idd = Channel_DataList.get(ii).getId();
                            user.save();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the guest and VIP login data that VIPLoginActivity stores, so a VIP login lasts
        // only until this activity is destroyed.
        SharedPreferences sp = getSharedPreferences("游客ID", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();
        SharedPreferences sp_vip = getSharedPreferences("vipinfo", MODE_PRIVATE);
        SharedPreferences.Editor edit1 = sp_vip.edit();
        edit1.clear();
        edit1.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button:
                // The header button opens ListLivingActivity; any other view routed to this
                // listener does nothing.
                startActivity(new Intent(this, ListLivingActivity.class));
                break;
            default:
        }

    }
}
