/*
 * Drives the splash screen through its branches: first-run agreement dialog, phone-state
 * permission tips, welcome image, stored and server splash, and push connection. Each test sets
 * preferences and the permission before building the activity, because the screen acts on them
 * while it starts. Dialog buttons are clicked and then the main looper is idled, so dialogs shown
 * or dismissed by posted work exist before the asserts. Static push fields and the reported user
 * id are reset before every test, since they would otherwise carry over from one test to the next.
 */
package com.dormevio.zhiyue.android.view.activity;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppServerRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.remote.url.UrlConstants;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.web.WebActivity;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.networkbench.agent.impl.NBSAppAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.push.platform.hms.HMSAgent;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityBaseTest {
    @Rule
    public final AppServerRule server = new AppServerRule();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The tests write the user, first-run flag and splash values into these preferences and read
     * them back.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("zhiyue", Context.MODE_PRIVATE);

    /**
     * Puts the fields that the push test sets and reads back to zero, false and null. This way
     * connectResult 2 or a requested token from an earlier test does not change the next one.
     */
    @Before
    public void setUp() {
        HMSAgent.connectResult = 0;
        HMSAgent.Push.tokenRequested = false;
        HuaweiApiAvailability.getInstance().resolvedCode = 0;
        NBSAppAgent.setUserIdentifier(null);
    }

    /**
     * Both values must be in place before setup(). With firstRun true the agreement dialog
     * appears, and without the grant the permission tips dialog does.
     */
    private SplashActivityBase start(boolean firstRun, boolean granted) {
        prefs.edit().putBoolean("first_time", firstRun).apply();
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        return Robolectric.buildActivity(SplashActivityBase.class).setup().get();
    }

    /**
     * The idle runs whatever the click posted, such as showing the next dialog, before the caller
     * asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes the next intent from the activity's queue of started intents, so two calls
     * in a row return two different starts, or null once the queue is empty.
     */
    private static Intent nextStarted(SplashActivityBase activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheAnimatedWelcomeOrElseTheStillOne() throws Exception {
        SplashActivityBase activity = start(false, true);
        assertTrue(await(() -> activity.welcomeView.getDrawable() != null));
        assertTrue(activity.welcomeView.getDrawable() instanceof GifDrawable);

        // With the GIF cleared and a 4×4 bitmap set, message 1 must redraw from these fields and
        // pick the bitmap. assertSame proves the same bitmap object is shown, not a copy.
        Bitmap still = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        activity.welcomeGif = null;
        activity.welcomeBitmap = still;
        activity.handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        Drawable shown = activity.welcomeView.getDrawable();
        assertFalse(shown instanceof GifDrawable);
        assertSame(still, ((BitmapDrawable) shown).getBitmap());
    }

    /**
     * Sends a finger-up at (0,0) and advances the clock 300 ms, so whatever the scroll view runs
     * after a touch has happened before the next click.
     */
    private static void liftFinger(ScrollView scrollView) {
        long now = SystemClock.uptimeMillis();
        scrollView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void agreementMustBeReadToTheEndBeforeConfirming() {
        SplashActivityBase activity = start(true, false);
        Dialog agreement = ShadowDialog.getLatestDialog();
        ScrollView scrollView = agreement.findViewById(R.id.sv_agreement);
        // Lays the scroll view out as 300 by 100 px, so its content height can be compared against
        // a known window.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 300, 100);
        int contentHeight = scrollView.getChildAt(0).getMeasuredHeight();
        // The content must overflow the 100 px window, or the unscrolled view would already reach
        // the end. Without that, the first tap would not be refused.
        assertTrue(contentHeight > 110);

        liftFinger(scrollView);
        click(agreement, R.id.btn_agree);
        assertEquals("请上滑看完协议内容", ShadowToast.getTextOfLatestToast());
        assertTrue(agreement.isShowing());

        // Scrolling to contentHeight − 100 puts the window's bottom at the content's end: a 400 px
        // text scrolls to 300, showing 300 to 400.
        scrollView.scrollTo(0, contentHeight - 100);
        liftFinger(scrollView);
        Button agree = agreement.findViewById(R.id.btn_agree);
        // Once the end has been reached, the agree button shows the district colour before it is
        // clicked.
        assertEquals(app.getColor(R.color.iOS7_i__district), agree.getCurrentTextColor());
        click(agreement, R.id.btn_agree);
        assertFalse(agreement.isShowing());
        TextView tips = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        // Agreeing without the permission leads straight to the startup permission tips.
        assertTrue(tips.getText().toString().startsWith(app.getString(R.string.tips_startup_permission)));
    }

    @Test
    public void childrensPrivacyWordsOpenThePrivacyPage() {
        SplashActivityBase activity = start(true, false);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreement);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text carries exactly one link, and it opens the children's privacy page in
        // the web screen.
        assertEquals(1, spans.length);
        spans[0].onClick(text);
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("儿童隐私保护指引", web.getStringExtra("title"));
        assertEquals(UrlConstants.PRIVACY_CHILDREN_URL, web.getStringExtra("url"));
    }

    @Test
    public void decliningShowsTheDenyDialogAndExitFinishes() {
        SplashActivityBase activity = start(true, false);
        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement, R.id.btn_disagree);
        Dialog deny = ShadowDialog.getLatestDialog();
        // Declining opens a second dialog and does not reuse the agreement one.
        assertNotSame(agreement, deny);
        assertEquals(app.getString(R.string.permission_deny_tips),
                ((TextView) deny.findViewById(R.id.tv_message)).getText().toString());
        // Cancel on the deny dialog goes back to the still-open agreement without finishing. Only
        // confirm on a second decline finishes the activity.
        click(deny, R.id.btn_cancel);
        assertFalse(activity.isFinishing());
        assertTrue(agreement.isShowing());

        click(agreement, R.id.btn_disagree);
        click(ShadowDialog.getLatestDialog(), R.id.btn_confirm);
        assertTrue(activity.isFinishing());

        // A new activity checks the agreement dialog's own exit button: it both dismisses the
        // dialog and finishes the screen.
        SplashActivityBase again = start(true, false);
        Dialog second = ShadowDialog.getLatestDialog();
        click(second, R.id.btn_exit);
        assertFalse(second.isShowing());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aConfirmDialogButtonRunsItsConfirmActionThenTheDismissOne() {
        SplashActivityBase activity = start(true, false);
        List<String> calls = new ArrayList<>();
        // vipView only serves as a view to pass to onClick. The recorded calls show the confirm
        // action runs before the dismiss action.
        new ConfirmDialogClickListener(activity, view -> calls.add("confirm"), () -> calls.add("dismiss"))
                .onClick(activity.vipView);
        assertEquals(List.of("confirm", "dismiss"), calls);
    }

    @Test
    public void permissionTipsOpenTheSettingsOrShowAgain() {
        // Not a first run and no permission, so the latest dialog is the permission tips.
        SplashActivityBase activity = start(false, false);
        Dialog tips = ShadowDialog.getLatestDialog();
        TextView message = tips.findViewById(R.id.tv_message);
        ClickableSpan[] spans = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // The span in the tips message opens this app's details page in the system settings,
        // addressed by a "package:" URI.
        spans[0].onClick(message);
        Intent fromSpan = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, fromSpan.getAction());
        assertEquals("package:" + app.getPackageName(), fromSpan.getDataString());

        click(tips, R.id.btn_confirm);
        Intent fromButton = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, fromButton.getAction());
        // The confirm button opens the same settings page, and its intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((fromButton.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Dialog shown = ShadowDialog.getLatestDialog();
        // Cancel replaces the tips with another dialog that is showing, so the screen never sits
        // without one.
        click(shown, R.id.btn_cancel);
        assertNotSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // An app targeting API 22 predates runtime permissions, which came in API 23. Confirm then
        // starts no settings screen, so the queue holds nothing.
        activity.getApplicationInfo().targetSdkVersion = 22;
        click(ShadowDialog.getLatestDialog(), R.id.btn_confirm);
        assertNull(nextStarted(activity));
    }

    @Test
    public void startupWorkRestoresTheLoggedInUser() throws Exception {
        // The stored user is written before start, so the start-up work can restore it into the
        // model's user manager.
        prefs.edit().putString("user_id", "u-42").putString("user_name", "小林").apply();
        SplashActivityBase activity = start(false, true);
        assertTrue(await(() -> activity.model.getUserManager().getUser() != null));
        assertEquals("u-42", activity.model.getUserManager().getUserId());
    }

    @Test
    public void splashFromTheServerIsStoredShownAndOpensTheAdShowingIt() throws Exception {
        SplashActivityBase activity = start(false, true);
        // The splash view appears only after the server's splash has been fetched and saved. At
        // that point adReady is already true and the four splash keys are in the preferences.
        assertTrue(await(() -> activity.splashView.getVisibility() == View.VISIBLE));
        assertTrue(activity.adReady);
        assertTrue(prefs.getString("splash", "").endsWith("/files/splash.png"));
        assertEquals(160, prefs.getInt("splash_height", 0));
        assertEquals(3, prefs.getInt("splash_time", 0));
        assertFalse(prefs.getString("splash_link", "").isEmpty());

        // The ad intent built by the splash screen is passed on as is, so the ad screen gets
        // everything it needs from it.
        Intent ad = nextStarted(activity);
        assertEquals(SplashAdActivity.class.getName(), ad.getComponent().getClassName());
        SplashAdActivity adScreen = Robolectric.buildActivity(SplashAdActivity.class, ad).setup().get();
        ImageView image = adScreen.findViewById(R.id.splash_ad_img);
        assertTrue(await(() -> image.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void laterStartShowsTheStoredSplashAtOnceWithTheServerDown() throws Exception {
        SplashActivityBase first = start(false, true);
        // Waiting for adReady makes sure the first run has stored the splash before the server is
        // replaced.
        assertTrue(await(() -> first.adReady));
        // The stored image's server is gone; the new one has no splash to give.
        server.restartWith(data -> data.remove("splash"));
        SplashActivityBase later = start(false, true);
        // Asserted without waiting: the stored splash is shown during start itself, before any
        // server answer.
        assertEquals(View.VISIBLE, later.splashView.getVisibility());
        assertTrue(await(() -> later.splashView.getDrawable() instanceof BitmapDrawable));
        // adReady stays false because the new server offers no splash.
        assertFalse(later.adReady);
    }

    @Test
    public void deniedStartShowsOneTipsDialogAndNoneIsLeftOnceGranted() {
        prefs.edit().putBoolean("first_time", false).apply();
        ActivityController<SplashActivityBase> launcher = Robolectric.buildActivity(SplashActivityBase.class).setup();
        // Only showing dialogs are counted, since dismissed ones stay in the shadow's list.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // The user grants the permission in the settings and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // This walks the activity through leaving for the settings and coming back. The return
        // must close the tips and connect push.
        launcher.pause().stop().restart().start().resume();
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        // One connection after the return is what a single granted start gives in the push test.
        assertEquals(1, launcher.get().hmsConnectTimes);
    }

    @Test
    public void answerAfterTheUserLeftIsDropped() throws Exception {
        prefs.edit().putBoolean("first_time", false).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only create() runs, and the activity is destroyed at once, so any answer arrives after
        // the user has left.
        ActivityController<SplashActivityBase> launcher = Robolectric.buildActivity(SplashActivityBase.class).create();
        launcher.get().onBackPressed();
        launcher.destroy();
        // The loop idles the main looper in real time for a second, letting answers from the
        // server thread post their callbacks. None of them may store a splash.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(prefs.contains("splash"));
    }

    @Test
    public void failedSplashLoadStoresNothing() throws Exception {
        // Points the splash at a file the server does not have, so the image load fails.
        server.restartWith(data -> data.getAsJsonObject("splash").addProperty("image", "missing.png"));
        SplashActivityBase activity = start(false, true);
        // Polls for 1.5 s, because a failed load leaves nothing to await.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(prefs.contains("splash"));
        assertEquals(View.INVISIBLE, activity.splashView.getVisibility());
    }

    @Test
    public void loggedInUserIsReportedAndTheVipEntryStaysHidden() throws Exception {
        prefs.edit().putString("user_id", "u-42").apply();
        SplashActivityBase activity = start(false, true);
        // setUp cleared the identifier, so a match proves this start reported the stored user.
        assertTrue(await(() -> "u-42".equals(NBSAppAgent.getUserIdentifier())));
        assertEquals(View.GONE, activity.vipView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.watermark).getVisibility());
    }

    @Test
    public void withoutUserTheFirstRunShowsTheVipEntryWhichOpensLogin() throws Exception {
        SplashActivityBase activity = start(true, true);
        // Marking the agreement as read skips the scrolling that the agree button otherwise
        // requires.
        activity.agreementRead = true;
        click(ShadowDialog.getLatestDialog(), R.id.btn_agree);
        assertTrue(await(() -> activity.vipView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.watermark).getVisibility());
        // Agreeing also clears the model's first-time flag.
        assertTrue(await(() -> !activity.model.isFirstTime()));
        activity.vipView.performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The VIP entry starts login for a result with request code 1.
        assertEquals(1, login.requestCode);
    }

    @Test
    public void pushConnectionAsksForTheTokenOrStartsTheResolution() {
        SplashActivityBase activity = start(false, true);
        // connectResult 0 leads to one connection and a token request. Normal messages are turned
        // off, notifications on, and no resolution is started.
        assertEquals(1, activity.hmsConnectTimes);
        assertTrue(HMSAgent.Push.tokenRequested);
        assertEquals(Boolean.FALSE, HMSAgent.Push.normalMsgEnabled);
        assertEquals(Boolean.TRUE, HMSAgent.Push.notifyMsgEnabled);
        assertEquals(0, HuaweiApiAvailability.getInstance().resolvedCode);

        HMSAgent.Push.tokenRequested = false;
        // connectResult 2 skips the token request and starts a resolution with that code and
        // request code 1000.
        HMSAgent.connectResult = 2;
        start(false, true);
        assertFalse(HMSAgent.Push.tokenRequested);
        assertEquals(2, HuaweiApiAvailability.getInstance().resolvedCode);
        assertEquals(1000, HuaweiApiAvailability.getInstance().resolvedRequestCode);
    }
}
