/*
 * Builds an AudioPlayer for the file on the background thread. On the main thread, done either
 * reports the construction failure to the listener, or registers the player in the shared
 * AudioPlayback under the file path and starts it. When playback completes, the callback
 * unregisters and releases the player, then reports success.
 */
package com.dormevio.zhiyue.android.view.task;

import com.dormevio.zhiyue.android.utils.AudioPlayback;
import com.dormevio.zhiyue.android.utils.audio.AudioPlayer;

import java.io.File;

/**
 * Prepares a player for a local clip off the main thread, then registers it under the file's path
 * and plays it. When the clip ends or can't play, the player leaves the registry and the listener
 * is told.
 */
public class AudioPlaybackTask extends BackgroundTask<AudioPlayer> {
    private final File file;
    private final AudioPlayback players;
    /**
     * Set through setListener before execute, because done calls it on every path.
     */
    private Listener listener;

    public AudioPlaybackTask(File file, AudioPlayback players) {
        this.file = file;
        this.players = players;
    }

    public AudioPlaybackTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected AudioPlayer call() throws Exception {
        return new AudioPlayer(file);
    }

    @Override
    protected void done(Exception e, AudioPlayer result) {
        if (e != null) {
            listener.onPlaybackEnd(e);
            return;
        }
        final String path = file.getPath();
        // The player is registered before start, so the completion callback's remove always finds
        // this entry.
        players.add(path, result);
        result.start(() -> {
            players.remove(path);
            result.release();
            listener.onPlaybackEnd(null);
        });
    }

    public interface Listener {
        /**
         * error is null when the clip played to its end.
         */
        void onPlaybackEnd(Exception error);
    }
}
