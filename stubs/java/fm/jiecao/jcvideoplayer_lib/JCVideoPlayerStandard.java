// Stand-in for the jiecao video player's JCVideoPlayerStandard: title, thumbnail and a fullscreen button, no rendering.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView thumbImageView;
    private final TextView titleTextView;
    private final TextView fullscreenButton;
    private OnFullScreenListener onFullScreenListener;
    private String url;
    private int screen;
    private Object[] objects = new Object[0];

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xFFFFFFFF);
        titleTextView.setBackgroundColor(0x99000000);
        titleTextView.setPadding(16, 8, 16, 8);
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreenButton = new TextView(context);
        fullscreenButton.setTextColor(0xFFFFFFFF);
        fullscreenButton.setPadding(16, 8, 16, 8);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screen == 2) backPress();
                else startFullscreen();
            }
        });
        fullscreenButton.setText("全屏");
        bottomContainer.addView(fullscreenButton);
    }

    /**
     * This stub always returns true, whereas the library's setUp can return false and skip the
     * setup.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.screen = screen;
        this.objects = objects;
        titleTextView.setText(objects.length > 0 ? String.valueOf(objects[0]) : "");
        fullscreenButton.setText(screen == 2 ? "退出全屏" : "全屏");
        return true;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.onFullScreenListener = listener;
    }

    private void startFullscreen() {
        ViewGroup content = (ViewGroup) getRootView().findViewById(android.R.id.content);
        backPress();
        JCVideoPlayerStandard player = new JCVideoPlayerStandard(getContext());
        player.setUp(url, 2, objects);
        player.thumbImageView.setImageDrawable(thumbImageView.getDrawable());
        player.setClickable(true);
        content.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenPlayer = player;
        if (onFullScreenListener != null) onFullScreenListener.onEnter(player);
    }
}
