/*
 * Gives the status bar a fixed color on Android 5.0 and later, or hands over to ToolClass for a
 * transparent bar.
 */
package com.selvadex.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class SystemStatusBar {

    //状态栏着色
    public static void setStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect with the translucent flag cleared and the system
            // bar background flag set. Below 5.0 nothing changes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#fd3032"));
        }
    }

    //沉浸式状态栏
    public static void setStatusBar2(Activity activity) {
        ToolClass.transparencyBar(activity);
    }
}
