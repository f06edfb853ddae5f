/*
 * Tests the video detail and video list screens in Robolectric. It covers the CustomPLVideoView
 * player on the detail screen, the CustomVideoView player on the list screen, and the
 * AudioItemAdapter voice clip rows shown under the video. Playback runs on ShadowMediaPlayer, so
 * setUp registers how long each source lasts. Clock-driven behaviour, such as the end of the
 * video, the end of a clip and hiding controls, is reached by advancing the main looper with
 * idleFor. Screen data comes from the AppServerRule server, whose video v1 clips restartWithClips
 * can rewrite. Tests read fields such as playing, controlsShown and players directly.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppServerRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StatRecorder;
import com.dormevio.zhiyue.android.view.activity.navigation.ImageBrowserActivity;
import com.google.gson.JsonArray;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import cn.jzvd.JZVideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoPagesTest {
    @Rule
    public final AppServerRule server = new AppServerRule();
    /**
     * Base URL of the test server, read from the system property; the video source is registered
     * under it.
     */
    String base;
    /**
     * Cache file the first voice clip is downloaded to; its registered length is 2000 ms.
     */
    File clip;

    @Before
    public void setUp() {
        // The host's media stack: what it knows how to play, and for how long.
        base = System.getProperty("zhiyue.api.baseUrl");
        // ShadowMediaPlayer plays only sources it has info for: the video lasts 10000 ms and the
        // cached clip 2000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "files/video-v1.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        clip = new File(ZhiyueApplication.getInstance().getAudioCacheDir(), "voice-v1.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** The server restarted with the clips of video v1 as edit leaves them. */
    private void restartWithClips(Consumer<JsonArray> edit) throws Exception {
        // Edits the audios array of video v1 in the served data, then runs setUp again so base and
        // the media registrations follow the restarted server.
        server.restartWith(data -> edit.accept(data.getAsJsonObject("videos").getAsJsonObject("v1").getAsJsonArray("audios")));
        setUp();
    }

    private VideoDetailActivity detail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("videoId", "v1");
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // The adapter field is set once the video's data has loaded, so tests start from a filled
        // screen.
        assertTrue(await(() -> activity.adapter != null));
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coverStartsTheVideoAndTheFirstFrameHidesTheSpinner() throws Exception {
        CustomPLVideoView video = detail().videoView;
        // Before the first frame the cover and placeholder hide and the spinner shows; draining
        // the looper prepares and starts the shadow player, which clears the spinner.
        video.coverView.performClick();
        assertEquals(View.VISIBLE, video.loadingView.getVisibility());
        assertEquals(View.GONE, video.coverView.getVisibility());
        assertEquals(View.GONE, video.placeholder.getVisibility());
        idle();
        assertTrue(video.playing);
        assertTrue(video.player.isPlaying());
        assertEquals(View.GONE, video.loadingView.getVisibility());

        // Set up with an empty source, a tap on the cover leaves the cover showing.
        video.setUp("", 0, false, true);
        video.coverView.setVisibility(View.VISIBLE);
        video.coverView.performClick();
        assertEquals(View.VISIBLE, video.coverView.getVisibility());
    }

    @Test
    public void preparedVideoSetsLayoutBarAndPlayState() throws Exception {
        CustomPLVideoView video = detail().videoView;
        List<PLVideoTextureView> ready = new ArrayList<>();
        video.preparedCallback = ready::add;
        // A start position of 3000 ms with the last flag false means that, once prepared, the
        // video shows its position but stays paused.
        video.setUp(base + "files/video-v1.mp4", 3000, false, false);
        video.coverView.performClick();
        video.player.reportVideoSize(720, 1280);
        idle();
        assertEquals(2, video.player.getDisplayAspectRatio());
        assertSame(video.player, ready.get(0));
        // The bar's max is the registered 10000 ms length and its progress the 3000 ms start,
        // which shows as 00:03.
        assertEquals(10000, video.seekBar.getMax());
        assertEquals(3000, video.seekBar.getProgress());
        assertEquals("00:03", video.timeText.getText().toString());
        assertFalse(video.playing);
        assertFalse(video.player.isPlaying());

        // The play button toggles playback; the mute button sets muted and switches its label.
        video.playButton.performClick();
        assertTrue(video.player.isPlaying());
        video.playButton.performClick();
        assertFalse(video.player.isPlaying());
        video.muteButton.performClick();
        assertTrue(video.muted);
        assertEquals("开声音", video.muteButton.getText().toString());
    }

    @Test
    public void draggingSeeksAndTheControlsHideThreeSecondsAfter() throws Exception {
        CustomPLVideoView video = detail().videoView;
        video.coverView.performClick();
        idle();
        SeekBar.OnSeekBarChangeListener seek = shadowOf(video.seekBar).getOnSeekBarChangeListener();
        // Starting a drag pauses playback, a user change to 5000 ms shows 00:05 at once, and
        // releasing the bar resumes playback and shows the controls.
        seek.onStartTrackingTouch(video.seekBar);
        assertFalse(video.player.isPlaying());
        seek.onProgressChanged(video.seekBar, 5000, true);
        assertEquals("00:05", video.timeText.getText().toString());
        seek.onStopTrackingTouch(video.seekBar);
        idle();
        assertTrue(video.controlsShown);
        assertTrue(video.player.isPlaying());
        // After 3000 ms of looper time with no input, the controls hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(video.controlsShown);
        assertEquals(View.GONE, video.controls.getVisibility());
    }

    /**
     * Sends a single ACTION_DOWN at (1, 1) and returns whether the view consumed it.
     */
    private static boolean touch(View view) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void tapsToggleTheControlsWhenControllableAndTheBarSwallowsTouches() throws Exception {
        CustomPLVideoView video = detail().videoView;
        // A tap on the player toggles the controls, a tap on the bar is consumed and leaves them
        // shown, and with controllable false taps change nothing.
        touch(video.player);
        assertTrue(video.controlsShown);
        assertTrue(touch(video.controls));
        assertTrue(video.controlsShown);
        touch(video.player);
        assertFalse(video.controlsShown);
        video.controllable = false;
        touch(video.player);
        assertFalse(video.controlsShown);
    }

    @Test
    public void endOfAPassStopsAndRewindsWhenNotLooping() throws Exception {
        VideoDetailActivity activity = detail();
        CustomPLVideoView video = activity.videoView;
        video.setUp(base + "files/video-v1.mp4", 0, false, true);
        video.coverView.performClick();
        idle();
        // Moves progress to 9000, then 10100 ms of looper time runs past the 10000 ms end; this
        // pass does not loop, so the video stops and the bar rewinds to 0.
        video.seekBar.setProgress(9000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10100));
        assertFalse(video.playing);
        assertEquals(0, video.seekBar.getProgress());
        assertFalse(video.player.isPlaying());

        // The request button turns the screen to landscape.
        activity.findViewById(R.id.tv_request).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    private VideoListShowActivity listPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListShowActivity.class).putExtra("videoId", "v1");
        VideoListShowActivity activity = Robolectric.buildActivity(VideoListShowActivity.class, intent).setup().get();
        assertTrue(await(() -> activity.adapter != null));
        return activity;
    }

    @Test
    public void listVideoCountsClicksAndItsMuteReachesThePlayer() throws Exception {
        CustomVideoView video = listPage().videoView;
        // The list video is already playing once the screen has loaded. A click on it is recorded
        // under video_list:video, and the mute control switches volume between 0 and 1.
        assertEquals(JZVideoPlayer.STATE_PLAYING, video.currentState);
        video.performClick();
        assertTrue(StatRecorder.getRecorded().contains("video_list:video"));
        video.findViewById(R.id.tv_jz_mute).performClick();
        assertTrue(video.muted);
        assertEquals(0f, video.volume, 0f);
        video.findViewById(R.id.tv_jz_mute).performClick();
        assertEquals(1f, video.volume, 0f);
    }

    @Test
    public void listVideoThatFailsToPlayGoesBackToItsCover() throws Exception {
        // Replaces the video's registration from setUp with one that errors at 500 ms, before the
        // screen starts; one second of looper time passes that point and the player falls back to
        // its normal state.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(10000, 0);
        broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "files/video-v1.mp4"), broken);
        CustomVideoView video = listPage().videoView;
        assertEquals(JZVideoPlayer.STATE_PLAYING, video.currentState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(await(() -> video.currentState == JZVideoPlayer.STATE_NORMAL));
    }

    /**
     * Binds a new row for the clip at position; clicks on it act on the adapter's shared state,
     * such as players.
     */
    private static View row(AudioItemAdapter adapter, ListView list, int position) {
        return adapter.getView(position, null, list);
    }

    @Test
    public void voiceClipStopsTheVideoDownloadsAndPlaysThenTheVideoGoesOnAndItPausesAndResumes() throws Exception {
        VideoDetailActivity activity = detail();
        activity.videoView.coverView.performClick();
        idle();
        assertTrue(activity.playing);
        ListView list = activity.findViewById(R.id.lv_audios);
        View row = row(activity.adapter, list, 0);
        View control = row.findViewById(R.id.fl_audio_control);
        // Tapping a clip pauses the video, marks it to resume when the clip closes and requests
        // audio focus; once the clip is downloaded to the cache file, one player runs and the row
        // shows its pause state.
        control.performClick();
        assertFalse(activity.videoView.player.isPlaying());
        assertFalse(activity.playing);
        assertTrue(activity.adapter.resumeAfterClose);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        assertTrue(await(() -> activity.adapter.players.size() == 1));
        assertTrue(clip.exists());
        assertEquals(View.VISIBLE, row.findViewById(R.id.audio_pause).getVisibility());

        // 2500 ms of looper time runs past the 2000 ms clip: the player is dropped, the row shows
        // its start state and the video resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, activity.adapter.players.size());
        assertEquals(View.VISIBLE, row.findViewById(R.id.audio_start).getVisibility());
        assertTrue(activity.playing);
        assertTrue(activity.videoView.player.isPlaying());

        // Further taps on the same row cycle its control: start playing, pause (resume state
        // shown), then play again (pause state shown).
        control.performClick();
        assertTrue(await(() -> activity.adapter.players.size() == 1));
        control.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.audio_resume).getVisibility());
        control.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.audio_pause).getVisibility());
    }

    @Test
    public void videoPausedBeforeAVoiceClipStaysPausedWhenTheClipEnds() throws Exception {
        VideoDetailActivity activity = detail();
        activity.videoView.coverView.performClick();
        idle();
        // The user pauses the video before the clip starts, so it stays paused when the clip ends
        // after 2500 ms.
        activity.videoView.playButton.performClick();
        assertFalse(activity.playing);
        row(activity.adapter, activity.findViewById(R.id.lv_audios), 0).findViewById(R.id.fl_audio_control).performClick();
        assertTrue(await(() -> activity.adapter.players.size() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, activity.adapter.players.size());
        assertFalse(activity.videoView.player.isPlaying());
    }

    @Test
    public void voiceClipIsRefusedPastFourPlayersOrWithoutFileAndSource() throws Exception {
        // Clip 0 loses its source and clip 1 gets the source -1; both taps later end in the same
        // toast.
        restartWithClips(clips -> {
            clips.get(0).getAsJsonObject().remove("audioUrl");
            clips.get(1).getAsJsonObject().addProperty("audioUrl", "-1");
        });
        VideoListShowActivity activity = listPage();
        ListView list = activity.findViewById(R.id.lv_audios);
        // Four placeholder entries fill players, so a further clip is refused with a toast, and
        // the list video is left paused.
        for (int i = 0; i < 4; i++) {
            activity.adapter.players.add("other" + i, null);
        }
        row(activity.adapter, list, 1).findViewById(R.id.fl_audio_control).performClick();
        assertEquals("你打开太多语音播放了", ShadowToast.getTextOfLatestToast());
        assertEquals(JZVideoPlayer.STATE_PAUSE, activity.videoView.currentState);

        for (int i = 0; i < 4; i++) {
            activity.adapter.players.remove("other" + i);
        }
        row(activity.adapter, list, 1).findViewById(R.id.fl_audio_control).performClick();
        assertEquals("本地数据已被删除", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes sure the next assertion sees the toast from the clip 0 tap,
        // not the earlier one.
        ShadowToast.reset();
        row(activity.adapter, list, 0).findViewById(R.id.fl_audio_control).performClick();
        assertEquals("本地数据已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipImagesOpenTheViewerAtTheStartOrTheTappedOneAndNoneWithoutImages() throws Exception {
        // Clip 1 loses its images. Clip 0's images button opens the image browser at index 0 with
        // its two URLs, and tapping the second thumbnail opens it at index 1. Clip 1's row hides
        // the button.
        restartWithClips(clips -> clips.get(1).getAsJsonObject().remove("images"));
        VideoDetailActivity activity = detail();
        View row = row(activity.adapter, activity.findViewById(R.id.lv_audios), 0);
        row.findViewById(R.id.tv_audio_images).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(0, all.getIntExtra("index", -1));
        assertEquals(2, all.getStringArrayListExtra("urls").size());
        ((android.view.ViewGroup) row.findViewById(R.id.ll_audio_images)).getChildAt(1).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("index", -1));
        View none = row(activity.adapter, activity.findViewById(R.id.lv_audios), 1);
        assertEquals(View.GONE, none.findViewById(R.id.tv_audio_images).getVisibility());
    }
}
