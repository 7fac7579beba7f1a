/*
 * Shows a list of events fetched from the server in one GET request, each row with an image, a hot
 * badge, a status icon and, for running events, a countdown. The response fills list_hd and
 * records the server time. getTime then turns each end time into remaining milliseconds and starts
 * a one-second Timer that lowers them and asks the adapter to redraw on the UI thread. Tapping a
 * row stores its image, theme and summary in the xiang_qing preferences and opens
 * XiangQingActivity with the event URL and subtitle.
 */
package com.example.zhong.yin.hui.jin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.Utils.CustomDialog;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.Huodong;
import com.selvadex.model.Huodong_Datum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 活动
 *
 */
public class HuoDongActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by every row's image load; it is built in initOptions, which iniData calls before the
     * request is sent, so it is ready before any row is drawn.
     */
    private DisplayImageOptions options;//图片缓存
    private ListView listView_huodong; //展示活动的listView
    /**
     * Backing list for both the adapter and the countdown; it is refilled on each response and
     * changed in place once a second from the timer thread.
     */
    private ArrayList<Huodong_Datum> list_hd = new ArrayList<Huodong_Datum>();
    private HuodongAdapter huodongAdapter;
    /**
     * Server time taken from the response; every hasTime is measured from it.
     */
    private long currentTime;
    private SimpleDateFormat sdf;
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 夜间模式
        NightModel.getNightModelSP(this);
        //去掉应用的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set only after the no-title feature is requested, since window features cannot be
        // requested once content is set; initUI needs the inflated views, so it runs before
        // iniData.
        setContentView(R.layout.activity_huo_dong);
        initUI();
        iniData();

        SystemStatusBar.setStatusBar(this);
    }

    //初始化界面元素
    private void initUI() {
        RelativeLayout image_back = (RelativeLayout) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        listView_huodong = (ListView) findViewById(R.id.listView_huodong);
        //活动列表的点击事件，跳转到选中活动的网址并展示
        listView_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list_hd directly, because the list has no header views.
                Huodong_Datum huodong = list_hd.get(position);
                /**
                 * WebIMG
                 * Theme
                 * Summary
                 */
                SharedPreferences sp_xiang_qing = getSharedPreferences("xiang_qing",MODE_PRIVATE);
                SharedPreferences.Editor edit = sp_xiang_qing.edit();
                edit.putString("getWebImg",huodong.getWebImg());
                edit.putString("getTheme",huodong.getTheme());
                edit.putString("getSummary",huodong.getSummary());
                // commit writes synchronously, so XiangQingActivity can read these keys as soon as
                // it starts.
                edit.commit();
                Intent intent = new Intent(HuoDongActivity.this,XiangQingActivity.class);
                // The extras are keyed by the strings 活动 and 活动标题; the receiving activity must
                // read the same keys.
                intent.putExtra("活动",huodong.getActivityUrl());
                intent.putExtra("活动标题",huodong.getSubtitle());
                startActivity(intent);
            }
        });
    }

    private void iniData() {
        sdf = new SimpleDateFormat("dd天HH小时mm分ss秒");
        initOptions();
        //去服务器请求
        String url = "http://app.service-host.example/index.php/Cgi/ActivityNews/index";
        Map<String,String> params = new HashMap<String, String>();
        // The request sends only p=1, and nothing here sends a later request with another value.
        params.put("p","1");
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(HuoDongActivity.this, "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
            }
            //成功访问网址数据
            @Override
            public void onResponse(String response, int id) {
                // The JSON body is mapped onto Huodong; its data list and its time field drive
                // everything below.
                Huodong huodong = GsonUtils.parseJSON(response,Huodong.class);
                List<Huodong_Datum> list = huodong.getData();
                currentTime = huodong.getTime();
                //清空集合
                list_hd.clear();
                // Clearing first keeps rows from piling up if a response is handled more than
                // once.
                list_hd.addAll(list);
                //判断是否有活动，没有就提示
                int count = list_hd.size();
                // With no events, the notice's confirm button closes the screen; the adapter and
                // timer below are still set up, on an empty list.
                if (count == 0){
                    CustomDialog.Builder builder = new CustomDialog.Builder(HuoDongActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("当前暂无活动");
                    builder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    builder.create().show();
                }
                //为listView设置适配器
                huodongAdapter = new HuodongAdapter();
                // A new adapter is attached on every response; it reads list_hd directly rather
                // than holding its own copy.
                listView_huodong.setAdapter(huodongAdapter);

                //获取活动时间
                getTime();
                //刷新数据
                huodongAdapter.notifyDataSetChanged();
            }
        });
    }

    // 计算活动剩余时间，并每秒递减刷新
    private void getTime() {
        // Worked example: endTime − currentTime = 3,600 gives 3,600,000 ms, one hour, so the
        // difference is taken as seconds and stored in milliseconds.
        for (int i = 0; i < list_hd.size(); i++) {
            Huodong_Datum temp = list_hd.get(i);
            list_hd.get(i).setHasTime((temp.getEndTime() - currentTime) * 1000);
        }
        // The timer is cancelled in onDestroy, so it stops ticking once the activity is gone.
        timer = new Timer();
        // A delay of 0 makes the first tick fire at once, so each value drops by one second right
        // after it is computed; later ticks follow every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and subtracts one second from each item; hasTime can go
                // below zero, and the adapter then shows the activity as ended.
                for (int i = 0; i < list_hd.size(); i++) {
                    list_hd.get(i).setHasTime(list_hd.get(i).getHasTime() - 1000);
                }
                // notifyDataSetChanged must run on the main thread, so the timer thread posts it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        huodongAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 0, 1000);
    }

    private void initOptions() {
        // RoundedBitmapDisplayer(0) uses a corner radius of zero; e5 is shown while loading, for
        // an empty URL and on failure, and images are cached in memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.
                Builder().showImageOnLoading(R.drawable.e5)
                .showImageForEmptyUri(R.drawable.e5)
                .showImageOnFail(R.drawable.e5).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        options = defaultOptions;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止倒计时
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Reads list_hd live, so the timer's in-place changes appear on the next notifyDataSetChanged.
     */
    class HuodongAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_hd.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            viewHolder hd = null;
            // Each row is inflated once and then recycled; the holder kept in the tag saves the
            // findViewById calls on every one-second redraw.
            if (convertView == null) {
                hd = new viewHolder();
                view = getLayoutInflater().inflate(
                        R.layout.layout_item_huodong, null);
                // 活动图片
                hd.image_huodong = (ImageView) view
                        .findViewById(R.id.image_huodong);
                // 活动状态
                hd.image_huodong_zhuangtai = (ImageView) view
                        .findViewById(R.id.image_huodong_zhuangtai);
                // 活动热门图片
                hd.image_huodong_hot = (ImageView) view
                        .findViewById(R.id.image_huodong_hot);
                // 活动人数
                hd.tv_huodong_num = (TextView) view
                        .findViewById(R.id.tv_huodong_num);
                // 活动时间
                hd.tv_huodong_lasttime = (TextView) view
                        .findViewById(R.id.tv_huodong_lasttime);

                view.setTag(hd);
            } else {
                view = convertView;
                hd = (viewHolder) view.getTag();
            }
            if (list_hd.size() != 0) {
                Huodong_Datum huodong = list_hd.get(position);
                // 活动人数
                huodong.getReadNum();
                // The count view is hidden for every row.
                hd.tv_huodong_num.setVisibility(View.GONE);
                // 获取活动图片
                String imgurl = huodong.getWebImg();
                // 添加数据
                ImageLoader.getInstance().displayImage(imgurl,
                        hd.image_huodong, options);
                // 活动状态
                int zhuangtai = huodong.getStatus();
                // 活动热门标签
                String hot = huodong.getIsHot();
                // Any value other than "0", null included, shows the hot badge.
                if ("0".equals(hot)){
                    hd.image_huodong_hot.setVisibility(View.GONE);
                }else {
                    hd.image_huodong_hot.setVisibility(View.VISIBLE);
                }
                // Status 1 shows the running icon and a countdown, 2 the ended icon, and any other
                // value the not-started icon.
                if (zhuangtai == 1) {
                    hd.image_huodong_zhuangtai
                            .setImageResource(R.drawable.ic_huodong_ing);
                    // Worked example: 90,061,000 ms gives 1 day; the 3,661,000 ms left give 1
                    // hour, then 61,000 ms give 1 minute, and 90,061 − 86,400 − 3,600 − 60 = 1
                    // second, so the row reads 1天1小时1分1秒.
                    long time = list_hd.get(position).getHasTime();
                    // At zero or below, the activity is shown as ended.
                    if (time > 0) {
                        // days 天
                        long days = time / 1000 / 60 / 60 / 24;
                        // hours 时
                        long hours = (time - days * 1000 * 60 * 60 * 24)
                                / 1000 / 60 / 60;
                        // minutes 分
                        long minutes = (time - days * 1000 * 60 * 60 * 24
                                - hours * 1000 * 60 * 60)
                                / 1000 / 60;
                        // 秒
                        long second = (time / 1000 - days * 24 * 60
                                * 60 - hours * 60 * 60 - minutes * 60);
                        hd.tv_huodong_lasttime.setText("活动倒计时:" + days + "天"
                                + hours + "小时" + minutes + "分" + second + "秒");
                    } else {
                        hd.tv_huodong_lasttime.setText("活动已经结束");
                    }
                } else if (zhuangtai == 2) {
                    hd.image_huodong_zhuangtai
                            .setImageResource(R.drawable.ic_huodong_over);
                    hd.tv_huodong_lasttime.setText("活动已经结束");
                } else {
                    hd.image_huodong_zhuangtai
                            .setImageResource(R.drawable.ic_huodong_wks);
                    hd.tv_huodong_lasttime.setText("活动即将开始");
                }

            }
            return view;
        }

    }
    /**
     * Holds one row's views; it is stored as the row's tag and read back when the row is recycled.
     */
    class viewHolder {
        ImageView image_huodong;// 展示的图片
        ImageView image_huodong_zhuangtai;// 活动状态
        ImageView image_huodong_hot;// 热门图标
        TextView tv_huodong_num;// 展示活动人数
        TextView tv_huodong_lasttime;// 展示活动时间
    }
}
