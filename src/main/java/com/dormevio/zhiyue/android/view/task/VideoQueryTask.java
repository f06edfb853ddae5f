/*
 * Loads a VideoMeta through ZhiyueModel.loadVideo off the main thread and passes it to the show
 * consumer on the main thread.
 */
package com.dormevio.zhiyue.android.view.task;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.video.VideoMeta;

import java.util.function.Consumer;

/**
 * Fetches a video with its voice clips; the screen is handed it on the main thread, if found.
 */
public class VideoQueryTask extends BackgroundTask<VideoMeta> {
    private final ZhiyueModel model;
    private final String videoId;
    private final Consumer<VideoMeta> show;

    public VideoQueryTask(ZhiyueModel model, String videoId, Consumer<VideoMeta> show) {
        this.model = model;
        this.videoId = videoId;
        this.show = show;
    }

    @Override
    protected VideoMeta call() throws Exception {
        return model.loadVideo(videoId);
    }

    @Override
    protected void done(Exception e, VideoMeta result) {
        // A thrown exception also reaches done with a null result, so errors and missing videos
        // both end here with nothing shown.
        if (result != null) {
            show.accept(result);
        }
    }
}
