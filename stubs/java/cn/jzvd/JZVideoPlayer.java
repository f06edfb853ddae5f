package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the JiaoZi video player, a renderer that is not rebuilt: a frame with the
 * subclass's layout that holds the URL set up, a play state, and the error listener (b_2) that a
 * player error is reported to.
 */
public abstract class JZVideoPlayer extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_ERROR = 7;

    public interface b_2 {
        void onError(int what);
    }

    public String url;
    public int currentState = STATE_NORMAL;
    private b_2 errorListener;

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public void setUp(String url) {
        this.url = url;
        currentState = STATE_NORMAL;
    }

    public void setErrorListener(b_2 listener) {
        errorListener = listener;
    }

    public void startVideo() {
        currentState = STATE_PLAYING;
    }

    public void pauseVideo() {
        if (currentState == STATE_PLAYING) {
            currentState = STATE_PAUSE;
        }
    }

    /**
     * The player failed; what is the player's error code.
     */
    public void onError(int what, int extra) {
        currentState = STATE_ERROR;
        if (errorListener != null) {
            errorListener.onError(what);
        }
    }

    /**
     * Back to the cover, ready to play again.
     */
    public void reset() {
        currentState = STATE_NORMAL;
    }
}
