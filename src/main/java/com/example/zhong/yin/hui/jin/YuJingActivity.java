/*
 * Shows the latest quote for the first saved quote-option row and keeps a list of alert values for
 * that option. onCreate calls initUI to bind views, listeners, the list adapter and the popup. It
 * then calls initData, which starts a POST request and loads the stored alert rows whose name
 * matches that option into zhishu_list. The request callback fills the price fields and colours
 * them by direction. The add panel and each list row's confirm and delete actions write
 * ZhiShuTable records through ActiveAndroid, reload zhishu_list by name and notify yujingAdapter.
 * Both initData and MyVoll read index 0 of the option table, so at least one Quote_options_two row
 * must exist before this screen opens.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.google.gson.Gson;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.Utils.UISwitchButton;
import com.selvadex.model.Quote_options_two;
import com.selvadex.model.Yu_Jing;
import com.selvadex.model.ZhiShuTable;
import com.selvadex.model.getData1;
import com.selvadex.model.getDataMarket;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class YuJingActivity extends Activity implements View.OnClickListener {
    private TextView getnumber;
    private LinearLayout linearLayout_edit;
    private ConnectivityManager mConnectivityManager;
    private String mEdit1;
    private String mEdit2;
    private PopupWindow mPopupWindow;
    private String mText;
    private UISwitchButton mUISwitchButton1;
    private UISwitchButton mUISwitchButton2;
    private EditText meditText1;
    private EditText meditText2;
    /**
     * Rows from the Quote_options_two table, of which only element 0 is read; it is re-queried
     * after every save, update or delete so the name filter follows the table's current first row.
     */
    private List<Quote_options_two> options_data;
    private View parent;
    private TextView rise_fall;
    private TextView rise_fall_fudu;
    private TextView tv_name;
    private yujingAdapter yujingAdapter;
    /**
     * Quote rows parsed from the network reply; the list stays empty until a reply arrives, which
     * the add panel checks before prefilling its edit box.
     */
    private ArrayList<getData1> data = new ArrayList<>();
    /**
     * Backing list for yujingAdapter; it is never reassigned, only cleared and refilled in place,
     * so the adapter always reads the same instance.
     */
    private ArrayList<ZhiShuTable> zhishu_list = new ArrayList<>();
    private EditText et_yujing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yu_jing);
        // initUI has to run first because initData writes into tv_name, which is only looked up
        // there.
        initUI();
        initData();
    }

    private void initData() {
        MyVoll();
        // MyVoll only starts an asynchronous request, so this local query and the list fill below
        // complete before any reply is handled.
        this.options_data = new Select().from(Quote_options_two.class).execute();
        this.tv_name.setText(this.options_data.get(0).getName());
        List<ZhiShuTable> mZhiShuTable = new Select().from(ZhiShuTable.class).where("name=?", this.options_data.get(0).getName()).execute();
        // No notifyDataSetChanged is needed here because the list view has not been laid out yet
        // during onCreate, so its first layout pass already sees these rows.
        this.zhishu_list.addAll(mZhiShuTable);
    }

    private void initUI() {
        findViewById(R.id.i_mageView1).setOnClickListener(this);
        this.tv_name = (TextView) findViewById(R.id.tv_name);
        this.getnumber = (TextView) findViewById(R.id.textView6_1);
        this.rise_fall = (TextView) findViewById(R.id.textView5);
        this.rise_fall_fudu = (TextView) findViewById(R.id.textView4);
        this.et_yujing = (EditText) findViewById(R.id.et_yujing);
        ImageView image_sure = (ImageView) findViewById(R.id.image_yujing_sure);
        ImageView image_cancel = (ImageView) findViewById(R.id.image_yujing_cancel);
        ImageView image_delete = (ImageView) findViewById(R.id.image_yujing_delete);
        image_sure.setOnClickListener(this);
        image_cancel.setOnClickListener(this);
        image_delete.setOnClickListener(this);
        this.linearLayout_edit = (LinearLayout) findViewById(R.id.LinearLayout_edit);
        RelativeLayout RelativeLayout_add = (RelativeLayout) findViewById(R.id.RelativeLayout_add);
        RelativeLayout_add.setOnClickListener(this);
        ListView listView_yujing = (ListView) findViewById(R.id.listView_yujing);
        this.yujingAdapter = new yujingAdapter();
        listView_yujing.setAdapter(this.yujingAdapter);
        // Tapping a row reveals that row's edit bar; the row's own cancel and confirm buttons hide
        // it again as INVISIBLE.
        listView_yujing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.findViewById(R.id.RelativeLayout2).setVisibility(View.VISIBLE);
            }
        });
        // Read before initData writes the option name into tv_name, so mText holds whatever text
        // the layout gives tv_name, and that is the name later stored on Yu_Jing records.
        this.mText = this.tv_name.getText().toString();
        this.mUISwitchButton1 = (UISwitchButton) findViewById(R.id.uISwitchButton1);
        this.mUISwitchButton2 = (UISwitchButton) findViewById(R.id.uISwitchButton2);
        View view1 = getLayoutInflater().inflate(R.layout.layout_popu_yujingsuccess, null);
        view1.findViewById(R.id.yu_jing_popu_2_relay2).setOnClickListener(this);
        view1.findViewById(R.id.yu_jing_popu_2_button1).setOnClickListener(this);
        // The popup fills the whole window, and its two clickable children are routed to this
        // activity's onClick.
        this.mPopupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        this.parent = findViewById(R.id.RelativeLayout1);
        SystemStatusBar.setStatusBar(this);
    }

    /**
     * Sends the gid field taken from option row 0 as a POST parameter and fills the price views
     * from the first row of the parsed reply.
     */
    private void MyVoll() {
        Map<String, String> params = new HashMap<>();
        List<Quote_options_two> options_data = new Select().from(Quote_options_two.class).execute();
        Log.e("价格==传值===", "" + options_data.get(0).getNumber());
        params.put("gid", "" + options_data.get(0).getAge());
        OkHttpUtils.post().url("http://api.quotes.example/index.php/Cgi/Quotation/getData").params(params).build().execute(new StringCallback() {
            // With an empty error handler a failed request leaves data unchanged and the price
            // views keep their current text.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                getDataMarket allData = gson.fromJson(response, getDataMarket.class);
                // Clearing and refilling keeps the same list instance that onClick reads when
                // prefilling the add panel.
                YuJingActivity.this.data.clear();
                YuJingActivity.this.data.addAll(allData.data);
                Log.e("价格=====", "" + YuJingActivity.this.data.toString());
                YuJingActivity.this.getnumber.setText(YuJingActivity.this.data.get(0).getData5());
                // The change amount is shown as received, while the signed difference below is
                // computed locally from the two price fields.
                YuJingActivity.this.rise_fall_fudu.setText(YuJingActivity.this.data.get(0).getRise_fall());
                // Both fields are parsed as decimals, so a price such as "3250.5" works.
                BigDecimal da5 = new BigDecimal(YuJingActivity.this.data.get(0).getData5());
                BigDecimal da15 = new BigDecimal(YuJingActivity.this.data.get(0).getData15());
                // For example, data5 "3250.5" and data15 "3240.0" give "10.5" in red, while "3230"
                // and "3240.0" give "-10.0" in gray; toPlainString keeps the result out of
                // exponent notation.
                YuJingActivity.this.rise_fall.setText(da5.subtract(da15).toPlainString());
                // A difference of zero counts as a rise and is coloured red like a positive one.
                if (da5.compareTo(da15) >= 0) {
                    YuJingActivity.this.rise_fall.setTextColor(YuJingActivity.this.getResources().getColor(R.color.red_1));
                    YuJingActivity.this.rise_fall_fudu.setTextColor(YuJingActivity.this.getResources().getColor(R.color.red_1));
                    YuJingActivity.this.getnumber.setTextColor(YuJingActivity.this.getResources().getColor(R.color.red_1));
                    // Returning here skips the gray styling that follows for a fall.
                    return;
                }
                YuJingActivity.this.rise_fall.setTextColor(YuJingActivity.this.getResources().getColor(R.color.gray_2));
                YuJingActivity.this.rise_fall_fudu.setTextColor(YuJingActivity.this.getResources().getColor(R.color.gray_2));
                YuJingActivity.this.getnumber.setTextColor(YuJingActivity.this.getResources().getColor(R.color.gray_2));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Turns each switch on exactly when its box holds non-blank text after trimming, so a box
     * holding only spaces switches it off.
     */
    private void mEdit() {
        String mEdit4 = this.meditText2.getText().toString().trim();
        String mEdit3 = this.meditText1.getText().toString().trim();
        Log.e("mEdit3===", "" + mEdit3);
        if (mEdit3.equals("")) {
            this.mUISwitchButton1.setChecked(false);
        } else {
            this.mUISwitchButton1.setChecked(true);
        }
        if (mEdit4.equals("")) {
            this.mUISwitchButton2.setChecked(false);
        } else {
            this.mUISwitchButton2.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; every case returns, so no case falls through
        // into the next.
        switch (v.getId()) {
            case R.id.yu_jing_1_editText2:
                this.mUISwitchButton2.setChecked(true);
                return;
            case R.id.i_mageView1:
                finish();
                return;
            case R.id.RelativeLayout_add:
                // The edit box is prefilled with the latest price once a network reply has arrived;
                // before that, or after a failed request, it opens empty.
                if (!this.data.isEmpty()) {
                    this.et_yujing.setText(this.data.get(0).getData5());
                }
                this.linearLayout_edit.setVisibility(View.VISIBLE);
                return;
            // Saves a new alert for option row 0's name with the edit box value, the current time
            // and the check flag set, then reloads this name's alerts and refreshes the list.
            case R.id.image_yujing_sure:
                String zhishu = this.et_yujing.getText().toString();
                String name = this.options_data.get(0).getName();
                String time = getCurrentTime();
                ZhiShuTable zhiShuTable = new ZhiShuTable();
                // Every field is set on the clone, and only the clone is saved, not the original
                // instance.
                ZhiShuTable clone = zhiShuTable.clone();
                clone.setCheck(true);
                clone.setName(name);
                clone.setFixTime(time);
                clone.setZhishu(zhishu);
                clone.save();
                this.options_data = new Select().from(Quote_options_two.class).execute();
                // The reload filters by name only, so it returns this option's earlier alerts
                // along with the one just saved.
                List<ZhiShuTable> mZhiShuTable = new Select().from(ZhiShuTable.class).where("name=?", this.options_data.get(0).getName()).execute();
                this.zhishu_list.clear();
                this.zhishu_list.addAll(mZhiShuTable);
                this.yujingAdapter.notifyDataSetChanged();
                // The panel is hidden only after the list has been refreshed, so the new row is
                // already in the adapter.
                this.linearLayout_edit.setVisibility(View.GONE);
                return;
            case R.id.image_yujing_cancel:
                this.linearLayout_edit.setVisibility(View.GONE);
                return;
            // Delete in the add panel only hides the panel, because the new alert has not been
            // saved yet.
            case R.id.image_yujing_delete:
                this.linearLayout_edit.setVisibility(View.GONE);
                return;
            case R.id.yu_jing_1_editText1:
                this.mUISwitchButton1.setChecked(true);
                return;
            case R.id.yu_jing_popu_2_relay2:
                this.mPopupWindow.dismiss();
                return;
            // Copies both popup text boxes into a new Yu_Jing record named with mText, saves it
            // and closes the popup.
            case R.id.yu_jing_popu_2_button1:
                this.mEdit2 = this.meditText2.getText().toString().trim();
                this.mEdit1 = this.meditText1.getText().toString().trim();
                this.data.get(0).getData5();
                Yu_Jing mYu_Jing = new Yu_Jing();
                mYu_Jing.name = this.mText;
                mYu_Jing.time_yu_jing = this.mEdit1;
                mYu_Jing.age = this.mEdit2;
                mYu_Jing.save();
                new Select().from(Yu_Jing.class).execute();
                this.mPopupWindow.dismiss();
                return;
            default:
                return;
        }
    }

    private String getCurrentTime() {
        // Formats the time as month, day and 24-hour time with seconds, without a year, in the
        // device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Renders zhishu_list directly; getView ignores convertView and inflates a new row each time,
     * so every call binds fresh listeners and switch state.
     */
    class yujingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return YuJingActivity.this.zhishu_list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View layout = YuJingActivity.this.getLayoutInflater().inflate(R.layout.layout_item_yujing, null);
            final EditText et_item_yujing = (EditText) layout.findViewById(R.id.et_item_yujing);
            // The edit box and the label below both start from the same stored zhishu value.
            et_item_yujing.setText(YuJingActivity.this.zhishu_list.get(position).getZhishu());
            ImageView image_item_sure = (ImageView) layout.findViewById(R.id.image_yujing_item_sure);
            ImageView image_item_cancel = (ImageView) layout.findViewById(R.id.image_yujing_item_cancel);
            ImageView image_item_delete = (ImageView) layout.findViewById(R.id.image_yujing_item_delete);
            final View RelativeLayout2 = layout.findViewById(R.id.RelativeLayout2);
            TextView tv_zhishu = (TextView) layout.findViewById(R.id.tv_yujing_zhishu);
            TextView tv_fixtime = (TextView) layout.findViewById(R.id.tv_yujing_fixtime);
            final UISwitchButton uISwitchButton = (UISwitchButton) layout.findViewById(R.id.uISwitchButton_yujing);
            // This record is captured once per row view, so the switch listener below always saves
            // the record this row was built from.
            final ZhiShuTable zhiShuTable = YuJingActivity.this.zhishu_list.get(position);
            tv_zhishu.setText(zhiShuTable.getZhishu());
            tv_fixtime.setText(zhiShuTable.getFixTime());
            boolean check = zhiShuTable.isCheck();
            // The stored state is applied before the listener is attached, so restoring it does
            // not trigger a save.
            uISwitchButton.setChecked(check);
            image_item_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uISwitchButton.setChecked(true);
                    // The update matches on the old zhishu value plus name, so every stored row
                    // with that same pair is rewritten; two alerts with equal values for one name
                    // change together.
                    new Update(ZhiShuTable.class).set("zhishu=?", et_item_yujing.getText().toString()).where("zhishu=? and name=?", YuJingActivity.this.zhishu_list.get(position).getZhishu(), YuJingActivity.this.zhishu_list.get(position).getName()).execute();
                    // The list is rebuilt from the table after the update, so the adapter shows
                    // the stored values rather than the edit box text.
                    YuJingActivity.this.options_data = new Select().from(Quote_options_two.class).execute();
                    List<ZhiShuTable> mZhiShuTable = new Select().from(ZhiShuTable.class).where("name=?", YuJingActivity.this.options_data.get(0).getName()).execute();
                    YuJingActivity.this.zhishu_list.clear();
                    YuJingActivity.this.zhishu_list.addAll(mZhiShuTable);
                    YuJingActivity.this.yujingAdapter.notifyDataSetChanged();
                    // Hides the bar on this row view; notifyDataSetChanged above makes the list
                    // rebuild its rows in any case.
                    RelativeLayout2.setVisibility(View.INVISIBLE);
                }
            });
            image_item_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout2.setVisibility(View.INVISIBLE);
                }
            });
            image_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting by zhishu and name removes every row that shares that pair, not
                    // only the row that was tapped.
                    new Delete().from(ZhiShuTable.class).where("zhishu=? and name=?", YuJingActivity.this.zhishu_list.get(position).getZhishu(), YuJingActivity.this.zhishu_list.get(position).getName()).execute();
                    YuJingActivity.this.options_data = new Select().from(Quote_options_two.class).execute();
                    List<ZhiShuTable> mZhiShuTable = new Select().from(ZhiShuTable.class).where("name=?", YuJingActivity.this.options_data.get(0).getName()).execute();
                    YuJingActivity.this.zhishu_list.clear();
                    YuJingActivity.this.zhishu_list.addAll(mZhiShuTable);
                    YuJingActivity.this.yujingAdapter.notifyDataSetChanged();
                }
            });
            // Each toggle saves the record's check flag immediately, with no confirm step.
            uISwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    zhiShuTable.setCheck(isChecked);
                    zhiShuTable.save();
                }
            });
            return layout;
        }
    }
}
