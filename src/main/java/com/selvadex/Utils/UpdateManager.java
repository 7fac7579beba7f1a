/*
 * Asks whether to download, then fetches the APK at apkUrl as trade.apk and hands it to the system
 * installer. The file goes to the app's external files directory, or internal files when that is
 * unavailable. The download runs on OkHttp's background thread while a horizontal progress dialog
 * shows the percentage, and every UI change is posted to the main thread through mHandler. Failure
 * at any point closes the dialog and shows a short failure toast.
 */
package com.selvadex.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.example.zhong.yin.hui.jin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载交易软件并交给系统安装
 */
public class UpdateManager {
    private Context mContext;
    private String apkUrl;
    private ProgressDialog mProgressDialog;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The last percentage posted, so each value is posted only once. It starts at -1 so the first
     * 0 is posted.
     */
    private int lastProgress = -1;

    public UpdateManager(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    //询问是否下载
    public void checkUpdateInfo() {
        new CustomDialog.Builder(mContext).setTitle("软件下载").setMessage("是否下载并安装?")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed here because CustomDialog leaves the dialog open when a
                        // listener is given.
                        dialog.dismiss();
                        downloadApk();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private void downloadApk() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        File dir = mContext.getExternalFilesDir(null);
        final File file = new File(dir != null ? dir : mContext.getFilesDir(), "trade.apk");
        new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDone(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Both streams are closed whatever happens. An unsuccessful status is turned into
                // an IOException so it takes the same failure path as a read or write error.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength(), done = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        // The percentage uses long arithmetic: 4096 of 8192 bytes gives 50.
                        // contentLength is -1 when the length is unknown, which keeps the bar at
                        // 0.
                        setProgress(total > 0 ? (int) (done * 100 / total) : 0);
                    }
                } catch (IOException e) {
                    onDone(null);
                    return;
                }
                onDone(file);
            }
        });
    }

    private void setProgress(final int progress) {
        // Called from the download thread; only the runnable posted to the main thread touches the
        // dialog.
        if (progress == lastProgress) return;
        lastProgress = progress;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.setProgress(progress);
            }
        });
    }

    //下载结束: 失败提示, 成功则安装
    private void onDone(final File file) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                if (file == null) {
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    installApk(file);
                }
            }
        });
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work when mContext is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
