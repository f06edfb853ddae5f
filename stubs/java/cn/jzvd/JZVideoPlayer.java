package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Plain stand-in for the JiaoZi video player, a renderer that is not rebuilt: a frame with the
 * subclass's layout that hands playback of the URL set up on to android.media.MediaPlayer, keeps
 * the play state and the volume, and reports a media error to its error listener (b_2).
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
    public float volume = 1f;
    /**
     * The MediaPlayer is never given a surface, so only the sound plays and nothing is drawn in
     * this frame, whereas the JiaoZi player renders the picture into a texture view it adds to
     * itself.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private b_2 errorListener;

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, getLayoutId(), this);
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            player.setVolume(volume, volume);
            if (currentState == STATE_PLAYING) {
                player.start();
            }
        });
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            onError(what, extra);
            return true;
        });
    }

    public abstract int getLayoutId();

    public void setUp(String url) {
        this.url = url;
        currentState = STATE_NORMAL;
    }

    public void setErrorListener(b_2 listener) {
        errorListener = listener;
    }

    /**
     * Plays the URL set up from its start, or goes on after a pause.
     */
    public void startVideo() {
        boolean paused = currentState == STATE_PAUSE;
        currentState = STATE_PLAYING;
        if (paused) {
            if (prepared) {
                mediaPlayer.start();
            }
            return;
        }
        prepared = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pauseVideo() {
        if (currentState == STATE_PLAYING) {
            currentState = STATE_PAUSE;
            if (prepared) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * 0 is silent, 1 full.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (prepared) {
            mediaPlayer.setVolume(volume, volume);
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
        prepared = false;
        mediaPlayer.reset();
    }
}
