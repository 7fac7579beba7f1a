/*
 * Shows one image from the "url" extra full screen, loaded by Picasso with the same drawable as
 * placeholder and error image. Touches on the image go to two detectors. A pinch detector zooms
 * between 1 and 4 times the starting size around the pinch focus. A tap detector turns a single
 * tap into a click that closes the activity.
 */
package com.example.zhong.yin.hui.jin;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 全屏看图: 双指缩放, 单击或返回键关闭
 */
public class GestureImageActivity extends Activity {
    private ImageView imageView;
    /**
     * Accumulates every zoom step, starting from the image's own matrix at the first pinch.
     */
    private Matrix matrix = new Matrix();
    // 相对初始大小的倍数, 1到4倍
    private float scale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gesture_image);
        imageView = (ImageView) findViewById(R.id.iv_gesture_image);
        Picasso.with(this).load(getIntent().getStringExtra("url")).placeholder(R.drawable.e5).error(R.drawable.e5).into(imageView);

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch copies the matrix the current scale type produced, so zooming
                // begins from the displayed fit instead of jumping to the raw image.
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // 从居中显示的位置开始缩放
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                // Clamps, then applies only the ratio to the old scale. At 3.5 with factor 1.5 the
                // new scale is 4, and the matrix is scaled by 4 / 3.5, about 1.14.
                float newScale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                scale = newScale;
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
        final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return imageView.performClick();
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                tapDetector.onTouchEvent(event);
                // Consuming the down event makes the rest of the gesture arrive here.
                return true;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
