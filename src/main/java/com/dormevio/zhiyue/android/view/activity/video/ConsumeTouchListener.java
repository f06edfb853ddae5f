/*
 * Consumes every touch event on the view it is attached to by returning true, so the view's own
 * touch handling never runs.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final CustomPLVideoView videoView;

    ConsumeTouchListener(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
