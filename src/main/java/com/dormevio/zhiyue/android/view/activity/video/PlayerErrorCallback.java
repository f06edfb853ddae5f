/*
 * Runs when the video's SilentTask reports a player error. It resets the listener's video view
 * back to its cover.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.utils.SilentTask;

/**
 * After a player error, puts the video back to its cover so that it can be played again.
 */
class PlayerErrorCallback implements SilentTask.Callback {
    final PlayerErrorListener listener;

    PlayerErrorCallback(PlayerErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // View.post runs the reset on the view's UI thread, whatever thread calls run.
        listener.videoView.post(listener.videoView::reset);
    }
}
