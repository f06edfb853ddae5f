/*
 * Runs the help tag picker screen in Robolectric against the AppServerRule test server. The
 * server's tag tree has two groups: the first holds t-repair, t-move and t-pet, and the second
 * holds two tags including t-english, five in all. Each test starts the screen through start and
 * clicks tag cells built by cells. It then reads the screen's selection fields (selectedTagIds,
 * selectedTagNames, tagId) and its submit button. The single extra switches between multi pick,
 * capped at three, and single pick, where tapping the picked tag again clears it.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppServerRule;
import com.dormevio.zhiyue.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpTagSelectorActivityTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    /**
     * Builds the screen with the single extra and runs it through setup, then passes await the
     * condition that the tag list has rows, so tests go on with a loaded tree; await's boolean
     * result is not checked here.
     */
    private static HelpTagSelectorActivity start(boolean single) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpTagSelectorActivity.class).putExtra("single", single);
        HelpTagSelectorActivity activity = Robolectric.buildActivity(HelpTagSelectorActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_tags);
        await(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    /** The tag cells of group g, as the list binds its row. */
    private static View[] cells(HelpTagSelectorActivity activity, int g) {
        ListView list = activity.findViewById(R.id.lv_tags);
        // A null convert view makes the adapter bind a new row on every call, so each call yields
        // new cell views whose activated state comes from the screen's current selection rather
        // than from views clicked before.
        View row = list.getAdapter().getView(g, null, list);
        GridView grid = row.findViewById(R.id.gv_hutsi_tag);
        ListAdapter tags = grid.getAdapter();
        View[] cells = new View[tags.getCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = tags.getView(i, null, grid);
        }
        return cells;
    }

    @Test
    public void tagTreeIsListedByGroupWithItsTags() throws Exception {
        HelpTagSelectorActivity activity = start(false);
        ListView list = activity.findViewById(R.id.lv_tags);
        // Two groups at the top level; row index 1 is the second group, and its cell index 1 is
        // the tag checked next.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("学习", ((TextView) row.findViewById(R.id.tv_hutsi_tag_name)).getText().toString());
        assertEquals("英语", ((TextView) cells(activity, 1)[1]).getText().toString());
        // The summary counts all five tags of both groups, and submit starts disabled while
        // nothing is picked.
        assertEquals("共5个标签", ((TextView) activity.findViewById(R.id.tv_tag_count)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void multiSelectTakesUpToThreeTags() throws Exception {
        HelpTagSelectorActivity activity = start(false);
        View[] life = cells(activity, 0);
        View[] study = cells(activity, 1);
        // Picks across both groups enter selectedTagIds in click order, and having picks enables
        // submit.
        life[0].performClick();
        life[2].performClick();
        study[1].performClick();
        assertEquals(List.of("t-repair", "t-pet", "t-english"), activity.selectedTagIds);
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        // A fourth pick is refused with the limit toast, and the cell is not marked.
        study[0].performClick();
        assertEquals("最多只能选三个标签", ShadowToast.getTextOfLatestToast());
        assertFalse(study[0].isActivated());

        // Tapping a picked cell unpicks it: t-repair leaves both the id and name lists, and the
        // remaining order is kept.
        life[0].performClick();
        assertFalse(life[0].isActivated());
        assertEquals(List.of("宠物", "英语"), activity.selectedTagNames);
        // Submit ends with RESULT_OK and the remaining ids under the tagIds extra.
        activity.findViewById(R.id.btn_submit).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of("t-pet", "t-english"), result.getStringArrayListExtra("tagIds"));
    }

    @Test
    public void singleSelectKeepsOneTagAndASecondTapClearsIt() throws Exception {
        HelpTagSelectorActivity activity = start(true);
        View[] life = cells(activity, 0);
        // In single mode a new pick moves the mark: t-repair, then t-move, leaves only t-move
        // active and held in tagId.
        life[0].performClick();
        life[1].performClick();
        assertFalse(life[0].isActivated());
        assertTrue(life[1].isActivated());
        assertEquals("t-move", activity.tagId);
        // Tapping the picked cell again sets tagId to the empty string and disables submit.
        life[1].performClick();
        assertEquals("", activity.tagId);
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void picksCanBeUndoneAfterTheRowsAreBoundAgain() throws Exception {
        HelpTagSelectorActivity multi = start(false);
        // Every click goes to a newly bound set of cells, as after the list redraws; the pick must
        // still be undone from a view that never saw the first click.
        cells(multi, 0)[0].performClick();
        cells(multi, 0)[2].performClick();
        cells(multi, 1)[1].performClick();
        View repair = cells(multi, 0)[0];
        assertTrue(repair.isActivated());
        repair.performClick();
        assertFalse(repair.isActivated());
        assertEquals(List.of("t-pet", "t-english"), multi.selectedTagIds);

        // The same check in single mode: t-move is picked on one binding and cleared from another.
        HelpTagSelectorActivity single = start(true);
        cells(single, 0)[1].performClick();
        View move = cells(single, 0)[1];
        move.performClick();
        assertFalse(move.isActivated());
        assertEquals("", single.tagId);
    }

    @Test
    public void groupGridShowsAllItsRowsInTheList() throws Exception {
        // Appends two tags to the first group's children in the served tree, so that group holds 3
        // + 2 = 5 tags.
        server.restartWith(data -> {
            JsonArray life = data.getAsJsonArray("tags").get(0).getAsJsonObject().getAsJsonArray("children")
                    .get(0).getAsJsonObject().getAsJsonArray("children");
            for (String name : new String[]{"保洁", "家电"}) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tagId", "t-" + name);
                tag.addProperty("name", name);
                life.add(tag);
            }
        });
        HelpTagSelectorActivity activity = start(false);
        // Draining the main looper lets the list lay out, so getChildAt(0) is the first group's
        // row; five grid children means every tag of that group was laid out.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_tags);
        GridView grid = list.getChildAt(0).findViewById(R.id.gv_hutsi_tag);
        assertEquals(5, grid.getChildCount());
    }

    @Test
    public void emptyTreeShowsTheFailureAndEndsTheProgress() throws Exception {
        // Serves an empty tag tree. The screen is built directly rather than through start, whose
        // wait for list rows would never be met here.
        server.restartWith(data -> data.add("tags", new JsonArray()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpTagSelectorActivity.class);
        HelpTagSelectorActivity activity = Robolectric.buildActivity(HelpTagSelectorActivity.class, intent).setup().get();
        // Waits for the failure toast, then checks that the loading indicator was hidden.
        assertTrue(await(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
    }
}
