/*
 * Wraps one MediaPlayer per clip. The constructor prepares it synchronously, start sets the
 * listeners and plays, pause and resume change the paused flag, and release frees the player,
 * which cannot be used afterwards.
 */
package com.dormevio.zhiyue.android.utils.audio;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * One voice clip's player: prepared from a local file, then started, paused, resumed, released.
 */
public class AudioPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Tracks only pause calls; isPlaying is false both while paused and after the clip ends, and
     * this flag tells the two apart.
     */
    private boolean paused;

    public AudioPlayer(File file) throws IOException {
        mediaPlayer.setDataSource(file.getPath());
        // prepare blocks until the file is ready, so create players off the main thread.
        mediaPlayer.prepare();
    }

    /**
     * Plays from the start; done runs once when the clip ends or fails.
     */
    public void start(final Runnable done) {
        mediaPlayer.setOnCompletionListener(player -> done.run());
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            done.run();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener, and done runs once.
            return true;
        });
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        mediaPlayer.pause();
        paused = true;
    }

    public void resume() {
        mediaPlayer.start();
        paused = false;
    }

    public void release() {
        mediaPlayer.release();
    }
}
