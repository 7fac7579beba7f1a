/*
 * Builds a centred toast from the toast_my layout showing an icon and a text. The caller must call
 * show.
 */
package com.selvadex.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhong.yin.hui.jin.R;

public class MyToast {

    //带图标和文字的Toast
    public static Toast makeImgAndTextToast(Context context, Drawable img, String text, int duration) {
        // Inflated without a parent, since the Toast holds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_my, null);
        ((ImageView) view.findViewById(R.id.iv_toast_my)).setImageDrawable(img);
        ((TextView) view.findViewById(R.id.tv_toast_my)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
