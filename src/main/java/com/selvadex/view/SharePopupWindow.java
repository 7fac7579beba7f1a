/*
 * Bottom popup with four share targets and a cancel button. Each choice shares the app name with
 * the given url through the UMeng ShareAction, and then the popup dismisses. Results arrive later
 * through umShareListener, which shows a toast for success, failure or cancel.
 */
package com.selvadex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.zhong.yin.hui.jin.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 底部分享弹窗: 把直播间网址分享到微信, 朋友圈, QQ空间, QQ
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Must be an Activity, because share casts it to one; any other Context throws
     * ClassCastException on the first share.
     */
    private Context context;
    /**
     * Passed unchanged as the target URL of every share.
     */
    private String url;

    public SharePopupWindow(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        View root = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        root.findViewById(R.id.tv_share_weixin).setOnClickListener(this);
        root.findViewById(R.id.tv_share_circle).setOnClickListener(this);
        root.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        root.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        root.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The white background also lets outside touches close the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.pop_anim_style);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case, so that click goes straight to dismiss.
        switch (v.getId()) {
            case R.id.tv_share_weixin:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
        }
        // Dismisses right after starting a share, before the callback reports; the toasts use the
        // stored context, so they still show.
        dismiss();
    }

    private void share(SHARE_MEDIA platform) {
        // Builds a new ShareAction on each click, with the app_name string as text and the shared
        // listener as callback.
        new ShareAction((Activity) context).setPlatform(platform)
                .withText(context.getString(R.string.app_name)).withTargetUrl(url)
                .setCallback(umShareListener).share();
    }

    /**
     * One listener serves all four platforms and ignores the platform argument, so the toasts
     * never say which target was used.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
}
