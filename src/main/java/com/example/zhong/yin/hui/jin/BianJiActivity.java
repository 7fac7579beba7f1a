/*
 * Hosts a JiaoYiSuoFragment and, whenever the activity finishes, copies the stored
 * getData_Quotation rows into the Quote_options table. The copy runs only while the PINZHONG flag
 * in shared preferences is true. It clears that flag afterwards, so later finishes do nothing
 * until the flag is set again.
 */
package com.example.zhong.yin.hui.jin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.selvadex.Constants.Constants;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.fragment.JiaoYiSuoFragment;
import com.selvadex.model.Quote_options;
import com.selvadex.model.getData_Quotation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 编辑自选: 离开时把勾选的品种写入自选列表
 */
public class BianJiActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        // requestWindowFeature has to come before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bian_ji);
        findViewById(R.id.rl_bianji_back).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_bianji_contain, new JiaoYiSuoFragment()).commit();
        }
        SystemStatusBar.setStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    // 返回键和返回按钮都会走到这里, 行情页onResume时已是新列表
    @Override
    public void finish() {
        baoCun();
        super.finish();
    }

    private void baoCun() {
        SharedPreferences sp = getSharedPreferences(Constants.SPTableName.PINZHONG, MODE_PRIVATE);
        if (!sp.getBoolean(Constants.SPKey.PINZHONG, false)) {
            return;
        }
        // Reads every getData_Quotation row. With numbers 3, 1, 2 the sort below gives 1, 2, 3,
        // and that is the order the rows are saved in.
        List<getData_Quotation> list = new Select().from(getData_Quotation.class).execute();
        // 按品种列表的顺序
        Collections.sort(list, new Comparator<getData_Quotation>() {
            @Override
            public int compare(getData_Quotation a, getData_Quotation b) {
                return a.number - b.number;
            }
        });
        // Deleting after the read keeps the source list intact. Every old Quote_options row is
        // dropped first, so afterwards the table holds only the items copied below.
        new Delete().from(Quote_options.class).execute();
        for (getData_Quotation item : list) {
            Quote_options options = new Quote_options();
            options.setName(item.name);
            options.setEnglish(item.English);
            options.setAge(item.age);
            options.setNumber(item.number);
            options.save();
        }
        // commit writes synchronously, so the cleared flag is stored before finish completes and
        // the next finish skips the copy.
        sp.edit().putBoolean(Constants.SPKey.PINZHONG, false).commit();
    }
}
