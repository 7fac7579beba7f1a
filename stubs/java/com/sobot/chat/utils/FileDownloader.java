// Stand-in for the chat SDK's FileDownloader: downloads a URL into a file over okhttp3, reporting on the main thread.
package com.sobot.chat.utils;

import android.os.Handler;
import android.os.Looper;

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

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();
    private final OkHttpClient client = new OkHttpClient();

    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure(Exception exception, String result, int status);

        void onProgress(int progress);
    }

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, final File target, Object tag, final DownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e, e.getMessage(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(new IOException("HTTP " + response.code()), response.message(), response.code());
                        return;
                    }
                    long total = response.body().contentLength(), done = 0;
                    int last = -1;
                    target.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                main.post(new Runnable() {
                                    public void run() {
                                        callback.onProgress(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    main.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(target);
                        }
                    });
                } catch (IOException e) {
                    target.delete();
                    fail(e, e.getMessage(), response.code());
                } finally {
                    response.close();
                }
            }

            private void fail(final Exception e, final String result, final int status) {
                main.post(new Runnable() {
                    public void run() {
                        callback.onFailure(e, result, status);
                    }
                });
            }
        });
    }
}
