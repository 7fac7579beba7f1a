/*
 * Plays a live HLS stream in a video player at the top of the screen and shows three fragment tabs
 * below it. onCreate applies the night-mode setting, drops the title bar and inflates the layout;
 * initUI then finds the views, and initData binds the stream and builds the pager from the
 * fragments. The player's progress bar and total-time label are hidden both inline and in full
 * screen. Pausing releases every video, and the back key first goes to the player.
 */
package com.example.zhong.yin.hui.jin;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selvadex.Utils.NightModel;
import com.selvadex.adapter.LivePagerAdapter;
import com.selvadex.fragment.ClientFragment;
import com.selvadex.fragment.EconomicDataFragment;
import com.selvadex.fragment.SuggestFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelvaDexZhiboActivity extends AppCompatActivity implements View.OnClickListener {

    private JCVideoPlayerStandard jcVideoPlayerStandard;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LivePagerAdapter mLivePagerAdapter;
    private ClientFragment clientFragment;
    private SuggestFragment suggestFragment;
    private EconomicDataFragment economicDataFragment;
    /**
     * Kept in the same order as the fragments added in initData, so each tab title has the same
     * index as its fragment.
     */
    private List<String> titleList = Arrays.asList("互动聊天", "操作建议", "财经数据");
    private List<Fragment> fragmentList;
    private ImageView image_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        // Android requires window features to be requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zhongyinzhibo);
        // initUI must run first, because initData uses the player, pager and tab views that it
        // finds.
        initUI();
        initData();
    }
    private void initUI() {
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.ideocontroller_zhiboshi);
        jcVideoPlayerStandard.getProgressBar().setVisibility(View.INVISIBLE);
        jcVideoPlayerStandard.getTotalTimeTextView().setVisibility(View.INVISIBLE);
        // Full screen is shown by the player instance passed to onEnter, so the hiding is repeated
        // on that instance.
        jcVideoPlayerStandard.setOnFullScreenListener(new JCVideoPlayer.OnFullScreenListener() {
            @Override
            public void onEnter(JCVideoPlayer jcVideoPlayer) {
                jcVideoPlayer.getProgressBar().setVisibility(View.INVISIBLE);
                jcVideoPlayer.getTotalTimeTextView().setVisibility(View.INVISIBLE);
            }
        });
        image_back = (ImageView) findViewById(R.id.image_zhibo_back);
        mViewPager = (ViewPager) findViewById(R.id.vp_live_pager);
        mTabLayout = (TabLayout) findViewById(R.id.tl_live_tab);

        image_back.setOnClickListener(this);
    }
    private void initData() {
        // The arguments are the stream address, screen mode 0 and the title shown in the player.
        jcVideoPlayerStandard.setUp("http://12659.hlsplay.aodianyun.com/zyzx/stream.m3u8", 0, "中银直播");
        fragmentList = new ArrayList<>();
        clientFragment = new ClientFragment();
        suggestFragment = new SuggestFragment();
        economicDataFragment = new EconomicDataFragment();
        fragmentList.add(clientFragment);
        fragmentList.add(suggestFragment);
        fragmentList.add(economicDataFragment);
        mLivePagerAdapter = new LivePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mViewPager.setAdapter(mLivePagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback as the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the key itself, for example by leaving
        // full screen; only otherwise does the activity close.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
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
}
