/*
 * Drives the order hub, ride and parcel orders, e-receipts, the wallet and payment methods, and
 * holds the static helpers that MenuJobsTest also imports. The stub backend is started once per
 * class. Each test signs in a user with a new phone number, and ride, parcel and paidRide create
 * orders through the app's API. server.driverMove then advances those orders. Screens are opened
 * by clicking, reading the next started intent and building a CommonActivity from it; fragmentOf
 * reads which fragment an intent names. The main looper runs only when idle is called, so tap and
 * until idle it, and tap also sleeps in real time first.
 */
package com.telrobex.person.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.util.AppUtil;
import com.ixdatro.common.util.jump.ActivityParams;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.TestBackend;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.MulaOrder;
import com.telrobex.person.user.entity.PaymentMethodInfo;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.car.HomeActivity;
import com.telrobex.person.user.modules.car.order.MannedOrderMapFragment;
import com.telrobex.person.user.modules.car.order.MyOrderMainFragment;
import com.telrobex.person.user.modules.car.order.MyOrderSubFragment;
import com.telrobex.person.user.modules.car.order.ReceiptFragment;
import com.telrobex.person.user.modules.comm.menu.StepOrderFragment;
import com.telrobex.person.user.modules.comm.payment.PaymentMethodFragment;
import com.telrobex.person.user.modules.comm.wallet.BillingRecordFragment;
import com.telrobex.person.user.modules.comm.wallet.RechargeFragment;
import com.telrobex.person.user.modules.comm.wallet.WalletRestDetailFragment;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.telrobex.person.user.modules.parcel.order.CargoOrderMapFragment;
import com.telrobex.person.user.modules.parcel.order.TruckReceiptFragment;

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
 * Jobs 38-44: the order hub, ride and parcel orders and their e-receipts, the wallet and its bills,
 * payment methods. A signed-in user opens the screens as the drawer does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
public class WalletJobsTest {

    /**
     * The class's backend, set by backend(); ride and the tests use it to move orders along and to
     * take the network down.
     */
    static StubServer server;
    /**
     * Seeded from the clock into the range 0 to 99999, so phone numbers differ between runs as
     * well as between tests.
     */
    private static int phones = (int) (System.nanoTime() % 100000);

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before this class's tests, and MenuJobsTest calls it for its own run.
        server = TestBackend.start();
    }

    @Test
    public void rideOrdersPageLoadMoreAndOpenTheirMap() throws Exception {
        signIn();
        // Eleven cancelled rides, so the first page holds 10 and loading more adds the eleventh.
        for (int i = 0; i < 11; i++) server.driverMove(ride(), "cancel");
        // Drawer item 1 opens the order hub, and its ride entry opens the order list.
        Activity orders = tapOpens(drawer(1, StepOrderFragment.class), R.id.rl_travel_order);
        // Tab 0 lists all orders.
        View all = tab(orders, 0);
        ListView list = all.findViewById(R.id.listview);
        until(() -> list.getCount() == 10);
        ((RefreshLayout) all.findViewById(R.id.refreshLayout)).autoLoadMore();
        until(() -> list.getCount() == 11);
        assertEquals("Cancelled", text(list.getChildAt(0), R.id.status_text));

        ((RefreshLayout) all.findViewById(R.id.refreshLayout)).autoRefresh();
        until(() -> list.getCount() == 10);
        tap(list.getChildAt(0).findViewById(R.id.card_layout));
        // Tapping a ride's card starts the map screen for that order.
        assertEquals(MannedOrderMapFragment.class, fragmentOf(shadowOf(orders).getNextStartedActivity()));
    }

    @Test
    public void anEmptyOrderListLeadsToTheRideHomeAndNoNetworkOffersRetry() throws Exception {
        signIn();
        // Goes offline only while the list first loads; the finally block brings the server back
        // even if the wait fails, so later tests are not left offline.
        server.setOffline(true);
        Activity orders;
        View all;
        try {
            orders = tapOpens(drawer(1, StepOrderFragment.class), R.id.rl_travel_order);
            all = tab(orders, 0);
            until(() -> all.findViewById(R.id.ll_no_net).isShown());
        } finally {
            server.setOffline(false);
        }
        // The retry runs with the server back online; the new user has no orders, so the empty
        // view replaces the no-network view.
        tap(all.findViewById(R.id.ll_retry));
        until(() -> all.findViewById(R.id.ll_empty).isShown());
        assertFalse(all.findViewById(R.id.ll_no_net).isShown());
        // The empty view's button leads to the ride home activity.
        tap(all.findViewById(R.id.ll_button));
        assertEquals(HomeActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rideReceiptsOfTheChosenOrdersGoToTheBoundEmail() throws Exception {
        User user = signIn();
        // Sets the e-mail on the stored user, so the receipt dialog opens already filled with it.
        user.setEmail("ann@example.com");
        UserSession.setUser(user);
        // Two finished, cash-paid rides give the receipt list two rows.
        for (int i = 0; i < 2; i++) paidRide();
        Activity orders = tapOpens(drawer(1, StepOrderFragment.class), R.id.rl_travel_order);
        // The title bar's right text opens the receipt list.
        tap(((com.ixdatro.common.widget.MulaTitleBar) orders.findViewById(R.id.title_bar)).getRightText());
        Activity receipts = opened(orders, ReceiptFragment.class);
        ListView list = receipts.findViewById(R.id.listview);
        until(() -> list.getCount() == 2);

        tap(receipts.findViewById(R.id.btn_take_receipt));
        assertEquals("Choose at least one order", ShadowToast.getTextOfLatestToast());
        // Tapping a card selects it, and the counter shows the number selected.
        tap(list.getChildAt(0).findViewById(R.id.card_layout));
        assertEquals("1", text(receipts, R.id.tv_progress_num));
        tap(receipts.findViewById(R.id.ll_select_all));
        assertEquals("2", text(receipts, R.id.tv_progress_num));
        double total = 0;
        // Adds up the two listed orders' actual prices as doubles, then compares the sum with the
        // screen's "RM" total formatted by AppUtil.formatMoney.
        for (int i = 0; i < 2; i++) total += Double.parseDouble(((MulaOrder) list.getItemAtPosition(i)).getActualAllPrice());
        assertEquals("RM" + AppUtil.formatMoney(total), text(receipts, R.id.tv_select_money));

        // The dialog's field holds the bound address.
        EditText mail = emailDialog(receipts, R.id.btn_take_receipt);
        assertEquals("ann@example.com", mail.getText().toString());
        // Each check below reopens the dialog through the button, then edits the new dialog's
        // field.
        mail.setText("ann@");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("Enter a valid e-mail address", ShadowToast.getTextOfLatestToast());
        emailDialog(receipts, R.id.btn_take_receipt).setText("");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("Enter your e-mail address", ShadowToast.getTextOfLatestToast());
        // The third opening is left unedited, so the bound address is sent and the screen
        // finishes.
        emailDialog(receipts, R.id.btn_take_receipt);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        until(receipts::isFinishing);
        assertEquals("The e-receipt has been sent to your e-mail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parcelOrdersOpenTheirMapAndPaidOnesGetReceipts() throws Exception {
        signIn();
        String waiting = parcel();
        // Only the second parcel is driven through accept, arrive, pickup and cash payment, which
        // makes it the only paid one.
        String paid = parcel();
        for (String move : new String[]{"accept", "arrive", "pickup", "cashpaid"}) server.driverMove(paid, move);
        Activity orders = tapOpens(drawer(1, StepOrderFragment.class), R.id.rl_parcel_order);
        ListView list = orders.findViewById(R.id.listview);
        until(() -> list.getCount() == 2);
        // The row order is not fixed, so the waiting parcel is found by its order number, which
        // ends with "P" followed by its id.
        int row = text(list.getChildAt(0), R.id.text_order_no).endsWith("P" + waiting) ? 0 : 1;
        assertEquals("Finding a truck", text(list.getChildAt(row), R.id.text_detail));
        tap(list.getChildAt(row).findViewById(R.id.layout_root));
        // The map screen starts after an asynchronous step, so the test waits for the started
        // intent to appear.
        until(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals(CargoOrderMapFragment.class, fragmentOf(shadowOf(orders).getNextStartedActivity()));

        tap(((com.ixdatro.common.widget.MulaTitleBar) orders.findViewById(R.id.title_bar)).getRightText());
        Activity receipts = opened(orders, TruckReceiptFragment.class);
        ListView paidList = receipts.findViewById(R.id.listview);
        // The receipt list shows only the paid parcel.
        until(() -> paidList.getCount() == 1);
        // Tapping the row selects it before the submit button opens the e-mail dialog.
        tap(paidList.getChildAt(0).findViewById(R.id.layout_root));
        emailDialog(receipts, R.id.tv_submit).setText("ann@example.com");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        until(() -> "The e-receipt has been sent to your e-mail".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void walletShowsItsAmountsBillsAndOrders() throws Exception {
        signIn();
        Activity wallet = drawer(0, RechargeFragment.class);
        // The balance starts as "0.00" and changes once the wallet has loaded.
        until(() -> !text(wallet, R.id.tvBalance).equals("0.00"));
        double balance = UserSession.getUser().getBalance();
        // The amounts are printed as String.valueOf of the double; for example, a balance of 10.0
        // shows as "10.0" and "RM 10.0".
        assertEquals(String.valueOf(balance), text(wallet, R.id.tvBalance));
        assertEquals("RM " + balance, text(wallet, R.id.tvAvailableAmount));
        assertEquals("RM 0.0", text(wallet, R.id.tvFreezeAmount));

        tap(wallet.findViewById(R.id.tvRefreshOrder));
        Intent orders = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MyOrderMainFragment.class, fragmentOf(orders));
        // The wallet's order link opens the order hub with the parameter value 1.
        assertEquals(1, paramsOf(orders).getParams().params);

        tap(wallet.findViewById(R.id.tvRestDetail));
        Activity bills = opened(wallet, WalletRestDetailFragment.class);
        ListView list = bills.findViewById(R.id.listView);
        until(() -> list.getCount() == 1);
        assertEquals("Welcome credit", text(list.getChildAt(0), R.id.text_title));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity bill = opened(bills, BillingRecordFragment.class);
        // The single welcome credit is expected to equal the whole balance, shown with a plus
        // sign.
        assertEquals("+" + balance, text(bill, R.id.tvAmountMoney));
        assertEquals("Welcome credit", text(bill, R.id.tvType));
        assertTrue(text(bill, R.id.tvTransactionAccount).startsWith("SN"));
        assertFalse(text(bill, R.id.tvTime).isEmpty());
    }

    @Test
    public void paymentMethodsAreBrowsedFromTheDrawerAndChosenForARide() throws Exception {
        signIn();
        Activity browse = drawer(2, PaymentMethodFragment.class);
        // Opened from the drawer, the screen is for browsing only, so all four payment options are
        // disabled.
        for (int id : new int[]{R.id.rb_cash_pay, R.id.rb_wallet_pay, R.id.rb_lrcash_pay, R.id.rb_tng_pay}) {
            assertFalse(browse.findViewById(id).isEnabled());
        }
        // Mode "3" with wallet pay allowed and a balance of 12.00, as a ride screen would pass
        // them.
        PaymentMethodInfo info = new PaymentMethodInfo();
        info.setPaymentMode("3");
        info.setSupportWalletPay(true);
        info.setWalletBalance("12.00");
        Activity choose = forResult(PaymentMethodFragment.class, info);
        // Mode "3" shows as the cash option being checked.
        assertTrue(((android.widget.RadioButton) choose.findViewById(R.id.rb_cash_pay)).isChecked());
        assertEquals("Wallet balance: RM 12.00", text(choose, R.id.tv_wallet_balance));
        // Choosing wallet pay finishes the screen at once and returns the mode "7".
        tap(choose.findViewById(R.id.rb_wallet_pay));
        assertTrue(choose.isFinishing());
        info = (PaymentMethodInfo) shadowOf(choose).getResultIntent()
                .getSerializableExtra("paymentMethodResult");
        assertEquals("7", info.getPaymentMode());
    }

    // ---------------------------------------------------------------- helpers

    static UserApi api() {
        // Builds a UserApi through RequestUtil on each call.
        return RequestUtil.createApi(UserApi.class);
    }

    /** Logs in by SMS code against the stand-in server and stores the user as the login screens do. */
    static User signIn() throws Exception {
        // Builds a 10-digit number from "12" and the counter padded to 8 digits; for example, with
        // phones at 41 it becomes 42, giving "1200000042".
        return TestBackend.signIn("12" + String.format("%08d", ++phones));
    }

    /** A ride booked through the app's API and taken by a driver: its order id. */
    private static String ride() throws Exception {
        // The ride request: car type "1", order type 1, two points with their names, an expected
        // price of 12.50 and payment mode 3.
        Map<String, Object> m = new HashMap<>();
        m.put("carTypeId", "1");
        m.put("orderType", 1);
        m.put("startLatitude", 3.139);
        m.put("startLongitude", 101.6869);
        m.put("endLatitude", 3.16);
        m.put("endLongitude", 101.71);
        m.put("startAddressName", "KLCC");
        m.put("endAddressName", "Bangsar");
        m.put("expectedAllPrice", "12.50");
        m.put("paymentMode", 3);
        // Booking returns a task id, not an order id.
        String task = api().addTask(m).execute().body().getResult().get("taskId").getAsString();
        // The driver's accept turns the task into an order; the order id is read from the server's
        // reply.
        return server.driverMove(task, "accept").getAsJsonObject("result").get("orderId").getAsString();
    }

    private static void paidRide() throws Exception {
        String order = ride();
        // Moves the accepted ride through arrival, start, completion and cash payment.
        for (String move : new String[]{"arrive", "start", "complete", "cashpaid"}) server.driverMove(order, move);
    }

    /** A parcel sent through the app's API: its order id. */
    private static String parcel() throws Exception {
        // The parcel request uses order type 4, the cargo type "p1", both phones and the
        // receiver's name, and the ex-prefixed coordinates and price.
        Map<String, Object> m = new HashMap<>();
        m.put("cargoTypeId", "p1");
        m.put("orderType", 4);
        m.put("startUserPhone", "123456789");
        m.put("endUserPhone", "198765432");
        m.put("endUserName", "Bob");
        m.put("exSlat", 3.139);
        m.put("exSlon", 101.6869);
        m.put("exElat", 3.16);
        m.put("exElon", 101.71);
        m.put("exAllPrice", "9.00");
        // A parcel has an order id as soon as it is booked; no driver step is needed.
        return api().addCargoTask(m).execute().body().getResult().get("id").getAsString();
    }

    /** The screen that an item of the home screen's drawer opens. */
    static Activity drawer(int item, Class<? extends Fragment> fragment) {
        // setup drives the home activity through create, start and resume.
        Activity home = Robolectric.buildActivity(StepHomeActivity.class).setup().get();
        // Lets start-up work run, then the loop below drains any screens the home activity started
        // on its own, so that the next intent read is the drawer item's.
        idle(50);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        ListView menu = home.findViewById(R.id.lv_navigation);
        // Clicks the item by position with a null view, passing the index as both position and id.
        menu.performItemClick(null, item, item);
        return opened(home, fragment);
    }

    /** Opens a fragment for a result, as the ride and parcel screens do. */
    static Activity forResult(Class<? extends Fragment> fragment, Object params) {
        // A bare FragmentActivity host stands for the ride or parcel screen that asks for the
        // result.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The request code 1 is what the screen's result is matched against.
        FragmentJumper.startForResult(home, fragment, new IFragmentParams<>(params), 1);
        return open(shadowOf(home).getNextStartedActivity());
    }

    static Activity open(Intent intent) {
        // Every screen is a CommonActivity that hosts the fragment named in the intent's
        // ActivityParams.
        Activity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle(50);
        return activity;
    }

    static Activity tapOpens(Activity from, int id) {
        tap(from.findViewById(id));
        // Takes the intent off the queue, so it can be read only once; the assertion fails if the
        // tap started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return open(next);
    }

    static Activity opened(Activity from, Class<? extends Fragment> fragment) {
        // Consumes the next started intent and fails if it names a different fragment, or throws
        // if nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(fragment, fragmentOf(next));
        return open(next);
    }

    static ActivityParams paramsOf(Intent intent) {
        // Every intent read here is expected to carry ActivityParams under EXTRA_PARAMS; without
        // it, fragmentOf would throw a NullPointerException.
        return (ActivityParams) intent.getSerializableExtra(CommonActivity.EXTRA_PARAMS);
    }

    static Class<?> fragmentOf(Intent intent) {
        return paramsOf(intent).getFragmentClass();
    }

    /** The view of the order tab (0 all ... 4 cancelled), shown as a user picks it. */
    private static View tab(Activity orders, int index) {
        androidx.viewpager.widget.ViewPager pager = orders.findViewById(R.id.viewpager);
        // Switches the page as a swipe would, then idles 300 ms so the page's fragment is created
        // and resumed.
        pager.setCurrentItem(index);
        idle(300);
        // The sub-fragments are children of the hub's own fragments, so each child fragment
        // manager is searched; the first resumed MyOrderSubFragment is taken as the shown tab.
        for (Fragment main : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            for (Fragment f : main.getChildFragmentManager().getFragments()) {
                if (f instanceof MyOrderSubFragment && f.isResumed()) return f.getView();
            }
        }
        throw new AssertionError("no tab " + index);
    }

    private static EditText emailDialog(Activity receipts, int button) {
        // Taps the button and fails unless the latest dialog is now showing, then returns that
        // dialog's input field.
        tap(receipts.findViewById(button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.et_input);
    }

    static String text(Activity a, int id) {
        // Throws a ClassCastException if the view is not a TextView, or a NullPointerException if
        // the id is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A tap as a user makes it: after the app's 500 ms double-tap guard. */
    static void tap(View view) {
        try {
            // Sleeps in real time and also idles the looper 600 ms, so the 500 ms window has
            // passed on either clock the guard reads.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(600);
        view.performClick();
        // Lets the click's immediate work run before the caller checks the screen.
        idle(50);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void until(BooleanSupplier condition) {
        // Polls the condition, idling 50 ms between checks, then idles once more so work that
        // follows the change can finish.
        TestBackend.until(condition, () -> idle(50));
        idle(50);
    }
}
