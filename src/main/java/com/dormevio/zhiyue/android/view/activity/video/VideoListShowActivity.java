/*
 * Shows one video in the JZ player above its voice clips. onCreate sets the video's stat event and
 * queries the video by the "videoId" extra. show sets up the video and starts it at once, then
 * builds the clip list. The AudioItemAdapter gets this activity, so it can call setPlaying(true)
 * when clips end.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.video.VideoMeta;
import com.dormevio.zhiyue.android.utils.StatRecorder;
import com.dormevio.zhiyue.android.view.task.VideoQueryTask;

/**
 * A video (the "videoId" extra) playing at the top of its voice clips.
 */
public class VideoListShowActivity extends Activity {
    CustomVideoView videoView;
    AudioItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list_show);
        videoView = findViewById(R.id.jz_video);
        // Names the stat event "video_list" for clicks on this page's video.
        videoView.statEvent = new StatRecorder.Event("video_list");
        new VideoQueryTask(ZhiyueApplication.getInstance().getZhiyueModel(), getIntent().getStringExtra("videoId"),
                this::show).execute();
    }

    private void show(VideoMeta video) {
        ((TextView) findViewById(R.id.tv_video_title)).setText(video.getTitle());
        // The path must be set before setPlaying(true), because startVideo plays what setUp gave
        // it.
        videoView.setUp(video.getPath());
        setPlaying(true);
        // The adapter is handed this activity, so AudioItemAdapter.onAudioClosed can call
        // setPlaying(true) here.
        adapter = new AudioItemAdapter(this, video.getAudios());
        ((ListView) findViewById(R.id.lv_audios)).setAdapter(adapter);
    }

    void setPlaying(boolean playing) {
        // true calls startVideo and false calls pauseVideo.
        if (playing) {
            videoView.startVideo();
        } else {
            videoView.pauseVideo();
        }
    }
}
