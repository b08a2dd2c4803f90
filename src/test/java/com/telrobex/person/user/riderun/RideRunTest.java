package com.telrobex.person.user.riderun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.util.jump.ActivityParams;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.widget.MulaStarBar;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.TestBackend;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.OrderCondition;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.car.order.CancelReasonFragment;
import com.telrobex.person.user.modules.car.order.CostDetailFragmnet;
import com.telrobex.person.user.modules.car.order.MannedOrderControlFragment;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.car.order.TripRunningWaitReceivingFragment;
import com.telrobex.person.user.modules.comm.MySOSWarningFirstFragment;
import com.telrobex.person.user.modules.comm.MySOSWarningSecondFragment;
import com.telrobex.person.user.modules.home.StepHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Jobs 19-26 and 70: a ride placed as the ride home places it, opened on the order map as the app
 * opens it, then moved on by the stand-in server's driver side (its pushes reach the app over MQTT).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
public class RideRunTest {

    private static StubServer server;
    private static int phones = (int) (System.currentTimeMillis() % 100000);

    @BeforeClass
    public static void backend() throws Exception {
        server = TestBackend.start();
    }

    // ------------------------------------------------------------------ jobs 20, 21

    @Test
    public void waitingRingThenAcceptanceSwitchesToTheDriverPanelWhichFollowsThePushes() throws Exception {
        signIn();
        String taskId = placeRide();
        Activity map = openOrder(new OrderCondition(taskId).setTask(true).setFromHome(true));
        until(() -> fragment(map, TripRunningWaitReceivingFragment.class) != null);
        until(() -> text(map, R.id.time_text).matches("\\d\\d:\\d\\d"));

        String orderId = server.driverMove(taskId, "accept").getAsJsonObject("result").get("orderId").getAsString();
        until(() -> fragment(map, MannedOrderControlFragment.class) != null);
        until(() -> text(map, R.id.tv_trip_desc).equals(map.getString(R.string.reaching_passenger)));
        assertFalse(text(map, R.id.tv_driver_name).isEmpty());

        server.driverMove(orderId, "arrive");
        until(() -> text(map, R.id.tv_trip_desc).equals(map.getString(R.string.driver_is_waiting_for_passenger)));
        server.driverMove(orderId, "start");
        until(() -> text(map, R.id.tv_trip_desc).equals(map.getString(R.string.has_been_in_terms)));
    }

    @Test
    public void cancellingBeforeAcceptanceClosesTheMapAndCancelsTheTask() throws Exception {
        signIn();
        String taskId = placeRide();
        Activity map = openOrder(new OrderCondition(taskId).setTask(true).setFromHome(true));
        until(() -> fragment(map, TripRunningWaitReceivingFragment.class) != null);
        tap(map.findViewById(R.id.btn_cancel_order));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        until(map::isFinishing);
        assertEquals(map.getString(R.string.tv_run_trip_message_cancel_success), ShadowToast.getTextOfLatestToast());
        assertEquals(3, order(taskId, true).get("state").getAsInt());
    }

    // ------------------------------------------------------------------ jobs 22, 23

    @Test
    public void driverPanelCollectsTheDriverAndSharesTheTrip() throws Exception {
        Object[] ride = acceptedRide();
        Activity a = (Activity) ride[0];
        tap(a.findViewById(R.id.tv_collection_driver));
        until(() -> text(a, R.id.tv_collection_driver).equals(a.getString(R.string.collection_driver)));
        assertEquals(a.getString(R.string.collectoe_driver_success), ShadowToast.getTextOfLatestToast());

        tap(controlItem(a, "travelSharing"));
        assertEquals(a.getString(R.string.share_trip_message_copied), ShadowToast.getTextOfLatestToast());
        tap(a.findViewById(R.id.iv_call));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingWithAReasonNeedsTextForOtherAndClosesTheMap() throws Exception {
        Object[] ride = acceptedRide();
        Activity map = (Activity) ride[0];
        String orderId = (String) ride[1];
        tap(controlItem(map, "cancel"));
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(CancelReasonFragment.class, fragmentOf(next));
        Activity reasons = open(next);
        ListView list = reasons.findViewById(R.id.listView);
        until(() -> list.getAdapter().getCount() > 2);
        int other = list.getAdapter().getCount() - 1;
        assertEquals(reasons.getString(R.string.other_reason), list.getAdapter().getItem(other));

        tap(row(list, other).findViewById(R.id.container));
        tap(reasons.findViewById(R.id.tvOk));
        assertFalse(reasons.isFinishing());
        ((EditText) row(list, other).findViewById(R.id.customInput)).setText("Changed my plans");
        tap(reasons.findViewById(R.id.tvOk));
        until(reasons::isFinishing);
        assertEquals("Changed my plans", order(orderId, false).get("cancelReason").getAsString());

        shadowOf(map).receiveResult(next, Activity.RESULT_OK, null);
        idle();
        assertTrue(map.isFinishing());
        assertEquals(map.getString(R.string.order_cancel_success), ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ jobs 24, 25, 26

    @Test
    public void finishedRideIsPaidInCashThenRatedWithTheLabelRule() throws Exception {
        Object[] ride = acceptedRide();
        Activity map = (Activity) ride[0];
        String orderId = (String) ride[1];
        server.driverMove(orderId, "arrive");
        server.driverMove(orderId, "start");
        server.driverMove(orderId, "complete");
        until(() -> text(map, R.id.tv_payment_status).equals(map.getString(R.string.payment_status_false)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        server.driverMove(orderId, "cashpaid");
        until(() -> text(map, R.id.tv_payment_status).equals(map.getString(R.string.payment_status_true)));

        tap(map.findViewById(R.id.tv_check_detail));
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(CostDetailFragmnet.class, fragmentOf(detail));
        Activity cost = open(detail);
        assertFalse(text(cost, R.id.tv_total_price).isEmpty());

        tap(map.findViewById(R.id.tv_commit_pj));
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_evaluate).getVisibility());
        ((MulaStarBar) map.findViewById(R.id.esv_evaluate_star)).setStarMark(2);
        type(map, R.id.et_pj_content, "Too fast");
        tap(map.findViewById(R.id.tv_commit_pj));
        assertEquals(map.getString(R.string.evaluate_multi_tag_null), ShadowToast.getTextOfLatestToast());
        ((MulaStarBar) map.findViewById(R.id.esv_evaluate_star)).setStarMark(5);
        tap(map.findViewById(R.id.tv_commit_pj));
        until(() -> order(orderId, false).get("isUserEvaluate").getAsInt() == 1);
        until(() -> map.getString(R.string.evaluate_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ job 19

    @Test
    public void sosCountsDownCanBeCancelledThenUploadsAndPreparesTheMessage() throws Exception {
        Object[] ride = acceptedRide();
        Activity map = (Activity) ride[0];
        tap(map.findViewById(R.id.iv_sos));
        Intent sosIntent = shadowOf(map).getNextStartedActivity();
        assertEquals(MySOSWarningFirstFragment.class, fragmentOf(sosIntent));
        Activity sos = open(sosIntent);
        tap(sos.findViewById(R.id.iv_countDown));
        assertEquals(sos.getString(R.string.open_desc_2), text(sos, R.id.tv_open_desc));
        tap(sos.findViewById(R.id.iv_countDown));
        assertEquals(sos.getString(R.string.hold_open), text(sos, R.id.tv_open_desc));
        tap(sos.findViewById(R.id.iv_countDown));
        until(() -> shadowOf(sos).peekNextStartedActivity() != null);
        Intent second = shadowOf(sos).getNextStartedActivity();
        assertEquals(MySOSWarningSecondFragment.class, fragmentOf(second));
        Activity upload = open(second);
        until(() -> shadowOf(upload).peekNextStartedActivity() != null);
        Intent sms = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("Help Me!"));
        tap(upload.findViewById(R.id.rl_sos_call));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    // ------------------------------------------------------------------ job 70

    @Test
    public void paymentReturnLinkOpensTheOrderItNames() throws Exception {
        Object[] ride = acceptedRide();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mula://pay?orderType=1&orderId=" + ride[1]));
        Activity home = Robolectric.buildActivity(StepHomeActivity.class, link).setup().get();
        idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !MannedOrderMapFragment.class.equals(fragmentOf(next))) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
        Activity map = open(next);
        until(() -> fragment(map, MannedOrderControlFragment.class) != null);
    }

    // ------------------------------------------------------------------ helpers

    /** A ride accepted by a driver, shown on the order map: {activity, orderId}. */
    private static Object[] acceptedRide() throws Exception {
        signIn();
        String taskId = placeRide();
        Activity map = openOrder(new OrderCondition(taskId).setTask(true).setFromHome(true));
        until(() -> fragment(map, TripRunningWaitReceivingFragment.class) != null);
        String orderId = server.driverMove(taskId, "accept").getAsJsonObject("result").get("orderId").getAsString();
        until(() -> fragment(map, MannedOrderControlFragment.class) != null && !text(map, R.id.tv_driver_name).isEmpty());
        return new Object[]{map, orderId};
    }

    private static UserApi api() {
        return RequestUtil.createApi(UserApi.class);
    }

    private static User signIn() throws Exception {
        String phone = "12" + String.format("%08d", ++phones);
        Map<String, Object> m = new HashMap<>();
        m.put("areaCode", "60");
        m.put("phone", phone);
        api().sendSms(m).execute();
        m.put("code", server.lastSmsCode("60", phone));
        m.put("type", 1);
        User user = api().loginOrRegister(m).execute().body().getResult();
        UserSession.setUser(user);
        return user;
    }

    /** Places a ride now from KLCC to Pavilion, as the ride home's order button does. */
    private static String placeRide() throws Exception {
        Map<String, Object> m = new HashMap<>();
        m.put("orderType", 1);
        m.put("startAddressName", "KLCC");
        m.put("startLatitude", 3.1579);
        m.put("startLongitude", 101.7123);
        m.put("endAddressName", "Pavilion Kuala Lumpur");
        m.put("endLatitude", 3.1490);
        m.put("endLongitude", 101.7133);
        m.put("carTypeId", "1");
        m.put("expectedAllPrice", "12.00");
        m.put("offerPrice", "0");
        m.put("paymentMode", "3");
        m.put("priceTime", System.currentTimeMillis());
        return api().addTask(m).execute().body().getResult().get("taskId").getAsString();
    }

    private static JsonObject order(String id, boolean task) {
        try {
            return (task ? api().getTaskById(id) : api().getOrderById(id)).execute().body().getResult();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Activity openOrder(OrderCondition condition) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentJumper.jump(home, MannedOrderMapFragment.class, new IFragmentParams<>(condition));
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Class<?> fragmentOf(Intent intent) {
        return ((ActivityParams) intent.getSerializableExtra(CommonActivity.EXTRA_PARAMS)).getFragmentClass();
    }

    private static Fragment fragment(Activity a, Class<? extends Fragment> type) {
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.isResumed() ? f : null;
    }

    private static View controlItem(Activity a, String type) {
        ViewGroup bar = a.findViewById(R.id.tcb_order_control);
        return bar.findViewWithTag(type);
    }

    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 400) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
