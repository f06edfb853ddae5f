/*
 * Starts the app's screens under Robolectric with AppServerRule serving the data, and prints what
 * each screen shows rather than asserting on it. Each test builds its activity, waits through
 * await for loaded content and prints each element with show. Most await results are ignored: a
 * timeout shows up as a printed fallback value, or as an exception when the next line reads
 * content that never arrived. launcher follows the first-run path, while the other tests each open
 * one screen and print its widgets.
 */
package com.dormevio.zhiyue.android.view.activity;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppServerRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.help.HelpTagSelectorActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpTougaoActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoDetailActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoListShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Starts the app's screens under Robolectric against the app server's replacement and prints
 * what they show. Run one with: mvn -q test -Dtest=AppStart#launcher (or #splashAd, #keywordFeed,
 * #helpPost, #helpTags, #videoDetail, #videoList; -Dkeyword=... picks the feed's keyword).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public final AppServerRule server = new AppServerRule();

    private static void show(String what, Object value) {
        System.out.println(what + ": " + value);
    }

    @Test
    public void launcher() throws Exception {
        // The host has granted the start-up permission; this is the app's first run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup runs the activity through create, start and resume before the test reads its
        // views.
        SplashActivityBase activity = Robolectric.buildActivity(SplashActivityBase.class).setup().get();
        // If this times out, getDrawable stays null and the class lookup below throws.
        await(() -> activity.welcomeView.getDrawable() != null);
        BitmapDrawable welcome = (BitmapDrawable) activity.welcomeView.getDrawable();
        show("welcome background", welcome.getClass().getSimpleName() + " " + welcome.getBitmap().getWidth()
                + "x" + welcome.getBitmap().getHeight());
        show("watermark", ((TextView) activity.findViewById(R.id.watermark)).getText());
        // The agreement is the latest dialog shown by the splash screen.
        Dialog agreement = ShadowDialog.getLatestDialog();
        show("dialog", ((TextView) agreement.findViewById(R.id.tv_agreement)).getText());

        // The user reads to the end and agrees.
        activity.agreementRead = true;
        agreement.findViewById(R.id.btn_agree).performClick();
        await(() -> activity.splashView.getVisibility() == View.VISIBLE);
        show("splash", activity.splashView.getVisibility() == View.VISIBLE
                ? "shown, " + activity.getSharedPreferences("zhiyue", 0).getString("splash", "") : "none");
        // Null when no activity was started, which prints "none".
        Intent ad = shadowOf(activity).getNextStartedActivity();
        show("splash ad", ad == null ? "none" : "opened " + ad.getComponent().getShortClassName());
        await(() -> activity.vipView.getVisibility() == View.VISIBLE);
        show("VIP entry", activity.vipView.getVisibility() == View.VISIBLE ? ((TextView) activity.vipView).getText() : "hidden");
    }

    @Test
    public void splashAd() throws Exception {
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        // The skip label is printed twice, before and after one second of looper time, to show how
        // it changes.
        show("skip", ((TextView) activity.findViewById(R.id.btn_skip)).getText());
        View ad = activity.findViewById(R.id.splash_ad_img);
        // await returns whether a click listener was set on the ad image before the deadline.
        show("ad link", await(ad::hasOnClickListeners) ? "tap opens it" : "none");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show("skip", ((TextView) activity.findViewById(R.id.btn_skip)).getText());
        // Advances the looper clock by SHOW_SECONDS more; isFinishing then shows whether the
        // screen closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SplashAdActivity.SHOW_SECONDS));
        show("closed by itself", activity.isFinishing());
    }

    @Test
    public void keywordFeed() throws Exception {
        // Uses the keyword system property if it is set, and the built-in default keyword
        // otherwise.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaKeyWordFeedActivity.class)
                .putExtra("keyword", System.getProperty("keyword", "美食"));
        AreaKeyWordFeedActivity activity = Robolectric.buildActivity(AreaKeyWordFeedActivity.class, intent).setup().get();
        // The progress view going GONE marks the end of the feed load.
        await(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        show("title", activity.getTitle());
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            show("item", list.getAdapter().getItem(i));
        }
    }

    private static CharSequence text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Falls back to the hint when a field is empty, so empty inputs still print their
        // placeholder.
        return view.getText().length() > 0 ? view.getText() : view.getHint();
    }

    @Test
    public void helpPost() {
        Activity activity = Robolectric.buildActivity(HelpTougaoActivity.class).setup().get();
        show("cancel", text(activity, R.id.btn_cancel));
        // Appends " (off)" when the publish button is not clickable.
        show("publish", text(activity, R.id.btn_publish) + (activity.findViewById(R.id.btn_publish).isClickable() ? "" : " (off)"));
        show("title", text(activity, R.id.et_title) + " " + text(activity, R.id.tv_title_count));
        show("text", text(activity, R.id.et_content));
        show("place", text(activity, R.id.tv_location));
        // Prints the permissions the screen requested while starting.
        show("permission asked", String.join(",", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        show("contact", text(activity, R.id.et_contact_phone) + " [" + text(activity, R.id.btn_save_contact) + "]");
        show("tip", text(activity, R.id.tv_tip));
    }

    @Test
    public void helpTags() throws Exception {
        Activity activity = Robolectric.buildActivity(HelpTagSelectorActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_tags);
        // Waits until at least one tag group has loaded. Each group row then holds a grid of tags,
        // which are printed after the group's name, separated by spaces.
        await(() -> list.getAdapter().getCount() > 0);
        show("tags", text(activity, R.id.tv_tag_count));
        for (int g = 0; g < list.getAdapter().getCount(); g++) {
            View row = list.getAdapter().getView(g, null, list);
            GridView grid = row.findViewById(R.id.gv_hutsi_tag);
            StringBuilder tags = new StringBuilder();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                tags.append(' ').append(((TextView) grid.getAdapter().getView(i, null, grid)).getText());
            }
            show(((TextView) row.findViewById(R.id.tv_hutsi_tag_name)).getText().toString(), tags.toString().trim());
        }
        show("submit", text(activity, R.id.btn_submit) + (activity.findViewById(R.id.btn_submit).isEnabled() ? "" : " (off)"));
    }

    /** Starts a video screen on video v1, the host's media stack knowing its file, and prints it. */
    private static Activity startVideo(Class<? extends Activity> screen) throws Exception {
        // Registers a 10000 ms media file with no preparation delay for the URL built from the
        // rule's base URL. ShadowMediaPlayer can then prepare the video the screen loads.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("zhiyue.api.baseUrl") + "files/video-v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("videoId", "v1");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView clips = activity.findViewById(R.id.lv_audios);
        // The adapter being set marks the video's data as loaded.
        await(() -> clips.getAdapter() != null);
        show("title", ((TextView) activity.findViewById(R.id.tv_video_title)).getText());
        for (int i = 0; i < clips.getAdapter().getCount(); i++) {
            View row = clips.getAdapter().getView(i, null, clips);
            show("voice clip", ((TextView) row.findViewById(R.id.tv_audio_title)).getText());
        }
        return activity;
    }

    @Test
    public void videoDetail() throws Exception {
        Activity activity = startVideo(VideoDetailActivity.class);
        // Taps the cover and runs the looper. A play label of "❚❚" is read as playing, and any
        // other text as paused.
        activity.findViewById(R.id.iv_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show("video", ((TextView) activity.findViewById(R.id.tv_play)).getText().toString().equals("❚❚") ? "playing" : "paused");
    }

    @Test
    public void videoList() throws Exception {
        startVideo(VideoListShowActivity.class);
    }
}
