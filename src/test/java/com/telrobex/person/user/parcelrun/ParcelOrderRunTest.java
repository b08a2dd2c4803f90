/*
 * Drives a parcel order through its life on the order map, from placing it to rating, cancelling
 * and paying. Each test signs in a new phone number and fakes a device location. It places the
 * order with the app's own API call and opens CargoOrderMapFragment in a CommonActivity. It then
 * asks the StubServer to move the order on from the driver side. After each move it polls until
 * the fragment's private order status, read by reflection, reaches the expected code, and only
 * then checks the screen. The order id is kept per test so that the @After step can end whatever
 * order is still open.
 */
package com.telrobex.person.user.parcelrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdatro.base.map.data.LatLng;
import com.ixdatro.base.push.mqtt.MqttManager;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.jump.ActivityParams;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaPayDialog;
import com.ixdatro.common.widget.MulaStarBar;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.TestBackend;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.telrobex.person.user.modules.parcel.CargoHomeActivity;
import com.telrobex.person.user.modules.parcel.order.CargoOrderMapFragment;
import com.telrobex.person.user.widget.CargoEvaluateDialog;
import com.telrobex.person.user.widget.CargoOrderDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Jobs 34-37: a parcel order on its map, moved on by the stand-in server's driver side. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
public class ParcelOrderRunTest {
    /**
     * Started once for the class and shared by every test, so any change to it stays in place for
     * the later tests.
     */
    private static StubServer server;
    /**
     * Seeds the phone counter from the clock, so repeated runs against the same backend are
     * unlikely to reuse a number.
     */
    private static int phones = (int) (System.currentTimeMillis() % 100000);
    private ActivityController<CommonActivity> controller;
    /**
     * The activity hosting the current order map; open sets it, and the e-wallet test replaces it
     * with the screen rebuilt from the return link.
     */
    private Activity map;
    /**
     * The order id that open stores, used by move and by freeTheDriver.
     */
    private String id;

    @BeforeClass
    public static void backend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void signIn() throws Exception {
        // Each test gets a new number, e.g. a counter of 4521 gives "174522".
        TestBackend.signIn("17" + (++phones));
        // The push token the app reports from its home screen (StepHomePresenter).
        RequestUtil.createApi(UserApi.class).updateMqPushToken(AppSettings.getMqttClientId()).execute();
        // The granted permission and the simulated GPS fix use the same coordinates as the order's
        // pickup point (exSlat/exSlon).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.1579);
        here.setLongitude(101.7123);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Order changes reach the screen as pushes, so the test waits for the MQTT connection
        // before placing anything.
        until(MqttManager::isConnected);
        Thread.sleep(300);
    }

    /** Ends the order on the driver's side, so its driver is free for the next test. */
    @After
    public void freeTheDriver() {
        // The three actions run in this order; the server throws for any action that doesn't fit
        // the order's current state, and that action is skipped.
        for (String action : new String[]{"cancel", "pickup", "complete"}) {
            try {
                server.driverMove(id, action);
            } catch (RuntimeException notNow) {
                // the order is past this step
            }
        }
    }

    /** Places a parcel order with the app's own call (as ConfirmOrderFragment does) and opens its map as the app does. */
    private void open(String payMode) throws Exception {
        Map<String, Object> m = new HashMap<>();
        // Key/value pairs laid out flat, so the array length must stay even; the loop below reads
        // them two at a time.
        String[] f = {"cargoTypeId", "p1", "orderType", "4", "exAllPrice", "12.5", "paymentMode", payMode, "remark", "Fragile",
                "startUserName", "Ann", "startUserCode", "60", "startUserPhone", "123456789", "startAddress", "KLCC",
                "exSlat", "3.1579", "exSlon", "101.7123", "endUserName", "Bob", "endUserCode", "60", "endUserPhone", "198765432",
                "endAddress", "Pavilion", "exElat", "3.1488", "exElon", "101.7133", "upDoorService", "2"};
        for (int i = 0; i < f.length; i += 2) m.put(f[i], f[i + 1]);
        // The call runs synchronously; the JSON result is the created order, and Gson maps it onto
        // the entity the map fragment expects.
        JsonObject placed = RequestUtil.createApi(UserApi.class).addCargoTask(m).execute().body().getResult();
        CargoOrder order = new Gson().fromJson(placed, CargoOrder.class);
        id = order.getId();
        // Builds the same intent FragmentJumper builds in the app, so CommonActivity hosts the map
        // fragment with the order as its parameter.
        Intent i = FragmentJumper.createIntent(RuntimeEnvironment.getApplication(), CargoOrderMapFragment.class, new IFragmentParams<>(order));
        controller = Robolectric.buildActivity(CommonActivity.class, i).setup();
        map = controller.get();
        // The receiving text is the first state of a new order, so open returns only once the map
        // has rendered it.
        until(() -> text(R.id.tv_trip_desc).equals(s(R.string.parcel_cmv_str_receiving)));
    }

    /**
     * Returns the "result" object from the driver move, which later checks read (e.g. its "driver"
     * object), after waiting until the pushed status reaches the fragment.
     */
    private JsonObject move(String action, int status) {
        JsonObject o = server.driverMove(id, action).getAsJsonObject("result");
        until(() -> statusOf() == status);
        return o;
    }

    private int statusOf() {
        try {
            // mCargoOrder is private to the fragment, so reflection is the only way to see which
            // status the screen is working from.
            Field f = CargoOrderMapFragment.class.getDeclaredField("mCargoOrder");
            f.setAccessible(true);
            return ((CargoOrder) f.get(fragment())).getOrderStatus().getType();
        } catch (Exception e) {
            // Any reflection failure becomes an AssertionError, which passes through until's catch
            // of Exception and fails the test at once.
            throw new AssertionError(e);
        }
    }

    private Object fragment() {
        // The map fragment is the content fragment of the hosting CommonActivity.
        return ((CommonActivity) map).getContentFragment();
    }

    private Object field(String name) throws Exception {
        Field f = CargoOrderMapFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(fragment());
    }

    private static void until(Callable<Boolean> c) {
        try {
            // Polls every 20 ms and idles the main looper each round so posted UI work runs; the
            // loop fails with "timed out" after 60 seconds.
            for (long end = System.currentTimeMillis() + 60000; !c.call(); Thread.sleep(20)) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            // Exceptions from the condition fail the test; the timeout's AssertionError is an
            // Error, so it is not caught here.
            throw new AssertionError(e);
        }
        // One more idle after success runs any work the satisfying change just posted.
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View v) {
        // performClick returns false when the view has no click listener, so a control that does
        // nothing fails here.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private View control(String tag) {
        // Order controls are found by tag inside the control bar, not by id; e.g. "cancel",
        // "reorder", "evaluateDriver".
        return ((View) map.findViewById(R.id.tcb_orderControl)).findViewWithTag(tag);
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String payStatus() {
        return ((TextView) map.findViewById(R.id.ll_bottom_payStatus).findViewById(R.id.tv_payStatus)).getText().toString();
    }

    /**
     * Reads the next activity start recorded by Robolectric and builds it, because Robolectric
     * does not launch started activities by itself.
     */
    private Activity opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        // A start for CommonActivity is built as one; any other target is built as
        // CargoHomeActivity.
        return next.getComponent().getClassName().equals(CommonActivity.class.getName())
                ? Robolectric.buildActivity(CommonActivity.class, next).setup().get()
                : (Activity) Robolectric.buildActivity(CargoHomeActivity.class, next).setup().get();
    }

    private static Dialog dialog(Class<?> type) {
        // Waits until the newest dialog is of the given type and is showing.
        until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void statusFollowsPushesRecordOpensFromTheStripDriverOnTheMap() throws Exception {
        open("7");
        // The top pay-status strip is visible as soon as the order is placed with pay mode "7".
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_top_payStatus).getVisibility());
        JsonObject driver = move("accept", 121).getAsJsonObject("driver");
        until(() -> text(R.id.tv_trip_desc).equals(s(R.string.parcel_cmv_str_accepted)));
        assertEquals(driver.get("username").getAsString(), text(R.id.tv_driverName));
        // The driver marker appears only once the driver position is handled, so the route point
        // is read after it.
        until(() -> field("driverMarkerView") != null);
        LatLng at = (LatLng) field("driverCurrRouteLineLatlng");
        // The route line's driver point must match the position the server reports, to within 1e-3
        // degrees.
        assertEquals(driver.get("latitude").getAsDouble(), at.getLatitude(), 1e-3);
        assertEquals(driver.get("longitude").getAsDouble(), at.getLongitude(), 1e-3);

        move("arrive", 124);
        assertEquals(s(R.string.parcel_cmv_str_arrivalPickUp), text(R.id.tv_trip_desc));
        tap(map.findViewById(R.id.ll_top));
        // Tapping the top strip opens the order dialog with a status timeline.
        ViewGroup rows = dialog(CargoOrderDialog.class).findViewById(R.id.timeline);
        // Three rows, and the first one holds the arrival text, so the newest status is listed
        // first.
        assertEquals(3, rows.getChildCount());
        assertEquals(s(R.string.order_status_arrival_receipt_point),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void cancelNeedsAReasonOtherNeedsTextThenTheMapShowsItCancelled() throws Exception {
        open("7");
        move("accept", 121);
        tap(control("cancel"));
        Activity cancel = opened(map);
        ListView list = cancel.findViewById(R.id.listview);
        // The reasons load asynchronously; four are expected, the last being the localized
        // "other".
        until(() -> list.getAdapter().getCount() == 4);
        assertEquals("Plans changed", list.getAdapter().getItem(0));
        assertEquals(s(R.string.other), list.getAdapter().getItem(3));
        // This first OK tap has no reason chosen.
        tap(cancel.findViewById(R.id.tv_ok));
        // Robolectric ListViews create no child rows until populateItems runs; it is run again
        // after each change so the rows match the adapter.
        shadowOf(list).populateItems();
        tap(list.getChildAt(3).findViewById(R.id.container));
        tap(cancel.findViewById(R.id.tv_ok));
        // Choosing "other" without typing any text must keep the cancel screen open.
        assertFalse(cancel.isFinishing());
        shadowOf(list).populateItems();
        ((EditText) list.getChildAt(3).findViewById(R.id.customInput)).setText("Sent it another way");
        tap(cancel.findViewById(R.id.tv_ok));
        // With a reason typed, OK submits the cancel and the screen finishes; the map then shows
        // the cancelled state from the push.
        until(cancel::isFinishing);
        until(() -> text(R.id.tv_trip_desc).equals(s(R.string.cargo_str_cancelled_order)));
        assertEquals(s(R.string.cargo_order_status_cancelled), text(R.id.tv_trip_detail));
    }

    @Test
    public void aPushThatEndsTheOrderClosesTheCancelScreen() throws Exception {
        open("7");
        move("accept", 121);
        tap(control("cancel"));
        Activity cancel = opened(map);
        // A driver-side cancel while the cancel screen is open must close that screen without any
        // user action.
        move("cancel", 109);
        until(cancel::isFinishing);
        assertEquals(s(R.string.driver_status_cancel_order_driver), text(R.id.tv_trip_detail));
        assertNotNull(control("reorder"));
    }

    /**
     * Moves a new order through accept, arrive and pickup; at status 125 the strip reads "pay" and
     * the pay dialog opens by itself.
     */
    private Dialog payRequested(String mode) throws Exception {
        open(mode);
        move("accept", 121);
        move("arrive", 124);
        move("pickup", 125);
        assertEquals(s(R.string.cargo_str_pay), payStatus());
        return dialog(MulaPayDialog.class);
    }

    @Test
    public void walletPaysAsTheServerSays() throws Exception {
        // Opens the order with pay mode "7" and checks that its pay button is shown.
        View pay = payRequested("7").findViewById(R.id.tv_commit_pj);
        assertEquals(View.VISIBLE, pay.getVisibility());
        tap(pay);
        // After the tap the status moves to 126 from the pay action, with no driver move.
        until(() -> statusOf() == 126);
        assertEquals(s(R.string.cargo_str_paid), payStatus());
        assertEquals(s(R.string.cargo_order_status_paied), text(R.id.tv_trip_detail));
    }

    @Test
    public void cashIsPaidWhenTheDriverConfirmsIt() throws Exception {
        Dialog pay = payRequested("3");
        // With pay mode "3" the pay button is invisible: the customer can only wait for the
        // driver.
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.tv_commit_pj).getVisibility());
        // waiting, the strip names the booked cash, and its "To pay" reads on the light panel
        TextView strip = map.findViewById(R.id.ll_bottom_payStatus).findViewById(R.id.tv_payStatus);
        assertEquals(s(R.string.order_cash_tv), ((TextView) map.findViewById(R.id.ll_bottom_payStatus).findViewById(R.id.tv_payType)).getText().toString());
        // The "to pay" text needs a contrast ratio above 2 against white, so it stays readable on
        // the light panel.
        assertTrue(ColorUtils.calculateContrast(strip.getCurrentTextColor(), Color.WHITE) > 2);
        // The driver's cashpaid move alone closes the dialog and marks the order paid.
        move("cashpaid", 126);
        assertFalse(pay.isShowing());
        assertEquals(s(R.string.cargo_str_paid), payStatus());
        assertEquals(s(R.string.order_cash_tv), ((TextView) map.findViewById(R.id.ll_bottom_payStatus).findViewById(R.id.tv_payType)).getText().toString());
    }

    @Test
    public void eWalletOpensTheBillingPageAndTheOrderStaysUnpaid() throws Exception {
        // Pay mode "12" sends the pay tap to an outside billing page instead of paying in the app.
        tap(payRequested("12").findViewById(R.id.tv_commit_pj));
        until(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent page = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page URL is the server's pay path followed by this order id.
        assertTrue(page.getDataString().contains("stub/pay/" + id));
        // Cycles pause and resume, then waits for the order's reload flag to clear, to show that
        // coming back from the page alone leaves the order at 125, unpaid.
        controller.pause().resume();
        until(() -> !((CargoOrder) field("mCargoOrder")).isReloadOrderDetail());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(125, statusOf());
        assertEquals(s(R.string.cargo_str_pay), payStatus());

        // the page's return link, handed on as a device hands it (through a Parcel), shows it paid
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mula://pay?orderType=4&orderId=" + id));
        // The return link is delivered to the step home screen as a deep link carrying order type
        // 4 (as placed in open) and this order id.
        Activity home = Robolectric.buildActivity(StepHomeActivity.class, link).setup().get();
        Intent next;
        // Step home may start other screens first; started intents are skipped until one carries
        // ActivityParams for the map fragment.
        do {
            until(() -> shadowOf(home).peekNextStartedActivity() != null);
            next = shadowOf(home).getNextStartedActivity();
        } while (!CargoOrderMapFragment.class.equals(((ActivityParams) next.getSerializableExtra(CommonActivity.EXTRA_PARAMS)).getFragmentClass()));
        // Writing the intent to a Parcel and reading it back serializes its extras as a device
        // would, so the rebuilt map must still read its parameters.
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        map = Robolectric.buildActivity(CommonActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertEquals(s(R.string.cargo_str_paid), payStatus());
    }

    @Test
    public void ratingShowsStarsThenOrderAgainFillsParcelHome() throws Exception {
        // Step home is created before the orders, and the order-again start is later read through
        // it.
        Activity home = Robolectric.buildActivity(StepHomeActivity.class).setup().get();
        open("3");
        move("accept", 121);
        move("arrive", 124);
        move("pickup", 125);
        // Cash is paid at 126, then a second pickup moves the order to 123 and complete to 127,
        // where rating becomes available.
        move("cashpaid", 126);
        move("pickup", 123);
        move("complete", 127);
        tap(control("evaluateDriver"));
        Dialog rate = dialog(CargoEvaluateDialog.class);
        tap(rate.findViewById(R.id.tv_commit_pj));
        // Submitting the rating with no stars is refused with a toast asking for stars.
        assertEquals(s(R.string.evaluate_orderdtail_star), ShadowToast.getTextOfLatestToast());
        ((MulaStarBar) rate.findViewById(R.id.esv_evaluate_star)).setStarMark(4);
        ((EditText) rate.findViewById(R.id.et_pj_content)).setText("Careful driver");
        // Keeps the second submit tap more than 500 ms after the first one, since tap here does
        // not space taps itself.
        Thread.sleep(510);
        tap(rate.findViewById(R.id.tv_commit_pj));
        until(() -> map.findViewById(R.id.esv_local_evaluate).getVisibility() == View.VISIBLE);
        // The map shows the submitted rating of 4 stars in its own bar, alongside the order-again
        // button.
        assertEquals(4f, ((MulaStarBar) map.findViewById(R.id.esv_local_evaluate)).getStarMark(), 0f);
        assertTrue(map.findViewById(R.id.tv_reOrder).isShown());

        // A second order is placed and cancelled by the driver, so that the order-again control
        // appears.
        open("7");
        move("accept", 121);
        move("cancel", 109);
        tap(control("reorder"));
        // Order again closes the map and opens parcel home.
        assertTrue(map.isFinishing());
        Activity cargo = opened(home);
        // The new parcel screen is filled from the old order's sender: startUserName "Ann", code
        // "60" and phone "123456789" give "Ann +60 123456789".
        until(() -> ((TextView) cargo.findViewById(R.id.tv_deliver_contact)).getText().toString().equals("Ann +60 123456789"));
    }
}
