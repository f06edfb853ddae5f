/*
 * Exercises CommentAdapter outside any host screen. setUp signs in user "u-42", loads the comments
 * from the server seed data, and records the reply, delete and touch-down callbacks as strings in
 * events. Rows come either from getView with no recycled view, or from a ListView that has been
 * laid out. The options menu is read through the latest dialog's content view, whose first child
 * holds one TextView per item. Voice tests register clip info with the media player shadow so
 * playback ends on a known clock.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppServerRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.article.likeview.ArticleAgreeUsersActivity;
import com.dormevio.zhiyue.android.view.activity.navigation.ImageBrowserActivity;
import com.dormevio.zhiyue.android.view.activity.navigation.ProfileActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {
    @Rule
    public final AppServerRule server = new AppServerRule();
    Activity activity;
    ZhiyueModel model;
    List<ArticleComment> comments;
    CommentAdapter adapter;
    /**
     * Each callback adds one string, such as "reply c1 阿明", so tests can check both the order and
     * the number of calls.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("zhiyue", Context.MODE_PRIVATE).edit().putString("user_id", "u-42").apply();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        model.getUserManager().restore();
        // The host screen's part: the comments as the server holds them, images as URLs.
        JsonArray seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/java/stubs/appserver/app.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("comments");
        // The seed stores bare image file names. Each one is rewritten to an absolute URL under
        // the base URL's "files/" path, as the host screen would pass them.
        String base = System.getProperty("zhiyue.api.baseUrl") + "files/";
        for (JsonElement comment : seed) {
            JsonArray images = comment.getAsJsonObject().getAsJsonArray("images");
            // The null check skips comments without an images array.
            for (int i = 0; images != null && i < images.size(); i++) {
                images.set(i, new com.google.gson.JsonPrimitive(base + images.get(i).getAsString()));
            }
        }
        comments = new Gson().fromJson(seed, new TypeToken<List<ArticleComment>>() {}.getType());
        // "area-1" and the three callbacks are what a host screen would pass. The lambdas only
        // record, so tests see exactly what the adapter reports.
        adapter = new CommentAdapter(activity, comments, model, "area-1",
                (id, name) -> events.add("reply " + id + " " + name), () -> events.add("deleted"), () -> events.add("down"));
    }

    private CommentAdapter.CommentViewHolder row(int position) {
        // A null convertView always builds a fresh row, and the holder is read from the row's tag.
        ViewGroup parent = new FrameLayout(activity);
        return (CommentAdapter.CommentViewHolder) adapter.getView(position, null, parent).getTag();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the row's options menu and taps the item with that label. */
    private void choose(CommentAdapter.CommentViewHolder holder, String label) {
        holder.moreButton.performClick();
        ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The menu's items sit in the first child of the dialog's content view, in the order the
        // adapter adds them.
        ViewGroup list = (ViewGroup) menu.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(label)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // A missing label fails the test, rather than letting a click silently not happen.
        throw new AssertionError("no menu item " + label);
    }

    private List<String> menuLabels(CommentAdapter.CommentViewHolder holder) {
        holder.moreButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each label is paired with its tag. Tags name the action, not the position: delete
            // keeps tag 4 even when it is the third item.
            labels.add(((TextView) list.getChildAt(i)).getText() + "=" + list.getChildAt(i).getTag());
        }
        // Dismissing leaves no menu open for the next call.
        dialog.dismiss();
        return labels;
    }

    @Test
    public void likeDisablesTheButtonUntilTheServerAnswersThenCounts() throws Exception {
        CommentAdapter.CommentViewHolder holder = row(0);
        holder.likeButton.performClick();
        // The button is disabled while the like request is in flight. It is enabled again once the
        // server answers, with the count going from 1 to 2 and the comment's liked set to 1.
        assertFalse(holder.likeButton.isEnabled());
        assertTrue(await(holder.likeButton::isEnabled));
        assertTrue(holder.likeIcon.isSelected());
        assertEquals("2", holder.likeCountView.getText().toString());
        assertEquals(1, comments.get(0).getLiked());

        // Un-liking from the menu goes back through the same disable-and-answer path, bringing the
        // count back to 1.
        choose(holder, "取消点赞");
        assertTrue(await(() -> holder.likeButton.isEnabled() && !holder.likeIcon.isSelected()));
        assertEquals("1", holder.likeCountView.getText().toString());
    }

    @Test
    public void replyHandsTheCommentAndAuthorToTheScreen() {
        CommentAdapter.CommentViewHolder holder = row(0);
        holder.replyButton.performClick();
        choose(holder, "回复");
        // Both the reply button and the menu item pass comment c1 and its author, hence two
        // identical events.
        assertEquals(List.of("reply c1 阿明", "reply c1 阿明"), events);
    }

    @Test
    public void likersProfileAndReportOpenTheirScreens() {
        CommentAdapter.CommentViewHolder holder = row(0);
        holder.likersView.performClick();
        Intent likers = started();
        assertEquals(ArticleAgreeUsersActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals("c1", likers.getStringExtra("id"));

        holder.avatar.performClick();
        Intent profile = started();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u-7", profile.getStringExtra("userId"));
        assertEquals("img-7", profile.getStringExtra("avatarImageId"));
        assertEquals("阿明", profile.getStringExtra("userName"));

        choose(holder, "举报");
        Intent report = started();
        assertEquals(InformActivity.class.getName(), report.getComponent().getClassName());
        // A report on a comment starts the report screen with type 2.
        assertEquals(2, report.getIntExtra("type", 0));
    }

    @Test
    public void imagesOpenTheViewerAtTheirIndex() {
        row(0).singleImage.performClick();
        assertEquals(0, started().getIntExtra("index", -1));
        CommentAdapter.CommentViewHolder many = row(2);
        // The third comment has five image URLs. The strip's second image opens the viewer at
        // index 1 with all five URLs.
        many.imageStrip.getChildAt(1).performClick();
        Intent second = started();
        assertEquals(ImageBrowserActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(1, second.getIntExtra("index", -1));
        assertEquals(5, second.getStringArrayListExtra("urls").size());
        // Five images with "+2" means the strip shows three. Tapping the counter opens index 3,
        // the first image left out of the strip.
        assertEquals("+2", many.moreImages.getText().toString());
        many.moreImages.performClick();
        assertEquals(3, started().getIntExtra("index", -1));
    }

    private static void playable(File file) {
        // The clip is 2000 ms long and takes no time to prepare, so idling for 3 seconds plays it
        // to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void voiceDownloadsPlaysPausesResumesAndLeavesTheRegistryAtTheEnd() throws Exception {
        File clip = new File(ZhiyueApplication.getInstance().getAudioCacheDir(), "v1");
        playable(clip);
        CommentAdapter.CommentViewHolder holder = row(1);
        holder.audioButton.performClick();
        assertEquals(View.GONE, holder.audioDownloadView.getVisibility());
        // The download view hides at once, and the player joins the registry only after the clip
        // has been downloaded to the cache file.
        assertTrue(await(() -> adapter.audioPlayers.size() == 1));
        assertTrue(clip.length() > 0);
        assertEquals(View.VISIBLE, holder.audioPauseView.getVisibility());

        holder.audioButton.performClick();
        // The registry is looked up by the clip's file path. Taps alternate between pause and
        // resume.
        assertTrue(adapter.audioPlayers.getPlayer(clip.getPath()).isPaused());
        assertEquals(View.VISIBLE, holder.audioResumeView.getVisibility());
        holder.audioButton.performClick();
        assertTrue(adapter.audioPlayers.getPlayer(clip.getPath()).isPlaying());

        // Once playback completes, the player leaves the registry and the row goes back to its
        // download view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, adapter.audioPlayers.size());
        assertEquals(View.VISIBLE, holder.audioDownloadView.getVisibility());
    }

    /** The row that the list shows for a position, once it is laid out. */
    private CommentAdapter.CommentViewHolder shown(ListView list, int position) {
        // The idle lets the list lay out its children. Subtracting the first visible position
        // turns an adapter position into a child index.
        shadowOf(Looper.getMainLooper()).idle();
        return (CommentAdapter.CommentViewHolder) list.getChildAt(position - list.getFirstVisiblePosition()).getTag();
    }

    /** The host's list in the activity, the adapter bound to it. */
    private ListView list() {
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        return list;
    }

    @Test
    public void playingVoiceKeepsItsStateWhenTheListRedrawsAndThatRowPausesIt() throws Exception {
        File clip = new File(ZhiyueApplication.getInstance().getAudioCacheDir(), "v1");
        playable(clip);
        ListView list = list();
        shown(list, 1).audioButton.performClick();
        assertTrue(await(() -> adapter.audioPlayers.size() == 1));
        // The screen drops the first comment and redraws: the voice comment moves up a row.
        comments.remove(0);
        adapter.notifyDataSetChanged();
        CommentAdapter.CommentViewHolder holder = shown(list, 0);
        assertEquals("小林", holder.name.getText().toString());
        // The rebuilt row still shows the pause view, and tapping it pauses the same player found
        // by path.
        assertEquals(View.VISIBLE, holder.audioPauseView.getVisibility());
        holder.audioButton.performClick();
        assertTrue(adapter.audioPlayers.getPlayer(clip.getPath()).isPaused());
        assertEquals(View.VISIBLE, holder.audioResumeView.getVisibility());
        holder.audioButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, adapter.audioPlayers.size());
        assertEquals(View.VISIBLE, holder.audioDownloadView.getVisibility());
    }

    @Test
    public void voiceIsRefusedPastFourPlayersOrWhenItsFileIsGone() throws Exception {
        File clip = new File(ZhiyueApplication.getInstance().getAudioCacheDir(), "v1");
        // A one-byte file makes the clip count as present, so the four-player limit is the only
        // reason left to refuse.
        Files.write(clip.toPath(), new byte[]{1});
        CommentAdapter.CommentViewHolder holder = row(1);
        // Four entries with null players fill the registry up to the limit.
        for (int i = 0; i < 4; i++) {
            adapter.audioPlayers.add("other" + i, null);
        }
        holder.audioButton.performClick();
        assertEquals("你打开太多语音播放了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, holder.audioDownloadView.getVisibility());

        for (int i = 0; i < 4; i++) {
            adapter.audioPlayers.remove("other" + i);
        }
        clip.delete();
        // With the registry empty and the file deleted, the tap is refused with the deleted-data
        // toast instead.
        holder.audioButton.performClick();
        assertEquals("本地数据已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuOffersCopyForTextAndDeleteForTheAuthorOrARole() {
        // Row 0 is a text comment by another user, so it offers copy and report. Row 1 offers
        // delete but neither copy nor report.
        assertEquals(List.of("回复=0", "复制=1", "点赞=2", "举报=3"), menuLabels(row(0)));
        assertEquals(List.of("回复=0", "点赞=2", "删除=4"), menuLabels(row(1)));
        activity.getSharedPreferences("zhiyue", Context.MODE_PRIVATE).edit().putString("user_role", "版主").apply();
        model.getUserManager().restore();
        // Giving the reader a role adds delete to row 0 and removes report.
        assertEquals(List.of("回复=0", "复制=1", "点赞=2", "删除=4"), menuLabels(row(0)));
    }

    @Test
    public void optionsMenuOpensForAReaderWhoIsNotLoggedIn() {
        activity.getSharedPreferences("zhiyue", Context.MODE_PRIVATE).edit().remove("user_id").apply();
        model.getUserManager().restore();
        // With no user id stored, the menu for the first row shown by the list still opens, with
        // the same items as for a signed-in reader on row 0.
        assertEquals(List.of("回复=0", "复制=1", "点赞=2", "举报=3"), menuLabels(shown(list(), 0)));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        choose(row(0), "复制");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("这家店的面真好吃，推荐牛肉面。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheCommentOrReportsTheFailure() throws Exception {
        CommentAdapter.CommentViewHolder holder = row(1);
        choose(holder, "删除");
        // The delete callback fires once the server confirms, followed by the success toast. The
        // count falls from three rows to two.
        assertTrue(await(() -> events.contains("deleted")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter.getCount());

        // Deleting the same row again fails; the failure toast appears, and the count stays at
        // two.
        choose(holder, "删除");
        assertTrue(await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void contentAndActionAreaActAsTheRowAndPressesReachTheScreen() {
        CommentAdapter.CommentViewHolder holder = row(0);
        holder.content.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        // Resetting the shadow clears the latest dialog, so the next assert shows that the action
        // area opened a menu of its own.
        ShadowDialog.reset();
        holder.actionArea.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        long now = SystemClock.uptimeMillis();
        // A touch-down on the whole row reaches the screen through the "down" callback, and it is
        // recorded only once.
        holder.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(List.of("down"), events);
    }

    @Test
    public void pressOnTheTextReachesTheScreenAndStillOpensTheMenu() {
        CommentAdapter.CommentViewHolder holder = shown(list(), 0);
        long now = SystemClock.uptimeMillis();
        holder.content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        holder.content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        // The finger-up posts the click, so the idle is needed before the menu is open. The press
        // is still reported only once as "down".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("down"), events);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
