/*
 * Robolectric tests that book a parcel through CargoHomeActivity and the screens it opens, each
 * test starting signed in with a number taken from a counter. Screens are followed by taking the
 * next intent a parent started for a result and building it. Results go back by calling the
 * parent's onActivityResult with the request code remembered in lastCode. Helpers that open nested
 * screens keep their own codes locally, because each opened() overwrites lastCode, and searchPlace
 * restores the outer code before returning. The Contacts provider serves the phone book for the
 * contact-picking test.
 */
package com.telrobex.person.user.parcel;

import static com.telrobex.person.user.TestBackend.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.entity.CargoOrder;
import com.ixdatro.common.util.jump.ActivityParams;
import com.ixdatro.common.widget.MulaTitleBar;
import com.telrobex.person.user.R;
import com.telrobex.person.user.TestBackend;
import com.telrobex.person.user.modules.home.StepHomeActivity;
import com.telrobex.person.user.modules.parcel.CargoHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Jobs 27-33: booking a parcel from the truck tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ParcelBookingTest {
    private static StubServer server;
    /**
     * Pre-incremented before each test, so the first test signs in 1230001 and each later one the
     * next number.
     */
    private static int phone = 1230000;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void signIn() throws Exception {
        // Signs in before each test, so the home screen opens for a logged-in user.
        TestBackend.signIn(String.valueOf(++phone));
    }

    // ---------------------------------------------------------------- helpers

    private static void waitFor(BooleanSupplier c) throws InterruptedException {
        // One more idle after the condition holds lets work it caused on the main looper run
        // before the test goes on.
        TestBackend.until(c, ShadowLooper::idleMainLooper);
        ShadowLooper.idleMainLooper();
    }

    /** A tap as a user makes it: after the app's 500 ms double-tap guard. */
    private static void tap(View v) throws InterruptedException {
        // Always sleeps in real time, so every tap costs at least 510 ms; performClick must return
        // true, meaning a click listener handled the tap.
        Thread.sleep(510);
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void tap(Activity a, int id) throws InterruptedException {
        tap(a.findViewById(id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Intent and request code of the last screen that opened() built; nested helpers save and
     * restore this shared state.
     */
    private static Intent lastStart;
    private static int lastCode;

    /** The screen that {@code from} opened, started for real. */
    private static Activity opened(Activity from) {
        ShadowActivity.IntentForResult started;
        do {  // permission requests are the system's screens
            started = shadowOf(from).getNextStartedActivityForResult();
            assertNotNull("nothing opened", started);
        } while (started.intent.getComponent() == null);
        lastStart = started.intent;
        lastCode = started.requestCode;
        // CargoHomeActivity is built as itself; any other component is built as CommonActivity,
        // which hosts the fragment screens.
        Class<? extends Activity> c = lastStart.getComponent().getClassName().equals(CargoHomeActivity.class.getName())
                ? CargoHomeActivity.class : CommonActivity.class;
        return Robolectric.buildActivity(c, lastStart).setup().get();
    }

    private static ActivityParams paramsOf(Intent i) {
        return (ActivityParams) i.getSerializableExtra(CommonActivity.EXTRA_PARAMS);
    }

    /** Hands the result of a finished screen back to the one that opened it with request code {@code code}. */
    private static void back(Activity child, int code, Activity parent) throws InterruptedException {
        waitFor(child::isFinishing);
        // Calls the protected onActivityResult reflectively with the original request code and the
        // child's result code and intent, so the parent handles the result as if the system had
        // delivered it.
        ReflectionHelpers.callInstanceMethod(Activity.class, parent, "onActivityResult", ClassParameter.from(int.class, code),
                ClassParameter.from(int.class, shadowOf(child).getResultCode()), ClassParameter.from(Intent.class, shadowOf(child).getResultIntent()));
        ShadowLooper.idleMainLooper();
    }

    private static void tapDialog(String text) throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is showing, then taps the view that TestBackend.find
        // returns for that text in the dialog's window.
        assertTrue(d.isShowing());
        tap(find(d.getWindow().getDecorView(), text));
    }

    private static Activity cargoHome() throws Exception {
        Activity home = Robolectric.buildActivity(StepHomeActivity.class).setup().get();
        // Switches home to the truck entry and taps it, which opens the parcel home through a
        // result request.
        tap(home, R.id.ll_mulatruck);
        tap(home, R.id.home_entry);
        Activity cargo = opened(home);
        ViewGroup tabs = cargo.findViewById(R.id.call_car_tabs);
        // Waits for both tabs of the booking screen before any test uses it.
        waitFor(() -> tabs.getChildCount() == 2);
        return cargo;
    }

    /** Searches {@code query} and picks the first place; leaves the sender/receiver screen open. */
    private static Activity searchPlace(Activity from, View row, String query) throws Exception {
        tap(row);
        // Tapping the row opens the sender/receiver screen, and that screen opens the search
        // screen by itself, so both are taken in turn without another tap.
        Activity info = opened(from);
        // Both codes are saved because the second opened() overwrites lastCode.
        int infoStart = lastCode;
        Activity search = opened(info);
        int searchStart = lastCode;
        ((EditText) search.findViewById(R.id.et_search)).setText(query);
        AdapterView<?> list = search.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        back(search, searchStart, info);
        // E.g. cargo opens info with code A and info opens search with code B: lastCode holds B
        // after the search and is reset to A, so callers pass the info screen's result back with
        // it.
        lastCode = infoStart;
        return info;
    }

    private static void enterAddress(Activity cargo, int row, String query, String name, String phone) throws Exception {
        Activity info = searchPlace(cargo, cargo.findViewById(row), query);
        int infoStart = lastCode;
        ((EditText) info.findViewById(R.id.tv_name)).setText(name);
        ((EditText) info.findViewById(R.id.tv_phone)).setText(phone);
        tap(info, R.id.tv_confirm);
        back(info, infoStart, cargo);
    }

    private static void bothAddresses(Activity cargo) throws Exception {
        enterAddress(cargo, R.id.ll_deliver, "KLCC", "Ann", "123456789");
        enterAddress(cargo, R.id.ll_receiver, "Pavilion", "Bob", "198765432");
        // The price shows "--" until both addresses are in; it is ready once it holds only digits
        // and dots.
        waitFor(() -> text(cargo, R.id.tv_price).matches("[0-9.]+"));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void homeShowsVehiclesAndPricesNowOrScheduled() throws Exception {
        Activity cargo = cargoHome();
        assertEquals("--", text(cargo, R.id.tv_price));
        // Waits for the parcel size label to load.
        waitFor(() -> text(cargo, R.id.size_text).equals("50 × 40 × 40 cm"));
        bothAddresses(cargo);
        String now = text(cargo, R.id.tv_price);

        // Switching to a scheduled time and confirming the dialog shows a time label ending in "
        // >" and yields a new numeric price.
        tap(cargo, R.id.tv_pre);
        tapDialog(cargo.getString(R.string.dialog_confirm));
        assertTrue(text(cargo, R.id.tv_pre_time).endsWith(" >"));
        waitFor(() -> text(cargo, R.id.tv_price).matches("[0-9.]+"));
        tap(cargo.findViewById(R.id.next));
        // After tapping next, the price must differ from the one shown before scheduling.
        waitFor(() -> text(cargo, R.id.tv_price).matches("[0-9.]+") && !text(cargo, R.id.tv_price).equals(now));
    }

    @Test
    public void senderFromContactsAndReceiverWithDoorService() throws Exception {
        // Registers the Contacts provider under the contacts authority and grants the permission,
        // so the app can read it without asking.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity cargo = cargoHome();
        Activity info = searchPlace(cargo, cargo.findViewById(R.id.ll_deliver), "KLCC");
        int infoStart = lastCode;
        assertEquals("KLCC", text(info, R.id.tv_address_name));
        tap(info, R.id.ll_btn_first);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the picker with contact 7; the app reads its name and phone from the provider
        // and splits "+65 9123-4567" into code +65 and number 91234567.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        ShadowLooper.idleMainLooper();
        assertEquals("Cara Lim", text(info, R.id.tv_name));
        assertEquals("+65", text(info, R.id.tv_code));
        assertEquals("91234567", text(info, R.id.tv_phone));
        tap(info, R.id.tv_confirm);
        back(info, infoStart, cargo);
        assertEquals("KLCC", text(cargo, R.id.tv_deliver_address));
        // The booking screen joins name, code and number with spaces.
        assertEquals("Cara Lim +65 91234567", text(cargo, R.id.tv_deliver_contact));

        info = searchPlace(cargo, cargo.findViewById(R.id.ll_receiver), "Pavilion");
        infoStart = lastCode;
        // The receiver screen shows a door-service option; choosing it makes the booking screen
        // show its door label.
        assertTrue(info.findViewById(R.id.ll_door).isShown());
        tap(info, R.id.ll_door);
        ((EditText) info.findViewById(R.id.tv_name)).setText("Bob");
        ((EditText) info.findViewById(R.id.tv_phone)).setText("198765432");
        tap(info, R.id.tv_confirm);
        back(info, infoStart, cargo);
        // The receiver keeps the default +60 code, since no contact was picked.
        assertEquals("Bob +60 198765432", text(cargo, R.id.tv_receiver_contact));
        assertTrue(cargo.findViewById(R.id.tv_cargo_door).isShown());
    }

    @Test
    public void senderFormRefusesMissingFieldsBadPhoneAndIllegalCharacters() throws Exception {
        Activity cargo = cargoHome();
        // The receiver can't be entered before the sender; a toast says so.
        tap(cargo, R.id.ll_receiver);
        assertEquals(cargo.getString(R.string.cargo_input_deliver_info), ShadowToast.getTextOfLatestToast());

        Activity info = searchPlace(cargo, cargo.findViewById(R.id.ll_deliver), "KLCC");
        ((EditText) info.findViewById(R.id.tv_name)).setText("");
        // An emptied name is refused with the incomplete-info toast.
        tap(info, R.id.tv_confirm);
        assertEquals(info.getString(R.string.deliver_info_incomplete), ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.tv_name)).setText("Ann");
        ((EditText) info.findViewById(R.id.tv_phone)).setText("12");
        // A two-digit phone keeps the screen open.
        tap(info, R.id.tv_confirm);
        assertFalse(info.isFinishing());
        ((EditText) info.findViewById(R.id.tv_detail)).setText("Unit <5>");
        // Angle brackets are dropped as the text is set: "Unit <5>" reads "Unit 5".
        assertEquals("Unit 5", text(info, R.id.tv_detail));
    }

    @Test
    public void searchStartsFromThreeLettersOrEnter() throws Exception {
        Activity cargo = cargoHome();
        tap(cargo, R.id.ll_deliver);
        Activity info = opened(cargo);
        Activity search = opened(info);
        int searchStart = lastCode;
        EditText et = search.findViewById(R.id.et_search);
        AdapterView<?> list = search.findViewById(R.id.lv);
        // Two letters and a 500 ms real wait bring no results; the Enter key then starts the
        // search anyway.
        et.setText("KL");
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        // Picking a result finishes the search with a "location" extra holding nonzero
        // coordinates.
        waitFor(search::isFinishing);
        com.ixdatro.common.entity.PlaceAutocomplete place = (com.ixdatro.common.entity.PlaceAutocomplete)
                shadowOf(search).getResultIntent().getSerializableExtra("location");
        assertTrue(place.latitude != 0 && place.longitude != 0);
        back(search, searchStart, info);
        // The info screen takes the place's name as its address label.
        assertEquals(place.name, text(info, R.id.tv_address_name));
    }

    @Test
    public void remarkTagsAndTextComeBack() throws Exception {
        Activity cargo = cargoHome();
        tap(cargo, R.id.ll_remark);
        Activity remark = opened(cargo);
        int start = lastCode;
        AdapterView<?> grid = remark.findViewById(R.id.gridView);
        // Three preset tags; tapping the first puts "Fragile" in the remark text, and more text is
        // appended after a semicolon.
        assertEquals(3, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        EditText et = remark.findViewById(R.id.et_remark);
        et.append(";ring twice");
        tap(remark, R.id.tv_confirm);
        back(remark, start, cargo);
        assertEquals("Fragile;ring twice", text(cargo, R.id.tv_remark));
    }

    @Test
    public void savedAddressesAddEditDeleteAndSelect() throws Exception {
        Activity cargo = cargoHome();
        Activity info = searchPlace(cargo, cargo.findViewById(R.id.ll_deliver), "KLCC");
        int infoStart = lastCode;
        // The title bar's right text opens the saved-address list from the sender screen.
        tap(((MulaTitleBar) info.findViewById(R.id.titleBar)).getRightText());
        Activity list = opened(info);
        int listStart = lastCode;
        for (String name : new String[]{"Dan", "Eve"}) {
            // Each address is added from the list's own title-bar action, which opens an add
            // screen that searches KLCC; it is then filled in and returned to the list.
            Activity add = searchPlace(list, ((MulaTitleBar) list.findViewById(R.id.titleBar)).getRightText(), "KLCC");
            int addStart = lastCode;
            ((EditText) add.findViewById(R.id.tv_name)).setText(name);
            ((EditText) add.findViewById(R.id.tv_phone)).setText("112223333");
            tap(add, R.id.tv_confirm);
            back(add, addStart, list);
        }
        AdapterView<?> lv = list.findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        // swipe the first row left and delete it, confirmed
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1920);
        View row = lv.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 900, then move to x 300 and up, all at the row's middle: a 600 px leftward
        // swipe that reveals the row's delete action.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, y, 0));
        tap(find(row, list.getString(R.string.del)));
        tapDialog(list.getString(R.string.delete));
        // Waits for the list to drop to one entry, then lays it out again so that child 0 is the
        // remaining row.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        lv.layout(0, 0, 1080, 1920);
        // tap selects the remaining one for the sender
        tap((View) find(lv.getChildAt(0), "KLCC").getParent());
        back(list, listStart, info);
        assertEquals("Dan", text(info, R.id.tv_name));
        tap(info, R.id.tv_confirm);
        back(info, infoStart, cargo);
        assertEquals("Dan +60 112223333", text(cargo, R.id.tv_deliver_contact));
    }

    @Test
    public void confirmAndPlaceOrderOpensItsMapWaitingForADriver() throws Exception {
        Activity cargo = cargoHome();
        bothAddresses(cargo);
        tap(cargo, R.id.tv_use);
        Activity confirm = opened(cargo);
        // The agreement starts ticked and the confirm screen repeats the quoted price; the coupon
        // label is either a piece count or a "-RM" amount.
        assertTrue(confirm.findViewById(R.id.iv_agree).isSelected());
        assertEquals(text(cargo, R.id.tv_price), text(confirm, R.id.tv_all_price));
        assertTrue(text(confirm, R.id.tv_coupon).matches("\\d+ Piece.*|-RM .*"));

        // Unticking the agreement blocks the order with a toast; once ticked again, the order goes
        // ahead after the dialog.
        tap(confirm, R.id.iv_agree);
        tap(confirm, R.id.tv_start_order);
        assertEquals(confirm.getString(R.string.tip_consignment), ShadowToast.getTextOfLatestToast());
        tap(confirm, R.id.iv_agree);
        tap(confirm, R.id.tv_start_order);
        tapDialog(confirm.getString(R.string.dialog_confirm));
        waitFor(confirm::isFinishing);
        // The finished confirm screen starts CargoOrderMapFragment carrying the placed order,
        // whose receiver is Bob.
        Intent map = shadowOf(confirm).getNextStartedActivity();
        assertEquals("CargoOrderMapFragment", paramsOf(map).getFragmentClass().getSimpleName());
        CargoOrder order = (CargoOrder) paramsOf(map).getParams().params;
        assertEquals("Bob", order.getEndUserName());
    }

    @Test
    public void chargeDetailAndChargingStandard() throws Exception {
        Activity cargo = cargoHome();
        bothAddresses(cargo);
        tap(cargo, R.id.tv_price);
        Activity detail = opened(cargo);
        assertEquals(text(cargo, R.id.tv_price), text(detail, R.id.tv_total_price));
        // The starting price is expected to be 5.00.
        assertEquals("5.00", text(detail, R.id.tv_starting_price));
        // The title bar's right text opens a page in CommonWebFragment.
        tap(((MulaTitleBar) detail.findViewById(R.id.title_bar)).getRightText());
        assertEquals("CommonWebFragment", paramsOf(shadowOf(detail).getNextStartedActivity()).getFragmentClass().getSimpleName());
    }

    @Test
    public void scheduledTimeTooSoonIsRefused() throws Exception {
        // A pickup ten minutes (600000 ms) from now, in this date format, is expected to be
        // refused as too soon.
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 600000));
        // Gson reads this unquoted, single-quoted JSON leniently into an order with both addresses
        // and contacts.
        CargoOrder old = new Gson().fromJson("{orderType:5,pickingTime:'" + soon + "',startAddress:'KLCC',exSlat:3.1579,exSlon:101.7123,"
                + "startUserName:'Ann',startUserCode:'60',startUserPhone:'123456789',endAddress:'Pavilion',exElat:3.149,exElon:101.7133,"
                + "endUserName:'Bob',endUserCode:'60',endUserPhone:'198765432'}", CargoOrder.class);
        // Opening CargoHomeActivity with the order as its "CargoOrder" extra fills in the booking;
        // using it is refused with the appointed-time toast.
        Activity cargo = Robolectric.buildActivity(CargoHomeActivity.class, new Intent().putExtra("CargoOrder", old)).setup().get();
        waitFor(() -> text(cargo, R.id.tv_price).matches("[0-9.]+"));
        tap(cargo, R.id.tv_use);
        assertEquals(cargo.getString(R.string.parcel_appointed_time_not_used), ShadowToast.getTextOfLatestToast());
    }

    /** The phone's contacts: one contact with a Singapore number. */
    public static class Contacts extends ContentProvider {
        /**
         * Nothing to set up; returning true reports that creation succeeded.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Queries on the phone-number table get one number; every other query gets the one
            // contact, id 7, flagged as having a phone.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{"+65 9123-4567"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "has_phone_number", "_id"});
            c.addRow(new Object[]{"Cara Lim", "1", "7"});
            return c;
        }
        /**
         * Type lookups and writes return null or 0, reporting nothing found or changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
