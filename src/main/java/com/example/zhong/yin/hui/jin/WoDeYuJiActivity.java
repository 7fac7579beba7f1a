/*
 * Lists the stored alert records, each a ZhiShuTable row read through ActiveAndroid, and deletes
 * one after the user confirms. onCreate sets up the list and its adapter first, then iniData loads
 * every row into info_list, which the adapter reads directly. When no rows exist at start, a
 * dialog appears whose confirm button closes the screen. A confirmed delete removes matching rows
 * from the table, reloads the whole table into info_list and refreshes the list.
 */
package com.example.zhong.yin.hui.jin;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvadex.Utils.CustomDialog;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.model.Yu_Jing;
import com.selvadex.model.ZhiShuTable;

import java.util.ArrayList;
import java.util.List;

public class WoDeYuJiActivity extends FragmentActivity implements
        View.OnClickListener {

    /* 我的预警 */
    private MyAdapter adapter;
    /**
     * Backing list for MyAdapter; getCount and getView read it directly, so changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<ZhiShuTable> info_list = new ArrayList<ZhiShuTable>();
    List<Yu_Jing> dataList = new Select().from(Yu_Jing.class).execute();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        // 这行代码用这个选项来隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wo_de_yu_ji);

        initUI();

        // Loaded after the adapter is set; the adapter reads info_list itself, so the rows loaded
        // here are what getCount reports.
        iniData();
        SystemStatusBar.setStatusBar(this);

    }

    private void iniData() {
        List<ZhiShuTable> list = new Select().from(ZhiShuTable.class).execute();
        info_list.addAll(list);
        // Checked only here; deleting the last row later just leaves an empty list without this
        // dialog.
        if (info_list.size()==0) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("当前暂无预警");
            builder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the empty-list notice closes the screen.
                            finish();


                        }
                    });
            builder.create().show();
        }
    }

    private void initUI() {
        // 标题：返回
        View image_back = findViewById(R.id.i_mageView1);
        image_back.setOnClickListener(this);

        ListView mListView = (ListView) findViewById(R.id.listView1);
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped record is taken before the dialog opens, so the confirm handler
                // deletes by its values even though info_list is rebuilt.
                final ZhiShuTable zhiShuTable = info_list.get(position);
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        WoDeYuJiActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定要删除吗?");
                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 删除信息列表
                                new Delete().from(ZhiShuTable.class)
                                        .where("zhishu=? and name=?",
                                                zhiShuTable.getZhishu(), zhiShuTable.getName())
                                        .execute();

                                // Reloading the whole table keeps info_list matching the database
                                // rather than removing one index by hand.
                                List<ZhiShuTable> list = new Select()
                                        .from(ZhiShuTable.class).execute();
                                info_list.clear();
                                info_list.addAll(list);

                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.i_mageView1:
                finish();

                break;

            default:
                break;
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return info_list.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder = null;
            View view = null;
            // A new row is inflated only when no recycled view is offered; its holder is kept in
            // the tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new viewHolder();
                view = getLayoutInflater().inflate(
                        R.layout.layout_item_wodeyujing, null);
                holder.tv_yujing_name = (TextView) view
                        .findViewById(R.id.tv_yujing_name);
                holder.tv_yujing_zhishu = (TextView) view
                        .findViewById(R.id.tv_yujing_zhishu);

                view.setTag(holder);
            } else {

                view = convertView;
                holder = (viewHolder) view.getTag();
            }
            // Rows are filled only while the list has items; the position indexes info_list
            // directly.
            if (info_list.size() != 0) {
                ZhiShuTable zhiShuTable = info_list.get(position);
                holder.tv_yujing_name.setText(zhiShuTable.getName());
                holder.tv_yujing_zhishu.setText(zhiShuTable.getZhishu());

            }

            return view;
        }

    }

    /**
     * Holds one row's two text views, looked up once when the row is inflated.
     */
    class viewHolder {
        TextView tv_yujing_name;// 名称
        TextView tv_yujing_zhishu;// 指数
    }
}
