/*
 * Lists live text rooms in two ListViews, each topped by a header that shows its category's theme.
 * getInfo runs first: with a stored userid it fetches that user's live ids and saves them as a
 * set, and then calls volley in every case. volley posts for all rooms, copies type id "1" into
 * zhibo_list and type id "2" into zhibo_list1, and binds both adapters. If both lists end up
 * empty, a dialog is shown whose confirm button closes the screen. Tapping a row saves that room's
 * id to the "TradingList" preferences and opens WenZizhiboActivity.
 */
package com.example.zhong.yin.hui.jin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.Utils.CustomDialog;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.Data;
import com.selvadex.model.List;
import com.selvadex.model.Type;
import com.selvadex.model.Zhibo;
import com.selvadex.model.ZhiboId;
import com.selvadex.model.ZhiboId_Datum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;

/**
 * 文字直播列表的分页面
 *
 */
public class ZhiBoActivity extends Activity implements View.OnClickListener{
    private ListView listView_guijinshu;
    private View headview_gui;
    private TextView tv_zhibo_type;
    /**
     * Rows of the first list, filled from type id "1"; read by GJSHadapter and the item click,
     * where the index is the ListView position minus the header.
     */
    private ArrayList<List> zhibo_list = new ArrayList<List>();
    private GJSHadapter gjsHadapter;
    private ListView listView_youhuagong;
    private View headview_you;
    private TextView tv_zhibo_type1;
    /**
     * Rows of the second list, filled from type id "2"; used by YHGadapter and the second click
     * listener in the same way.
     */
    private ArrayList<List> zhibo_list1 = new ArrayList<List>();
    private YHGadapter yhGadapter;
    /**
     * Built by initOptions before any request is made, so every row image load has it.
     */
    private DisplayImageOptions options;//显示图片的参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zhi_bo);
        // initUI runs before initData because the network callbacks write into the headers, lists
        // and adapters it creates.
        initUI();
        initData();
        SystemStatusBar.setStatusBar(this);
    }

    private void initData() {
        // initOptions must come before getInfo so the options exist by the time the adapters draw
        // rows.
        initOptions();
        getInfo();
    }

    /**
     * Fetches every room and fills both lists from the reply's type entries, in the order the
     * entries arrive.
     */
    private void volley() {
        OkHttpUtils.post().url("http://app.livecenter.example/index.php/Cgi/TradingCenter/getAllLiveRoom/").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error nothing is bound, and a short toast with an icon asks
                        // the user to check the network.
                        MyToast.makeImgAndTextToast(ZhiBoActivity.this, getResources().getDrawable(R.drawable.ic_gantan), "加载失败, 请检查网络", 500).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Zhibo zhibo = gson.fromJson(response, Zhibo.class);
                        Data data = zhibo.getData();
                        java.util.List<Type> type = data.getType();
                        // Only entries with id "1" or "2" are used; any other id is skipped.
                        if(type.size()>0){
                            for(int i=0;i<type.size();i++) {
                                final String theme = type.get(i).getTheme();
                                final String id1 = type.get(i).getId();
                                if ("1".equals(id1)) {
                                    tv_zhibo_type.setText(theme);
                                    java.util.List<List> list = type.get(i).getList();
                                    // Clearing before addAll makes each reply replace the list's
                                    // contents instead of appending to them.
                                    zhibo_list.clear();
                                    zhibo_list.addAll(list);
                                    // The header is kept only when its section has rows. Passing
                                    // null data and false makes it a non-selectable row at
                                    // position 0.
                                    if (zhibo_list.size() == 0) {
                                        listView_guijinshu.removeHeaderView(headview_gui);
                                    } else {
                                        listView_guijinshu.addHeaderView(headview_gui, null, false);
                                    }
                                } else if ("2".equals(id1)) {
                                    tv_zhibo_type1.setText(theme);
                                    java.util.List<List> list = type.get(i).getList();
                                    zhibo_list1.clear();
                                    zhibo_list1.addAll(list);
                                    if (zhibo_list1.size() == 0) {
                                        listView_youhuagong.removeHeaderView(headview_you);
                                    } else {
                                        listView_youhuagong.addHeaderView(headview_you, null, false);
                                    }
                                }
                            }
                        }
                        // Adapters are set after the headers change, because older Android
                        // versions require addHeaderView to be called before setAdapter.
                        listView_guijinshu.setAdapter(gjsHadapter);
                        gjsHadapter.notifyDataSetChanged();
                        listView_youhuagong.setAdapter(yhGadapter);
                        yhGadapter.notifyDataSetChanged();
                        // Runs only when neither category has rooms; the dialog's confirm button
                        // calls finish.
                        if (zhibo_list.size() ==0&&zhibo_list1.size()==0){
                            CustomDialog.Builder customBuilder = new CustomDialog.Builder(ZhiBoActivity.this);
                            customBuilder.setTitle("温馨提示")
                                    .setMessage("当前无直播,请稍后再试")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            customBuilder.create().show();
                        }
                    }
                });
    }

    @SuppressLint("InflateParams")
    private void initUI(){
        RelativeLayout image_zhibo_back = (RelativeLayout) findViewById(R.id.image_zhibo_back);
        image_zhibo_back.setOnClickListener(this);
        //列表listView_zhibo_guijinshu
        listView_guijinshu = (ListView) findViewById(R.id.listView_zhibo_guijinshu);
        // Inflated with no parent because the ListView sizes it as a header row.
        headview_gui = getLayoutInflater().inflate(R.layout.layout_head_zhibo_gui, null);
        tv_zhibo_type = (TextView) headview_gui.findViewById(R.id.tv_zhibo_type);//类型广金所
        gjsHadapter = new GJSHadapter();
        listView_guijinshu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                Intent intent = new Intent(ZhiBoActivity.this,WenZizhiboActivity.class);
                // The header sits at position 0, so tapping the first room gives position 1, which
                // maps to index 0.
                List list = zhibo_list.get(position-1);//减去列表头
                // commit writes synchronously, so the chosen id and the fixed dsr value are stored
                // before the next screen starts.
                SharedPreferences sp = getSharedPreferences("TradingList", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                String id1 = list.getId();
                edit.putString("getId",id1);
                edit.putString("getDsr_id","无");
                edit.commit();
                startActivity(intent);
            }
        });
        //listView_zhibo_youhuagong
        listView_youhuagong = (ListView) findViewById(R.id.listView_zhibo_youhuagong);
        headview_you = getLayoutInflater().inflate(R.layout.layout_head_zhibo_you, null);
        tv_zhibo_type1 = (TextView) headview_you.findViewById(R.id.tv_zhibo_type1);//类型优化工
        yhGadapter = new YHGadapter();
        listView_youhuagong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZhiBoActivity.this,WenZizhiboActivity.class);
                // Same header offset as the first list: position 1 maps to zhibo_list1 index 0.
                List list = zhibo_list1.get(position-1);
                SharedPreferences sp = getSharedPreferences("TradingList", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                String id1 = list.getId();
                edit.putString("getId",id1);
                edit.putString("getDsr_id","无");
                edit.commit();
                startActivity(intent);
            }
        });
    }

    /**
     * Runs before the room list is fetched. With a stored userid, the room list loads after the
     * user's live ids are asked for, and saved with errcode 0. Without a userid, the room list is
     * fetched directly.
     */
    private void getInfo() {
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        Log.e("ZhiBoActivity","userid="+userid);
        if (!"".equals(userid)) {
            Map<String, String> map = new HashMap<String,String>();
            map.put("userid", userid);
            // The userid is sent both in the path and as a query parameter.
            OkHttpUtils.get()
                    .url("http://app.livecenter.example/index.php/Cgi/Live/index/"+"uid/"+userid).params(map).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Without the ids the room list still loads.
                            volley();
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            Gson gson = new Gson();
                            ZhiboId zhiboId = gson.fromJson(response, ZhiboId.class);
                            // Read null-safely; it is only iterated once errcode 0 has been
                            // confirmed.
                            java.util.List<ZhiboId_Datum> data = zhiboId == null ? null : zhiboId.getData();
                            // An empty reply, one without errcode or with a nonzero errcode saves
                            // nothing; the room list is still fetched below.
                            if (zhiboId != null && zhiboId.getErrcode() != null && zhiboId.getErrcode()==0){
                                SharedPreferences sp1 = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit1 = sp1.edit();
                                // The set drops duplicate ids, and putStringSet replaces any set
                                // previously stored under "liveId".
                                Set<String> allLiveId = new HashSet<String>();
                                for(int i=0;i<data.size();i++) {
                                    String id1 = data.get(i).getId();
                                    allLiveId.add(id1);
                                    Log.e("ididid",id1);
                                }
                                edit1.putStringSet("liveId", allLiveId);
                                edit1.commit();
                            }
                            // Called after both the saving and the non-saving outcome, so the room
                            // list loads whatever the reply contained.
                            volley();
                        }



                    });
        }else{
            volley();
        }
    }

    /**
     * Placeholder e5 is shown while loading, for an empty address and on failure. Images are
     * cached in memory and on disk and rotated by their EXIF data, and a radius of 0 gives square
     * corners.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.e5)
                .showImageForEmptyUri(R.drawable.e5)
                .showImageOnFail(R.drawable.e5)
                .cacheInMemory(true)//缓存到内存
                .cacheOnDisk(true)//缓存到磁盘里面
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))//圆角
                .build();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.image_zhibo_back:
                this.finish();
                break;

            default:
                break;
        }
    }
    /**
     *   优化工
     *
     */
    class YHGadapter extends BaseAdapter {
        /**
         * Backs the second list. getItem and getItemId return fixed values because the click
         * listener reads zhibo_list1 directly.
         */
        @Override
        public int getCount() {
            return zhibo_list1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @SuppressLint({ "InflateParams", "ViewHolder" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            // A new row inflates the layout and stores its views in a viewHolder tag; a recycled
            // row just reads that tag back.
            if (convertView == null) {
                holder = new viewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_item_zhibo_gui,
                        null);
                holder.image_zhibo= (ImageView) convertView.findViewById(R.id.image_zhibo);//背景
                holder.image_zhuangtai= (ImageView) convertView.findViewById(R.id.image_zhibo_zhuangtai);//状态
                holder.tv_zhibo_name = (TextView) convertView.findViewById(R.id.tv_zhibo_name);//主讲名字
                holder.tv_zhibo_title = (TextView) convertView.findViewById(R.id.tv_zhibo_title);//标题
                holder.tv_zhibo_subtitle = (TextView) convertView.findViewById(R.id.tv_zhibo_subtitle); //内容
                holder.tv_zhibo_num = (TextView) convertView.findViewById(R.id.tv_zhibo_num);//观看人数
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // getCount already returns zero for an empty list, so this check only stops get from
            // running with no rows.
            if (zhibo_list1.size() != 0) {
                com.selvadex.model.List list = zhibo_list1.get(position);
                String  desc= list.getDesc();
                String  theme= list.getTheme();
                String  webImg= list.getWebImg();//直播封面图
                String  anchor_name= list.getUserName();//主讲名字
                list.getReadNum();//观看人数
                holder.tv_zhibo_title.setText(theme);
                // The viewer count shown is random: nextInt(500) gives 0 to 499, plus 500 gives
                // 500 to 999. A new value is drawn every time the row is redrawn.
                Random random = new Random();
                int a =random.nextInt(500)+500;
                holder.tv_zhibo_num.setText(""+a);
                holder.tv_zhibo_subtitle.setText(desc);
                holder.tv_zhibo_name.setText("主讲："+anchor_name);
                // The cover image loads asynchronously into the row using the shared options.
                ImageLoader.getInstance().displayImage(webImg,holder.image_zhibo,options);
            }
            return convertView;
        }
    }
    
    /**
     * 贵金属
     * 
     */
    class GJSHadapter extends BaseAdapter {
        /**
         * Backs the first list and mirrors YHGadapter, but reads from zhibo_list.
         */
        @Override
        public int getCount() {
            return zhibo_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @SuppressLint({ "InflateParams", "ViewHolder" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            if (convertView == null) {
                holder = new viewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_item_zhibo_gui,
                        null);
                holder.image_zhibo= (ImageView) convertView.findViewById(R.id.image_zhibo);//背景
                holder.image_zhuangtai= (ImageView) convertView.findViewById(R.id.image_zhibo_zhuangtai);//状态
                holder.tv_zhibo_name = (TextView) convertView.findViewById(R.id.tv_zhibo_name);//主讲名字
                holder.tv_zhibo_title = (TextView) convertView.findViewById(R.id.tv_zhibo_title);//标题
                holder.tv_zhibo_subtitle = (TextView) convertView.findViewById(R.id.tv_zhibo_subtitle); //内容
                holder.tv_zhibo_num = (TextView) convertView.findViewById(R.id.tv_zhibo_num);//观看人数
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }


            // Fills the row from zhibo_list, with the same random count of 500 to 999 as the
            // second list.
            if (zhibo_list.size() != 0) {
                com.selvadex.model.List list = zhibo_list.get(position);
                String  desc= list.getDesc();
                String  theme= list.getTheme();
                String  webImg= list.getWebImg();//直播封面图
                String  anchor_name= list.getUserName();//主讲名字
                list.getReadNum();//观看人数
                holder.tv_zhibo_title.setText(theme);
                holder.tv_zhibo_subtitle.setText(desc);
                Random random = new Random();
                int a =random.nextInt(500)+500;
                holder.tv_zhibo_num.setText(""+a);
                holder.tv_zhibo_name.setText("主讲："+anchor_name);
                ImageLoader.getInstance().displayImage(webImg,holder.image_zhibo,options);
            }
            return convertView;
        }
    }
   /**
    * Shared by both adapters, because both inflate the same row layout.
    */
   class viewHolder {
        ImageView image_zhibo,image_zhuangtai;//直播图片和状态
        TextView tv_zhibo_name,tv_zhibo_title,tv_zhibo_subtitle,tv_zhibo_num;
    }
}
