/*
 * Applies the night-mode setting, hides the title bar, then shows a single FenXiShiFragment inside
 * the fragment_contain container.
 */
package com.example.zhong.yin.hui.jin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.SystemStatusBar;
import com.selvadex.fragment.FenXiShiFragment;

public class FenXiShiActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModel.getNightModelSP(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fen_xi_shi);
        initView();
        SystemStatusBar.setStatusBar(this);
    }

    private void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_contain,new FenXiShiFragment()).commit();
    }
}
