/*
 * Wraps a PLVideoTextureView in a layout with its cover, spinner and controls, and wires the
 * player, seek bar and buttons to listener objects. setUp only arms the cover, and a tap on it
 * gets the player going through play(). play sets the mute, loop and autostart options, then the
 * path and start position. Other code sets the playing field, then calls refreshPlayState, which
 * drives the player, relabels the play button and reports to playStateCallback. The show and hide
 * calls keep controlsShown equal to the controls' visibility.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.Locale;

/**
 * A video with its cover, loading spinner and controls (play/pause, progress bar with time, mute,
 * and a request button for the host). setUp gives the cover the video to play; the host hears each
 * change of the play state.
 */
public class CustomPLVideoView extends FrameLayout {
    public interface OnRequestListener {
        void onRequested();
    }

    public interface OnReadyCallback {
        void onReady(PLVideoTextureView player);
    }

    public interface OnPlayStateCallback {
        void onPlayStateChanged(boolean playing);
    }

    /**
     * The inner player. It is found in the inflated layout, so the layout must contain
     * R.id.pl_player.
     */
    final PLVideoTextureView player;
    final SeekBar seekBar;
    final TextView timeText;
    final View loadingView;
    final View coverView;
    final View placeholder;
    final View controls;
    final TextView playButton;
    final TextView muteButton;
    /**
     * Handler built by ControlMessageHandler, which receives this view.
     */
    final Handler handler;
    /**
     * The host's action for the request button; VideoDetailActivity sets it to switch the screen
     * orientation.
     */
    OnRequestListener listener;
    OnReadyCallback preparedCallback;
    /**
     * Hears every refreshPlayState call. VideoDetailActivity sets it to a PlayStateCallback so
     * that its own playing flag follows this view.
     */
    OnPlayStateCallback playStateCallback;
    /**
     * Wanted play state. Callers set it, then call refreshPlayState to apply it.
     */
    boolean playing;
    boolean muted;
    /**
     * Whether the video should loop. It is stored apart from the player, whose own looping is
     * always on.
     */
    boolean looping;
    boolean autoPlay;
    /**
     * Starts true.
     */
    boolean controllable = true;
    boolean controlsShown;
    int videoWidth;
    int videoHeight;
    /**
     * The start position handed to the last play call, in milliseconds.
     */
    int savedProgress;

    public CustomPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as the parent, so the findViewById calls below look among this
        // view's new children.
        inflate(context, R.layout.view_pl_video, this);
        player = findViewById(R.id.pl_player);
        seekBar = findViewById(R.id.sb_progress);
        timeText = findViewById(R.id.tv_time);
        loadingView = findViewById(R.id.pb_video_loading);
        coverView = findViewById(R.id.iv_cover);
        placeholder = findViewById(R.id.v_placeholder);
        controls = findViewById(R.id.ll_controls);
        playButton = findViewById(R.id.tv_play);
        muteButton = findViewById(R.id.tv_mute);
        handler = new ControlMessageHandler(this);
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        player.setOnInfoListener(new PlayerInfoListener(this));
        player.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        player.setOnTouchListener(new ControlsTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
        playButton.setOnClickListener(new PlayPauseToggleClickListener(this));
        muteButton.setOnClickListener(new MuteToggleClickListener(this));
        findViewById(R.id.tv_request).setOnClickListener(new CallbackClickListener(this));
        controls.setOnTouchListener(new ConsumeTouchListener(this));
    }

    /**
     * A tap on the cover plays path from startPosition (ms).
     */
    public void setUp(String path, int startPosition, boolean looping, boolean autoStart) {
        // Each call replaces the cover's listener, so only the latest path is played.
        coverView.setOnClickListener(new PlayPathClickListener(this, path, startPosition, looping, autoStart));
    }

    /**
     * The player always loops; when looping is off, the end of a pass stops it (info 8088).
     */
    void play(String path, int startPosition, boolean muted, boolean looping, boolean autoStart) {
        this.looping = looping;
        this.autoPlay = autoStart;
        // Keeps the start position before the path is loaded.
        this.savedProgress = startPosition;
        // The mute is set before the path, so the player's volume is already right when the video
        // starts.
        setMute(muted);
        player.setLooping(true);
        player.setVideoPath(path);
        // The seek comes after setVideoPath, so it applies to the newly set video.
        player.seekTo(startPosition);
    }

    static String formatTime(long millis) {
        // Fractions of a second are dropped, and the minutes are not capped at 59. For example,
        // 125,000 ms gives "02:05", and 3,725,000 ms gives "62:05". Locale.ROOT keeps the digits
        // ASCII whatever the device language.
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    void refreshPlayState() {
        if (playing) {
            player.start();
        } else {
            player.pause();
        }
        // The button names the action a tap will take, so "pause" shows while playing.
        playButton.setText(playing ? R.string.video_pause : R.string.video_play);
        if (playStateCallback != null) {
            playStateCallback.onPlayStateChanged(playing);
        }
    }

    void setMute(boolean muted) {
        this.muted = muted;
        // Both channels go to 0 or 1 together; no volume level lies in between.
        player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        // Like the play button, the label names the next action: "unmute" while muted.
        muteButton.setText(muted ? R.string.unmute : R.string.mute);
    }

    void show() {
        keepControlsVisible();
    }

    void keepControlsVisible() {
        controls.setVisibility(VISIBLE);
        controlsShown = true;
    }

    void hide() {
        controls.setVisibility(GONE);
        controlsShown = false;
    }
}
