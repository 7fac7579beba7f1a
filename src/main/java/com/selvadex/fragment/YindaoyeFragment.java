/*
 * Renders one guide page or, after the first launch, a timed splash screen. setPosition chooses
 * the image from resIdList and must be called before the view is created, and only page 2 shows
 * the extra button that opens MainActivity. When the novice preference is false, the page shows
 * ic_qidong instead. A Handler message sent in onResume then opens MainActivity after DELAY_TIME,
 * and onPause withdraws that message.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zhong.yin.hui.jin.MainActivity;
import com.example.zhong.yin.hui.jin.R;

public class YindaoyeFragment extends Fragment implements View.OnClickListener,Handler.Callback{

    /**
     * Indexed by position, so position must be 0, 1 or 2.
     */
    public int[] resIdList = {R.drawable.ic_qidong1, R.drawable.ic_qidong2,
            R.drawable.ic_qidong3};
    private int position;
    private boolean novice;
    private Handler handler;
    /**
     * Message code for the splash timeout; handleMessage passes on any other code.
     */
    private final int WHAT = 1987;
    private final long DELAY_TIME = 2000;//参数
    /**
     * Guards onClick so that a second tap does not start MainActivity again.
     */
    boolean one_first=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yindaoye, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.inovice_mageView1);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.inovice_mageView2);

        imageView.setBackgroundResource(resIdList[position]);
        imageView2.setVisibility(View.GONE);

        // Only the last of the three pages gets the button, which is wired to onClick.
        if (position == 2) {
            imageView2.setVisibility(View.VISIBLE);
            imageView2.setOnClickListener(this);
        }

        //判断是否第一次启动启动
        novice = getActivity().getSharedPreferences("novice", Context.MODE_PRIVATE).getBoolean("novice", true);
        // novice defaults to true when the preference is absent, so a fresh install sees the guide
        // pages; this class only reads the flag.
        if (!novice) {
            // handler is only created when novice is false; onResume and onPause touch it only
            // under the same check, so it is never null there.
            handler = new Handler(this);//创建伪启动页
            // The splash image replaces the page image set above.
            imageView.setBackgroundResource(R.drawable.ic_qidong);
        }

        return view;
    }

    /**
     * 为每个引导页设置位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if(one_first) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            // Finishing the host means Back cannot return to the guide pages.
            getActivity().finish();
        }
        one_first=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!novice) {
            // The message is posted from a new thread, but the Handler was built on the main
            // thread in onCreateView, so handleMessage runs there after 2000 ms.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessageDelayed(WHAT, DELAY_TIME);
                }
            }).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!novice) {
            // Removing the pending message stops a paused splash from opening MainActivity.
            handler.removeMessages(WHAT);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT && isResumed()) {
            // The thread can post after onPause has removed the message, so one that arrives while
            // the page is paused or detached is dropped; onResume posts it again.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
            return true;
        }
        // Returning false lets Handler fall back to its own handleMessage for other messages.
        return false;
    }


}
