/*
 * Lists the experts the logged-in user follows and opens an expert's page on tap. initUI sizes the
 * empty-list image, sets up a vertical RecyclerView and calls MyVoll, which onResume calls again.
 * MyVoll posts page 1 with the "userid" from "deng_liu" and hands the reply to setAdapter.
 * setAdapter refills dataList, toggles the empty image and sets a new ExpertAdapter. Each bound
 * card reads its expert from dataList and starts ZhuanJiaGuanDianActivity with that expert's id.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvadex.Utils.MyToast;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.ScreenUtils;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.Experts;
import com.selvadex.model.Experts_Datum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class WoDeDingYueActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled only by setAdapter; the adapter keeps this same list, so clearing it clears the
     * adapter's rows too.
     */
    private ArrayList<Experts_Datum> dataList;
    private ExpertAdapter adapter;
    private RecyclerView recyclerView;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private ImageView image_zwdy;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wo_de_ding_yue);
        initUI();
        SystemStatusBar.setStatusBar(this);
    }

    private void initUI() {
        image_zwdy = (ImageView) findViewById(R.id.image_zwdy);
        // The empty image is a quarter of the screen wide with a 3:4 width-to-height ratio. A 1080
        // px screen gives 270 by 360; integer division rounds down, so 1078 gives 269 by 358.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int width = screenWidth / 4;
        int hight = width * 4 / 3;
        ViewGroup.LayoutParams layoutParams = image_zwdy.getLayoutParams();
        layoutParams.height = hight;
        layoutParams.width = width;
        image_zwdy.setLayoutParams(layoutParams);
        RelativeLayout image_back = (RelativeLayout) findViewById(R.id.image_dingyue_back);
        image_back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_expert);
        LinearLayoutManager manger = new LinearLayoutManager(this);
        manger.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manger);
        dataList = new ArrayList<Experts_Datum>();
        mImageLoader = ImageLoader.getInstance();
        // Options are built before the first request, since bindView passes them to every image
        // load.
        initOptions();
        // Together with onResume, which follows onCreate, this sends two requests when the screen
        // first opens.
        MyVoll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyVoll();
    }

    private void MyVoll() {
        HashMap<String, String> map = new HashMap<>();
        // Only the first page is requested, so the list shows only what page 1 returns.
        map.put("p", "1");
        SharedPreferences sp = getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
        userid = sp.getString("userid", "");
        // Without a stored id nothing is sent, so the list and the empty image keep whatever state
        // they had.
        if (!"".equals(userid)) {
            map.put("uid", userid);
            OkHttpUtils.post().url("http://app.service.example/index.php/Cgi/Expert/myGzExpertList").params(map).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    MyToast.makeImgAndTextToast(WoDeDingYueActivity.this, getResources().getDrawable(R.drawable.ic_gantan), "加载失败, 请检查网络", 500).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    setAdapter(response, id);
                }
            });
        }
    }

    private void setAdapter(String response, int id) {
        Gson gson = new Gson();
        Experts allData = gson.fromJson(response, Experts.class);
        // The old rows are dropped before the new ones are added, so each reply replaces the list
        // rather than appending to it.
        dataList.clear();
        dataList.addAll(allData.getData());
        // The empty image shows only when the reply has no experts.
        if (dataList.size() == 0) {
            image_zwdy.setVisibility(View.VISIBLE);
        } else {
            image_zwdy.setVisibility(View.GONE);
        }
        // A new adapter is set for each reply, so the RecyclerView rebinds every row from the
        // current dataList.
        adapter = new ExpertAdapter(getBaseContext(), dataList);
        recyclerView.setAdapter(adapter);
    }

    private class ExpertAdapter extends RecyclerView.Adapter<ExpertAdapter.Holder> {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<Experts_Datum> dataList;

        public ExpertAdapter(Context context, ArrayList<Experts_Datum> dataList) {
            this.context = context;
            this.dataList = dataList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.fen_jian_kang_listview, parent, false);

            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bindView(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        protected class Holder extends RecyclerView.ViewHolder {

            TextView content;
            TextView saled;
            TextView textView2;
            ImageView imageview;
            CardView cardView;

            public Holder(View view) {
                super(view);
                content = (TextView) view.findViewById(R.id.jian_kang_content);
                saled = (TextView) view.findViewById(R.id.jian_kang_saled);
                textView2 = (TextView) view.findViewById(R.id.textView2);
                imageview = (ImageView) view.findViewById(R.id.jian_kang_image);
                cardView = (CardView) view.findViewById(R.id.card_view1);
            }

            public void bindView(final int position) {
                // The expert is looked up by the bound position each time a row is bound or
                // rebound.
                Experts_Datum mexperts = dataList.get(position);
                content.setText(mexperts.getName());
                saled.setText(mexperts.getBriefIntroduction());
                textView2.setText(mexperts.getPost());
                // Loading, an empty URL and a failed load all show the e5 drawable, as set in
                // initOptions.
                mImageLoader.displayImage(mexperts.getWebImg(), imageview, options, null);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click reads dataList again at the position captured when the row was
                        // bound, so it sends the id of whatever expert sits there at click time.
                        Intent intent = new Intent(context, ZhuanJiaGuanDianActivity.class);
                        String id = dataList.get(position).getId();
                        intent.putExtra("id", id);
                        SharedPreferences sp = context.getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
                        String deng_liu = sp.getString("userid", "");
                        Log.e("userid", "userid: " + deng_liu);
                        // The two extra flags are sent only when "deng_liu" holds a non-empty
                        // "userid"; otherwise only "id" goes.
                        if (!"".equals(deng_liu)) {
                            intent.putExtra("is_expert", "0");
                            intent.putExtra("is_concern", "1");
                        }
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void initOptions() {
        // Images are cached in memory and on disk, EXIF orientation is applied, and
        // RoundedBitmapDisplayer with radius 0 leaves the corners square.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_dingyue_back:
                finish();
                break;
        }
    }
}
