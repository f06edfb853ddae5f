/*
 * Forwards a click to the video view's request listener when one is set.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CallbackClickListener implements View.OnClickListener {

    final CustomPLVideoView videoView;

    CallbackClickListener(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // With no listener registered, the click does nothing apart from the instrumentation enter
        // and exit calls.
        if (videoView.listener != null) {
            videoView.listener.onRequested();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
