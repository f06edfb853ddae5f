/*
 * Toggles between play and pause on the video view.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlayPauseToggleClickListener implements View.OnClickListener {

    final CustomPLVideoView videoView;

    PlayPauseToggleClickListener(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the flag is flipped here; refreshPlayState then brings the view in line with it, so
        // the two must run in this order.
        videoView.playing = !videoView.playing;
        videoView.refreshPlayState();
        NBSActionInstrumentation.onClickEventExit();
    }
}
