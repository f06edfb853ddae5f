package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.IOException;

/**
 * Plain stand-in for the PLDroid video widget, a renderer that is not rebuilt: it hands playback on
 * to android.media.MediaPlayer and reports its events the PLDroid way. Starting playback reports
 * the first frame (info 3); when looping, each pass that ends plays again and reports info 8088.
 */
public class PLVideoTextureView extends FrameLayout {
    /**
     * No surface is ever attached to this MediaPlayer, so only audio plays and the widget stays
     * empty, unlike PLDroid's widget, which renders the video onto a TextureView.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PLOnInfoListener infoListener;
    private PLOnVideoSizeChangedListener sizeListener;
    private boolean looping;
    private boolean firstFrameShown;
    private int displayAspectRatio;
    private long pendingSeek;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Looping is done here by seeking to 0 and starting again on completion, so a pass that
        // ends without looping leaves the player stopped with no info sent.
        mediaPlayer.setOnCompletionListener(player -> {
            if (looping) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                if (infoListener != null) {
                    infoListener.onInfo(8088, 0);
                }
            }
        });
        mediaPlayer.setOnInfoListener((player, what, extra) -> {
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }
            return true;
        });
    }

    public void setOnPreparedListener(final PLOnPreparedListener listener) {
        final long begin = System.currentTimeMillis();
        mediaPlayer.setOnPreparedListener(player -> {
            if (pendingSeek > 0) {
                mediaPlayer.seekTo((int) pendingSeek);
            }
            if (player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
                reportVideoSize(player.getVideoWidth(), player.getVideoHeight());
            }
            listener.onPrepared((int) (System.currentTimeMillis() - begin));
        });
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    /**
     * What the renderer reports once it knows the video's size.
     */
    public void reportVideoSize(int width, int height) {
        if (sizeListener != null) {
            sizeListener.onVideoSizeChanged(width, height);
        }
    }

    public void setVideoPath(String path) {
        try {
            mediaPlayer.reset();
            firstFrameShown = false;
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            Log.e("PLVideoTextureView", "can't play " + path, e);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    /**
     * The ratio is only stored and read back; PLDroid's widget uses it to scale the picture within
     * the view.
     */
    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * Before the video is prepared the position is kept and applied once it is.
     */
    public void seekTo(long position) {
        pendingSeek = position;
        try {
            mediaPlayer.seekTo((int) position);
        } catch (IllegalStateException e) {
            // not prepared yet
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Info 3 is sent on the first start after setVideoPath, whether or not a frame is ever drawn,
     * while PLDroid sends it when its renderer actually shows the first frame.
     */
    public void start() {
        mediaPlayer.start();
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (infoListener != null) {
                infoListener.onInfo(3, 0);
            }
        }
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
}
