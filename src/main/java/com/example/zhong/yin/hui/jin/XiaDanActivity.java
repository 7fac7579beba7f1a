/*
 * Shows a list of trading apps loaded from the exchange endpoint and offers a dialog for
 * requesting a phone call about opening an account. onCreate wires the views in initUI before
 * initData posts the request. The OkHttp callback then refills the shared list field and attaches
 * a new MyAdapter to listView. Tapping a row either hands that row's Android link to UpdateManager
 * or shows a notice when the link is empty. The account row opens a confirm dialog whose positive
 * button goes through Call, which requests CALL_PHONE first and dials through callPhone only once
 * the permission is held.
 */
package com.example.zhong.yin.hui.jin;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.squareup.picasso.Picasso;
import com.selvadex.Utils.CustomDialog;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.Utils.UpdateManager;
import com.selvadex.model.TradeAPP;
import com.selvadex.model.TradeAPP_Datum;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class XiaDanActivity extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{

    /**
     * Backing data shared by MyAdapter and onItemClick; a successful response replaces it
     * wholesale, so row positions index straight into it.
     */
    private ArrayList<TradeAPP_Datum> list=new ArrayList<>();

    private MyAdapter mAdapter;
    private ListView listView;
    /**
     * Shared by the account dialog and the no-link notice; each use builds a fresh Builder.
     */
    private CustomDialog.Builder ibuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        // Android requires window features to be requested before setContentView, so this must
        // stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xia_dan);

        // initUI must run first, because the network callback writes into listView, which would
        // still be null if a response arrived before the view was looked up.
        initUI();

        initData();

        SystemStatusBar.setStatusBar(this);
    }

    //联网获取数据
    private void initData() {
        // Asynchronous POST with no parameters; on failure the list keeps whatever it already
        // showed.
        OkHttpUtils.post()
                .url("https://service.example/Exchange/index")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(XiaDanActivity.this, "加载失败, 请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed as a TradeAPP and its data list replaces the current
                        // rows; clearing first stops repeated loads from duplicating entries.
                        TradeAPP tradeAPP = GsonUtils.parseJSON(response, TradeAPP.class);
                        List<TradeAPP_Datum> data = tradeAPP.getData();
                        list.clear();
                        list.addAll(data);
                        // A new adapter is built for each response instead of notifying the old
                        // one.
                        mAdapter = new MyAdapter();
                        listView.setAdapter(mAdapter);
                    }
                });
    }

    private void initUI() {

        findViewById(R.id.i_mageView1).setOnClickListener(this);
        findViewById(R.id.xia_dan_relativeLayout3).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.xia_dan_listView1);
        listView.setOnItemClickListener(this);

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.i_mageView1:
                finish();
                break;
            case R.id.xia_dan_relativeLayout3:
                // Confirm goes through Call for the permission check, and Cancel passes a null
                // listener, so it only closes the dialog.
                ibuilder = new CustomDialog.Builder(this);
                ibuilder.setTitle("是否开通实盘账户");
                ibuilder.setMessage("请致电进行开户查询:4000-000-000");
                ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Call(dialog);
                          // Runs after Call in both of its branches, so the dialog closes whether
                          // or not a call was started.
                          dialog.dismiss();
                    }
                });
                ibuilder.setNegativeButton(R.string.cancel,null);
                ibuilder.create().show();
                break;
            default:
                    break;
              }

    }

    //关于拨打电话请求权限
    int MY_PERMISSIONS_REQUEST_CALL_PHONE=1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 marks the call-permission request made in Call; callPhone checks the grant again,
        // so this dials only if the permission is now held.
        if (requestCode==MY_PERMISSIONS_REQUEST_CALL_PHONE){
            callPhone();//拨打电话
        }
    }
    public void Call(DialogInterface dialog){
        // Without CALL_PHONE the request is sent with code 1 and a toast asks the user to confirm
        // again; no call is placed on this tap.
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},MY_PERMISSIONS_REQUEST_CALL_PHONE);
            Toast.makeText(this, "已申请拨号权限,请再次点击确定", Toast.LENGTH_SHORT).show();
        }else{
             callPhone();
             dialog.dismiss();
        }
    }

    public void callPhone(){
        // ACTION_CALL dials at once rather than opening the dialer, which is why the CALL_PHONE
        // permission is needed.
        Intent intent=new Intent(Intent.ACTION_CALL);
        Uri data=Uri.parse("tel:4000000000");
        intent.setData(data);
        // Checked again because onActivityResult can reach this method without the permission;
        // starting ACTION_CALL without it would throw a SecurityException.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);

        }
    }

    //条目点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps that arrive before the first response has filled the list.
        if(list.size()!=0){
            TradeAPP_Datum tradeAPP_datum = list.get(position);
            String androidlink = tradeAPP_datum.getAndroidlink();
            Log.e("下单页面","androidlink"+androidlink);

            // Only the empty string counts as no link, so a null link also takes the UpdateManager
            // branch.
            if(!"".equals(androidlink)){
                UpdateManager mUpdateManager = new UpdateManager(XiaDanActivity.this, androidlink);
                mUpdateManager.checkUpdateInfo();
            }else {
                ibuilder = new CustomDialog.Builder(this);
                ibuilder.setTitle("温馨提示");
                ibuilder.setMessage("交易软件正在开发中,敬请期待！");
                ibuilder.setPositiveButton(R.string.confirm, null);
                ibuilder.create().show();
            }
        }
    }

    /**
     * Adapter over the outer list; its row count follows list.size().
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row layout on each call and binds that item's name and logo.
            View layout=getLayoutInflater().inflate(R.layout.layout_item_xiadan,null);
            ImageView image_xiadan_icon = (ImageView) layout.findViewById(R.id.image_xiadan_icon);
            TextView tv_xiadan_title = (TextView) layout.findViewById(R.id.tv_xiadan_title);
            TradeAPP_Datum tradeAPP_datum = list.get(position);
            String name = tradeAPP_datum.getName();
            String logo = tradeAPP_datum.getLogo();
            tv_xiadan_title.setText(name);
            // Picasso loads the logo asynchronously and shows e5 both while loading and when the
            // load fails.
            Picasso.with(XiaDanActivity.this)
                    .load(logo)
                    .placeholder(R.drawable.e5)
                    .error(R.drawable.e5)
                    .into(image_xiadan_icon);
            return layout;
        }
    }
}
