/*
 * Drives the step home as a signed-in user reaches it. Each test signs in a new phone, builds
 * SplashActivity and follows the intent it starts into StepHomeActivity. It then taps views, opens
 * the drawer, or edits the backend's app config and reopens the home. Started screens are checked
 * by replaying their intents into CommonActivity and comparing the content fragment, and dialogs
 * are found among Robolectric's shown dialogs. The backend and its config sit in a static field
 * across tests, so @Before resets the version and pay settings that each test relies on.
 */
package com.telrobex.person.user.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdatro.base.location.LocationService;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.util.SupportContacts;
import com.ixdatro.common.widget.CustomServiceDialog;
import com.ixdatro.common.widget.MessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.ixdatro.common.widget.UpdateDialog;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.TestBackend;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.modules.car.HomeActivity;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.modules.comm.menu.CollectDriverFragment;
import com.telrobex.person.user.modules.comm.menu.CouponNewFragment;
import com.telrobex.person.user.modules.comm.menu.FeedbackFragment;
import com.telrobex.person.user.modules.comm.menu.MessageCenterFragment;
import com.telrobex.person.user.modules.comm.menu.MoreSettingFragment;
import com.telrobex.person.user.modules.comm.menu.StepOrderFragment;
import com.telrobex.person.user.modules.comm.userinfo.UserInfoFragment;
import com.telrobex.person.user.modules.comm.wallet.RechargeFragment;
import com.telrobex.person.user.modules.home.SplashActivity;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.telrobex.person.user.modules.parcel.CargoHomeActivity;
import com.telrobex.person.user.widget.AdPopupDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Jobs 10, 59, 61, 62, 65, 66: the step home reached from the splash with a stored user, its
 * drawer, ads, version check, pay config, customer service and location permission.
 * The popup ad's cool-down is kept for the whole process, so its test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeJobsTest {

    /**
     * The exact permissions the home must request, in this order. openHome(true) grants the same
     * array.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Shared by all tests, so edits to its appConfig last until something resets them.
     */
    private static StubServer server;
    /**
     * Seeded from the clock like the counter in Screens, and incremented once per test.
     */
    private static int phones = (int) (System.currentTimeMillis() % 100000);
    /**
     * Replaced on every openHome call, so it always refers to the most recently opened home and
     * its controller.
     */
    private StepHomeActivity home;
    private ActivityController<StepHomeActivity> controller;

    @BeforeClass
    public static void backend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void signIn() throws Exception {
        // Builds the prefix "14" plus eight digits: a counter of 5000 gives "1400005001".
        TestBackend.signIn("14" + String.format("%08d", ++phones));
        // Each test has a new application, as a new process would: location starts for it.
        LocationService.init(RuntimeEnvironment.getApplication());
        // The tests edit this object and then reopen the home, and they expect the changes in what
        // the home loads next.
        JsonObject config = server.appConfig();
        // Reset because the update test raises it to "99.0". With "0", the home shows no update
        // dialog, which the update test checks first.
        config.getAsJsonObject("latestVersion").addProperty("versionName", "0");
        // Reset because the pay config test switches it to 2.
        config.getAsJsonObject("payConfig").addProperty("isMdPay", 1);
    }

    @Test
    public void a_popupAdShowsOnceInItsCoolDownAndBannerAndTilesOpenTheirPages() {
        openHome(true);
        // fix delivers a location first; the popup and the ad row are awaited after it.
        fix();
        until(() -> popup() != null);
        AdPopupDialog popup = popup();
        tap(popup.findViewById(R.id.iv_close));
        assertFalse(popup.isShowing());

        // The ad row holds the server's two ads. Its first child must open a web page at the
        // backend's stub/page/promo address.
        until(() -> ((ViewGroup) home.findViewById(R.id.ll_advertisement)).getChildCount() == 2);
        tap(((ViewGroup) home.findViewById(R.id.ll_advertisement)).getChildAt(0));
        assertEquals(server.baseUrl() + "stub/page/promo", assertOpens(CommonWebFragment.class));
        ViewPager banner = home.findViewById(R.id.viewpager);
        // Two ads loop: a copy of each at the ends, auto scroll on.
        assertEquals(4, banner.getAdapter().getCount());
        // Child 1 of the pager is a banner page, and it too opens CommonWebFragment.
        tap(banner.getChildAt(1));
        assertOpens(CommonWebFragment.class);

        // Reopens in the same process while the popup's cool-down still runs. settle lets the ad
        // requests answer before the assert that no popup appeared.
        openHome(true);
        fix();
        until(() -> ((ViewGroup) home.findViewById(R.id.ll_advertisement)).getChildCount() == 2);
        settle();
        assertNull(popup());
    }

    @Test
    public void homeTabsOpenRideAndParcelHomesAndARunningOrderShowsItsCard() throws Exception {
        openHome(true);
        // A new user has a welcome message and coupons: the menu icon and the drawer rows say so.
        until(() -> icon(R.id.titleBar, 0) == R.mipmap.ic_title_menu_unread);
        // Row 4 is the message centre and row 3 the coupons, matching the screen order in
        // drawerItemsOpenTheirScreens.
        assertEquals(View.VISIBLE, drawerRow(4).findViewById(R.id.txt_badge).getVisibility());
        assertEquals(View.VISIBLE, drawerRow(3).findViewById(R.id.txt_badge).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_order_running).getVisibility());

        // home_entry starts the ride home first. After ll_mulatruck switches the step hint to the
        // truck text, the same entry starts CargoHomeActivity.
        tap(home.findViewById(R.id.home_entry));
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        tap(home.findViewById(R.id.ll_mulatruck));
        assertEquals(home.getString(R.string.step_hint_truck), ((TextView) home.findViewById(R.id.tv_step_hint)).getText());
        tap(home.findViewById(R.id.home_entry));
        assertEquals(CargoHomeActivity.class.getName(), next().getComponent().getClassName());

        // Places a ride order through the API directly. The test requires code "200" before it
        // goes on.
        Map<String, Object> ride = new HashMap<>();
        ride.put("startLatitude", 3.139);
        ride.put("startLongitude", 101.6869);
        ride.put("endLatitude", 3.15);
        ride.put("endLongitude", 101.7);
        ride.put("carTypeId", "1");
        ride.put("expectedAllPrice", "12");
        ride.put("paymentMode", "1");
        assertEquals("200", api().addTask(ride).execute().body().getCode());
        // Pause and resume make the home look again, so it picks up the new order without being
        // reopened.
        controller.pause().resume();
        until(() -> home.findViewById(R.id.ll_order_running).getVisibility() == View.VISIBLE);
        tap(home.findViewById(R.id.ll_order_running));
        assertOpens(MannedOrderMapFragment.class);
    }

    @Test
    public void readMessagesAndSeenCouponsClearTheUnreadIcons() throws Exception {
        openHome(true);
        until(() -> icon(R.id.titleBar, 0) == R.mipmap.ic_title_menu_unread);
        Map<String, Object> page = new HashMap<>();
        page.put("page", 1);
        // Takes the first entry of page 1 of the message list and marks it read.
        JsonObject message = api().getMessageList(page).execute().body().getResult().getAsJsonArray("list").get(0).getAsJsonObject();
        api().setMessageRead(message.get("id").getAsString()).execute();
        api().settingAlreadySee().execute();
        // After the message is read and settingAlreadySee is called, a resume must clear the
        // unread icon and both row badges.
        controller.pause().resume();
        until(() -> icon(R.id.titleBar, 0) == R.mipmap.ic_title_menu);
        assertEquals(View.GONE, drawerRow(4).findViewById(R.id.txt_badge).getVisibility());
        assertEquals(View.GONE, drawerRow(3).findViewById(R.id.txt_badge).getVisibility());
        // The right icon stays the chat icon.
        assertEquals(R.mipmap.ic_title_chat, icon(R.id.titleBar, 1));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        openHome(true);
        DrawerLayout drawer = openDrawer();
        // Indexed by drawer row. null marks row 2, the hidden payment row, and row 7, which opens
        // the customer service dialog instead of a screen.
        Class<?>[] screens = {RechargeFragment.class, StepOrderFragment.class, null, CouponNewFragment.class,
                MessageCenterFragment.class, CommonWebFragment.class, CollectDriverFragment.class, null,
                FeedbackFragment.class, MoreSettingFragment.class, CommonWebFragment.class};
        ListView list = home.findViewById(R.id.lv_navigation);
        // Row 10 shows only once loading is done, so the loop waits for it before clicking.
        until(() -> drawerRow(10).findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        String url = null;
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            // Fires the list's item listener for position i without a view. Each click must start
            // one screen, which assertOpens consumes.
            list.performItemClick(null, i, i);
            ShadowLooper.idleMainLooper();
            // url is overwritten each round, so after the loop it holds the address from row 10.
            url = assertOpens(screens[i]);
        }
        // The last row, "Become a driver", loads its page by the address the server gives as it is.
        assertTrue(url.startsWith("http://"));
        // The payment method row stays hidden.
        assertEquals(View.GONE, drawerRow(2).findViewById(R.id.layout).getVisibility());
        // The avatar button opens the user info screen.
        tap(home.findViewById(R.id.btn_avatar));
        assertOpens(UserInfoFragment.class);
    }

    @Test
    public void customerServiceListsTheServersPhonesAndATapDials() {
        // Two support phones go into the app config before the home loads it.
        JsonArray phones = new JsonArray();
        for (String[] p : new String[][]{{"Kuala Lumpur", "+60 3-1111 2222"}, {"Penang", "+60 4-3333 4444"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("areaName", p[0]);
            o.addProperty("phone", p[1]);
            phones.add(o);
        }
        server.appConfig().add("supportPhones", phones);
        openHome(true);
        // The home keeps each entry as "areaName,phone". Waiting for that list shows the config
        // has been applied.
        until(() -> SupportContacts.entries.equals(Arrays.asList("Kuala Lumpur,+60 3-1111 2222", "Penang,+60 4-3333 4444")));
        DrawerLayout drawer = openDrawer();
        ((ListView) home.findViewById(R.id.lv_navigation)).performItemClick(null, 7, 7);
        ShadowLooper.idleMainLooper();
        CustomServiceDialog dialog = (CustomServiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ViewGroup rows = dialog.findViewById(R.id.ll_title);
        // Three children for two phones, with Penang at index 2.
        assertEquals(3, rows.getChildCount());
        assertEquals("Penang", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_city_name)).getText());
        tap(rows.getChildAt(2).findViewById(R.id.tv_city_phone));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number loses the dash: "+60 4-3333 4444" becomes "+60 43333 4444".
        assertEquals("+60 43333 4444", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void updateDialogOnlyForANewerVersionAndMandatoryHasNoLater() {
        openHome(true);
        // settle gives the version check time to answer. With versionName "0" from @Before, no
        // update dialog may show.
        settle();
        assertNull(showing(UpdateDialog.class));

        JsonObject latest = server.appConfig().getAsJsonObject("latestVersion");
        // A far higher version name makes the check offer an optional update, which keeps its
        // cancel button.
        latest.addProperty("versionName", "99.0");
        openHome(true);
        until(() -> showing(UpdateDialog.class) != null);
        UpdateDialog optional = showing(UpdateDialog.class);
        assertEquals(View.VISIBLE, optional.findViewById(R.id.tv_cancel).getVisibility());
        tap(optional.findViewById(R.id.tv_confirm));
        // Confirm starts a market: intent and closes the optional dialog.
        assertEquals("market", next().getData().getScheme());
        assertFalse(optional.isShowing());

        // With mandatoryUpdating set, cancel is gone and confirm leaves the dialog showing.
        latest.addProperty("mandatoryUpdating", true);
        openHome(true);
        until(() -> showing(UpdateDialog.class) != null);
        UpdateDialog mandatory = showing(UpdateDialog.class);
        assertEquals(View.GONE, mandatory.findViewById(R.id.tv_cancel).getVisibility());
        tap(mandatory.findViewById(R.id.tv_confirm));
        assertTrue(mandatory.isShowing());
        // Put back so later tests get a non-mandatory config from the shared server. versionName
        // is reset by @Before.
        latest.addProperty("mandatoryUpdating", false);
    }

    @Test
    public void payConfigDecidesTheWalletRowAndTheFees() {
        openHome(true);
        // With isMdPay 1 from @Before, the test waits until SupportContacts.prefix reads "2", then
        // checks the label and that wallet row 0 is shown.
        until(() -> "2".equals(SupportContacts.prefix));
        assertEquals("0.5", SupportContacts.label);
        assertEquals(View.VISIBLE, drawerRow(0).findViewById(R.id.layout).getVisibility());

        // After a switch to 2 and a reopen, the test waits for SupportContacts.counter to reach 2
        // and then expects the wallet row to be hidden.
        server.appConfig().getAsJsonObject("payConfig").addProperty("isMdPay", 2);
        openHome(true);
        until(() -> SupportContacts.counter == 2);
        assertEquals(View.GONE, drawerRow(0).findViewById(R.id.layout).getVisibility());
    }

    @Test
    public void locationPermissionRationaleSettingsAndFixesReachTheHome() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With location turned off, the home shows its location-disabled dialog, and that dialog's
        // confirm opens the location source settings.
        shadowOf(lm).setLocationEnabled(false);
        // Without granted permissions, the home requests all three in the order of PERMISSIONS.
        openHome(false);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        MessageDialog off = dialogSaying(R.string.location_disabled_message);
        tap(off.findViewById(R.id.tv_confirm));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request code 201 with all three denied makes the home show the rationale dialog, whose
        // confirm opens the app details settings.
        home.onRequestPermissionsResult(201, PERMISSIONS, denied);
        ShadowLooper.idleMainLooper();
        MessageDialog why = dialogSaying(R.string.location_permission_rationale);
        tap(why.findViewById(R.id.tv_confirm));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(lm).setLocationEnabled(true);
        // new int[3] holds zeros, which equal PERMISSION_GRANTED, so this reports all three as
        // granted.
        home.onRequestPermissionsResult(201, PERMISSIONS, new int[3]);
        // Resuming after the grant must dismiss the rationale dialog. A fix then lets the ad row
        // load, which shows the location reached the home.
        controller.pause().resume();
        assertFalse(why.isShowing());
        fix();
        until(() -> ((ViewGroup) home.findViewById(R.id.ll_advertisement)).getChildCount() == 2);
    }

    // ---------------------------------------------------------------- helpers

    private void openHome(boolean granted) {
        // Grants at the application level before the splash runs; openHome(false) leaves the
        // permissions as they are.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        // The splash must start StepHomeActivity because @Before stored a user. Its intent is
        // reused so the home gets the same extras.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(StepHomeActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so tests can pause and resume this home later.
        controller = Robolectric.buildActivity(StepHomeActivity.class, intent).setup();
        home = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private static void fix() {
        // A GPS fix at the same coordinates the ride test uses as its start, stamped with the
        // current time.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.139);
        here.setLongitude(101.6869);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the fix to registered listeners, and the idle runs what they
        // post.
        shadowOf(lm).simulateLocation(here);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the next screen, checks its page and answers the address that its web view loaded, if any. */
    private String assertOpens(Class<?> fragment) {
        Intent intent = next();
        assertNotNull("nothing opened for " + fragment.getSimpleName(), intent);
        ActivityController<CommonActivity> screen = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        // getContentFragment must return exactly the expected class.
        assertEquals(fragment, screen.get().getContentFragment().getClass());
        WebView web = screen.get().findViewById(R.id.web_view);
        // Screens without a web_view answer null.
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        // Tears the screen down so it stops running while later screens open.
        screen.pause().stop().destroy();
        return url;
    }

    private DrawerLayout openDrawer() {
        // The title bar's left image acts as the menu button that opens the drawer.
        tap(((MulaTitleBar) home.findViewById(R.id.titleBar)).getBackImage());
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // The slide runs on draw frames, which are not drawn here.
        for (int i = 0; i < 60; i++) {
            // Sixty steps of 16 ms, about 960 ms of looper time, with computeScroll driving the
            // slide at each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    private Intent next() {
        // Removes and returns the oldest started intent not yet read, so each call consumes one.
        return shadowOf(home).getNextStartedActivity();
    }

    private View drawerRow(int position) {
        ListView list = home.findViewById(R.id.lv_navigation);
        // Builds a fresh row view from the adapter, so it reflects the adapter's current data
        // rather than a view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The image of the title bar's left (0) or right (1) icon. */
    private int icon(int titleBar, int which) {
        MulaTitleBar bar = home.findViewById(titleBar);
        ImageView view = which == 0 ? bar.getBackImage() : bar.getRightImage();
        // Answers 0 when the image has no drawable, and otherwise the resource the drawable was
        // created from.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static AdPopupDialog popup() {
        return showing(AdPopupDialog.class);
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans newest first, so the latest showing dialog of that type wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        }
        return null;
    }

    private MessageDialog dialogSaying(int text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d.findViewById(R.id.tv_content);
            // Only a showing MessageDialog whose tv_content equals the string resource matches. If
            // none matches, an AssertionError is thrown after the loop.
            if (d instanceof MessageDialog && d.isShowing() && content != null
                    && home.getString(text).contentEquals(content.getText())) return (MessageDialog) d;
        }
        throw new AssertionError("no dialog saying " + home.getString(text));
    }

    private static UserApi api() {
        return RequestUtil.createApi(UserApi.class);
    }

    private static void tap(View view) {
        // No pacing here, unlike Screens.tap; the idle runs the click's posted work at once.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the calls in flight come back. */
    private static void settle() {
        // Polls until 1500 ms of wall-clock time have passed, idling the main looper on each poll.
        long end = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > end);
    }

    private static void until(BooleanSupplier condition) {
        // Each poll runs everything due on the main looper without moving its clock.
        TestBackend.until(condition, ShadowLooper::idleMainLooper);
    }
}
