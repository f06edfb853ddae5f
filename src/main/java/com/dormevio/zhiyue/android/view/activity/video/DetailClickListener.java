/*
 * Records a statistics event when the video detail control is clicked.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.dormevio.zhiyue.android.utils.StatRecorder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class DetailClickListener implements View.OnClickListener {
    final CustomVideoView videoView;

    DetailClickListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The view's shared statEvent is tagged with detail "video" before it is recorded; if the
        // view has no event, the click records nothing.
        if (videoView.statEvent != null) {
            videoView.statEvent.detail = "video";
            StatRecorder.record(videoView.statEvent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
