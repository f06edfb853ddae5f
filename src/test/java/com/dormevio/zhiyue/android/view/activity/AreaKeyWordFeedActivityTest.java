/*
 * Checks the keyword feed screen against the test server that the rule runs. It builds the
 * activity with a "keyword" extra, waits for the progress view to disappear, and then reads the
 * rows straight from the list's adapter.
 */
package com.dormevio.zhiyue.android.view.activity;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.AppServerRule;
import com.dormevio.zhiyue.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AreaKeyWordFeedActivityTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    @Test
    public void feedForAKeywordIsListedAndLoadingEnds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaKeyWordFeedActivity.class).putExtra("keyword", "美食");
        // setup() carries the activity through its start-up lifecycle, so the feed request has
        // already been made when this returns.
        AreaKeyWordFeedActivity activity = Robolectric.buildActivity(AreaKeyWordFeedActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progress);
        // await reports whether the condition came true, so a load that never finishes fails here
        // rather than at the row count.
        assertTrue(await(() -> progress.getVisibility() == View.GONE));
        ListView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("周末菜市场开了新摊位", list.getAdapter().getItem(0));
        assertEquals("老街口的面馆重新开张", list.getAdapter().getItem(1));
    }
}
