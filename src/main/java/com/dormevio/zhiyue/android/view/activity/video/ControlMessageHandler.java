/*
 * Turns two message codes into control visibility actions on the video view: 10010 keeps the
 * controls visible and 10011 hides them.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.os.Handler;
import android.os.Message;

class ControlMessageHandler extends Handler {

    final CustomPLVideoView videoView;

    ControlMessageHandler(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Other codes are ignored; the seek bar listener posts 10011 with a 3000 ms delay to
        // auto-hide the controls.
        if (msg.what == 10010) {
            videoView.keepControlsVisible();
        } else if (msg.what == 10011) {
            videoView.hide();
        }
    }
}
