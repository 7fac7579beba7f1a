/*
 * Service that, once started, listens through LocalBroadcastManager for actions "1", "2" and "3",
 * as sent by MessageReceiver, and opens the matching screen with the pushed string. The receiver
 * is registered on the first onStartCommand and unregistered in onDestroy, so it lives as long as
 * the service. Binding is not supported.
 */
package com.selvadex.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.example.zhong.yin.hui.jin.WenZizhiboActivity;
import com.example.zhong.yin.hui.jin.XiangQingActivity;

public class XGService extends Service {
    private MsgReceiver msgReceiver;

    public XGService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps repeated start commands from registering a second receiver, which
        // would open each screen once per registration.
        if (msgReceiver == null) {
            msgReceiver = new MsgReceiver();
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("1");
            intentFilter.addAction("2");
            intentFilter.addAction("3");
            LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, intentFilter);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStartCommand.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any attempt to bind to this service gets this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions "1" and "3" both open XiangQingActivity and differ only in the extra key
            // ("推送新闻" or "推送活动"). Every other action opens WenZizhiboActivity with "推送直播"; with
            // the filter above, that is in practice action "2".
            if ("1".equals(intent.getAction())) {
                Log.e("intent.getAction())", "" + intent.getAction());
                Intent i = new Intent(context, XiangQingActivity.class);
                // NEW_TASK is required because startActivity is called from a non-activity context
                // here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("推送新闻", intent.getStringExtra("推送"));
                context.startActivity(i);
            } else if ("3".equals(intent.getAction())) {
                Intent i = new Intent(context, XiangQingActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("推送活动", intent.getStringExtra("推送"));
                context.startActivity(i);
            } else {
                Intent i = new Intent(context, WenZizhiboActivity.class);
                i.putExtra("推送直播", intent.getStringExtra("推送"));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }

}
