/*
 * Applies the light or dark theme styles to a context based on a saved flag.
 */
package com.selvadex.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.zhong.yin.hui.jin.R;

public final class NightModel {
	public static void getNightModelSP(Context context){
		SharedPreferences sp = context.getSharedPreferences("NightModel", Context.MODE_PRIVATE);
		// The flag lives in the NightModel preferences file; when it is missing it reads false,
		// which gives the light styles.
		boolean NightModelSP = sp.getBoolean("isNight", false);
		if(NightModelSP){
			// The five styles are set one after another on the same context. Calling this before
			// views are inflated lets them take effect.
			context.setTheme(R.style.night_mode);
			context.setTheme(R.style.night_mode_1);
			context.setTheme(R.style.night_mode_2);
			context.setTheme(R.style.night_mode_3);
			context.setTheme(R.style.night_mode_4);
		}else{
			context.setTheme(R.style.light_mode);
			context.setTheme(R.style.light_mode_1);
			context.setTheme(R.style.light_mode_2);
			context.setTheme(R.style.light_mode_3);
			context.setTheme(R.style.light_mode_4);
		}
	}
}
