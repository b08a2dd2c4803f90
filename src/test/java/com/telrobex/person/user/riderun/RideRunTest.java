/*
 * Robolectric tests that take a rider's ride from placing through acceptance, the trip,
 * cancelling, paying, rating, SOS and a payment deep link against a StubServer started once for
 * the class. Each test signs in a new phone number, reports the MQTT client id as push token and
 * waits for MQTT before acting. Helpers place rides through UserApi, open screens as
 * CommonActivity controllers, and move the ride on with server.driverMove, whose pushes reach the
 * screens. Screens are polled with until(), which idles the main looper between checks. The
 * screens and rides lists collect what each test creates so close() can destroy the screens and
 * release the rides.
 */
package com.telrobex.person.user.riderun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixdatro.base.push.mqtt.MqttManager;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.jump.ActivityParams;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.push.PushDispatcher;
import com.ixdatro.common.util.push.PushMessage;
import com.ixdatro.common.widget.MulaStarBar;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.TestBackend;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.modules.car.order.CancelReasonFragment;
import com.telrobex.person.user.modules.car.order.CostDetailFragmnet;
import com.telrobex.person.user.modules.car.order.MannedOrderControlFragment;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.car.order.TripRunningWaitReceivingFragment;
import com.telrobex.person.user.modules.comm.MySOSWarningFirstFragment;
import com.telrobex.person.user.modules.comm.MySOSWarningSecondFragment;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.telrobex.person.user.widget.ReckonPriceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Jobs 19-26 and 70: a ride placed as the ride home places it, opened on the order map as the app
 * opens it, then moved on by the stand-in server's driver side (its pushes reach the app over MQTT).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
public class RideRunTest {

    /**
     * One server for every test, started in backend() before any of them runs.
     */
    private static StubServer server;
    /**
     * Seeded from the clock so each run starts from a different number; signIn increments it
     * first, so 12345 gives "13" + "00012346" = "1300012346". The modulo keeps it within the eight
     * digits of the format.
     */
    private static int phones = (int) (System.currentTimeMillis() % 100000);
    /**
     * Every ActivityController the tests build, in the order they were built; close() walks it
     * backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Holds both task ids (from placeRide) and order ids (from accept), so last() is the order id
     * only once the ride has been accepted.
     */
    private final List<String> rides = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void signIn() throws Exception {
        // A new number per test, so no test inherits another's rides or wallet.
        TestBackend.signIn("13" + String.format("%08d", ++phones));
        // The push token the app reports from its home screen (StepHomePresenter).
        api().updateMqPushToken(AppSettings.getMqttClientId()).execute();
        // No ride is placed until MQTT is up, or the first pushes could be missed.
        until(MqttManager::isConnected);
    }

    /** Closes the screens as Android would (so they let go of the pushes) and frees the rides' drivers. */
    @After
    public void close() {
        // Newest screen first, driven through pause, stop and destroy in the order Android uses.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        // Runs the main-looper work the destroys posted before the server is told to move the
        // rides.
        idle();
        for (String id : rides) {
            // Every id gets all three moves, task ids included; the moves that no longer apply
            // throw and are skipped, so one loop releases rides in any state.
            for (String action : new String[]{"cancel", "complete", "cashpaid"}) {
                try {
                    server.driverMove(id, action);
                } catch (RuntimeException pastThisStep) {
                    // the ride is already past it
                }
            }
        }
    }

    @Test
    public void waitingRingThenAcceptanceSwitchesToTheDriverPanelWhichFollowsThePushes() throws Exception {
        // A ride placed with pay mode "3", the mode the cash test later sees shown as cash.
        String taskId = placeRide("3");
        Activity map = openOrder(taskId);
        // A clock in mm:ss form shows the waiting screen has started counting.
        until(() -> text(map, R.id.time_text).matches("\\d\\d:\\d\\d"));

        // The driver's accept turns the task into an order with its own id, used from here on.
        String orderId = accept(taskId);
        // fragment() returns only a resumed fragment, so this waits until the driver panel is on
        // screen.
        until(() -> fragment(map, MannedOrderControlFragment.class) != null);
        until(() -> text(map, R.id.tv_trip_desc).equals(map.getString(R.string.reaching_passenger)));
        assertFalse(text(map, R.id.tv_driver_name).isEmpty());
        // another ride's push leaves this screen as it is
        JsonObject other = order(orderId, false);
        other.addProperty("id", "O0");
        other.addProperty("state", 104);
        PushDispatcher.getInstance().dispatch(map, new PushMessage("{\"type\":\"207\",\"result\":" + other + "}"));
        assertEquals(map.getString(R.string.reaching_passenger), text(map, R.id.tv_trip_desc));

        server.driverMove(orderId, "arrive");
        until(() -> text(map, R.id.tv_trip_desc).equals(map.getString(R.string.driver_is_waiting_for_passenger)));
        // The driver's waiting timer starts from 00:00 after arrival.
        until(() -> text(map, R.id.tv_trip_detail).contains("waiting 00:00:"));
        // Tapping the fee opens the price breakdown dialog.
        tap(map.findViewById(R.id.tv_orderFee));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReckonPriceDialog);
        server.driverMove(orderId, "start");
        until(() -> text(map, R.id.tv_trip_desc).equals(map.getString(R.string.has_been_in_terms)));
        // the fare so far: Economy's minimum at the pickup
        until(() -> text(map, R.id.tv_trip_detail).endsWith(map.getString(R.string.current_billing) + " RM 6.00"));
    }

    @Test
    public void cancellingBeforeAcceptanceClosesTheMapAndCancelsTheTask() throws Exception {
        String taskId = placeRide("3");
        Activity map = openOrder(taskId);
        // Cancel, then confirm in the dialog it opens.
        tap(map.findViewById(R.id.btn_cancel_order));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        until(map::isFinishing);
        assertEquals(map.getString(R.string.tv_run_trip_message_cancel_success), ShadowToast.getTextOfLatestToast());
        // Read through the task endpoint, since no order exists yet; state 3 is the cancelled
        // task.
        assertEquals(3, order(taskId, true).get("state").getAsInt());
    }

    @Test
    public void driverPanelCollectsTheDriverAndSharesTheTrip() throws Exception {
        Activity a = acceptedRide("3");
        tap(a.findViewById(R.id.tv_collection_driver));
        // The button's label changes once the server has saved the driver.
        until(() -> text(a, R.id.tv_collection_driver).equals(a.getString(R.string.collection_driver)));
        assertEquals(a.getString(R.string.collectoe_driver_success), ShadowToast.getTextOfLatestToast());

        // Control bar items are found by the tag named here.
        tap(controlItem(a, "travelSharing"));
        assertEquals(a.getString(R.string.share_trip_message_copied), ShadowToast.getTextOfLatestToast());
        // The share link is put on the clipboard; the page it points to must name the pickup,
        // KLCC.
        String link = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        try (Scanner page = new Scanner(new URL(link).openStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole stream one token, so next() returns the full
            // page.
            assertTrue(page.useDelimiter("\\A").next().contains("KLCC"));
        }
        tap(a.findViewById(R.id.iv_call));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingWithAReasonNeedsTextForOtherAndClosesTheMap() throws Exception {
        Activity map = acceptedRide("3");
        String orderId = last();
        tap(controlItem(map, "cancel"));
        // getNextStartedActivity takes the intent off the queue, so each is read once.
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(CancelReasonFragment.class, fragmentOf(next));
        Activity reasons = open(next);
        ListView list = reasons.findViewById(R.id.listView);
        // Waits for the reasons to load from the server.
        until(() -> list.getAdapter().getCount() > 2);
        // The free-text "other" reason is the last row.
        int other = list.getAdapter().getCount() - 1;
        assertEquals(reasons.getString(R.string.other_reason), list.getAdapter().getItem(other));

        tap(row(list, other).findViewById(R.id.container));
        // With "other" picked and no text typed, OK leaves the screen open.
        tap(reasons.findViewById(R.id.tvOk));
        assertFalse(reasons.isFinishing());
        ((EditText) row(list, other).findViewById(R.id.customInput)).setText("Changed my plans");
        tap(reasons.findViewById(R.id.tvOk));
        until(reasons::isFinishing);
        assertEquals("Changed my plans", order(orderId, false).get("cancelReason").getAsString());

        // The reasons screen was built by its own controller, so its result is handed to the map
        // by hand.
        shadowOf(map).receiveResult(next, Activity.RESULT_OK, null);
        idle();
        assertTrue(map.isFinishing());
        assertEquals(map.getString(R.string.order_cancel_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedRideIsPaidInCashThenRatedWithTheLabelRule() throws Exception {
        Activity map = finishedRide("3");
        String orderId = last();
        // The driver's cash move is what marks the order paid.
        server.driverMove(orderId, "cashpaid");
        until(() -> text(map, R.id.tv_payment_status).equals(map.getString(R.string.payment_status_true)));

        tap(map.findViewById(R.id.tv_check_detail));
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(CostDetailFragmnet.class, fragmentOf(detail));
        Activity cost = open(detail);
        assertFalse(text(cost, R.id.tv_total_price).isEmpty());
        // no coupon: the base fare (the meter over the km and minutes) is the total
        assertEquals(Double.parseDouble(text(cost, R.id.tv_total_price)), Double.parseDouble(text(cost, R.id.tv_basefee_price).substring(3)), 0.001);
        assertEquals(cost.getString(R.string.bill_cash), text(cost, R.id.payment_style));

        tap(map.findViewById(R.id.tv_commit_pj));
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_evaluate).getVisibility());
        ((MulaStarBar) map.findViewById(R.id.esv_evaluate_star)).setStarMark(2);
        type(map, R.id.et_pj_content, "Too fast");
        tap(map.findViewById(R.id.tv_commit_pj));
        assertEquals(map.getString(R.string.evaluate_multi_tag_null), ShadowToast.getTextOfLatestToast());
        ((MulaStarBar) map.findViewById(R.id.esv_evaluate_star)).setStarMark(5);
        tap(map.findViewById(R.id.tv_commit_pj));
        // Waits for the server to record the rating on the order.
        until(() -> order(orderId, false).get("isUserEvaluate").getAsInt() == 1);
        until(() -> map.getString(R.string.evaluate_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletPaysAtOnceWhileTheEWalletPageLeavesTheRideUnpaid() throws Exception {
        // Balance read before the ride, to check the wallet was charged exactly the fare.
        double before = api().getUserWallet(new HashMap<>()).execute().body().getResult().getTotalBalance().doubleValue();
        // Pay mode "7" takes the fare from the wallet.
        Activity wallet = finishedRide("7");
        // a receipt asked for with a wrong email keeps the dialog open, unpaid, until it is put right
        Dialog pay = ShadowDialog.getLatestDialog();
        ((CheckBox) pay.findViewById(R.id.cb_electronic_receipt)).setChecked(true);
        EditText email = pay.findViewById(R.id.et_electronic_receipt);
        email.setText("rider.example.com");
        tap(pay.findViewById(R.id.tv_commit_pj));
        assertTrue(pay.isShowing());
        email.setText("rider@example.com");
        tap(pay.findViewById(R.id.tv_commit_pj));
        until(() -> text(wallet, R.id.tv_payment_status).equals(wallet.getString(R.string.payment_status_true)));
        JsonObject paid = order(last(), false);
        assertEquals(1, paid.get("isPayment").getAsInt());
        // The new balance must be the old one less the order's allPrice.
        assertEquals(before - paid.get("allPrice").getAsDouble(),
                api().getUserWallet(new HashMap<>()).execute().body().getResult().getTotalBalance().doubleValue(), 0.001);

        // Pay mode "12" sends the rider to an outside payment page.
        Activity tng = finishedRide("12");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit_pj));
        // The page opens through an ACTION_VIEW intent, so the test waits for one to be started.
        until(() -> shadowOf(tng).peekNextStartedActivity() != null);
        Intent gateway = shadowOf(tng).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        try (Scanner page = new Scanner(new URL(gateway.getDataString()).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("unpaid"));
        }
        // The last controller is the tng map; pausing and resuming it acts like returning from the
        // payment page.
        screens.get(screens.size() - 1).pause().resume();
        until(() -> text(tng, R.id.tv_payment_status).equals(tng.getString(R.string.payment_status_false)));
        // The page was never paid, so the order must not be marked paid.
        assertNotEquals(1, order(last(), false).get("isPayment").getAsInt());
    }

    @Test
    public void sosCountsDownCanBeCancelledThenUploadsAndPreparesTheMessage() throws Exception {
        Activity map = acceptedRide("3");
        tap(map.findViewById(R.id.iv_sos));
        Intent sosIntent = shadowOf(map).getNextStartedActivity();
        assertEquals(MySOSWarningFirstFragment.class, fragmentOf(sosIntent));
        Activity sos = open(sosIntent);
        // First tap: the screen shows the countdown text.
        tap(sos.findViewById(R.id.iv_countDown));
        assertEquals(sos.getString(R.string.open_desc_2), text(sos, R.id.tv_open_desc));
        // Second tap cancels it and restores the hold prompt.
        tap(sos.findViewById(R.id.iv_countDown));
        assertEquals(sos.getString(R.string.hold_open), text(sos, R.id.tv_open_desc));
        // Third tap starts it again; this time it is left to run until the next screen opens.
        tap(sos.findViewById(R.id.iv_countDown));
        until(() -> shadowOf(sos).peekNextStartedActivity() != null);
        Intent second = shadowOf(sos).getNextStartedActivity();
        assertEquals(MySOSWarningSecondFragment.class, fragmentOf(second));
        Activity upload = open(second);
        // The upload screen then starts an SMS intent by itself.
        until(() -> shadowOf(upload).peekNextStartedActivity() != null);
        Intent sms = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("Help Me!"));
        tap(upload.findViewById(R.id.rl_sos_call));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void paymentReturnLinkOpensTheOrderItNames() throws Exception {
        acceptedRide("3");
        // A payment return deep link naming the accepted order.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mula://pay?orderType=1&orderId=" + last()));
        ActivityController<StepHomeActivity> home = Robolectric.buildActivity(StepHomeActivity.class, link).setup();
        screens.add(home);
        idle();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // The home screen may start other screens first; skip intents until the one for the order
        // map.
        while (next != null && !MannedOrderMapFragment.class.equals(fragmentOf(next))) {
            next = shadowOf(home.get()).getNextStartedActivity();
        }
        assertNotNull(next);
        Activity map = open(next);
        until(() -> fragment(map, MannedOrderControlFragment.class) != null);
    }

    // ------------------------------------------------------------------ helpers

    /** A ride (paid by payMode) accepted by a driver and shown on the order map; its order id is last(). */
    private Activity acceptedRide(String payMode) throws Exception {
        // Right after placeRide the last entry in rides is the task id, which accept needs.
        Activity map = openOrder(placeRide(payMode));
        accept(rides.get(rides.size() - 1));
        // Waits for both the panel and the driver's name, since the name is filled after the panel
        // shows.
        until(() -> fragment(map, MannedOrderControlFragment.class) != null && !text(map, R.id.tv_driver_name).isEmpty());
        return map;
    }

    /** A ride driven to its end: the map shows it unpaid with the pay dialog open. */
    private Activity finishedRide(String payMode) throws Exception {
        Activity map = acceptedRide(payMode);
        // Driver moves in the order a trip runs; each goes to the order id.
        for (String move : new String[]{"arrive", "start", "complete"}) server.driverMove(last(), move);
        until(() -> text(map, R.id.tv_payment_status).equals(map.getString(R.string.payment_status_false)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return map;
    }

    private String accept(String taskId) {
        // The accept response carries the new order id under result.orderId.
        String orderId = server.driverMove(taskId, "accept").getAsJsonObject("result").get("orderId").getAsString();
        rides.add(orderId);
        return orderId;
    }

    private String last() {
        return rides.get(rides.size() - 1);
    }

    private static UserApi api() {
        return RequestUtil.createApi(UserApi.class);
    }

    /** Places a ride now from KLCC to Pavilion, as the ride home's order button does. */
    private String placeRide(String payMode) throws Exception {
        Map<String, Object> m = new HashMap<>();
        // Keys and values alternate; the loop below pairs f[i] with f[i + 1].
        String[] f = {"orderType", "1", "startAddressName", "KLCC", "startLatitude", "3.1579", "startLongitude", "101.7123",
                "endAddressName", "Pavilion Kuala Lumpur", "endLatitude", "3.1490", "endLongitude", "101.7133", "carTypeId", "1",
                "expectedAllPrice", "12.00", "offerPrice", "0", "paymentMode", payMode};
        for (int i = 0; i < f.length; i += 2) m.put(f[i], f[i + 1]);
        // Quote time in milliseconds, set when the ride is placed.
        m.put("priceTime", System.currentTimeMillis());
        String taskId = api().addTask(m).execute().body().getResult().get("taskId").getAsString();
        // Recorded so close() can release the task if it is never accepted.
        rides.add(taskId);
        return taskId;
    }

    private static JsonObject order(String id, boolean task) {
        try {
            // The flag picks the task or order endpoint; both give the result object.
            return (task ? api().getTaskById(id) : api().getOrderById(id)).execute().body().getResult();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked so this can be called inside the until()
            // lambdas.
            throw new AssertionError(e);
        }
    }

    /** Opens the order map of a ride task as the ride home does after placing it, waiting for a driver. */
    private Activity openOrder(String taskId) {
        // A plain host for FragmentJumper to start from; it is not put in screens.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentJumper.jump(home, MannedOrderMapFragment.class,
                new IFragmentParams<>(new OrderCondition(taskId).setTask(true).setFromHome(true)));
        // The intent the jump started is run as the CommonActivity that hosts the map.
        Activity map = open(shadowOf(home).getNextStartedActivity());
        until(() -> fragment(map, TripRunningWaitReceivingFragment.class) != null);
        return map;
    }

    private Activity open(Intent intent) {
        // Each screen is a CommonActivity showing the fragment named in its intent's params.
        ActivityController<CommonActivity> screen = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    private static Class<?> fragmentOf(Intent intent) {
        // The params under EXTRA_PARAMS name the fragment the intent will show.
        return ((ActivityParams) intent.getSerializableExtra(CommonActivity.EXTRA_PARAMS)).getFragmentClass();
    }

    private static Fragment fragment(Activity a, Class<? extends Fragment> type) {
        // Fragments are looked up by their simple class name as tag.
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.isResumed() ? f : null;
    }

    private static View controlItem(Activity a, String type) {
        ViewGroup bar = a.findViewById(R.id.tcb_order_control);
        return bar.findViewWithTag(type);
    }

    private static View row(ListView list, int position) {
        // A ListView has no child rows until measured and laid out; the tall layout gives room for
        // the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Child index is the adapter position less the first visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        // A view not yet inflated reads as "", so until() checks keep polling instead of throwing.
        return view == null ? "" : view.getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(View view) {
        // Runs 600 ms of the main looper's clock first, so posts due by then have run before the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs only tasks already due; the clock is not moved on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(BooleanSupplier condition) {
        // Hands the check to TestBackend.until with idle as the step to run between checks.
        TestBackend.until(condition, RideRunTest::idle);
    }
}
