/*
 * Tests the splash ad screen started with no extras, so the ad and its link come from the test
 * server. A tap on a linked ad opens the web screen and tears down the auto-close handler and
 * runnable. Skip finishes at once with a fade, and an ad without a link closes on its own after
 * SHOW_SECONDS.
 */
package com.dormevio.zhiyue.android.view.activity;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.AppServerRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.web.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    private static SplashAdActivity start() {
        return Robolectric.buildActivity(SplashAdActivity.class).setup().get();
    }

    @Test
    public void adWithALinkOpensItAndCancelsTheAutoClose() throws Exception {
        SplashAdActivity activity = start();
        View ad = activity.findViewById(R.id.splash_ad_img);
        // The click listener is set only once the server has answered with a link, so the test
        // waits for it first.
        assertTrue(await(() -> ad.hasOnClickListeners()));
        ad.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.zhiyue.example/events/food", web.getStringExtra("url"));
        // A null handler and runnable show that the auto-close was cancelled, not just left to run
        // later.
        assertNull(activity.handler);
        assertNull(activity.runnable);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipClosesAtOnceWithTheFade() {
        SplashAdActivity activity = start();
        activity.findViewById(R.id.btn_skip).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void withoutALinkTapsDoNothingAndTheAdClosesByItself() throws Exception {
        server.restartWith(data -> data.remove("splashAdLink"));
        SplashAdActivity activity = start();
        // The short sleep lets the server answer arrive, and the idle runs its callback. Only then
        // can the missing listener be checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        View ad = activity.findViewById(R.id.splash_ad_img);
        assertFalse(ad.hasOnClickListeners());
        // Advancing the looper clock by the show time triggers the auto-close without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SplashAdActivity.SHOW_SECONDS));
        assertTrue(activity.isFinishing());
    }
}
