/*
 * Shows one video with its voice clips. onCreate wires the video view's play-state callback and
 * request listener, then queries the video by the "videoId" extra. When the query returns, show
 * fills the title, arms the video's cover and builds the clip list. The AudioItemAdapter gets this
 * activity, so its onAudioClosed can call resumePlayback.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.video.VideoMeta;
import com.dormevio.zhiyue.android.view.task.VideoQueryTask;

/**
 * A video (the "videoId" extra) with its voice clips below; playing follows the video's play state.
 * The video's request button switches between portrait and landscape.
 */
public class VideoDetailActivity extends Activity {
    CustomPLVideoView videoView;
    AudioItemAdapter adapter;
    /**
     * Mirror of the video view's play state; PlayStateCallback writes it on each refreshPlayState.
     */
    boolean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        videoView = findViewById(R.id.pl_video);
        // Wired before the query starts, so every state change after the load reaches the playing
        // field.
        videoView.playStateCallback = new PlayStateCallback(this);
        // Landscape turns to portrait. Any other requested orientation, including the unspecified
        // default, turns to landscape, so the first tap always goes to landscape.
        videoView.listener = () -> setRequestedOrientation(
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        new VideoQueryTask(ZhiyueApplication.getInstance().getZhiyueModel(), getIntent().getStringExtra("videoId"),
                this::show).execute();
    }

    private void show(VideoMeta video) {
        ((TextView) findViewById(R.id.tv_video_title)).setText(video.getTitle());
        // Arms the cover only. A tap plays from 0 ms, with looping off and autostart on; nothing
        // plays before that tap.
        videoView.setUp(video.getPath(), 0, false, true);
        // Passing this activity is what lets the adapter restart the video through resumePlayback
        // when clips end.
        adapter = new AudioItemAdapter(this, video.getAudios());
        ((ListView) findViewById(R.id.lv_audios)).setAdapter(adapter);
    }

    void stopPlayback() {
        // The flag must be set before refreshPlayState, which reads it to choose pause, the button
        // label and the callback value.
        videoView.playing = false;
        videoView.refreshPlayState();
    }

    void resumePlayback() {
        videoView.playing = true;
        videoView.refreshPlayState();
    }
}
