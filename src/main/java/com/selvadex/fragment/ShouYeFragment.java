/*
 * Builds the home screen from several independent requests: banner images, a marquee notice, and a
 * news list. A handler turns the banner page every three seconds from view creation until
 * onDestroyView. A three-page quote pager sits in the middle, and its loading indicator is hidden
 * when an EventBus message reports the quotes as loaded. News rows and shortcuts open
 * XiangQingActivity with one extra whose key names the source and whose value is a page address.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib_mylib0712.GsonUtils;
import com.example.zhong.yin.hui.jin.MainActivity;
import com.example.zhong.yin.hui.jin.R;
import com.example.zhong.yin.hui.jin.XiangQingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvadex.Constants.URL;
import com.selvadex.event.EventMsg;
import com.selvadex.model.Information;
import com.selvadex.model.Information_1;
import com.selvadex.model.shuffling;
import com.selvadex.model.shuffling_1;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 首页：轮播图、公告、行情、策略和财经入口、首页新闻
 */
public class ShouYeFragment extends Fragment implements View.OnClickListener {
    private ViewPager banner;
    private TextView notice;
    private View loading;
    private LinearLayout newsList;
    /**
     * Stays null until the notice request returns a first item; clicks on the notice are ignored
     * until then.
     */
    private String noticeLink;
    /**
     * Used only to schedule lunbo; its pending callbacks are removed in onDestroyView.
     */
    private Handler handler = new Handler();
    // 轮播图每3秒翻一页
    private Runnable lunbo = new Runnable() {
        @Override
        public void run() {
            // Skips the flip while the banner has no adapter yet or only one page; with 4 pages on
            // page 3, (3 + 1) % 4 = 0 wraps back to the first page.
            if (banner.getAdapter() != null && banner.getAdapter().getCount() > 1) {
                banner.setCurrentItem((banner.getCurrentItem() + 1) % banner.getAdapter().getCount());
            }
            // Reposts itself even when no flip happened, so the loop keeps running until
            // removeCallbacks stops it.
            handler.postDelayed(this, 3000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shou_ye, container, false);
        banner = (ViewPager) view.findViewById(R.id.shou_ye_banner);
        notice = (TextView) view.findViewById(R.id.shou_ye_notice);
        // A TextView marquee only scrolls while the view is selected or focused, so selecting it
        // starts the scrolling notice.
        notice.setSelected(true);
        notice.setOnClickListener(this);
        loading = view.findViewById(R.id.shou_ye_hang_qing_loading);
        newsList = (LinearLayout) view.findViewById(R.id.shou_ye_news_list);
        view.findViewById(R.id.shou_ye_more).setOnClickListener(this);
        view.findViewById(R.id.shou_ye_jin_shu).setOnClickListener(this);
        view.findViewById(R.id.shou_ye_cai_jing).setOnClickListener(this);

        // 行情：三页 ShYeHangQingFragment（油、银、铝）
        ViewPager hangQing = (ViewPager) view.findViewById(R.id.shou_ye_hang_qing_pager);
        // With three pages, a limit of 2 keeps every quote page alive whichever page is shown.
        hangQing.setOffscreenPageLimit(2);
        hangQing.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each quote page gets its index 0 to 2 as the "position" argument.
                ShYeHangQingFragment fragment = new ShYeHangQingFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

        initBanner();
        initNotice();
        initNews();
        // First flip three seconds after creation; before the banner request returns, the adapter
        // check skips it.
        handler.postDelayed(lunbo, 3000);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the flip loop, which would otherwise keep posting and touching a banner whose view
        // is gone.
        handler.removeCallbacks(lunbo);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; a load-finished message posted
        // while stopped is missed and the loading view stays up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // 首页行情加载完成：结束加载状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMsg msg) {
        // Matched by exact string, so any other text posted as EventMsg is ignored here.
        if ("首页行情加载完成".equals(msg.getMsg())) {
            loading.setVisibility(View.GONE);
        }
    }

    // 广告首页
    private void initBanner() {
        OkHttpUtils.post().url(URL.COMMON_PATH_1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The response can come back after the fragment is detached, when
                // getChildFragmentManager and the views would no longer be usable.
                if (!isAdded()) {
                    return;
                }
                // data must be non-null; its size sets the banner page count, and an empty list
                // leaves a banner with no pages.
                final ArrayList<shuffling_1> data = GsonUtils.parseJSON(response, shuffling.class).data;
                banner.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        ViewPagerFragment fragment = new ViewPagerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        // Each page gets its own entry object through a Serializable extra, so
                        // shuffling_1 has to be Serializable.
                        bundle.putSerializable("shuffling_1", data.get(position));
                        fragment.setArguments(bundle);
                        return fragment;
                    }

                    @Override
                    public int getCount() {
                        return data.size();
                    }
                });
            }
        });
    }

    // 跑马灯公告
    private void initNotice() {
        OkHttpUtils.post().url(URL.COMMON_PATH_44).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Notice allData = GsonUtils.parseJSON(response, Notice.class);
                // Only the first notice is shown; if data is missing or empty, the text stays as
                // it was and noticeLink stays null.
                if (allData.data != null && allData.data.size() > 0) {
                    notice.setText(allData.data.get(0).theme);
                    noticeLink = allData.data.get(0).link;
                }
            }
        });
    }

    // 首页新闻（频道52）
    private void initNews() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tid", "52");
        OkHttpUtils.post().url(URL.COMMON_PATH_3).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) {
                    return;
                }
                Information_1 allData = GsonUtils.parseJSON(response, Information_1.class);
                // Clears old rows first so a repeated response replaces the list instead of
                // appending duplicates.
                newsList.removeAllViews();
                for (final Information infor : allData.data.list) {
                    View item = getActivity().getLayoutInflater().inflate(R.layout.layout_item_zixun, newsList, false);
                    ((TextView) item.findViewById(R.id.jin_shu_listview_textView1)).setText(infor.getTheme());
                    ((TextView) item.findViewById(R.id.jin_shu_listview_textView2)).setText(infor.getSummary());
                    ((TextView) item.findViewById(R.id.jin_shu_listview_textView3)).setText(infor.getTime());
                    // The read-count view of the shared row layout is hidden on the home list.
                    item.findViewById(R.id.tv_llshu).setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(infor.getWebImg(),
                            (ImageView) item.findViewById(R.id.jin_shu_listview_imageView1));
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // commit writes synchronously, so the image, title and summary are
                            // stored before the detail activity starts.
                            SharedPreferences.Editor edit = getActivity().getSharedPreferences("xiang_qing",
                                    Context.MODE_PRIVATE).edit();
                            edit.putString("getWebImg", infor.getWebImg());
                            edit.putString("getTheme", infor.getTheme());
                            edit.putString("getSummary", infor.getSummary());
                            edit.commit();
                            // The news id is appended to the detail address passed under the "首页"
                            // key.
                            open("首页", "http://service.example/index.php/Cgi/News/getNewsCont/id/" + infor.getId());
                        }
                    });
                    newsList.addView(item);
                }
            }
        });
    }

    /**
     * Starts XiangQingActivity with a single string extra; the key tells which entry opened it.
     */
    private void open(String key, String value) {
        Intent intent = new Intent(getActivity(), XiangQingActivity.class);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches the host's bottom tab to index 1; the cast requires the host to be
            // MainActivity.
            case R.id.shou_ye_more:
                ((MainActivity) getActivity()).setTab(1);
                break;
            case R.id.shou_ye_notice:
                // Does nothing until initNotice has stored a link.
                if (noticeLink != null) {
                    open("公告", noticeLink);
                }
                break;
            case R.id.shou_ye_jin_shu:
                open("金属", "http://staging.example/app/index.php/Cgi/Index/getPreciousMetalsStrategy");
                break;
            case R.id.shou_ye_cai_jing:
                open("财经", "http://service.example/index.php/Cgi/Index/getFinancialNews");
                break;
            default:
                break;
        }
    }

    // 跑马灯接口的返回：data 为公告列表
    static class Notice {
        /**
         * Filled by GsonUtils.parseJSON, so the field names follow the response's keys; it can be
         * null when the response has no data.
         */
        ArrayList<Notice_1> data;
    }

    static class Notice_1 {
        String theme;
        String link;
    }
}
