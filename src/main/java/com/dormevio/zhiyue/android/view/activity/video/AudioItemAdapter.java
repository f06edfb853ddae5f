/*
 * Lists a video's voice clips, one row each, and drives each clip through idle, downloading,
 * playing and paused. Each AudioItem holds one clip's URL, cached file and state. getView binds a
 * fresh ControlPanel to the row, and that panel becomes the item's panel, so later download and
 * playback callbacks redraw whichever row shows the item now. A finished download starts an
 * AudioPlaybackTask that shares this adapter's one AudioPlayback. When playback ends,
 * onAudioClosed may restart the host's video through VideoDetailActivity.resumePlayback or
 * VideoListShowActivity.setPlaying(true).
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.video.VideoMeta;
import com.dormevio.zhiyue.android.utils.AudioPlayback;
import com.dormevio.zhiyue.android.view.task.AudioDownloadTask;
import com.dormevio.zhiyue.android.view.task.AudioPlaybackTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The voice clips beside a video, a row each: the clip's play, pause and resume control, and its
 * images. When the last clip ends, the page's video plays again if it was playing before.
 */
public class AudioItemAdapter extends BaseAdapter {
    /**
     * The host screen. It inflates the rows, and onAudioClosed checks its type to pick how to
     * restart the video.
     */
    final Activity activity;
    /**
     * One AudioPlayback shared by every clip's playback task; onAudioClosed tests that its size is
     * 0.
     */
    final AudioPlayback players = new AudioPlayback();
    final List<AudioItem> items = new ArrayList<>();
    boolean audioStarted;
    boolean resumeAfterClose;

    /**
     * Builds one AudioItem per clip in the given order, so list position equals clip position.
     * Each AudioItem looks for a cached file when it is built.
     */
    public AudioItemAdapter(Activity activity, List<VideoMeta.AudioClipMeta> clips) {
        this.activity = activity;
        for (VideoMeta.AudioClipMeta clip : clips) {
            items.add(new AudioItem(clip));
        }
    }

    /**
     * Takes the audio focus, so that other apps' sound stops while a clip plays.
     */
    @SuppressWarnings("deprecation")
    void stopAllAudio() {
        // The null listener means this code hears nothing when another app takes the focus back.
        // The deprecated stream-type form of requestAudioFocus is why the warning is suppressed.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    void onAudioClosed() {
        // Both conditions must hold: the flag was raised and the shared AudioPlayback reports size
        // 0. The flag is cleared before the host is called, so the host video is resumed at most
        // once per raising.
        if (resumeAfterClose && players.size() == 0) {
            resumeAfterClose = false;
            // The host type picks the call: the detail page restarts its PL video view, and the
            // list page restarts its JZ video. Any other host gets no call.
            if (activity instanceof VideoDetailActivity) {
                ((VideoDetailActivity) activity).resumePlayback();
            } else if (activity instanceof VideoListShowActivity) {
                ((VideoListShowActivity) activity).setPlaying(true);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one. Either way, all of the row's views are set
        // again below, because a recycled row still shows the last clip.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_audio, parent, false);
        // Each bind makes a new panel. Its constructor sets item.panel, so the item's callbacks
        // now redraw this row.
        ControlPanel panel = new ControlPanel(this, row, items.get(position));
        // A clip with no image list counts as having none, so the size checks below never meet
        // null.
        List<String> images = panel.item.clip.getImages() == null ? new ArrayList<>() : panel.item.clip.getImages();
        ((TextView) row.findViewById(R.id.tv_audio_title)).setText(panel.item.clip.getTitle());
        row.findViewById(R.id.fl_audio_control).setOnClickListener(new AudioToggleClickListener(panel));
        View viewer = row.findViewById(R.id.tv_audio_images);
        // A clip without images offers no viewer.
        viewer.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        viewer.setOnClickListener(new OpenListClickListener(panel, images));
        ViewGroup thumbnails = row.findViewById(R.id.ll_audio_images);
        for (int i = 0; i < thumbnails.getChildCount(); i++) {
            View thumbnail = thumbnails.getChildAt(i);
            // Thumbnail views past the image count are hidden. For example, 2 images and 4
            // thumbnail views show views 0 and 1 and hide 2 and 3. Images beyond the number of
            // thumbnail views get no thumbnail.
            thumbnail.setVisibility(i < images.size() ? View.VISIBLE : View.GONE);
            // Every thumbnail gets a listener with its own index, even a hidden one. The index is
            // the image's position in the list passed to the listener.
            thumbnail.setOnClickListener(new OpenListAtPositionClickListener(panel, images, i));
        }
        // Sets the buttons from the item's stored state, so a row rebound while a clip plays or
        // downloads shows the right control.
        panel.refreshButtons();
        return row;
    }

    /**
     * One row's control: start, resume or pause shows by the clip's state (0 idle, 1 downloading,
     * 2 playing, 3 paused).
     */
    static class ControlPanel {
        final AudioItemAdapter owner;
        final AudioItem item;
        final View startView;
        final View resumeView;
        final View pauseView;

        /**
         * Finds the three button views in the row. It then makes itself the item's panel,
         * replacing the panel of any earlier bind.
         */
        ControlPanel(AudioItemAdapter owner, View row, AudioItem item) {
            this.owner = owner;
            this.item = item;
            startView = row.findViewById(R.id.audio_start);
            resumeView = row.findViewById(R.id.audio_resume);
            pauseView = row.findViewById(R.id.audio_pause);
            item.panel = this;
        }

        /**
         * All state changes go through here, so state, the downloading flag and the buttons always
         * agree.
         */
        void setState(int state) {
            item.state = state;
            // The downloading flag is true only in state 1.
            item.downloading = state == 1;
            refreshButtons();
        }

        void refreshButtons() {
            // Exactly one button shows in states 0, 2 and 3. In state 1, downloading, all three
            // are hidden.
            startView.setVisibility(item.state == 0 ? View.VISIBLE : View.GONE);
            pauseView.setVisibility(item.state == 2 ? View.VISIBLE : View.GONE);
            resumeView.setVisibility(item.state == 3 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A clip: its URL, and once fetched, the local file it plays from.
     */
    static class AudioItem {
        /**
         * The clip metadata; getView reads its title and images.
         */
        final VideoMeta.AudioClipMeta clip;
        final String audioUrl;
        /**
         * Path of the local copy. It is set at construction when the cache already has the file,
         * and after a successful download.
         */
        String audioFile;
        /**
         * Path of the file handed to the last playback started from a download.
         */
        String playingPath;
        boolean downloading;
        int state;
        ControlPanel panel;

        /**
         * The cache lookup uses the same name AudioDownloadTask's URL constructor gives a
         * download: the URL's last path segment. For example, a URL whose path ends in x.mp3 maps
         * to x.mp3 in the audio cache directory. A null URL, or the URL "-1", skips the lookup, so
         * audioFile stays null.
         */
        AudioItem(VideoMeta.AudioClipMeta clip) {
            this.clip = clip;
            this.audioUrl = clip.getAudioUrl();
            if (audioUrl != null && !audioUrl.equals("-1")) {
                File cached = new File(ZhiyueApplication.getInstance().getAudioCacheDir(), Uri.parse(audioUrl).getLastPathSegment());
                if (cached.exists()) {
                    audioFile = cached.getPath();
                }
            }
        }

        /**
         * Whatever the error, the row goes back to idle and the adapter checks whether the host's
         * video should resume.
         */
        AudioPlaybackTask.Listener localCallback() {
            return error -> {
                panel.setState(0);
                panel.owner.onAudioClosed();
            };
        }

        /**
         * A fetched clip plays at once; a failed fetch returns the row to idle.
         */
        AudioDownloadTask.Listener downloadCallback() {
            // Runs for each finished download. On failure the row returns to idle, with no
            // playback and no resume check.
            return (e, file) -> {
                if (e != null) {
                    panel.setState(0);
                    return;
                }
                audioFile = file.getPath();
                // Both fields take the downloaded path before the state becomes playing, so a
                // redraw during playback shows the pause button.
                playingPath = audioFile;
                panel.setState(2);
                // The playback task uses the adapter's shared AudioPlayback, and localCallback
                // ends it by resetting the row.
                new AudioPlaybackTask(file, panel.owner.players).setListener(localCallback()).execute();
            };
        }
    }
}
