/*
 * Lets the user move channels between two grids, the user's channels and the rest, and saves the
 * result when the activity finishes. Both lists come from ChannelManage, and each adapter wraps
 * one of them directly. A tap removes the item from one list and appends it to the other. Any move
 * sets isChange; finish then rewrites the channel table and sets result code 10, and with no move
 * nothing is written.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selvadex.Utils.AppApplication;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.ChannelItem;
import com.selvadex.model.ChannelManage;

import java.util.List;

/**
 * 频道管理: 点击我的频道移到更多频道, 点击更多频道移到我的频道
 */
public class ChannelActivity extends Activity implements View.OnClickListener {
    private ChannelManage channelManage;
    private List<ChannelItem> userList;
    private List<ChannelItem> otherList;
    /**
     * Each adapter holds the list reference itself, so moves between userList and otherList appear
     * after notifyDataSetChanged.
     */
    private ChannelAdapter userAdapter, otherAdapter;
    // 频道是否有改动
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_channel);
        findViewById(R.id.rl_channel_back).setOnClickListener(this);

        channelManage = ChannelManage.getManage(AppApplication.getApp().getSQLHelper());
        userList = channelManage.getUserChannel();
        otherList = channelManage.getOtherChannel();
        userAdapter = new ChannelAdapter(userList);
        otherAdapter = new ChannelAdapter(otherList);

        GridView gv_user = (GridView) findViewById(R.id.gv_channel_user);
        GridView gv_other = (GridView) findViewById(R.id.gv_channel_other);
        gv_user.setAdapter(userAdapter);
        gv_other.setAdapter(otherAdapter);
        gv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is the list index, because the adapter maps positions one to
                // one. With a user list of A, B, C, tapping B leaves A, C and appends B to the end
                // of the other list.
                otherList.add(userList.remove(position));
                onChange();
            }
        });
        gv_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userList.add(otherList.remove(position));
                onChange();
            }
        });
        SystemStatusBar.setStatusBar(this);
    }

    /**
     * Both adapters are refreshed because every move changes both lists.
     */
    private void onChange() {
        isChange = true;
        userAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    // 返回键和返回按钮都会走到这里: 有改动就按顺序保存, 并返回10
    @Override
    public void finish() {
        if (isChange) {
            // Cleared first so a second finish call does not write the lists again.
            isChange = false;
            // The table is emptied, then the user list and then the other list are saved, so it
            // ends up holding just the current two lists.
            channelManage.deleteAllChannel();
            channelManage.saveUserChannel(userList);
            channelManage.saveOtherChannel(otherList);
            setResult(10);
        }
        super.finish();
    }

    class ChannelAdapter extends BaseAdapter {
        private List<ChannelItem> list;

        ChannelAdapter(List<ChannelItem> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A given convertView is reused. The cast to TextView below requires the item layout's
            // root to be a TextView.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_channel_item, parent, false);
            }
            ((TextView) convertView).setText(list.get(position).getName());
            return convertView;
        }
    }
}
