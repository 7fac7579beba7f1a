/*
 * Popup shown above the bottom bar with five shortcuts to other activities and a close button. The
 * constructor only stores the activity. init must run before showMoreWindow, because it inflates
 * the layout, sets the size, animation and background, and wires every button to this listener.
 * Each click starts the matching activity, if there is one, and then dismisses the popup.
 */
package com.selvadex.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.zhong.yin.hui.jin.FenXiShiActivity;
import com.example.zhong.yin.hui.jin.HuoDongActivity;
import com.example.zhong.yin.hui.jin.R;
import com.example.zhong.yin.hui.jin.SelvaDexZhiboActivity;
import com.example.zhong.yin.hui.jin.ZhongyinxueyuanActivity;
import com.example.zhong.yin.hui.jin.ZiXunActivity;

/**
 * 底部“更多”弹窗：资讯、分析师、活动、学院、直播
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Supplies the layout inflater and serves as the context for starting activities.
     */
    private Activity mActivity;

    public MoreWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void init() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.popup_more, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.pop_anim_style);
        // 点击弹窗外部关闭
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background, even a transparent one, lets outside touches dismiss the popup on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every id must exist in popup_more; otherwise findViewById returns null and setting the
        // listener throws.
        int[] ids = {R.id.more_zi_xun, R.id.more_fen_xi_shi, R.id.more_huo_dong, R.id.more_xue_yuan,
                R.id.more_zhi_bo, R.id.more_close};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    // bottom：弹窗离屏幕底部的距离（像素），让它停在底部标签栏之上
    public void showMoreWindow(View anchor, int bottom) {
        // With Gravity.BOTTOM, y counts up from the screen's bottom edge, so 120 places the
        // popup's bottom 120 px above it.
        showAtLocation(anchor, Gravity.BOTTOM, 0, bottom);
    }

    @Override
    public void onClick(View v) {
        // Stays null for the close button and any unknown id, so those clicks only dismiss.
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.more_zi_xun:
                cls = ZiXunActivity.class;
                break;
            case R.id.more_fen_xi_shi:
                cls = FenXiShiActivity.class;
                break;
            case R.id.more_huo_dong:
                cls = HuoDongActivity.class;
                break;
            case R.id.more_xue_yuan:
                cls = ZhongyinxueyuanActivity.class;
                break;
            case R.id.more_zhi_bo:
                cls = SelvaDexZhiboActivity.class;
                break;
            default:
                break;
        }
        if (cls != null) {
            mActivity.startActivity(new Intent(mActivity, cls));
        }
        // Runs for every click, so the popup closes whether or not an activity started.
        dismiss();
    }
}
