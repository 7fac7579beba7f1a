/*
 * Shows a list of live rooms: it posts a request for page 1 of the room list, parses the JSON into
 * LivingList, copies its rows into living_list and displays them in a vertical RecyclerView. The
 * adapter and the Holder both read rows from that one outer living_list, so it is the only data
 * source for binding, counting and click handling. An empty result shows a dialog whose confirm
 * button closes the screen. Tapping a row either opens LivingActivity or, for a VIP room without a
 * VIP login, offers VIPLoginActivity. Before opening LivingActivity it writes an isVIP flag that
 * LivingActivity reads to choose its chat endpoints.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.selvadex.model.LivingList;
import com.selvadex.model.LivingList_Datum;
import com.selvadex.view.AlwaysMarqueeTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ListLivingActivity extends AppCompatActivity {
    private RelativeLayout imageBack;
    private RecyclerView recyclerView;
    private ProgressBar pb_listliving;
    /**
     * Holds the rows currently shown. It is filled only in onResponse, where it is cleared and
     * refilled, and is read by getItemCount, onBindViewHolder and the row click handler.
     */
    private ArrayList<LivingList_Datum> living_list = new ArrayList<>();
    /**
     * Created in initView but attached to recyclerView only after the first successful response,
     * so the list stays blank until then.
     */
    private RecyclerAdapter adapter;
    /**
     * Built by initOptions before the request is sent, so it already exists when onBindViewHolder
     * first uses it.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化夜间模式的sp
        NightModel.getNightModelSP(ListLivingActivity.this);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list_living);
        SystemStatusBar.setStatusBar(this);
        // initView must come first because the network callbacks in initData use recyclerView,
        // pb_listliving and adapter, which initView assigns.
        initView();
        initData();
    }

    private void initData() {
        //初始化图片加载配置
        initOptions();
        //进行网络请求
        Map<String, String> params = new HashMap<>();
        // Only page 1 is requested; nothing here loads later pages.
        params.put("p", "1");//分页时候用

        OkHttpUtils.post().url("http://app.livehub.example/Living/getLivingList").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                pb_listliving.setVisibility(View.GONE);
                Toast.makeText(ListLivingActivity.this, "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                LivingList livingList = GsonUtils.parseJSON(s, LivingList.class);
                List<LivingList_Datum> data = livingList.getData();

                // Clearing first means a repeated response replaces the rows instead of appending
                // duplicates.
                living_list.clear();
                //然后把接返回结果添加进去
                living_list.addAll(data);
                // Setting the adapter makes the RecyclerView read getItemCount again and bind the
                // visible rows from the refreshed living_list.
                recyclerView.setAdapter(adapter);
                //判断直播间列表的数量
                if (living_list.size() == 0) {
                    final CustomDialog.Builder builder = new CustomDialog.Builder(ListLivingActivity.this);
                    builder.setTitle("温馨提示").setMessage("当前无直播,请稍后再试").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ListLivingActivity.this.finish();
                        }
                    });
                    builder.create().show();
                }
                //设置进度条为隐藏
                pb_listliving.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        imageBack = (RelativeLayout) findViewById(R.id.image_list_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_list_living);
        pb_listliving = (ProgressBar) findViewById(R.id.pb_listliving);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置RecycleView的布局管理者
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The null list argument does not matter here, because all adapter methods read the outer
        // living_list.
        adapter = new RecyclerAdapter(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initOptions() {
        // The same drawable serves as the loading, empty-URI and failure image. Bitmaps are cached
        // in memory and on disk, and a corner radius of 0 gives square corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.e5)
                .showImageForEmptyUri(R.drawable.e5)
                .showImageOnFail(R.drawable.e5)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * Keeps the row's view references so onBindViewHolder can fill them without searching the
     * layout again.
     */
    protected class Holder extends RecyclerView.ViewHolder{
        private AlwaysMarqueeTextView tv_living_status;
        private TextView tv_living_concern;
        private ImageView image_living;
        private RelativeLayout rlRoot;
        public Holder(View itemView) {
            super(itemView);
            rlRoot = (RelativeLayout)itemView.findViewById(R.id.rl_list_root);
            tv_living_status = (AlwaysMarqueeTextView)itemView.findViewById(R.id.tv_living_status);
            tv_living_concern = (TextView)itemView.findViewById(R.id.tv_living_concern);
            image_living = (ImageView)itemView.findViewById(R.id.image_living);
        }
        /**
         * The position is captured when the row is bound, and living_list.get(position) is read
         * only when the row is clicked.
         */
        public void bindView(final int position){
            rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Protects get(position) while the list is empty.
                    if (living_list.size()!=0){
                        LivingList_Datum livingList_datum = living_list.get(position);
                        final String liveurl = livingList_datum.getLiveurl();
                        final String name = livingList_datum.getName();
                        final String expertImg = livingList_datum.getExpertImg();
                        final String images = livingList_datum.getImages();
                        final String weburl = livingList_datum.getWeburl();
                        //把是否为VIP直播间传递过去
                        final String type = livingList_datum.getType();
                        // Type "1" takes the VIP path and any other value takes the normal path.
                        // The type is forwarded unchanged as the NOTVIPROOM extra, and
                        // LivingActivity fetches a guest ID only when that extra is "0".
                        if ("1".equals(type)){
                            // The VIP login state is the boolean under key "name" in the "vipinfo"
                            // preferences and defaults to false.
                            boolean isLogin = getSharedPreferences("vipinfo", Context.MODE_PRIVATE).getBoolean("name", false);
                            //判断进场的时候有没有登陆VIP账号,没有的话跳到登陆界面再进直播室
                            if (isLogin){
                                SharedPreferences sp = getSharedPreferences("游客ID", Context.MODE_PRIVATE);
                                //更改标志
                                SharedPreferences.Editor edit1= sp.edit();
                                edit1.putBoolean("isVIP",true);
                                // commit writes synchronously, so the flag is stored before
                                // LivingActivity reads it in its initData.
                                edit1.commit();
                                Intent intent = new Intent(ListLivingActivity.this,LivingActivity.class);
                                intent.putExtra("liveurl",liveurl);
                                intent.putExtra("expertname",name);
                                intent.putExtra("expertImg",expertImg);
                                intent.putExtra("images",images);
                                intent.putExtra("weburl",weburl);
                                intent.putExtra("NOTVIPROOM",type);
                                startActivity(intent);
                            }else {
                                // When not logged in, the isVIP flag is left unchanged. Confirming
                                // opens VIPLoginActivity with the same extras that LivingActivity
                                // would receive.
                                final CustomDialog.Builder builder = new  CustomDialog.Builder(ListLivingActivity.this);
                                builder.setTitle("温馨提示").setMessage("VIP直播室需要登录后才能观看").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(ListLivingActivity.this,VIPLoginActivity.class);
                                        intent.putExtra("liveurl",liveurl);
                                        intent.putExtra("expertname",name);
                                        intent.putExtra("expertImg",expertImg);
                                        intent.putExtra("images",images);
                                        intent.putExtra("weburl",weburl);
                                        intent.putExtra("NOTVIPROOM",type);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(R.string.cancel,null);
                                builder.create().show();
                            }
                        }else {
                            SharedPreferences sp = getSharedPreferences("游客ID", Context.MODE_PRIVATE);
                            //更改标志
                            SharedPreferences.Editor edit= sp.edit();
                            edit.putBoolean("isVIP",false);
                            // commit is synchronous here too, so a non-VIP room never inherits a
                            // true flag left by an earlier VIP entry.
                            edit.commit();
                            Intent intent = new Intent(ListLivingActivity.this,LivingActivity.class);
                            intent.putExtra("liveurl",liveurl);
                            intent.putExtra("expertname",name);
                            intent.putExtra("expertImg",expertImg);
                            intent.putExtra("images",images);
                            intent.putExtra("weburl",weburl);
                            intent.putExtra("NOTVIPROOM",type);
                            startActivity(intent);
                        }
                    }
                }
            });
        }


    }

    protected class RecyclerAdapter extends RecyclerView.Adapter<Holder>{
        private Context context;
        private ArrayList<LivingList_Datum> dataList;
        private LayoutInflater inflater;
        public  RecyclerAdapter(Context context,ArrayList<LivingList_Datum> dataList){
            this.context = context;
            this.dataList = dataList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_list_living,parent,false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            // bindView runs first to wire the click handler, then the block below fills the row's
            // views.
            holder.bindView(position);
            {
                if (living_list.size()!=0){
                    LivingList_Datum livingList_datum = living_list.get(position);
                    String picture = livingList_datum.getPicture();
                    String livingName = livingList_datum.getLivename();
                    String concern = livingList_datum.getConcern();
                    String isLiving = livingList_datum.getIsLiving();
                    // An isLiving value of "1" or "2" shows the room name; any other value,
                    // including null, hides the status text.
                    if ("1".equals(isLiving)||"2".equals(isLiving)){
                        //复用的条目可能之前被隐藏
                        holder.tv_living_status.setVisibility(View.VISIBLE);
                        holder.tv_living_status.setFocusable(true);
                        holder.tv_living_status.requestFocus();
                        // The name is padded with 20 trailing spaces before it is shown.
                        holder.tv_living_status.setText(livingName+"                    ");
                    }else {
                        // INVISIBLE rather than GONE keeps the text's space, so the row layout
                        // does not shift.
                        holder.tv_living_status.setVisibility(View.INVISIBLE);
                    }

                    holder.tv_living_concern.setText("关注:"+concern);
                    // A null or empty picture URL shows the placeholder drawable configured in
                    // options.
                    ImageLoader.getInstance().displayImage(picture,holder.image_living,options);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first successful response fills living_list.
            return living_list != null ? living_list.size() : 0;
        }
    }

}
