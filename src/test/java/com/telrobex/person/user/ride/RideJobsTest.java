/*
 * Covers the ride-hailing home, from the step home's car tab through address search, estimate,
 * ride options, payment, coupons and placing an order. Each test signs in a new phone number,
 * fakes a GPS fix and opens the ride home from the step home screen. Robolectric does not run
 * started screens or deliver their results between activities built by hand. So opened builds each
 * started screen and records the request code it was started with. returned then passes the
 * finished screen's result code and intent back with callOnActivityResult. Taps are spaced past
 * the app's fast-click window, and waits run the main looper in 100 ms steps.
 */
package com.telrobex.person.user.ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.entity.PlaceAutocomplete;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.widget.CopyMessageDialog;
import com.ixdatro.common.widget.MulaTitleBar;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.TestBackend;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.car.HomeActivity;
import com.telrobex.person.user.modules.car.HomeMapFragment;
import com.telrobex.person.user.modules.car.PersonHomeFragment;
import com.telrobex.person.user.modules.car.RecommendAddressFragment;
import com.telrobex.person.user.modules.car.SelectAddressFragment;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.comm.menu.CouponDetailFragment;
import com.telrobex.person.user.modules.comm.menu.CouponNewFragment;
import com.telrobex.person.user.modules.comm.payment.PaymentMethodFragment;
import com.telrobex.person.user.modules.comm.userinfo.RealnameAuthentiFragment;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.telrobex.person.user.presenter.PersonHomePresenter;
import com.telrobex.person.user.widget.KliaAddressDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Jobs 11-18: the ride home reached from the step home's car tab with a stored user, the address
 * search, the estimate, the ride options, payment and coupon, and placing the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
public class RideJobsTest {

    /**
     * Started once for the class; tests that change its app config or lock an account affect the
     * later tests that use it.
     */
    private static StubServer server;
    /**
     * Clock-seeded counter so that each test, and each run, signs in with a new number.
     */
    private static int phones = (int) (System.currentTimeMillis() % 100000);
    private HomeActivity home;

    @BeforeClass
    public static void backend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void rideHome() throws Exception {
        // Signs in with a new number before the location is faked and the home screens are built.
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.134);
        here.setLongitude(101.6865);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The simulated fix is the user's current position, which fills the start address on the
        // ride home.
        shadowOf(lm).simulateLocation(here);
        StepHomeActivity step = Robolectric.buildActivity(StepHomeActivity.class).setup().get();
        // Selecting the car tab and then the home entry makes step home start HomeActivity; that
        // intent is checked and then built by hand.
        tap(step.findViewById(R.id.ll_mulacar));
        tap(step.findViewById(R.id.home_entry));
        Intent intent = shadowOf(step).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as Android does: only a real image becomes a marker
    public void homeMapShowsThePinAddressAndTheTimeOfTheNearestCar() throws Exception {
        until(() -> text(R.id.tv_arrived_time).contains("mins"));
        until(() -> !text(R.id.tv_position_start).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_pin_info).getVisibility());
        // a car's marker is drawn once its image has loaded
        Field cars = HomeMapFragment.class.getDeclaredField("carMarkerViews");
        cars.setAccessible(true);
        // carMarkerViews is private, so it is read by reflection from the map fragment, found by
        // its tag.
        Map<?, ?> drawn = (Map<?, ?>) cars.get(home.getSupportFragmentManager().findFragmentByTag("HomeMapFragment"));
        // The map is non-empty only once a marker image has decoded, which the native graphics
        // mode allows.
        until(() -> !drawn.isEmpty());
    }

    @Test
    public void prebookAndCharterShowTheirTimeRowsAndATimeTooSoonIsRefused() {
        pickPlaces("KLCC", "Mid Valley");
        until(() -> text(R.id.price_text).startsWith("RM "));
        // A priced estimate opens the price-list dialog, which is dismissed so the controls under
        // it can be tapped.
        ShadowDialog.getLatestDialog().dismiss();
        tap(home.findViewById(R.id.tv_use_appointment));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_time_prebook).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_position_end).getVisibility());
        tap(home.findViewById(R.id.tv_time_prebook));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Confirming the picker without changing it accepts the earliest time offered, which must
        // fill the prebook time.
        tap(picker.findViewById(R.id.tv_confirm));
        assertFalse(text(R.id.tv_time_prebook).isEmpty());

        tap(home.findViewById(R.id.tv_use_chartered));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_time_chartered).getVisibility());
        // A charter hides the end place and starts with an empty charter time.
        assertEquals(View.GONE, home.findViewById(R.id.tv_position_end).getVisibility());
        assertEquals("", text(R.id.tv_time_chartered));
        // a charter asks for its own start place
        tap(home.findViewById(R.id.tv_time_chartered));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        tap(home.findViewById(R.id.instant_order));
        // The charter needs its own start place, so ordering without one shows the "select start"
        // toast.
        assertEquals(home.getString(R.string.please_select_start), ShadowToast.getTextOfLatestToast());

        // the picker offers 40 minutes ahead at the earliest: "too soon" is the rule behind it
        PersonHomePresenter rule = new PersonHomePresenter(personHome());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = Calendar.getInstance().getTimeInMillis();
        assertFalse(rule.isAppointedTimeCanUsed(f.format(now + 20 * 60000)));
        assertTrue(rule.isAppointedTimeCanUsed(f.format(now + 40 * 60000)));
    }

    @Test
    public void pickingBothPlacesDrawsTheRoutePricesItAndCallsTheCar() {
        until(() -> !text(R.id.tv_position_start).isEmpty());
        pickPlaces("KLCC", "Mid Valley");
        until(() -> home.findViewById(R.id.ll_call_car).getVisibility() == View.VISIBLE
                && text(R.id.price_text).startsWith("RM "));
        Dialog prices = ShadowDialog.getLatestDialog();
        ListView list = prices.findViewById(R.id.v_priceList);
        // The estimate lists three car types; Economy is chosen by default, as an immediate order.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Economy", text(R.id.tv_car_name));
        assertEquals(home.getString(R.string.order_type_now), text(R.id.instant_order));
        assertEquals("1-4 seats", text(R.id.tv_posting));
        until(() -> home.findViewById(R.id.ll_info_window_end).getVisibility() == View.VISIBLE);
        // Choosing the second row switches the car to Comfort.
        shadowOf(list).performItemClick(1);
        assertEquals("Comfort", text(R.id.tv_car_name));

        // the payment screen returns e-wallet and the estimate follows it
        Activity pay = opened(home, R.id.wallet_pay, PaymentMethodFragment.class);
        // The payment screen's result is built here: a PaymentMethodInfo with mode "12" under
        // "paymentMethodResult", returned with the request code recorded when it was opened.
        Intent back = new Intent().putExtra("paymentMethodResult", paymentInfo("12"));
        shadowOf(home).callOnActivityResult(requestCodes.get(pay), Activity.RESULT_OK, back);
        until(() -> "E-wallet".equals(text(R.id.wallet_pay_text2)));

        // the welcome coupon, chosen on its detail page, comes back and lowers the price
        String full = text(R.id.price_text);
        Activity coupons = opened(home, R.id.coupon, CouponNewFragment.class);
        ListView couponList = coupons.findViewById(R.id.listview);
        until(() -> couponList.getAdapter().getCount() > 0);
        shadowOf(couponList).performItemClick(0);
        // id 0 means no tap: the row click already started the detail screen.
        Activity detail = opened(coupons, 0, CouponDetailFragment.class);
        tap(detail.findViewById(R.id.bt_use));
        // Results go back in the order the screens close, detail to coupon list and coupon list to
        // home.
        returned(coupons, detail);
        returned(home, coupons);
        until(() -> home.findViewById(R.id.coupon_icon).getVisibility() == View.VISIBLE);
        assertFalse(full.equals(text(R.id.price_text)));
        // the breakdown: the car fare is the metered fare, less the coupon it is the total (a night charge adds on)
        tap(home.findViewById(R.id.price_text));
        Dialog breakdown = ShadowDialog.getLatestDialog();
        // The coupon text is negative, so it is negated: "-RM 5.00" gives an offer of 5.00.
        double fare = rm(breakdown, R.id.tv_car_fare), offer = -rm(breakdown, R.id.tv_coupon_fare), total = rm(breakdown, R.id.tv_total_price);
        // The night row is shown exactly when the total is above fare less offer; e.g. fare 12.00,
        // offer 5.00 and total 7.00 mean no night charge.
        assertEquals(breakdown.findViewById(R.id.tv_night_text).getVisibility() == View.VISIBLE, fare - offer < total - 0.001);
        assertTrue(offer > 0 && fare - offer <= total + 0.001);
        breakdown.dismiss();
        // "don't use" takes it off again
        coupons = opened(home, R.id.coupon, CouponNewFragment.class);
        // "Don't use" finishes the coupon list with a result that takes the coupon off, restoring
        // the earlier price.
        tap(coupons.findViewById(R.id.ll_remove));
        returned(home, coupons);
        until(() -> full.equals(text(R.id.price_text)));

        tap(home.findViewById(R.id.instant_order));
        // the order map opens once the server answers (after whatever else home started on the way)
        do {
            until(() -> shadowOf(home).peekNextStartedActivity() != null);
        } while (!MannedOrderMapFragment.class.equals(fragmentOf(next(home))));
        // Placing the order stores the destination in the address history.
        assertTrue(AppSettings.getHistoryAddresses().stream().anyMatch(p -> p.name.startsWith("Mid Valley")));
        // a place with no id or address (a point on the map) is kept and the history still reads
        PlaceAutocomplete point = new PlaceAutocomplete();
        point.name = "Dropped pin";
        AppSettings.addHistoryAddress(point);
        assertTrue(AppSettings.getHistoryAddresses().stream().anyMatch(p -> p.name.equals("Dropped pin")));
    }

    @Test
    public void theAirportChooserAndTheShoppingPlacesFillTheSearchAndNoCarNearGetsItsTip() {
        Activity search = opened(home, R.id.tv_position_start, SelectAddressFragment.class);
        EditText etStart = search.findViewById(R.id.etStart);
        etStart.requestFocus();
        // Typing "KLIA" and taking the first suggestion opens the airport chooser; saving it fills
        // the start with a value beginning "KLIA1".
        etStart.setText("KLIA");
        ListView list = search.findViewById(R.id.mListView);
        until(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        until(() -> ShadowDialog.getLatestDialog() instanceof KliaAddressDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save));
        assertTrue(etStart.getText().toString().startsWith("KLIA1"));

        // The shopping list returns a place to the search screen, which then finishes and returns
        // to home.
        Activity shopping = opened(search, R.id.llSelectShopping, RecommendAddressFragment.class);
        ListView places = shopping.findViewById(R.id.mListView);
        until(() -> places.getAdapter().getCount() > 0);
        shadowOf(places).performItemClick(0);
        assertEquals(home.getString(R.string.shopping), ((MulaTitleBar) shopping.findViewById(R.id.titleBar)).getTitleText().getText().toString());
        returned(search, shopping);
        assertTrue(search.isFinishing());
        returned(home, search);
        until(() -> home.findViewById(R.id.ll_call_car).getVisibility() == View.VISIBLE);
        // No car is near that place, so the call-car panel shows the empty-car tip.
        assertEquals(home.getString(R.string.tip_empty_car_list), text(R.id.tip_text));
    }

    @Test
    public void aCityNotOpenIsShownAsTheCodeSays() {
        // The server treats this route's city as not open: the tip says so and no price is shown.
        pickPlaces("Penang Airport", "KL Sentral");
        until(() -> home.findViewById(R.id.ll_call_car).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.tip_city_not_open), text(R.id.tip_text));
        assertEquals(View.GONE, home.findViewById(R.id.price_container).getVisibility());
    }

    @Test
    public void callingTheCarShowsTheDialogsOfNoCarAnExpiredPriceAndALockedAccount() throws Exception {
        User user = UserSession.getUser();
        pickPlaces("Sunway Pyramid", "KLCC");
        until(() -> text(R.id.price_text).startsWith("RM "));
        ShadowDialog.getLatestDialog().dismiss();
        // only the MPV driver is in reach of Sunway: the default Economy finds no car
        tap(home.findViewById(R.id.instant_order));
        until(() -> shows(home.getString(R.string.no_vehicles_available)));
        ShadowDialog.getLatestDialog().dismiss();

        // A validity of 0 minutes makes the current price count as expired; finally restores 10,
        // because the server config is shared by later tests.
        server.appConfig().addProperty("priceValidMinutes", 0);
        try {
            tap(home.findViewById(R.id.instant_order));
            until(() -> shows(home.getString(R.string.get_price_again)));
        } finally {
            server.appConfig().addProperty("priceValidMinutes", 10);
        }
        // Confirming the "get price again" dialog fetches a new estimate.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        until(() -> text(R.id.price_text).startsWith("RM "));

        // Locking the account makes the next order attempt show the copyable-message dialog,
        // checked by a shown text containing "@".
        server.lockAccount(user.getId());
        tap(home.findViewById(R.id.instant_order));
        until(() -> ShadowDialog.getLatestDialog() instanceof CopyMessageDialog && shows("@"));
    }

    @Test
    public void rideOptionsRefuseABlankOrLongRemarkAndAskTheEstimateAgain() {
        until(() -> !text(R.id.tv_position_start).isEmpty());
        pickPlaces("KLCC", "Mid Valley");
        until(() -> text(R.id.price_text).startsWith("RM "));
        ShadowDialog.getLatestDialog().dismiss();
        tap(home.findViewById(R.id.customer_or_remark));
        Dialog options = ShadowDialog.getLatestDialog();
        // the female driver option sends a user not yet verified to the real-name check
        tap(options.findViewById(R.id.iv_pink));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        while (!RealnameAuthentiFragment.class.equals(fragmentOf(next(home)))) ;
        EditText remark = options.findViewById(R.id.et_remark);
        // Spaces only are refused, and so is a remark of 61 characters, one over the 60-character
        // limit.
        remark.setText("   ");
        tap(options.findViewById(R.id.tv_save));
        assertEquals(home.getString(R.string.only_can_input_space), ShadowToast.getTextOfLatestToast());
        // A char array starts filled with '\0', so this makes a string of 61 'a' characters.
        remark.setText(new String(new char[61]).replace('\0', 'a'));
        tap(options.findViewById(R.id.tv_save));
        assertEquals(home.getString(R.string.common_max_60_char), ShadowToast.getTextOfLatestToast());

        tap(options.findViewById(R.id.ll_help_other));
        Dialog other = ShadowDialog.getLatestDialog();
        ((EditText) other.findViewById(R.id.tv_name)).setText("Siti");
        ((EditText) other.findViewById(R.id.tv_phone_num)).setText("123456789");
        // Confirming the other passenger closes the dialog and shows the phone number on the
        // options row.
        tap(other.findViewById(R.id.tv_ok));
        assertFalse(other.isShowing());
        assertTrue(((TextView) options.findViewById(R.id.tv_help_other)).getText().toString().endsWith("123456789"));

        remark.setText("Gate B please");
        tap(options.findViewById(R.id.tv_save));
        assertFalse(options.isShowing());
        // A valid remark closes the options and reaches the call-car view's settings, which
        // triggers a new estimate.
        assertEquals("Gate B please", ((com.telrobex.person.user.widget.CallCarView)
                home.findViewById(R.id.ll_call_car)).getSetting().getRemark());
        until(() -> text(R.id.price_text).startsWith("RM "));
    }

    // ---------------------------------------------------------------- helpers

    /** Types each place in the search screen, taps the first suggestion and returns the result home. */
    private void pickPlaces(String start, String end) {
        Activity search = opened(home, R.id.tv_position_start, SelectAddressFragment.class);
        EditText etStart = search.findViewById(R.id.etStart);
        EditText etEnd = search.findViewById(R.id.etEnd);
        etStart.requestFocus();
        etStart.setText(start);
        ListView list = search.findViewById(R.id.mListView);
        // Waits until the first suggestion matches the typed start, ignoring case, so that a stale
        // list from earlier text is not tapped.
        until(() -> list.getAdapter().getCount() > 0 && firstName(list).toLowerCase().contains(start.toLowerCase()));
        shadowOf(list).performItemClick(0);
        // Taking the start moves focus to the end field, which the end search needs.
        until(etEnd::hasFocus);
        etEnd.setText(end);
        // The end check is case-sensitive, unlike the start check.
        until(() -> list.getAdapter().getCount() > 0 && firstName(list).contains(end));
        shadowOf(list).performItemClick(0);
        // Choosing both places finishes the search screen; its result is then handed to home.
        until(search::isFinishing);
        returned(home, search);
    }

    private static String firstName(ListView list) {
        return String.valueOf(((com.ixdatro.common.entity.PlaceAutocomplete) list.getAdapter().getItem(0)).name);
    }

    /** True when the latest dialog is showing and one of its texts holds the given text. */
    private static boolean shows(String part) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && holds(d.getWindow().getDecorView(), part);
    }

    private static boolean holds(View v, String part) {
        // Searches the view tree depth first; only TextViews that are shown count, so hidden views
        // with matching text are ignored.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(part)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) v).getChildAt(i), part)) return true;
            }
        }
        return false;
    }

    /**
     * Maps each screen built by opened to its request code, so that returned can answer with the
     * same code.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    /** Taps a view (id 0: none) of a screen and opens the screen it starts for a result, checking its fragment. */
    private Activity opened(Activity from, int id, Class<?> fragment) {
        if (id != 0) tap(from.findViewById(id));
        // Reads the start made for a result; Robolectric records it in the plain started list as
        // well.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Drops that same start from the plain list, so that later next or peek calls don't see it
        // again.
        shadowOf(from).getNextStartedActivity();
        assertEquals(fragment, fragmentOf(started.intent));
        // The screen is built and set up here, so it runs its own start-up work right away.
        Activity activity = Robolectric.buildActivity(CommonActivity.class, started.intent).setup().get();
        requestCodes.put(activity, started.requestCode);
        idle();
        return activity;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private void returned(Activity to, Activity from) {
        // Passes on whatever result code and intent the finished screen set.
        assertTrue(from.isFinishing());
        shadowOf(to).callOnActivityResult(requestCodes.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    private static Class<?> fragmentOf(Intent intent) {
        // Builds a throwaway host for the intent only to see which fragment it shows; this also
        // runs that screen's start-up work. It returns null when no fragment is added.
        FragmentActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        java.util.List<androidx.fragment.app.Fragment> fragments = host.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(0).getClass();
    }

    private static java.io.Serializable paymentInfo(String mode) {
        com.telrobex.person.user.entity.PaymentMethodInfo info = new com.telrobex.person.user.entity.PaymentMethodInfo();
        info.setPaymentMode(mode);
        return info;
    }

    private PersonHomeFragment personHome() {
        return (PersonHomeFragment) home.getSupportFragmentManager().findFragmentByTag("PersonHomeFragment");
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static User signIn() throws Exception {
        // Zero-padded to eight digits, e.g. a counter of 4521 gives "1300004522".
        return TestBackend.signIn("13" + String.format("%08d", ++phones));
    }

    /**
     * Shared by all tests in the class, so the spacing also holds across test boundaries.
     */
    private static long lastTap;

    /** Taps as a user does: repeated taps closer than the app's 500 ms fast-click window are dropped. */
    private static void tap(View view) {
        // Waits for the rest of 510 ms since the last tap; e.g. a tap 200 ms ago means sleeping
        // 310 ms.
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
        idle();
    }

    /** Runs the main looper, letting 100 ms of the screens' delayed work fall due. */
    private static void idle() {
        // Unlike a plain idle, this also advances the looper clock by 100 ms, so short posted
        // delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A money text ("RM 6.81", "-RM 5.00") as a number. */
    private static double rm(Dialog dialog, int id) {
        // Strips only "RM ", so a leading minus remains: "-RM 5.00" parses to -5.0.
        return Double.parseDouble(((TextView) dialog.findViewById(id)).getText().toString().replace("RM ", ""));
    }

    private static void until(BooleanSupplier condition) {
        // Uses the shared polling helper, with idle as the step between checks.
        TestBackend.until(condition, RideJobsTest::idle);
    }
}
