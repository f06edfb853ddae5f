/*
 * Runs the help post editor in Robolectric and covers several behaviours. These are the title
 * limit and publish button, publishing to the AppServerRule server and reopening by clip id,
 * cancelling, locating through the platform location and geocoding services, and saving a contact
 * phone. Geocoding is replaced by the AddressBook shadow, whose static address list setUp empties
 * and each location test fills. Location tests keep one order: fill the address book, grant or
 * withhold fine location, enable the GPS provider, start the screen, then simulate a fix. Screen
 * fields such as titleEdit, draft, location, address and locationType are read directly.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppServerRule;
import com.dormevio.zhiyue.android.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HelpTougaoActivityTest.AddressBook.class)
public class HelpTougaoActivityTest {
    @Rule
    public final AppServerRule server = new AppServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The platform's geocoding service: the addresses it knows for any point. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Static so tests can fill it before the screen exists; it outlives a single test, which
         * is why setUp clears it.
         */
        static final List<Address> addresses = new ArrayList<>();

        /**
         * Answers true, so the platform check for geocoding always passes.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Returns the same list for every point and ignores max; an empty list models a lookup
         * with no result, as in failedLookupLeavesTheAddress.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return addresses;
        }
    }

    @Before
    public void setUp() {
        AddressBook.addresses.clear();
    }

    /**
     * The clipId extra is added only when given, so start(null) opens an empty editor with no such
     * extra.
     */
    private static HelpTougaoActivity start(String clipId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpTougaoActivity.class);
        if (clipId != null) {
            intent.putExtra("clipId", clipId);
        }
        return Robolectric.buildActivity(HelpTougaoActivity.class, intent).setup().get();
    }

    @Test
    public void titleIsKeptTo50AndCountedAndEnablesPublishFromFive() {
        HelpTougaoActivity activity = start(null);
        Button publish = activity.findViewById(R.id.btn_publish);
        // Four characters give 4/50 and leave publish unclickable in the iOS7_b colour; six
        // characters make it clickable in the iOS7_h0__district colour.
        activity.titleEdit.setText("楼下漏水");
        assertEquals("4/50", activity.titleCount.getText().toString());
        assertFalse(publish.isClickable());
        assertEquals(app.getColor(R.color.iOS7_b), publish.getCurrentTextColor());
        activity.titleEdit.setText("楼下一直漏水");
        assertTrue(publish.isClickable());
        assertEquals(app.getColor(R.color.iOS7_h0__district), publish.getCurrentTextColor());
        // A 60-character title is cut to 50, so the counter reads 50/50 and the draft's title
        // holds those same 50 characters.
        activity.titleEdit.setText("水".repeat(60));
        assertEquals(50, activity.titleEdit.getText().length());
        assertEquals("50/50", activity.titleCount.getText().toString());
        assertEquals("水".repeat(50), activity.draft.getTitle());
    }

    @Test
    public void publishedPostEndsTheScreenAndOpensAgainByItsId() throws Exception {
        HelpTougaoActivity activity = start(null);
        activity.titleEdit.setText("求推荐靠谱的家电维修");
        activity.contentEdit.setText("冰箱不制冷了");
        // Publishing ends the screen with RESULT_OK once the server has answered.
        activity.findViewById(R.id.btn_publish).performClick();
        assertTrue(await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The test expects the server to know this post as clip-1, so reopening with that id loads
        // the title and content back.
        HelpTougaoActivity reopened = start("clip-1");
        assertTrue(await(() -> reopened.titleEdit.getText().length() > 0));
        assertEquals("求推荐靠谱的家电维修", reopened.titleEdit.getText().toString());
        assertEquals("冰箱不制冷了", reopened.contentEdit.getText().toString());
        // Written without a place: none was sent, so none shows.
        assertEquals("正在定位…", ((TextView) reopened.findViewById(R.id.tv_location)).getText().toString());

        // An id the server does not know leaves nothing to wait for, so the test sleeps 200 ms,
        // drains the main looper and checks that the title stayed empty.
        HelpTougaoActivity unknown = start("clip-9");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, unknown.titleEdit.getText().length());
    }

    @Test
    public void cancelAbandonsThePostAndTheTipRevealsTheDescription() {
        HelpTougaoActivity activity = start(null);
        View tip = activity.findViewById(R.id.tv_tip);
        // The tip hides itself and reveals the description panel; cancelling with a title typed
        // sets draft to null and finishes the screen.
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_lhut_desc).getVisibility());
        activity.titleEdit.setText("求助一下");
        activity.findViewById(R.id.btn_cancel).performClick();
        assertNull(activity.draft);
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills the three address parts the screen chooses between; a null argument leaves that part
     * unset.
     */
    private static Address address(String building, String neighbourhood, String line) {
        Address address = new Address(Locale.CHINA);
        address.setPremises(building);
        address.setSubLocality(neighbourhood);
        address.setAddressLine(0, line);
        return address;
    }

    /**
     * Called before start in every test, so the screen finds the GPS provider enabled when it
     * begins locating.
     */
    private LocationManager gps() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    /** The platform reports a fix, which the screen keeps as its coordinates. */
    private static void fix(LocationManager manager, HelpTougaoActivity activity) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The screen stores the fix as latitude and longitude joined by a comma, so 31.23 and
        // 121.47 give 31.23,121.47; idling the main looper delivers the simulated update.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.23,121.47", activity.location);
    }

    /**
     * Granting the permission before start lets the screen locate without asking; known, when not
     * null, is the only address the shadow geocoder returns.
     */
    private HelpTougaoActivity locate(Address known) throws Exception {
        if (known != null) {
            AddressBook.addresses.add(known);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = gps();
        HelpTougaoActivity activity = start(null);
        fix(manager, activity);
        return activity;
    }

    @Test
    public void locationFixSetsTheCoordinatesAndTheBestAddressPart() throws Exception {
        // Address parts are preferred in the order premises, then sub-locality, then the first
        // address line. A building shows in the text and in address with locationType 0; without
        // one the neighbourhood is used, and with only the line, the line.
        HelpTougaoActivity building = locate(address("阳光大厦", "陆家嘴", "上海市浦东新区世纪大道1号"));
        TextView place = building.findViewById(R.id.tv_location);
        assertTrue(await(() -> "阳光大厦".equals(place.getText().toString())));
        assertEquals("阳光大厦", building.address);
        assertEquals(0, building.locationType);
        // Each screen is located against an address book holding only its own address, so the
        // previous one is cleared first.
        AddressBook.addresses.clear();
        HelpTougaoActivity neighbourhood = locate(address(null, "陆家嘴", "上海市浦东新区世纪大道1号"));
        assertTrue(await(() -> "陆家嘴".equals(neighbourhood.address)));
        AddressBook.addresses.clear();
        HelpTougaoActivity line = locate(address(null, null, "上海市浦东新区世纪大道1号"));
        assertTrue(await(() -> "上海市浦东新区世纪大道1号".equals(line.address)));
    }

    @Test
    public void missingLocationPermissionIsAskedAndLocatingStartsOnceGranted() {
        // Without a prior grant, the screen asks for fine location when it starts.
        LocationManager manager = gps();
        HelpTougaoActivity activity = start(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The test grants the permission and delivers the result itself; after that, a fix reaches
        // the screen and sets its coordinates.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        fix(manager, activity);
    }

    @Test
    public void failedLookupLeavesTheAddress() throws Exception {
        // With no address known the lookup yields nothing, so after 300 ms and a drained looper
        // the address stays null and locationType stays -1.
        HelpTougaoActivity activity = locate(null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.address);
        assertEquals(-1, activity.locationType);
    }

    /**
     * Types the phone and saves; the header progress must show at once, before any answer arrives.
     */
    private void saveContact(HelpTougaoActivity activity, String phone) {
        ((TextView) activity.findViewById(R.id.et_contact_phone)).setText(phone);
        activity.findViewById(R.id.btn_save_contact).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_progress).getVisibility());
    }

    @Test
    public void contactIsSavedRefusedOrFails() throws Exception {
        HelpTougaoActivity activity = start(null);
        View progress = activity.findViewById(R.id.header_progress);
        // A five-digit number is refused, and the failure toast appears once progress hides.
        saveContact(activity, "12345");
        assertTrue(await(() -> progress.getVisibility() == View.GONE));
        assertEquals("联系方式保存失败", ShadowToast.getTextOfLatestToast());

        // An 11-digit number is saved and the contact panel hides.
        saveContact(activity, "13800138000");
        assertTrue(await(() -> progress.getVisibility() == View.GONE));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_contact).getVisibility());

        HelpTougaoActivity offline = start(null);
        // The base URL property is changed after this screen has started; the save is expected to
        // fail, leaving the contact panel visible and a toast whose text contains failed.
        System.setProperty("zhiyue.api.baseUrl", "http://127.0.0.1:9/");
        saveContact(offline, "13800138000");
        assertTrue(await(() -> offline.findViewById(R.id.header_progress).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_contact).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("failed"));
    }
}
