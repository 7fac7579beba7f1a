/*
 * Runs a chat screen: it inflates the layout, finds its views, seeds twenty placeholder messages
 * and shows them in a vertical RecyclerView through ChatRecyclerAdapter. One click handler routes
 * taps on the emoticon toggle, the message field and the send button. The chatData list is shared
 * with the adapter and grows on each send. The host can call isExecuteBackPressed so that Back
 * closes the emoticon panel first.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhong.yin.hui.jin.R;
import com.selvadex.adapter.ChatRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClientFragment extends Fragment implements
        View.OnClickListener
{

    private View root;

    private InputMethodManager inputManager;// 软键盘管理类

    private TextView textEmo;

    private EditText editMsg;

    private TextView textSend;

    private RecyclerView recyclerContain;

    private ChatRecyclerAdapter adapter;

    /**
     * The same list instance is given to the adapter in initData and later appended to by
     * onClickSend, so it must exist before any send.
     */
    private List<String> chatData;

    private LinearLayoutManager layoutManger;

    private LinearLayout llEmo;

    private ViewPager pagerEmo;

    private ArrayList<View> mEmoticonPageViews = new ArrayList<View>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view; initUI must run first since bindListener and initData use the views it finds.
        root = inflater.inflate(R.layout.fragment_client, container, false);
        initUI();
        bindListener();
        initData();
        return root;
    }

    private void initUI() {
        textEmo = (TextView) root.findViewById(R.id.tv_chat_emo);
        editMsg = (EditText) root.findViewById(R.id.et_chat_msg);
        textSend = (TextView) root.findViewById(R.id.tv_chat_send);
        llEmo = (LinearLayout) root.findViewById(R.id.ll_chat_emo);
        pagerEmo = (ViewPager) root.findViewById(R.id.vp_chat_emo);
        recyclerContain = (RecyclerView) root.findViewById(R.id.rv_live_contain);
    }

    private void bindListener() {
        textEmo.setOnClickListener(this);
        textSend.setOnClickListener(this);
        editMsg.setOnClickListener(this);
    }

    private void initData() {
        // 键盘管理类
        inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // 数据源
        chatData = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            chatData.add("string" + i);
        }
        adapter = new ChatRecyclerAdapter(getActivity(), chatData);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerContain.setLayoutManager(manager);
        recyclerContain.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Ids not matched by a case are ignored.
        switch (v.getId()) {
            case R.id.tv_chat_emo: {
                onClickEmo();
                break;
            }
            case R.id.et_chat_msg: {
                dealEditMsg();
                break;
            }
            case R.id.tv_chat_send: {
                onClickSend();
                break;
            }
        }
    }

    /**
     * Example: a GONE panel becomes VISIBLE; a VISIBLE or INVISIBLE one becomes GONE. The keyboard
     * is hidden in both cases.
     */
    private void onClickEmo() {
        hideKeyBoard();
        if (llEmo.getVisibility() == View.GONE) {
            llEmo.setVisibility(View.VISIBLE);
        } else {
            llEmo.setVisibility(View.GONE);
        }
    }

    private void onClickSend() {
        chatData.add(editMsg.getText().toString());
        adapter.setStringList(chatData);
        // Whatever the field held, even an empty string, has already been appended; the field is
        // cleared only after that read, and the list then scrolls to index size - 1, e.g. 20 after
        // one send onto the twenty seeded entries.
        editMsg.setText("");
        // 对recyclerview的定位
        recyclerContain.smoothScrollToPosition(chatData.size() - 1);
    }

    /**
     * 处理表情和输入框的逻辑关系
     */
    public void dealEditMsg() {
        // Scrolls to the newest message, e.g. index 19 with only the seeded entries, then hides
        // the emoticon panel if it is VISIBLE or INVISIBLE.
        recyclerContain.smoothScrollToPosition(chatData.size() - 1);// 对recyclerview定位

        if (llEmo.getVisibility() != View.GONE)
            llEmo.setVisibility(View.GONE);

    }

    /**
     * Hides the keyboard only when the window's softInputMode differs from SOFT_INPUT_STATE_HIDDEN
     * and some view in the activity has focus; the window token is taken from editMsg.
     */
    protected void hideKeyBoard()
    {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(editMsg.getWindowToken(), 0);
        }
    }

    /**
     * Mirror of hideKeyBoard: asks for the keyboard on editMsg only when softInputMode equals
     * SOFT_INPUT_STATE_HIDDEN and a view has focus.
     */
    protected void showKeyBoard()
    {
        if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        {
            if (getActivity().getCurrentFocus() != null)
                // 显示软键盘
                inputManager.showSoftInput(editMsg, 0);
        }
    }

    /**
     * 返回键处理：表情面板可见时收起面板并返回false，否则返回true
     */
    public boolean isExecuteBackPressed(){
        // When the panel is shown, Back is consumed: the panel is hidden and the keyboard
        // requested before returning false; when it is GONE the keyboard is left alone.
        if (llEmo.getVisibility() != View.GONE) {
            llEmo.setVisibility(View.GONE);
            showKeyBoard();
        } else {
            return true;
        }
        return false;
    }

}
