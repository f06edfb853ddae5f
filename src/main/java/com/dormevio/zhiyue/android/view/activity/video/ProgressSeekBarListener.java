/*
 * Links the seek bar to the player: user drags seek the player, and the auto-hide of the controls
 * is suspended during a drag and rearmed after it.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.widget.SeekBar;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final CustomPLVideoView videoView;

    ProgressSeekBarListener(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress updates only refresh the time text; only changes made by the user
        // seek the player.
        if (fromUser) {
            videoView.player.seekTo(progress);
        }
        videoView.timeText.setText(CustomPLVideoView.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pending keep-visible and hide messages are dropped so the controls cannot vanish
        // mid-drag; playback pauses without clearing the playing flag.
        videoView.handler.removeMessages(10010);
        videoView.handler.removeMessages(10011);

        if (videoView.playing) {
            videoView.player.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.handler.sendEmptyMessage(10010);
        // Releasing shows the controls at once and schedules hiding 3000 ms later; the unchanged
        // playing flag decides whether playback restarts.
        videoView.handler.sendEmptyMessageDelayed(10011, 3000);

        if (videoView.playing) {
            videoView.player.start();
        }

    }
}
