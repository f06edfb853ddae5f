/*
 * Tests AddressListController against the AppServer. setUp writes a user id into the "zhiyue"
 * preferences, restores the user manager from them and builds the controller on a bare ListView.
 * Every callback of the controller appends a string to events. setUp then loads and waits for two
 * rows. Tests click views obtained from adapter.getView and check events, checkedPositions,
 * started intents and the confirm dialog.
 */
package com.dormevio.zhiyue.android.adapter;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.AppServerRule;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.address.AddressEditActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AddressListControllerTest {
    @Rule
    public final AppServerRule server = new AppServerRule();
    Activity activity;
    ListView listView;
    AddressListController controller;
    /**
     * Copy-on-write because callbacks append while await's condition reads the list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // restore runs after apply, so it sees this user id.
        activity.getSharedPreferences("zhiyue", Context.MODE_PRIVATE).edit().putString("user_id", "u-42").apply();
        ZhiyueApplication.getInstance().getUserManager().restore();
        listView = new ListView(activity);
        controller = new AddressListController(activity, listView, R.layout.item_address,
                address -> events.add("select " + address.getId()),
                new AddressListController.LoadingView() {
                    public void showLoading() {
                        events.add("loading");
                    }

                    public void hideLoading() {
                        events.add("loaded");
                    }
                },
                new AddressListController.DeleteCallback() {
                    public void onDeleted() {
                        events.add("deleted");
                    }

                    public void onDeleteFailed(String message) {
                        events.add("delete failed " + message);
                    }
                },
                new AddressListController.DefaultCallback() {
                    public void onSuccess() {
                        events.add("default set");
                    }

                    public void onFailure(String message) {
                        events.add("default failed " + message);
                    }
                });
        controller.load();
        // The seed data holds two addresses for this user, a1 and a2, in that order.
        assertTrue(await(() -> listView.getAdapter().getCount() == 2));
    }

    private View row(int position) {
        // A null convertView makes every call inflate a fresh row bound to the adapter's current
        // state.
        return listView.getAdapter().getView(position, null, listView);
    }

    @Test
    public void tappingARowMakesItTheOnlyChosenOne() {
        // Both clicks reach the selection callback, but afterwards only row 1 is checked. The
        // check icon of row 0 becomes INVISIBLE, not GONE.
        row(0).performClick();
        row(1).performClick();
        assertEquals(List.of("select a1", "select a2"), events);
        assertFalse(controller.checkedPositions.get(0));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_address_checked).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_address_checked).getVisibility());
    }

    @Test
    public void editOpensTheAddress() {
        row(1).findViewById(R.id.tv_address_edit).performClick();
        // The edit link starts AddressEditActivity with the row's id and its full address text as
        // extras.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("a2", edit.getStringExtra("id"));
        assertEquals("上海市黄浦区南京东路100号", edit.getStringExtra("address"));
    }

    private void deleteAndConfirm(View row) {
        // Delete first shows a dialog, and the request is sent only from its confirm button.
        row.findViewById(R.id.tv_address_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void deleteAsksFirstThenReportsTheServersAnswer() throws Exception {
        View first = row(0);
        first.findViewById(R.id.tv_address_delete).performClick();
        // Cancel sends nothing, so no loading or result events appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(events.isEmpty());

        deleteAndConfirm(first);
        assertTrue(await(() -> events.contains("deleted")));
        // A confirmed delete shows and hides the loading view before onDeleted.
        assertEquals(List.of("loading", "loaded", "deleted"), events);

        events.clear();
        // a1 is already gone, so the server answers with an error. Its message text reaches
        // onDeleteFailed, third after the two loading events.
        deleteAndConfirm(first);
        assertTrue(await(() -> events.size() == 3));
        assertEquals("delete failed 地址不存在", events.get(2));

        events.clear();
        // The base URL now points where the request cannot be answered. The failure then reaches
        // onDeleteFailed with a null message, and after() clears the property.
        System.setProperty("zhiyue.api.baseUrl", "http://127.0.0.1:9/");
        deleteAndConfirm(row(1));
        assertTrue(await(() -> events.size() == 3));
        assertEquals("delete failed null", events.get(2));
    }

    @Test
    public void defaultBoxSendsTheRequestButBindingDoesNot() throws Exception {
        View second = row(1);
        // Building the rows in getView has sent no request so far.
        assertTrue(events.isEmpty());
        // Clicking the box sends the default request, which is reported between the loading
        // events.
        second.findViewById(R.id.cb_address_default).performClick();
        assertTrue(await(() -> events.contains("default set")));
        assertEquals(List.of("loading", "loaded", "default set"), events);
        // A reload shows the change on the server: a2 is now default and a1 is not.
        controller.load();
        assertTrue(await(() -> controller.addresses.get(1).isDefault()));
        assertFalse(controller.addresses.get(0).isDefault());
    }
}
