/*
 * Draws a centred row of realNum dots, gap apart, then draws the current-page dot over them at a
 * spot that can fall between two dots. setRealNum changes the count and remeasures. move takes a
 * page position and a fraction and only redraws.
 */
package com.selvadex.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页圆点指示器, 当前点随页面滑动移动
 */
public class MyIndicator extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int realNum;
    private int position;
    private float offset;
    private float radius, gap;

    public MyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 16 * density;
    }

    public void setRealNum(int realNum) {
        this.realNum = realNum;
        requestLayout();
        invalidate();
    }

    public void move(int position, float positionOffset) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (realNum * gap), widthMeasureSpec),
                resolveSize((int) (gap), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The row spans gap times (realNum - 1). With 3 dots in a view 3 gaps wide, the first dot
        // sits half a gap in. Position 1 with offset 0.5 puts the current dot midway between the
        // second and third.
        float startX = (getWidth() - gap * (realNum - 1)) / 2, cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#c4c4c4"));
        for (int i = 0; i < realNum; i++) {
            canvas.drawCircle(startX + i * gap, cy, radius, paint);
        }
        paint.setColor(Color.parseColor("#fd3032"));
        canvas.drawCircle(startX + (position + offset) * gap, cy, radius, paint);
    }
}
