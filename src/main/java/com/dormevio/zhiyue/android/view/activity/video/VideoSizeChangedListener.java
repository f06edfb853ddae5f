/*
 * Stores the reported video size on the view, where PlayerPreparedListener reads it to choose the
 * aspect ratio for tall videos.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

class VideoSizeChangedListener implements PLOnVideoSizeChangedListener {

    final CustomPLVideoView videoView;

    VideoSizeChangedListener(CustomPLVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoView.videoWidth = width;
        videoView.videoHeight = height;
    }
}
