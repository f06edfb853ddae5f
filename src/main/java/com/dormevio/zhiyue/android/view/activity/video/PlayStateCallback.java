/*
 * Copies each play-state change of the detail page's PL video view into VideoDetailActivity's
 * playing field.
 */
package com.dormevio.zhiyue.android.view.activity.video;

/**
 * Keeps the detail page's playing flag in step with its video.
 */
class PlayStateCallback implements CustomPLVideoView.OnPlayStateCallback {

    final VideoDetailActivity activity;

    PlayStateCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        activity.playing = playing;
    }
}
