// Stand-in for the jiecao video player's JCVideoPlayer (a fork's members): a player frame with a bottom bar, no rendering.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class JCVideoPlayer extends FrameLayout {
    public interface OnFullScreenListener {
        void onEnter(JCVideoPlayer jcVideoPlayer);
    }

    static JCVideoPlayer fullscreenPlayer;
    protected final LinearLayout bottomContainer;
    private final ProgressBar progressBar;
    private final TextView totalTimeTextView;

    /**
     * Builds only a black frame with a bottom bar holding a horizontal progress bar and a "00:00"
     * label; the library instead inflates a layout with a video surface and playback controls.
     */
    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        bottomContainer = new LinearLayout(context);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setBackgroundColor(0x99000000);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTimeTextView = new TextView(context);
        totalTimeTextView.setText("00:00");
        totalTimeTextView.setTextColor(0xFFFFFFFF);
        totalTimeTextView.setPadding(16, 8, 16, 8);
        bottomContainer.addView(totalTimeTextView);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public View getProgressBar() {
        return progressBar;
    }

    public View getTotalTimeTextView() {
        return totalTimeTextView;
    }

    /** Leaves fullscreen; true when there was a fullscreen player to leave. */
    public static boolean backPress() {
        JCVideoPlayer player = fullscreenPlayer;
        fullscreenPlayer = null;
        if (player == null || player.getParent() == null) {
            return false;
        }
        ((ViewGroup) player.getParent()).removeView(player);
        return true;
    }

    /** Nothing plays here, so releasing only takes down the fullscreen player. */
    public static void releaseAllVideos() {
        backPress();
    }
}
