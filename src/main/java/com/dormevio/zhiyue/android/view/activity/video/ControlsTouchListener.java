/*
 * A tap on the video surface toggles its controls between shown and hidden, but only while the
 * view is controllable.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.MotionEvent;
import android.view.View;

class ControlsTouchListener implements View.OnTouchListener {

    final CustomPLVideoView videoView;

    ControlsTouchListener(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Only ACTION_DOWN is examined, but true is returned for every action, so moves
                // and releases are consumed as well.
                if (videoView.controllable) {
                    if (videoView.controlsShown) {
                        videoView.hide();
                    } else {
                        videoView.show();
                    }
                }
                break;
        }
        return true;
    }
}
