// Stand-in for the push SDK's XGPushManager: there is no push server, so (un)registering succeeds on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String TOKEN = UUID.randomUUID().toString();

    public static void registerPush(Context context, XGIOperateCallback callback) {
        succeed(callback, TOKEN);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        succeed(callback, null);
    }

    private static void succeed(final XGIOperateCallback callback, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data, 0);
            }
        });
    }
}
