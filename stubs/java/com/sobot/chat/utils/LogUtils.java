// Stand-in for the chat SDK's LogUtils: info lines under the tag "sobot".
package com.sobot.chat.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String msg) {
        Log.i("sobot", msg);
    }

    public static void i(String msg, Throwable t) {
        Log.i("sobot", msg, t);
    }
}
