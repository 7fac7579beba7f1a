/*
 * Drives the live-room overlay: it binds the controls inside the ExpandLayout, fills in the host's
 * avatar, name and share link, and wires taps to chat, share, quote popup, exit and page-change
 * actions. Opening the chat row shows the keyboard, locks the host's paging and the custom view's
 * scrolling, and hides the layout. Closing it, whether by tap, by the cover view or by the
 * keyboard going away, reverses each of these steps. A looping ValueAnimator fades the quote strip
 * and steps through titleList on each repeat, and messages go to a VIP or a guest chat endpoint
 * depending on a stored flag.
 */
package com.selvadex.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.example.zhong.yin.hui.jin.LivingActivity;
import com.example.zhong.yin.hui.jin.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvadex.model.Living_k_title;
import com.selvadex.model.reply;
import com.selvadex.view.CustomDialog;
import com.selvadex.view.CustomView;
import com.selvadex.view.ExpandLayout;
import com.selvadex.view.KPopupWindow;
import com.selvadex.view.SharePopupWindow;
import com.selvadex.view.XImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class VideoFragment extends Fragment implements View.OnClickListener {
    private View root;
    private LinearLayout llK;
    private TextView textKName, textKValue;
    private ExpandLayout xlRoot;
    /**
     * Bottom of xlRoot at the last global layout pass; -1 means no pass has run yet, so the first
     * pass only records a value.
     */
    private int xlRootBottom = -1;
    private LinearLayout llEdit;
    private EditText editMsg;
    private InputMethodManager inputManager;
    private ImageView imageAvatar;
    private TextView textRight;
    private ImageView imageExit, imageShare;
    private XImageView imageGift;
    private XImageView imageTalk;
    /**
     * Cover view shown together with the chat row; tapping it closes the row again.
     */
    private View vMerge;
    /**
     * Current quote ticker; startTask replaces it, and it is cancelled when the page is hidden or
     * destroyed.
     */
    private ValueAnimator valueAnimator;
    private Handler handler;
    /**
     * Index into titleList of the quote last shown; starting at 1, the first repeat shows index 2,
     * then 3, then wraps to 0.
     */
    private int pos = 1;
    /**
     * Fixed quotes cycled by the ticker; its size of four matches the modulus in
     * onAnimationRepeat. The boolean is true for the three entries with positive offsets and
     * chooses the colour of the value text.
     */
    final List<Living_k_title> titleList = Arrays.asList(
            new Living_k_title("银15kg(买)", "3805", "31    +0.82%", true, R.drawable.ic_k1),
            new Living_k_title("现货白银", "3797", "30    +0.80%", true, R.drawable.ic_k2),
            new Living_k_title("伦敦金", "1256.47", "3.74    +0.30%", true, R.drawable.ic_k3),
            new Living_k_title("美元指数", "97.558", "-0.158    -0.16%", false, R.drawable.ic_k4)
    );
    /**
     * Optional; set through setPagerListener and checked for null before each use.
     */
    private LivingFragment.OnChangePagerListener pagerListener;
    private String webURL;
    private String name;
    private String img;
    private TextView tv_expertName;
    private TextView tv_board_send;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_video, container, false);
        // initView must run first, because initData writes into imageAvatar and tv_expertName,
        // which initView looks up.
        initView();
        initData();
        return root;
    }
    private void initData() {
        // The host must be a LivingActivity or this cast throws ClassCastException;
        // enableViewPager relies on the same host type.
        LivingActivity activity = (LivingActivity) getActivity();
        img = activity.getImg();
        name = activity.getName();
        webURL = activity.getWeburl();
        // An empty image URL or name leaves the avatar and name that the layout already shows.
        if(!"".equals(img)){
            ImageLoader.getInstance().displayImage(img,imageAvatar);
        }
        if(!"".equals(name)){
            tv_expertName.setText(name);
        }
    }

    private void initView() {
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        xlRoot = (ExpandLayout) root.findViewById(R.id.xl_root);

        vMerge = root.findViewById(R.id.v_living_merge);

        // Apart from vMerge, every control is looked up inside xlRoot, so it must sit in the
        // ExpandLayout's subtree.
        llK = (LinearLayout) xlRoot.findViewById(R.id.ll_living_k);
        textKName = (TextView) xlRoot.findViewById(R.id.tv_living_kn);
        textKValue = (TextView) xlRoot.findViewById(R.id.tv_living_kv);

        llEdit = (LinearLayout) xlRoot.findViewById(R.id.ll_video_board);
        editMsg = (EditText) xlRoot.findViewById(R.id.et_board_msg);
        imageAvatar = (ImageView) xlRoot.findViewById(R.id.iv_avatar);

        textRight = (TextView) xlRoot.findViewById(R.id.tv_living_right);

        imageExit = (ImageView) xlRoot.findViewById(R.id.iv_living_exit);
        imageGift = (XImageView) xlRoot.findViewById(R.id.image_gift);
        imageTalk = (XImageView) xlRoot.findViewById(R.id.image_talk);
        imageShare = (ImageView) xlRoot.findViewById(R.id.iv_living_share);

        tv_board_send = (TextView) xlRoot.findViewById(R.id.tv_board_send);
        tv_expertName = (TextView) xlRoot.findViewById(R.id.tv_expertName);

        llK.setOnClickListener(this);
        imageExit.setOnClickListener(this);
        textRight.setOnClickListener(this);
        imageShare.setOnClickListener(this);
        tv_board_send.setOnClickListener(this);
        vMerge.setOnClickListener(this);

        imageGift.setOnClickImageListener(new XImageView.OnClickImageListener() {
            @Override
            public void onClick(View view) {
                // The gift button only shows a toast.
                Toast.makeText(getActivity(), "礼物", Toast.LENGTH_SHORT).show();
            }
        });

        imageTalk.setOnClickImageListener(new XImageView.OnClickImageListener() {
            @Override
            public void onClick(View view) {
                // The talk button toggles the chat row; vMerge is shown only when opening, and
                // hideEditLayout hides it again.
                if(llEdit.getVisibility() == View.GONE) {
                    showEditLayout();
                    vMerge.setVisibility(View.VISIBLE);
                }else if(llEdit.getVisibility() == View.VISIBLE){
                    hideEditLayout();
                }
            }
        });

        // A growing root bottom means the soft keyboard was closed
        xlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                xlRoot.getWindowVisibleDisplayFrame(rect);
                // On the first pass xlRootBottom is -1, so nothing closes; later, for example, a
                // stored bottom of 1200 followed by a new bottom of 1800 closes the row, and each
                // pass stores the new bottom for the next comparison.
                if (xlRootBottom != -1 && xlRootBottom < xlRoot.getBottom()) {
                    hideEditLayout();
                }
                xlRootBottom = xlRoot.getBottom();
            }
        });

        xlRoot.addScrollPanel();
        // A tap on the custom view's expand area closes the chat row if it is open.
        xlRoot.getCustomView().setOnExpandViewClickListener(new CustomView.onExpandViewClickListener() {
            @Override
            public void onClick(View view) {
                if (llEdit.getVisibility() == View.VISIBLE) {
                    hideEditLayout();
                }
            }
        });

        handler = new Handler();
        // The ticker starts as soon as the views exist; setUserVisibleHint restarts or cancels it
        // later.
        startTask();

    }

    /**
     * 发送的聊天内容
     */
    private void reply() {
        // These preferences hold the VIP flag, plus the recipient tname and tuid for both paths;
        // when no recipient is stored, the defaults 大家 and ALL are sent.
        SharedPreferences sp = getContext().getSharedPreferences("游客ID", Context.MODE_PRIVATE);
        boolean isVIP = sp.getBoolean("isVIP", false);

        // Both paths show a toast on onError, and the input text is cleared only when errcode is "0".
        if(isVIP){
            // VIP credentials come from a separate vipinfo file and are sent as stored, even when
            // they are empty; only the message itself is checked.
            SharedPreferences sp_vip = getActivity().getSharedPreferences("vipinfo", Context.MODE_PRIVATE);
            String rid = sp_vip.getString("rid","");//参数
            String ugid = sp_vip.getString("ugid","");//参数
            String uid = sp_vip.getString("uid","");//参数
            String uname = sp_vip.getString("uname","");//参数

            String tname = sp.getString("tname","大家");//参数
            String tuid = sp.getString("tuid","ALL");//参数

            String msg = editMsg.getText().toString();//参数

            // Only the empty string is refused; a message made of spaces is still sent.
            if(!"".equals(msg)) {
                Map<String, String> params = new HashMap<>();
                params.put("ugid", ugid);
                params.put("uid", uid);
                params.put("uname", uname);
                params.put("msg", msg);
                params.put("tuid", tuid);
                params.put("tname", tname);
                params.put("rid", rid);


                OkHttpUtils
                        .post()
                        .url("https://app.example/VipChat/sendMessage")
                        .params(params)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(getContext(), "发送失败, 请检查网络", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // An errcode other than "0" shows no toast, and the typed text
                                // stays in the box.
                                reply reply = GsonUtils.parseJSON(response, reply.class);
                                String errcode = reply.getErrcode();
                                if ("0".equals(errcode)) {
                                    editMsg.setText("");
                                    Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
            }else{
                Toast.makeText(getContext(), "发送内容不能为空", Toast.LENGTH_SHORT).show();
            }
        }else{
            // Guest ids are stored as ints, and the uid sits under the key ID; -1 marks a missing
            // value, and "" + turns each one into a form string.
            int ugid = sp.getInt("ugid", -1);
            int uid = sp.getInt("ID", -1);
            String rid = sp.getString("rid","");
            String uname = sp.getString("uname", "");

            String tname = sp.getString("tname", "大家");
            String tuid = sp.getString("tuid", "ALL");

            String msg = editMsg.getText().toString();

            if(!"".equals(msg)) {
                // When ugid, uid or uname is missing, nothing is sent, no toast appears and the
                // text stays in the box.
                if (ugid != -1 && uid != -1 && !"".equals(uname)) {

                    Map<String, String> params = new HashMap<>();
                    params.put("ugid", "" + ugid);
                    params.put("uid", "" + uid);
                    params.put("uname", uname);
                    params.put("msg", msg);
                    params.put("tuid", tuid);
                    params.put("tname", tname);
                    params.put("rid", rid);


                    OkHttpUtils
                            .post()
                            .url("https://app.example/Chatlog/sendMessage")
                            .params(params)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(getContext(), "发送失败, 请检查网络", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    reply reply = GsonUtils.parseJSON(response, reply.class);
                                    String errcode = reply.getErrcode();
                                    if ("0".equals(errcode)) {
                                        editMsg.setText("");
                                        Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });
                }
            }else{
                Toast.makeText(getContext(), "发送内容不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lets the parent supply the callback used by the tv_living_right tap.
     */
    public void setPagerListener(LivingFragment.OnChangePagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_board_send:
                //发送的聊天内容

                reply();

                break;
            case R.id.v_living_merge:
                // The cover view only closes the row while it is showing.
                if (vMerge.getVisibility() == View.VISIBLE) {
                    hideEditLayout();
                }
                break;
            case R.id.iv_living_exit:
                // Exit finishes the whole host activity, not just this page.
                getActivity().finish();
                break;
            case R.id.iv_avatar:
                showDialog();
                break;
            case R.id.tv_living_right:
                if (null != pagerListener) {
                    // Asks the listener to switch to page 1; without a listener the tap does
                    // nothing.
                    pagerListener.onChanger(1);
                }
                break;
            case R.id.ll_living_k:
               showPopupWindow();
                break;
            case R.id.iv_living_share:
                showShareDialog();

                break;
        }
    }

    private void showShareDialog() {
        // Shares the link read from the host in initData, anchored to the bottom of xlRoot's
        // window.
        SharePopupWindow mPopupWindow=new SharePopupWindow(getContext(),webURL);
        mPopupWindow.showAtLocation(xlRoot, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void showPopupWindow() {
        // A new popup is built on each tap and enters with pop_anim_style at the bottom of the
        // window.
        KPopupWindow popup = new KPopupWindow(getContext());
        popup.setAnimationStyle(R.style.pop_anim_style);
        popup.showAtLocation(xlRoot, Gravity.BOTTOM, 0, 0);
    }

    private void showDialog() {
        // The dialog receives the window's root view and xlRoot; each of its two buttons only
        // dismisses it.
        final CustomDialog dailog = new CustomDialog(getActivity(), this.getRootLayout(), xlRoot);
        dailog.setName("Alex");
        dailog.setMoreScrip("更多纸条", new View.OnClickListener() {//参数
            @Override
            public void onClick(View v) {
                dailog.dismiss();
            }
        });
        dailog.setSendScrip("传送纸条", new View.OnClickListener() {//参数
            @Override
            public void onClick(View v) {
                dailog.dismiss();
            }
        });
        dailog.show();
        // The overlay layout is hidden while the dialog is open.
        xlRoot.hideLayout();
    }

    private View getRootLayout() {
        // Returns the top of the window's view tree, above the activity's content frame.
        return getActivity().findViewById(android.R.id.content).getRootView();
    }

    private void showEditLayout() {
        // The row is made visible and editMsg is focused before showSoftInput, because the input
        // method only opens for a focused, shown view.
        llEdit.setVisibility(View.VISIBLE);
        editMsg.requestFocus();
        showKeyBoard();
        enableViewPager(false);
        // xlRoot.hideLayout runs 150 ms later on the main thread, after the row and the keyboard
        // have been requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xlRoot.hideLayout();
                    }
                });
            }
        }, 150);
        // Scrolling of the custom view stays off until hideEditLayout turns it back on.
        xlRoot.getCustomView().setEnableScroll(false);
    }

    private void hideEditLayout() {
        // Undoes each step of showEditLayout and also hides vMerge; when the row is already
        // closed, it just reapplies the same states.
        hideKeyBoard();
        llEdit.setVisibility(View.GONE);
        enableViewPager(true);
        xlRoot.showLayout();
        xlRoot.getCustomView().setEnableScroll(true);
        vMerge.setVisibility(View.GONE);
    }

    private void hideKeyBoard() {
        // The keyboard is only asked to close when the window's soft-input mode is not
        // SOFT_INPUT_STATE_HIDDEN and some view in the activity has focus; editMsg's window token
        // names the window.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(editMsg.getWindowToken(), 0);
            }
        }
    }

    private void showKeyBoard() {
        inputManager.showSoftInput(editMsg, 0);
    }

    /**
     * Hands the flag to the host's setViewPagerScrolll; showEditLayout passes false and
     * hideEditLayout passes true.
     */
    public void enableViewPager(boolean isScroll) {
        ((LivingActivity) getActivity()).setViewPagerScrolll(isScroll);
    }

    /**
     * Returns the current ticker, or null before startTask has run.
     */
    public ValueAnimator getValueAnimator() {
        return null != valueAnimator ? valueAnimator : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.e("setUserVisibleHint: ", "1");
        // llK is null until onCreateView, and a ViewPager can call this hint earlier, so the
        // ticker is only touched once the views exist.
        if (null != llK) {
            Log.e("setUserVisibleHint: ", "2" + isVisibleToUser);
            if (isVisibleToUser) {
                // Becoming visible builds a fresh ticker that starts from the beginning of its
                // fade.
                startTask();
            } else {
                if (null != valueAnimator) {
                    // Hiding the page cancels the ticker, so the strip stops fading while it is
                    // off screen.
                    valueAnimator.cancel();
                    valueAnimator.addListener(null);
                    valueAnimator.addUpdateListener(null);
                }
            }
        }
    }

    private void startTask() {
        // The previous ticker is cancelled first, so only one animator moves the quotes on.
        if (null != valueAnimator) {
            valueAnimator.cancel();
        }
        // The keyframes are spaced evenly over the fraction: the strip goes from 0 to 1 in the
        // first seventh, holds at 1 through the next five sevenths and returns to 0 in the last
        // seventh; at 5000 ms a seventh is about 714 ms before the default easing is applied.
        valueAnimator = ValueAnimator.ofFloat(0, 1, 1, 1, 1, 1, 1, 0);
        valueAnimator.setDuration(5000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The animated value sets llK's alpha directly, so the strip fades in, holds and
                // fades out in every cycle.
                llK.setAlpha(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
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
                // The text only changes while the custom view is not in STATE_SHOW; otherwise the
                // same quote fades around again.
                if (xlRoot.getCustomView().getState() != CustomView.STATE_SHOW) {
                    // With pos at 3, (3 + 1) % 4 gives 0, so the ticker wraps back to the first
                    // quote.
                    pos = (pos + 1) % 4;
                    textKName.setText(titleList.get(pos).getTitle());
                    // Value and offset share one TextView, joined by four spaces.
                    textKValue.setText(titleList.get(pos).getValue() + "    " + titleList.get(pos).getOffset());
                    // A true flag colours the value #FD000C, and a false flag colours it #00B04D.
                    if (titleList.get(pos).isState()) {
                        textKValue.setTextColor(Color.parseColor("#FD000C"));
                    } else {
                        textKValue.setTextColor(Color.parseColor("#00B04D"));
                    }
                }

            }
        });
        // 65535 repeats plus the first run of 5000 ms each keep the ticker going for about 3.8
        // days unless it is cancelled.
        valueAnimator.setRepeatCount(65535);
        valueAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != valueAnimator) {
            // Cancelling here stops the update listener from touching llK after the fragment has
            // been destroyed.
            valueAnimator.cancel();
        }

    }
}
