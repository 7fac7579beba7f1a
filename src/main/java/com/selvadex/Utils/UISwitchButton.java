/*
 * Draws an on/off switch as a rounded track with a white knob, at the left when unchecked and at
 * the right when checked. CompoundButton toggles the state on click, setChecked redraws, and the
 * default size is 50 by 28 dp.
 */
package com.selvadex.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮: 开为红色, 关为灰色, 点击切换
 */
public class UISwitchButton extends CompoundButton {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private float density;

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(Color.parseColor(isChecked() ? "#fd3032" : "#c4c4c4"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob is inset 2 dp from the track. At density 2 a 100 by 56 view has r = 28, so the
        // knob has radius 24 and sits at x = 72 when checked or 28 when not.
        canvas.drawCircle(isChecked() ? w - r : r, r, r - 2 * density, paint);
    }
}
