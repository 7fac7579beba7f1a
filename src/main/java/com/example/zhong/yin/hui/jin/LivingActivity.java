/*
 * Plays one live room and hosts its two-page pager. It reads the room's stream URL, names, images,
 * web URL and type from the launching intent. It chooses chat endpoints by writing the shared
 * Constants.URL_MSG and URL_SEND according to the isVIP flag stored by the list screen. For type
 * "0" rooms it also fetches and caches a guest ID. Getters, two listener interfaces and
 * setViewPagerScrolll let the hosted fragments read the room data, take over the back button,
 * react to result code 0 and lock paging.
 */
package com.example.zhong.yin.hui.jin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.selvadex.Constants.Constants;
import com.selvadex.Utils.ToolClass;
import com.selvadex.adapter.MyAdapter;
import com.selvadex.fragment.LivingFragment;
import com.selvadex.fragment.PagerFragment;
import com.selvadex.model.VisitorId;
import com.selvadex.view.XViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LivingActivity extends AppCompatActivity {

    private static final String TAG = "LivingActivity";
    private XViewPager viewPager;
    private List<Fragment> fragments;
    private ProgressBar progressBar;
    private RelativeLayout rlLoad;
    private String weburl;
    private String name;
    private String livingURL;
    private String img;
    private String images;
    private String type;
    private SharedPreferences sp;
    private OnBackPressedListener onBackPressedListener;
    private OnActvityFinish onActvityFinish;

    /**
     * This must be called before setViewPagerScrolll, which dereferences fragViewPager.
     */
    public void setFragViewPager(XViewPager fragViewPager) {
        this.fragViewPager = fragViewPager;
    }

    private XViewPager fragViewPager;

    public XViewPager getViewPager(){
        return viewPager;
    }

    /**
     * Enables or disables swiping on the outer pager and the fragment's pager together.
     */
    public void setViewPagerScrolll(boolean b){
        viewPager.setScroll(b);
        fragViewPager.setScroll(b);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living);
        initView();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        img = intent.getStringExtra("expertImg");

        livingURL = intent.getStringExtra("liveurl");
        name = intent.getStringExtra("expertname");
        images = intent.getStringExtra("images");
        weburl = intent.getStringExtra("weburl");
        //是否为VIP直播室
        type = intent.getStringExtra("NOTVIPROOM");
        // Only rooms whose type is "0" request a guest ID; VIP rooms skip the request.
        if ("0".equals(type)){
            getVisitorID();
        }
        // This flag was written with commit by ListLivingActivity just before the start, and it
        // defaults to false when missing.
        boolean VIP = getSharedPreferences("游客ID", MODE_PRIVATE).getBoolean("isVIP", false);
        //判断是否为VIP直播间,改变地址
        if (VIP){
            // Constants fields are static and shared, so every later reader, including the
            // fragments, uses whichever pair was written here last.
            Constants.URL_MSG = "http://app.livehub.example/VipChat/chatlogList";
            Constants.URL_SEND = "http://app.livehub.example/VipChat/sendMessage";
        }else {
            Constants.URL_MSG = "http://app.livehub.example/Chatlog/chatlogList";
            Constants.URL_SEND = "http://app.livehub.example/Chatlog/sendMessage";
        }
        //直播画面: 直播地址, 直播间名字和封面图
        JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_living);
        // Sets up the player with the stream URL, screen mode 0 and the room name, and uses the
        // images extra as the cover thumbnail.
        jcVideoPlayerStandard.setUp(getLivingURL(), 0, getName());
        ImageLoader.getInstance().displayImage(getImages(), jcVideoPlayerStandard.thumbImageView);

    }
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
    public String getName() {
        return name;
    }
    public String getLivingURL() {
        return livingURL;
    }
    public String getImg() {
        return img;
    }


    private void initView() {

        fragments = new ArrayList<>();
        // Page order matters: index 0 is LivingFragment and index 1 is PagerFragment created with
        // the ":Detail" tag.
        LivingFragment livingFragment = new LivingFragment();
        fragments.add(livingFragment);
        String tag = ":Detail";
        fragments.add(PagerFragment.getInstance(tag));

        //用于直播fragment
        viewPager = (XViewPager)findViewById(R.id.vp_living);
        MyAdapter myAdapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myAdapter);
        //用于展示加载小页面
        progressBar = (ProgressBar)findViewById(R.id.pb_living_load);
        //用于展示加载页面的父布局,方便控制
        rlLoad = (RelativeLayout)findViewById(R.id.rl_living_load);
        //上半部沉浸式状态栏
        ToolClass.transparencyBar1(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops the stream whenever the screen leaves the
        // foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed(){
        // A listener that returns true consumes the press; with no listener, or a false result,
        // the default back handling runs.
        if(onBackPressedListener != null){
            if (onBackPressedListener.onBackPressed()){
                return;
            }
        }
        super.onBackPressed();
    }


    /**
     * 获取游客id
     */
    public void getVisitorID(){
        sp = getSharedPreferences("游客ID",MODE_PRIVATE);

        // -1 means no ID is cached. For example, after a first successful fetch stores uid 57,
        // later calls read 57 and send no request.
        int tempID = sp.getInt("ID", -1);
        Log.e("直播页面","读取本地游客id:"+tempID);
        if (tempID==-1){
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "Android");
            OkHttpUtils.post().url("http://app.livehub.example/Chatlog/getGuestuid").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // Nothing is stored on failure, so the next call to getVisitorID tries the
                    // request again.
                    Toast.makeText(LivingActivity.this, "获取游客ID失败, 请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    VisitorId visitorId = GsonUtils.parseJSON(s, VisitorId.class);
                    final int uid = visitorId.getUid();
                    final int ugid = visitorId.getUgid();
                    final String uname = visitorId.getUname();
                    final String rid = visitorId.getRid();
                    Log.e("直播页面", "获取游客id:" + uid);
                    // 缓存ID到本地
                    SharedPreferences.Editor edit = sp.edit();
                    // The guest ID fields share the "游客ID" preferences file with the isVIP flag.
                    edit.putInt("ID", uid);
                    edit.putInt("ugid", ugid);
                    edit.putString("uname", uname);
                    edit.putString("rid", rid);
                    edit.commit();
                }
            });
        }

    }

    public interface OnBackPressedListener {
        /**
         * 该接口实现当按下返回按钮时对象实现接口返回true，不做任何处理
         */
        boolean onBackPressed();
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener){
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that share flows started from this screen receive
        // their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 0 notifies the registered finish listener whatever the result code.
        if (requestCode==0){
            if (onActvityFinish != null) {
                onActvityFinish.onFinish();
            }
        }
    }

    public interface OnActvityFinish{
        void onFinish();
    }
    public void setOnActvityFinish(OnActvityFinish onActvityFinish){
        this.onActvityFinish =  onActvityFinish;
    }
}
