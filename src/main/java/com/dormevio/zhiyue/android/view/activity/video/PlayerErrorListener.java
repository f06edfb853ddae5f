/*
 * On any player error, runs a SilentTask with a PlayerErrorCallback built from this listener.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.utils.SilentTask;

import cn.jzvd.JZVideoPlayer;

class PlayerErrorListener implements JZVideoPlayer.b_2 {

    final CustomVideoView videoView;

    PlayerErrorListener(CustomVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onError(int what) {
        // The error code is not inspected, so every error takes the same path.
        final SilentTask task = new SilentTask(new PlayerErrorCallback(this), 0L);
        task.execute();
    }
}
