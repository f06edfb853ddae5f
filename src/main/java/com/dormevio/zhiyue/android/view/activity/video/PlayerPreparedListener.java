/*
 * When the player is prepared, sets the display aspect ratio, notifies the prepared callback, and
 * resets the time text, play flag and seek bar before refreshing the play state.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import com.pili.pldroid.player.PLOnPreparedListener;

class PlayerPreparedListener implements PLOnPreparedListener {

    final CustomPLVideoView videoView;

    PlayerPreparedListener(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(int width) {

        // Uses the size stored by VideoSizeChangedListener: 720x1280 gives 1280 > 1080, so ratio
        // mode 2 is set; with no size reported yet, both are 0 and nothing changes.
        if (videoView.videoHeight > videoView.videoWidth * 1.5) {
            videoView.player.setDisplayAspectRatio(2);
        }

        if (videoView.preparedCallback != null) {
            videoView.preparedCallback.onReady(videoView.player);
        }

        videoView.timeText.setText(CustomPLVideoView.formatTime(0L));
        videoView.playing = videoView.autoPlay;
        // The seek bar maximum is the duration cast to int, and progress is restored from
        // savedProgress.
        videoView.seekBar.setMax((int) videoView.player.getDuration());
        videoView.seekBar.setProgress(videoView.savedProgress);
        videoView.refreshPlayState();
    }
}
