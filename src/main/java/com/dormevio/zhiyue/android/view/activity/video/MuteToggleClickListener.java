/*
 * Click handler that flips the mute state of the custom video view.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MuteToggleClickListener implements View.OnClickListener {

    final CustomPLVideoView videoView;

    MuteToggleClickListener(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Reads the current muted flag and passes its opposite to setMute, so each click
        // alternates between muted and unmuted.
        videoView.setMute(!videoView.muted);
        NBSActionInstrumentation.onClickEventExit();
    }
}
