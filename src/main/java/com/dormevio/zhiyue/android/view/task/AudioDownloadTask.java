/*
 * Fetches a voice clip into a cache directory on a BackgroundTask and hands the file or the error
 * to the listener. The id constructor asks ZhiyueModel.downloadAudio for the file, using the app's
 * audio cache directory. The URL constructor downloads through OkHttpUtil and names the file by
 * the URL's last path segment. That is the name AudioItemAdapter's AudioItem looks for, so a clip
 * fetched by URL counts as cached next time. setListener must be called before execute, because
 * done calls the listener without a null check.
 */
package com.dormevio.zhiyue.android.view.task;

import android.net.Uri;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.a_2;

import java.io.File;
import java.io.IOException;

/**
 * Fetches a voice clip, by its id or its URL, into the audio cache, then hands the local file, or
 * the failure, to the listener on the main thread.
 */
public class AudioDownloadTask extends BackgroundTask<File> {
    private final ZhiyueModel model;
    private final String audioId;
    private final File cacheDir;
    /**
     * null selects the id path in call.
     */
    private final String url;
    private Listener listener;

    /**
     * Fetches the clip with that id from the app server.
     */
    public AudioDownloadTask(ZhiyueModel model, String audioId) {
        this.model = model;
        this.audioId = audioId;
        this.cacheDir = ZhiyueApplication.getInstance().getAudioCacheDir();
        this.url = null;
    }

    /**
     * Fetches the clip at that URL into cacheDir, named by the URL's last part.
     */
    public AudioDownloadTask(File cacheDir, String url) {
        this.model = null;
        this.audioId = null;
        this.cacheDir = cacheDir;
        this.url = url;
    }

    /**
     * Returns this so it can be chained before execute, as AudioItemAdapter does with its own
     * tasks.
     */
    public AudioDownloadTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected File call() throws Exception {
        // The constructor used decides the path: the id constructor leaves url null.
        if (url == null) {
            return model.downloadAudio(audioId, cacheDir);
        }
        // Naming by the last path segment matches AudioItem's cache lookup. For example, a URL
        // whose path ends in x.mp3 is saved as x.mp3 in cacheDir.
        File file = new File(cacheDir, Uri.parse(url).getLastPathSegment());
        // When ayP() on the download's result is false, an IOException naming the URL is thrown,
        // and done then receives it as e.
        if (!OkHttpUtil.doDownloadSync(new a_2(url), file).ayP()) {
            throw new IOException("can't fetch " + url);
        }
        return file;
    }

    @Override
    protected void done(Exception e, File result) {
        // Calls the listener with exactly one of the two set: the exception on failure, or the
        // file on success.
        listener.handle(e, result);
    }

    public interface Listener {
        void handle(Exception e, File file);
    }
}
