/*
 * Hosts two tabs, OpinionFragment and InteractionFragment, in a FragmentTabHost backed by the
 * child fragment manager. It paints the selected tab darker than the others. Above the tabs, a
 * ticker cycles through four fixed quote entries with a fade, but only while the fragment is
 * visible to the user. The back image switches LivingActivity's pager to page 0. Tapping the
 * ticker opens a KPopupWindow below the divider and shows a fog view; tapping the fog dismisses
 * the popup, and dismissal hides the fog again. setUserVisibleHint starts or cancels the animator
 * once the views exist, and onDestroy cancels it as well.
 */
package com.selvadex.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.LivingActivity;
import com.example.zhong.yin.hui.jin.R;
import com.selvadex.model.Living_k_title;
import com.selvadex.view.KPopupWindow;
import com.selvadex.view.ViewPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class PagerFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    private FragmentTabHost mTabHost;
    private ViewPager mViewPager;
    private ViewPagerIndicator indicator;
    /**
     * Bundle key under which getInstance stores the title argument.
     */
    private static final String FRAGMENT_BUNDLE_TITLE = "fragment_bundle_title";
    private View layout;
    private ImageView imageK;
    private View dividerView;
    /**
     * Shown together with the popup and hidden by the popup's dismiss listener.
     */
    private View fogView;
    /**
     * Holds the popup most recently created by showPopupWindow; it stays null until the first tap
     * on the ticker.
     */
    private PopupWindow popup;
    private TextView textKName;
    private TextView textKValue;
    private TextView textKOff;
    private LinearLayout llK;
    private LinearLayout llTab;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_pager, container, false);
        initUI();
        return layout;
    }

    /**
     * Entries the ticker cycles through. The three strings are read back as getTitle, getValue and
     * getOffset, and the boolean as isState, which picks red text for true and green for false.
     */
    final List<Living_k_title> titleList = Arrays.asList(
            new Living_k_title("银15kg(买)", "3805", "31 +0.82%", true, R.drawable.ic_k1),
            new Living_k_title("现货白银", "3797", "30 +0.80%", true, R.drawable.ic_k2),
            new Living_k_title("伦敦金", "1256.47", "3.74 +0.30%", true, R.drawable.ic_k3),
            new Living_k_title("美元指数", "97.558", "-0.158 -0.16%", false, R.drawable.ic_k4));
    /**
     * Replaced by a new animator each time startTask runs.
     */
    private ValueAnimator animator;
    private View preView;

    private void initUI() {

        ImageView image_back = (ImageView) layout.findViewById(R.id.image_back);
        fogView = layout.findViewById(R.id.v_k_fog);
        image_back.setOnClickListener(this);
        fogView.setOnClickListener(this);

        llK = (LinearLayout) layout.findViewById(R.id.ll_tab_sk);
        textKName = (TextView) layout.findViewById(R.id.tv_tab_name);
        textKValue = (TextView) layout.findViewById(R.id.tv_tab_value);
        textKOff = (TextView) layout.findViewById(R.id.tv_tab_off);
        dividerView = layout.findViewById(R.id.v_tab_divider);
        llTab = (LinearLayout) layout.findViewById(R.id.ll_tab_k);
        llTab.setOnClickListener(this);

        // 声明一个FragmentTabHost对象
        mTabHost = (FragmentTabHost) layout.findViewById(android.R.id.tabhost);
        // setup has to run before addTab; tab content is placed in realtabcontent through the
        // child fragment manager, so the tabs are nested fragments.
        mTabHost.setup(getContext(), getChildFragmentManager(), R.id.realtabcontent);

        // The order of these calls gives Opinion index 0 and Interaction index 1, which updateTab
        // compares against getCurrentTab.
        addTab(R.string.guandian, R.drawable.ic_tab_guandian, OpinionFragment.class);
        addTab(R.string.hudong, R.drawable.ic_tab_hudong, InteractionFragment.class);
        // Called once here so the initial selection is coloured; the change listener keeps the
        // colours in step afterwards.
        updateTab(mTabHost);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                updateTab(mTabHost);
            }
        });
    }

    //更改选项卡状态
    private void updateTab(TabHost tabHost) {
        // Every tab view is repainted: #232730 for the current tab and #30343D for the rest.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            if (tabHost.getCurrentTab() == i) {
                view.setBackgroundColor(Color.parseColor("#232730"));
            } else {
                view.setBackgroundColor(Color.parseColor("#30343D"));
            }
        }
    }

    private void addTab(int strRes, int drawableRes, Class fragmentCls) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The tag is the string resource id written as decimal text; the tab itself shows only the
        // image.
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(strRes + "");
        View tabView = inflater.inflate(R.layout.layout_tab_pager, null);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.main_list_imageView1);
        imageView.setImageResource(drawableRes);
        mTabHost.addTab(tabSpec.setIndicator(tabView), fragmentCls, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast expects the host activity to be a LivingActivity; page 0 is reached with a
            // smooth scroll.
            case R.id.image_back:
                ((LivingActivity) getActivity()).getViewPager().setCurrentItem(0, true);
                break;
            case R.id.ll_tab_k:
                showPopupWindow();
                break;
            case R.id.v_k_fog:
                // The null check covers a tap on the fog before any popup has been created.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
        }
    }

    private void showPopupWindow() {
        // Each tap on the ticker builds a new popup, and the field keeps the latest one for the
        // fog click.
        KPopupWindow popup = new KPopupWindow(getContext());
        this.popup = popup;
        popup.showAsDropDown(dividerView);
        fogView.setVisibility(View.VISIBLE);
        // Whatever dismisses the popup, whether a fog tap or the popup itself, hides the fog
        // again.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fogView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // llTab is null until onCreateView has run initUI, so early visibility calls start
        // nothing.
        if (llTab == null) return;
        if (isVisibleToUser) {
            startTask();
        } else {

            if (animator != null) {
                animator.cancel();
                animator.addListener(null);
                animator.addUpdateListener(null);
            }
        }
    }

    private void startTask() {

        // The eight values are evenly spaced over 5000 ms, about 714 ms per step: a fade in over
        // the first step, a hold at full alpha for five steps, and a fade out over the last step.
        animator = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f, 1f, 1f, 0f);//淡入、停留、淡出，每轮5s
        animator.setDuration(5000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {//动画数值刷新监听
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same alpha goes to all three texts, so they fade as one.
                float value = (float) animation.getAnimatedValue();
                textKName.setAlpha(value);
                textKValue.setAlpha(value);
                textKOff.setAlpha(value);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e("onAnimationStart: ", "start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("onAnimationStart: ", "end");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.e("onAnimationStart: ", "cancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.e("onAnimationStart: ", "repeat");

                // The text changes at the cycle boundary, where alpha is 0. pos starts at 1, so
                // the first repeat shows index 2 and the order then runs 2, 3, 0, 1; the modulus 4
                // matches the four entries.
                pos = (pos + 1) % 4;
                textKName.setText(titleList.get(pos).getTitle());
                textKValue.setText(titleList.get(pos).getValue());
                textKOff.setText(titleList.get(pos).getOffset());
                // Red (#FD000C) when isState is true, green (#00B04D) otherwise, applied to the
                // value and the offset.
                if (titleList.get(pos).isState()) {
                    textKValue.setTextColor(Color.parseColor("#FD000C"));
                    textKOff.setTextColor(Color.parseColor("#FD000C"));
                } else {
                    textKValue.setTextColor(Color.parseColor("#00B04D"));
                    textKOff.setTextColor(Color.parseColor("#00B04D"));

                }
            }
        });
        // 65535 repeats plus the first run make 65536 cycles of 5 s, about 91 hours before the
        // animation ends.
        animator.setRepeatCount(65535);
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the alpha updates and repeat callbacks once the fragment is destroyed.
        if (animator != null)
            animator.cancel();
    }

    /**
     * Index into titleList, advanced on each repeat of the animator.
     */
    private int pos=1;

    public static PagerFragment getInstance(String title) {
        // The title argument is stored with a "title" prefix.
        PagerFragment pagerFragment = new PagerFragment();
        // The title can be read back through getArguments under FRAGMENT_BUNDLE_TITLE.
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_BUNDLE_TITLE, "title" + title);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }
}
