/*
 * Drives the menu screens (coupons, the message centre, favourite drivers and feedback) as a
 * signed-in user would, then checks their views, toasts, result intents and the backend's state
 * read back through the API. Every test signs in first, then reaches its screen either through a
 * drawer item index or through forResult with the ride's parameters. It then waits with until for
 * loads that finish later. The backend and every helper except back and unread come from
 * WalletJobsTest. A screen opened for a result returns it to its opener only when back passes it
 * on.
 */
package com.telrobex.person.user.wallet;

import static com.telrobex.person.user.wallet.WalletJobsTest.api;
import static com.telrobex.person.user.wallet.WalletJobsTest.drawer;
import static com.telrobex.person.user.wallet.WalletJobsTest.forResult;
import static com.telrobex.person.user.TestBackend.find;
import static com.telrobex.person.user.wallet.WalletJobsTest.opened;
import static com.telrobex.person.user.wallet.WalletJobsTest.signIn;
import static com.telrobex.person.user.wallet.WalletJobsTest.tap;
import static com.telrobex.person.user.wallet.WalletJobsTest.text;
import static com.telrobex.person.user.wallet.WalletJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;


import com.ixdatro.common.widget.MulaTitleBar;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.entity.CouponCondition;
import com.telrobex.person.user.modules.comm.menu.CollectDriverDetailFragment;
import com.telrobex.person.user.modules.comm.menu.CollectDriverFragment;
import com.telrobex.person.user.modules.comm.menu.CollectDriverSearchFragment;
import com.telrobex.person.user.modules.comm.menu.CouponDetailFragment;
import com.telrobex.person.user.modules.comm.menu.CouponNewFragment;
import com.telrobex.person.user.modules.comm.menu.FeedbackFragment;
import com.telrobex.person.user.modules.comm.menu.MessageCenterFragment;
import com.telrobex.person.user.modules.comm.menu.MessageDetailFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Jobs 45, 46, 57 and 58: coupons, the message centre, favourite drivers and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
public class MenuJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Starts the same backend as the wallet tests and stores it in WalletJobsTest.server, so
        // the shared helpers work for this class too.
        WalletJobsTest.backend();
    }

    @Test
    public void couponsListWithTheirDetailFromTheDrawer() throws Exception {
        // Each signIn uses a phone number not yet used in this run, so each test starts from a
        // newly signed-in user.
        signIn();
        // Drawer item 3 opens the coupon list in browse mode, with no ride parameters.
        Activity coupons = drawer(3, CouponNewFragment.class);
        ListView list = coupons.findViewById(R.id.listview);
        // The list fills in asynchronously; the new user is expected to hold exactly one coupon.
        until(() -> list.getCount() == 1);
        // Outside a ride, the code search bar stays hidden.
        assertFalse(coupons.findViewById(R.id.ll_search).isShown());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = opened(coupons, CouponDetailFragment.class);
        // Two dd/mm/yyyy dates joined by " to " with two spaces on each side, for example
        // "01/02/2024  to  01/03/2024".
        assertTrue(text(detail, R.id.tv_time_range).matches("\\d\\d/\\d\\d/\\d{4}  to  \\d\\d/\\d\\d/\\d{4}"));
        // A coupon opened from the drawer cannot be used, so its use button is hidden.
        assertFalse(detail.findViewById(R.id.bt_use).isShown());
    }

    @Test
    public void aRideChoosesACouponByCodeOrNone() throws Exception {
        signIn();
        // A ride of order type 1 costing 20, with the remove option on, so the screen also offers
        // the "no coupon" row tapped below.
        CouponCondition ride = new CouponCondition();
        ride.setOrderType(1);
        ride.setAllPrice("20");
        ride.setRemove(true);
        Activity coupons = forResult(CouponNewFragment.class, ride);
        ListView list = coupons.findViewById(R.id.listview);
        until(() -> list.getCount() == 1);

        // Searching with an empty code is refused locally with a toast and makes no request.
        tap(coupons.findViewById(R.id.bt_search));
        assertEquals("Enter a coupon code", ShadowToast.getTextOfLatestToast());
        EditText code = coupons.findViewById(R.id.et_code);
        code.setText("nope");
        // The field upper-cases what is typed, so "nope" reads back as "NOPE".
        assertEquals("NOPE", code.getText().toString());
        tap(coupons.findViewById(R.id.bt_search));
        // The lookup is asynchronous, so the test waits for its toast rather than asserting at
        // once.
        until(() -> "No coupon with this code".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code empties the list instead of keeping the earlier coupons.
        assertEquals(0, list.getCount());
        code.setText("welcome5");
        tap(coupons.findViewById(R.id.bt_search));
        until(() -> list.getCount() == 1);
        // Choosing the found coupon finishes the screen and returns its code and amount.
        tap(list.getChildAt(0).findViewById(R.id.useButton));
        assertTrue(coupons.isFinishing());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals("WELCOME5", result.getStringExtra(CouponNewFragment.COUPON));
        assertEquals("5.00", result.getStringExtra(CouponNewFragment.MONEY));

        // A second, separate opening checks the "no coupon" path on fresh state.
        Activity none = forResult(CouponNewFragment.class, ride);
        tap(none.findViewById(R.id.ll_remove));
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        // Removing the coupon still returns RESULT_OK, but with an empty code.
        assertEquals("", shadowOf(none).getResultIntent().getStringExtra(CouponNewFragment.COUPON));
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndALongPressDeletesIt() throws Exception {
        signIn();
        // Drawer item 4 opens the message centre.
        Activity centre = drawer(4, MessageCenterFragment.class);
        ListView list = centre.findViewById(R.id.lv_message);
        until(() -> list.getCount() == 1);
        // Before the message is opened, the API reports one unread message; argument 2 is passed
        // exactly as the screens pass it.
        assertEquals(1, api().detectUnreadMessages(2).execute().body().getResult().getMessageNum());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity message = opened(centre, MessageDetailFragment.class);
        assertEquals("Welcome", ((MulaTitleBar) message.findViewById(R.id.title_bar)).getTitleText().getText().toString());
        // The read mark is sent asynchronously after the detail opens, so the test polls the
        // server's count through unread.
        until(() -> unread() == 0);

        // Calls the list's long-click listener directly with row 0, as a long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        until(() -> list.getCount() == 0);
        // With the last message deleted, the empty-state view takes the list's place.
        assertTrue(centre.findViewById(R.id.tv_no_message).isShown());
    }

    @Test
    public void favouriteDriversAreFoundByPlateOrQrCodeAndRemovedBySwipe() throws Exception {
        signIn();
        // Drawer item 6 opens the favourite drivers; a new user has none, so the empty view
        // appears first.
        Activity drivers = drawer(6, CollectDriverFragment.class);
        ListView list = drivers.findViewById(R.id.lv_driver);
        until(() -> drivers.findViewById(R.id.tv_no_driver).isShown());

        tap(drivers.findViewById(R.id.tv_search));
        // Peeking leaves the intent queued for opened to consume, while keeping a reference for
        // back to match the result against the request.
        Intent searchIntent = shadowOf(drivers).peekNextStartedActivity();
        Activity search = opened(drivers, CollectDriverSearchFragment.class);
        EditText plate = search.findViewById(R.id.et_search);
        plate.setText("WXY 1234");
        // The search runs on the Enter key, not on a button.
        plate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        until(() -> search.findViewById(R.id.ll_item).isShown());
        assertEquals("Ahmad Razak", text(search, R.id.tv_name));
        assertTrue(text(search, R.id.tv_num).endsWith(" orders"));
        assertEquals("Free", text(search, R.id.tv_status));
        tap(search.findViewById(R.id.tv_select));
        // Passes the search screen's result back so the driver list reloads.
        back(search, searchIntent, drivers);
        // The list count includes footer views, so one driver means 1 plus the footer count.
        until(() -> list.getCount() == 1 + list.getFooterViewsCount());
        assertEquals("4.8", text(list.getChildAt(0), R.id.scoreText));
        assertTrue(text(list.getChildAt(0), R.id.ordersText).endsWith(" orders"));
        assertEquals("Economy", text(list.getChildAt(0), R.id.carTypeText));

        // Grants the camera permission, so the scan button starts the scanner instead of asking
        // for permission.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MulaTitleBar bar = drivers.findViewById(R.id.title_bar);
        // The scan button is the first child of the container that holds the title bar's right
        // text.
        tap(((ViewGroup) bar.getRightText().getParent()).getChildAt(0));
        Intent scan = shadowOf(drivers).getNextStartedActivity();
        // Answers the scanner with a plate in the "qr_scan_result" extra, as a scan would.
        shadowOf(drivers).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "VBN 5678"));
        // The plate lookup runs before the detail screen starts, so the test waits for that start.
        until(() -> shadowOf(drivers).peekNextStartedActivity() != null);
        Intent detailIntent = shadowOf(drivers).peekNextStartedActivity();
        Activity detail = opened(drivers, CollectDriverDetailFragment.class);
        assertEquals("Siti Aminah", text(detail, R.id.tv_name));
        // The status is compared with the app's string resource, not with a literal.
        assertEquals(detail.getString(R.string.order_driver_free), text(detail, R.id.tv_status));
        tap(detail.findViewById(R.id.tv_ok));
        back(detail, detailIntent, drivers);
        // After the second addition the list holds two drivers plus its footers.
        until(() -> list.getCount() == 2 + list.getFooterViewsCount());
        // The driver added last appears at the top.
        assertEquals("Siti Aminah", text(list.getChildAt(0), R.id.nameText));

        // A leftward swipe across row 0 at its vertical middle: down at x 300, moves to 200 and
        // then 20, and up at 20, which reveals its Delete action.
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 20},
                {MotionEvent.ACTION_UP, 20}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], e[1], y, 0));
        }
        // The Delete action is found by its text inside the swiped row.
        tap(find(row, "Delete"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        until(() -> list.getCount() == 1 + list.getFooterViewsCount());
        // The server confirms that one favourite is left after the delete.
        assertEquals(1, api().getCollectorDrivers("").execute().body().getResult().getAsJsonArray("list").size());
    }

    @Test
    public void aRideChoosesAFavouriteDriver() throws Exception {
        signIn();
        // This API call with "d1" puts the one driver in the list that the screen loads below.
        api().getCollectorDriver("d1").execute();
        Map<String, Object> ride = new HashMap<>();
        // The ride's parameters include isRemove and the car type the driver must match.
        ride.put("isRemove", true);
        ride.put("carTypeId", "1");
        Activity drivers = forResult(CollectDriverFragment.class, ride);
        ListView list = drivers.findViewById(R.id.lv_driver);
        until(() -> list.getCount() == 1 + list.getFooterViewsCount());
        // Assigning a driver finishes the screen and returns the driver's id and name as extras.
        tap(list.getChildAt(0).findViewById(R.id.assignButton));
        assertTrue(drivers.isFinishing());
        assertEquals("d1", shadowOf(drivers).getResultIntent().getStringExtra("driverId"));
        assertEquals("Ahmad Razak", shadowOf(drivers).getResultIntent().getStringExtra("driverName"));
    }

    @Test
    public void feedbackIsSentWithThanksAndAnEmptyOneIsRefused() throws Exception {
        signIn();
        // Drawer item 8 opens feedback.
        Activity feedback = drawer(8, FeedbackFragment.class);
        tap(feedback.findViewById(R.id.btn_submit));
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        // An empty submission leaves the screen open.
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("Clean cars, kind drivers");
        tap(feedback.findViewById(R.id.btn_submit));
        // Sending is asynchronous, so the test waits for the screen to finish and then reads the
        // thanks toast.
        until(feedback::isFinishing);
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** Hands the result of a finished screen back to the one that opened it. */
    private static void back(Activity child, Intent started, Activity parent) {
        // Waits until the child screen has finished, so its result code and intent are set.
        until(child::isFinishing);
        // receiveResult matches started against the requests the parent made, so it must be the
        // very intent that was peeked from the parent.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static int unread() {
        // Turns the checked IOException into an AssertionError so that unread can be called inside
        // a BooleanSupplier lambda passed to until.
        try {
            return api().detectUnreadMessages(2).execute().body().getResult().getMessageNum();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
