/*
 * Plays the list page's video through a JZVideoPlayer with its own layout. The constructor wires a
 * click listener, the mute button and an error listener, each handed this view. setMute keeps the
 * muted flag, the player volume and the button label in step. VideoListShowActivity sets statEvent
 * to name the stat event.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.StatRecorder;

import cn.jzvd.JZVideoPlayer;

/**
 * The list page's video: a click on it counts as a "video" stat event, its mute button toggles
 * the sound, and a player error quietly puts it back to its cover.
 */
public class CustomVideoView extends JZVideoPlayer {
    /**
     * Set by the host screen; VideoListShowActivity uses "video_list".
     */
    StatRecorder.Event statEvent;
    boolean muted;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new DetailClickListener(this));
        // The mute button is looked up in the layout given by getLayoutId, so that layout must
        // contain R.id.tv_jz_mute.
        findViewById(R.id.tv_jz_mute).setOnClickListener(new VideoViewMuteClickListener(this));
        setErrorListener(new PlayerErrorListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_jz_video;
    }

    void setMute(boolean muted) {
        this.muted = muted;
        // Sound is either fully on or off, and the label below names the next action.
        setVolume(muted ? 0f : 1f);
        ((TextView) findViewById(R.id.tv_jz_mute)).setText(muted ? R.string.unmute : R.string.mute);
    }
}
