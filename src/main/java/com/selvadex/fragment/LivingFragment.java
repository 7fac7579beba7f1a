/*
 * Hosts the live room's two inner pages, video at index 0 and chat at index 1, in an XViewPager.
 * Both child pages get the same listener, through which either one can switch the pager to any
 * index. The pager is also handed to the hosting activity when the view is built.
 */
package com.selvadex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhong.yin.hui.jin.LivingActivity;
import com.example.zhong.yin.hui.jin.R;
import com.selvadex.adapter.MyAdapter;
import com.selvadex.view.XViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页: 视频页(0)和聊天页(1)放在内层XViewPager中
 */
public class LivingFragment extends Fragment {

    private XViewPager viewPager;
    // 视频页和聊天页互相切换
    private OnChangePagerListener pagerListener = new OnChangePagerListener() {
        @Override
        public void onChanger(int position) {
            // viewPager is set in onCreateView, so this works only after the view exists; before
            // that it would throw a NullPointerException.
            viewPager.setCurrentItem(position);
        }
    };

    public LivingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_living, container, false);
        viewPager = (XViewPager) root.findViewById(R.id.vp_fragment_living);
        // 先交给LivingActivity, setViewPagerScrolll会用到它
        ((LivingActivity) getActivity()).setFragViewPager(viewPager);
        VideoFragment videoFragment = new VideoFragment();
        ChatFragment chatFragment = new ChatFragment();
        // Both children share one listener, so each can switch to the other page by index.
        videoFragment.setPagerListener(pagerListener);
        chatFragment.setPagerListener(pagerListener);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(videoFragment);
        fragments.add(chatFragment);
        // Uses the child fragment manager so the two inner pages belong to this fragment, not to
        // the activity.
        viewPager.setAdapter(new MyAdapter(getContext(), getChildFragmentManager(), fragments));
        return root;
    }

    /**
     * Callback the child pages use to request a page index in the inner pager.
     */
    public interface OnChangePagerListener {
        void onChanger(int position);
    }
}
