/*
 * Reacts to two player info codes on the video view.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.pili.pldroid.player.PLOnInfoListener;

class PlayerInfoListener implements PLOnInfoListener {

    final CustomPLVideoView videoView;

    PlayerInfoListener(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onInfo(int what, int extra) {
        // Code 8088 with looping off clears the playing flag, resets the seek bar to zero and
        // refreshes the play state; code 3 hides the loading view; all other codes are ignored.
        if (what == 8088) {
            if (!videoView.looping) {
                videoView.playing = false;
                videoView.seekBar.setProgress(0);
                videoView.refreshPlayState();
            }
        } else if (what == 3) {
            videoView.loadingView.setVisibility(View.GONE);
        }
    }
}
