/*
 * Container that inflates layout_expand, hosts the draggable CustomView panel and fades the
 * rl_video_root overlay in and out. addScrollPanel creates the panel at full display width and 370
 * dp tall, adds it and only then calls its instance(), which needs this layout as parent and
 * installs the touch listener that onTouchEvent forwards to. showLayout and hideLayout share one
 * animator and the state field, and each toggles LivingActivity's view pager when its fade ends.
 */
package com.selvadex.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.zhong.yin.hui.jin.LivingActivity;
import com.example.zhong.yin.hui.jin.R;
import com.selvadex.Constants.Utils;

public class ExpandLayout extends LinearLayout {

    /**
     * These values differ from CustomView's: here STATE_HIDE is 1, so the two classes' states
     * can't be compared directly.
     */
    public static final int STATS_SHOW = 0;
    public static final int STATE_HIDE = 1;
    private static final String TAG = "ExpandLayout";
    private View root;
    private Context context;
    /**
     * Shared by both fades; while one runs, showLayout and hideLayout both refuse and return
     * false.
     */
    private ValueAnimator animator;
    private RelativeLayout rlRoot;
    private CustomView.OnTouchEventListener onTouchEventListener;
    private CustomView customView;
    private int screenWidth;
    private int screenHeight;
    /**
     * Starts as shown, so the first call that succeeds must be hideLayout.
     */
    private int state=STATS_SHOW;

    public ExpandLayout(Context context) {
        super(context);
        initView(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        root = inflate(context, R.layout.layout_expand, this);
        rlRoot = (RelativeLayout) root.findViewById(R.id.rl_video_root);
    }

    /**
     * Each call adds another panel and repoints customView at it. Order matters: instance() reads
     * getParent(), so it must follow addView.
     */
    public void addScrollPanel() {
        customView = new CustomView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        screenWidth = Utils.getDisplayWidthPixels(context);
        screenHeight = Utils.getDisplayHeightPixels(context);
        params.width = screenWidth;
        // Same 370 dp as CustomView's maxHeight, the distance the panel travels when raised.
        params.height = Utils.dip2px(context, 370);
        customView.setLayoutParams(params);
        addView(customView);
        customView.instance();
    }

    public CustomView getCustomView() {
        return customView;
    }

    public void setOnTouchEventListener(CustomView.OnTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
    }


    /**
     * With a listener set, the listener alone decides whether the event is consumed; CustomView's
     * returns false while its scrolling is disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (onTouchEventListener != null) {
            return onTouchEventListener.onTouch(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    //显示
    public boolean showLayout(){
        // Returns false if a fade is running or the overlay is already shown. Otherwise fades
        // alpha 0 to 1 over 500 ms, making the overlay visible at the start; state changes only at
        // the end, so a call during the fade is rejected by the running check.
        boolean isSuocess=true;
        if(animator!=null&&animator.isRunning()){
            isSuocess=false;
        }else {
            if (state == STATE_HIDE) {
                animator = ValueAnimator.ofFloat(0,1);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float val = (float) valueAnimator.getAnimatedValue();
                        rlRoot.setAlpha(val);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        if (rlRoot.getVisibility() == INVISIBLE||rlRoot.getVisibility() == GONE) {
                                rlRoot.setVisibility(VISIBLE);
                        }
                    }
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        setViewPager(true);
                        state = STATS_SHOW;
                    }
                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animator.start();
            } else {
                isSuocess=false;
            }
        }
        return isSuocess;
    }

    //隐藏
    public boolean hideLayout(){
        // Mirror of showLayout: fades alpha 1 to 0, and only at the end hides the overlay, sets
        // STATE_HIDE and disables the view pager.
        boolean isSucess=true;
        if(animator!=null&&animator.isRunning()){
            isSucess=false;
        }else {
            if (state == STATS_SHOW) {
                animator = ValueAnimator.ofFloat(1, 0);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float val = (float) valueAnimator.getAnimatedValue();
                        rlRoot.setAlpha(val);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // INVISIBLE rather than GONE keeps the overlay's space in the layout.
                        if (rlRoot.getVisibility() == VISIBLE) {
                            rlRoot.setVisibility(INVISIBLE);
                        }
                        state = STATE_HIDE;
                        setViewPager(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            } else {
                isSucess=false;
            }
        }
        return isSucess;
    }

    public int getState() {
        return state;
    }

    //控制ViewPager 是否可以滑动
    public void setViewPager(boolean isScrool){
        ((LivingActivity)context).setViewPagerScrolll(isScrool);
    }
}
