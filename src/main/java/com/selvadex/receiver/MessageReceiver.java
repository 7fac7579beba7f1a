/*
 * Receives push-library callbacks. When a notification is clicked, it parses the custom JSON
 * content into a getPush and relays it as an in-process LocalBroadcastManager broadcast. The
 * broadcast action ("1", "2" or "3") is chosen from the content field, and the link or dsr_id
 * travels under the "推送" extra. Receivers registered for those actions, such as XGService's
 * MsgReceiver, do the actual navigation. The other callbacks are empty or only log.
 */
package com.selvadex.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.example.lib_mylib0712.GsonUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.umeng.socialize.utils.Log;
import com.selvadex.model.getPush;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context arg0, int arg1, String tagName) {

    }

    // 用户点击推送时跳转
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        // Returns before any parsing when the context or result is missing.
        if (context == null || message == null) {
            return;
        }
        // Only action type 0 leads to a broadcast; type 2 is only logged (the log text says the
        // notification was cleared), and other types are ignored.
        if (message.getActionType() == 0) {
            String json = message.getCustomContent();
            getPush push = GsonUtils.parseJSON(json, getPush.class);
            String content = push.getContent();
            Log.e("推送", content);
            String link = push.getLink();
            String dsr_id = push.getDsr_id();

            Intent intent = new Intent();
            // Content "资讯" maps to action "1" and "活动" to "3", both carrying the link. Any other
            // content, including null, falls through to action "2" carrying dsr_id. Example:
            // content "活动" with link L sends action "3" with extra "推送"=L.
            if("资讯".equals(content)){
                intent.setAction("1");
                intent.putExtra("推送",link);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }else if("活动".equals(content)){
                intent.setAction("3");
                intent.putExtra("推送",link);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else{
                intent.setAction("2");
                intent.putExtra("推送",dsr_id);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                Log.e("直播间",push.getDsr_id());
            }


        } else if (message.getActionType() == 2) {
            Log.e("推送", "通知被清除啦");
        }
    }


    //消息显示
    @Override
    public void onNotifactionShowedResult(Context arg0,
                                          XGPushShowedResult notifiShowedRlt) {

    }

    //注册结果
    @Override
    public void onRegisterResult(Context arg0, int arg1,
                                 XGPushRegisterResult message) {
        // Registration result is only logged; the result code and token are not used.
        Log.e("注册成功", "注册成功");
    }

    @Override
    public void onSetTagResult(Context arg0, int arg1, String arg2) {

    }

    //消息推送
    @Override
    public void onTextMessage(Context arg0, XGPushTextMessage arg1) {

    }

    //反注册结果
    @Override
    public void onUnregisterResult(Context arg0, int arg1) {
        Log.e("反注册成功", "反注册成功");
    }

}
