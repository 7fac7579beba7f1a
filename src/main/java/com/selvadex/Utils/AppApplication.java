/*
 * Runs once per process at startup to set up ActiveAndroid, the universal image loader with
 * default configuration, and OkHttpUtils with ten-second connect and read timeouts. It keeps a
 * static reference to itself so other code can reach the application and its channel database
 * helper.
 */
package com.selvadex.Utils;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AppApplication extends Application {
    private static AppApplication mAppApplication;
    private SQLHelper sqlHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppApplication = this;
        //数据库
        ActiveAndroid.initialize(this);
        //图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        //网络请求
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build());
    }

    public static AppApplication getApp() {
        return mAppApplication;
    }

    //频道数据库
    public SQLHelper getSQLHelper() {
        // Created on the first call; the same helper is returned afterwards.
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(this);
        }
        return sqlHelper;
    }
}
