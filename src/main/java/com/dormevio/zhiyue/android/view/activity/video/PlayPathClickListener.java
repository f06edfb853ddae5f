/*
 * On click, starts playback of a stored path in the video view, using the start position, looping
 * and auto-start values captured at construction.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PlayPathClickListener implements View.OnClickListener {

    final CustomPLVideoView videoView;
    final boolean looping;
    final boolean autoStart;
    final String path;
    final int startPosition;

    PlayPathClickListener(CustomPLVideoView videoView, String path, int startPosition, boolean looping, boolean autoStart) {
        this.videoView = videoView;
        this.path = path;
        this.startPosition = startPosition;
        this.autoStart = autoStart;
        this.looping = looping;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // A null or empty path makes the click do nothing; otherwise the loading indicator is
        // shown and the cover and placeholder are hidden before play is called.
        if (!TextUtils.isEmpty(path)) {
            videoView.loadingView.setVisibility(View.VISIBLE);
            videoView.coverView.setVisibility(View.GONE);
            videoView.placeholder.setVisibility(View.GONE);
            // Mute is read at click time rather than stored, so a mute toggle made after
            // construction still applies.
            videoView.play(path, startPosition, videoView.muted, looping, autoStart);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
