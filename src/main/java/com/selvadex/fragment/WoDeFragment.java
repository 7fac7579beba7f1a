/*
 * Shows the profile tab: login state and user details read from SharedPreferences, switches for
 * night mode and push, the refresh rate, the app version, and entries that open other screens.
 * onCreateView sets up views and listeners; onResume rereads the login data, so returning from the
 * login screen updates the page. The update check compares the server's version string with the
 * installed package and either starts UpdateManager or reports that the app is current.
 */
package com.selvadex.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lib_mylib0712.GsonUtils;
import com.example.zhong.yin.hui.jin.DengLuActivity;
import com.example.zhong.yin.hui.jin.GongSiActivity;
import com.example.zhong.yin.hui.jin.KefuActivity;
import com.example.zhong.yin.hui.jin.MainActivity;
import com.example.zhong.yin.hui.jin.R;
import com.example.zhong.yin.hui.jin.WoDeDingYueActivity;
import com.example.zhong.yin.hui.jin.WoDeYuJiActivity;
import com.example.zhong.yin.hui.jin.YiJianActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvadex.Constants.URL;
import com.selvadex.Utils.FixNameDialog;
import com.selvadex.Utils.NewApk;
import com.selvadex.Utils.NightModel;
import com.selvadex.Utils.PinlvDialog;
import com.selvadex.Utils.UISwitchButton;
import com.selvadex.Utils.UpdateManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的：个人信息、我的订阅、我的预警、设置和关于
 */
public class WoDeFragment extends Fragment implements View.OnClickListener,
        FixNameDialog.PriorityListener, PinlvDialog.FreshPriorityListener {
    private View dengLu;
    private View user;
    private TextView name;
    private TextView phone;
    private ImageView touXiang;
    private TextView pinLv;
    /**
     * One default avatar covers loading, an empty address and a failed load, and results are
     * cached in memory and on disk.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wo_de, container, false);
        dengLu = view.findViewById(R.id.wo_de_deng_lu);
        user = view.findViewById(R.id.wo_de_user);
        name = (TextView) view.findViewById(R.id.wo_de_name);
        phone = (TextView) view.findViewById(R.id.wo_de_phone);
        touXiang = (ImageView) view.findViewById(R.id.wo_de_touxiang);
        pinLv = (TextView) view.findViewById(R.id.wo_de_pin_lv_text);
        // Each id in this array sends its click to onClick; an id missing here never reaches the
        // switch.
        int[] ids = {R.id.wo_de_deng_lu, R.id.wo_de_name, R.id.wo_de_ding_yue, R.id.wo_de_yu_jing,
                R.id.wo_de_yi_jian, R.id.wo_de_ke_fu, R.id.wo_de_gong_si, R.id.wo_de_you_shi,
                R.id.wo_de_wen_hua, R.id.wo_de_feng_xian, R.id.wo_de_pin_lv, R.id.wo_de_update};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_touxiang)
                .showImageForEmptyUri(R.drawable.ic_touxiang)
                .showImageOnFail(R.drawable.ic_touxiang)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // 夜间模式：写入 NightModel/isNight，换直播按钮图标，重新套用主题
        UISwitchButton night = (UISwitchButton) view.findViewById(R.id.wo_de_night);
        // The stored state is set before the listener is attached, so restoring it does not fire
        // the save and rebuild logic.
        night.setChecked(getActivity().getSharedPreferences("NightModel", Context.MODE_PRIVATE).getBoolean("isNight", false));
        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit is synchronous, so the new value is stored before the detach and attach
                // rebuild calls onCreateView, which reads it back.
                getActivity().getSharedPreferences("NightModel", Context.MODE_PRIVATE).edit().putBoolean("isNight", isChecked).commit();
                ((MainActivity) getActivity()).setImage(isChecked);
                NightModel.getNightModelSP(getActivity());
                // 重建本页，使其按新主题显示
                getFragmentManager().beginTransaction().detach(WoDeFragment.this).attach(WoDeFragment.this).commit();
            }
        });
        // 消息推送：MainActivity 按 SwitchButton/SwitchButton 注册或注销推送
        UISwitchButton push = (UISwitchButton) view.findViewById(R.id.wo_de_push);
        // Push defaults to on when nothing has been saved yet.
        push.setChecked(getActivity().getSharedPreferences("SwitchButton", Context.MODE_PRIVATE).getBoolean("SwitchButton", true));
        push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getActivity().getSharedPreferences("SwitchButton", Context.MODE_PRIVATE).edit().putBoolean("SwitchButton", isChecked).commit();
            }
        });

        ((TextView) view.findViewById(R.id.wo_de_version)).setText(getPackageInfo().versionName);
        // Shows the stored refresh rate at creation; login details are filled in by onResume.
        refreshUI();
        return view;
    }

    // 从登录页返回时刷新个人信息
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreateView.
        refreshPriorityUI();
    }

    // 个人信息（deng_liu）
    @Override
    public void refreshPriorityUI() {
        // The user counts as logged in only when the "name" key holds exactly "登录成功"; anything
        // else shows the login entry instead.
        SharedPreferences sp = getActivity().getSharedPreferences("deng_liu", Context.MODE_PRIVATE);
        boolean login = "登录成功".equals(sp.getString("name", ""));
        dengLu.setVisibility(login ? View.GONE : View.VISIBLE);
        user.setVisibility(login ? View.VISIBLE : View.GONE);
        if (login) {
            name.setText(sp.getString("userName", ""));
            phone.setText(sp.getString("电话", ""));
            // An empty stored address makes ImageLoader show the empty-address image from options,
            // the default avatar.
            ImageLoader.getInstance().displayImage(sp.getString("userImg", ""), touXiang, options);
        } else {
            // Resets the avatar so a previous user's picture does not stay after logout.
            touXiang.setImageResource(R.drawable.ic_touxiang);
        }
    }

    // 刷新频率（abc/name1）
    @Override
    public void refreshUI() {
        // Shows "5秒" until a rate has been saved.
        pinLv.setText(getActivity().getSharedPreferences("abc", Context.MODE_PRIVATE).getString("name1", "5秒"));
    }

    private PackageInfo getPackageInfo() {
        try {
            // Looks up this app's own package; NameNotFoundException is rethrown unchecked instead
            // of being returned as null.
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    // 服务器版本是否比本应用新：带点的与 versionName 逐段比较，否则与 versionCode 比较
    private boolean isNewer(String version) {
        PackageInfo info = getPackageInfo();
        // A version without dots is compared as an integer with versionCode, e.g. "15" against
        // versionCode 14 gives true.
        String[] a = version.trim().split("\\.");
        if (a.length == 1) {
            return Integer.parseInt(a[0]) > info.versionCode;
        }
        String[] b = info.versionName.split("\\.");
        // Missing segments count as 0: "1.2.10" against "1.2.9" gives true at the third segment,
        // "1.2" against "1.2.0" matches fully; a non-numeric segment throws NumberFormatException.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions are not newer, so no update is offered.
        return false;
    }

    // 检查更新
    private void checkVersion() {
        // Fetches the latest version information with a GET request.
        OkHttpUtils.get().url(URL.COMMON_PATH_25).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Skips handling when the response comes back after the fragment has left its
                // activity, since getActivity would be null.
                if (!isAdded()) {
                    return;
                }
                NewApk newApk = GsonUtils.parseJSON(response, NewApk.class);
                // Only a strictly newer server version starts UpdateManager with the download
                // link; otherwise a toast says the app is current.
                if (isNewer(newApk.data.getAndroid_version())) {
                    new UpdateManager(getActivity(), newApk.data.getAndroid_link()).checkUpdateInfo();
                } else {
                    Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void open(Class<?> cls, String key, String value) {
        Intent intent = new Intent(getActivity(), cls);
        // A null key starts the activity with no extra.
        if (key != null) {
            intent.putExtra(key, value);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wo_de_deng_lu:
                open(DengLuActivity.class, null, null);
                break;
            // The dialog gets this fragment as its listener, which implements the callbacks that
            // refresh the page.
            case R.id.wo_de_name:
                // 主题参数为0, 对话框用默认主题
                new FixNameDialog(getActivity(), R.layout.dialog_fix_name, 0, this).show();
                break;
            case R.id.wo_de_ding_yue:
                open(WoDeDingYueActivity.class, null, null);
                break;
            case R.id.wo_de_yu_jing:
                open(WoDeYuJiActivity.class, null, null);
                break;
            case R.id.wo_de_yi_jian:
                open(YiJianActivity.class, null, null);
                break;
            case R.id.wo_de_ke_fu:
                open(KefuActivity.class, null, null);
                break;
            case R.id.wo_de_gong_si:
                // Each company page opens the same activity with a different extra key, carrying
                // the section title as the value.
                open(GongSiActivity.class, "wo_men", "公司概况");
                break;
            case R.id.wo_de_you_shi:
                open(GongSiActivity.class, "wo_men1", "中银优势");
                break;
            case R.id.wo_de_wen_hua:
                open(GongSiActivity.class, "wo_me2", "企业文化");
                break;
            case R.id.wo_de_feng_xian:
                open(GongSiActivity.class, "wo_me4", "风险提示");
                break;
            case R.id.wo_de_pin_lv:
                // Refresh-rate dialog, again with this fragment as its listener and theme argument
                // 0.
                new PinlvDialog(getActivity(), R.layout.dialog_pinlv, 0, this).show();
                break;
            case R.id.wo_de_update:
                checkVersion();
                break;
            default:
                break;
        }
    }
}
