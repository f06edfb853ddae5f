package com.dormevio.zhiyue.android.view.task;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.io.File;

/**
 * Fetches a voice clip by its id into the audio cache, then hands the local file, or the failure,
 * to the listener on the main thread.
 */
public class AudioDownloadTask extends BackgroundTask<File> {
    private final ZhiyueModel model;
    private final String audioId;
    private Listener listener;

    public AudioDownloadTask(ZhiyueModel model, String audioId) {
        this.model = model;
        this.audioId = audioId;
    }

    public AudioDownloadTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected File call() throws Exception {
        return model.downloadAudio(audioId, ZhiyueApplication.getInstance().getAudioCacheDir());
    }

    @Override
    protected void done(Exception e, File result) {
        listener.handle(e, result);
    }

    public interface Listener {
        void handle(Exception e, File file);
    }
}
