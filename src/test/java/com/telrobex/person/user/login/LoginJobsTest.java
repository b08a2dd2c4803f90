/*
 * Robolectric tests that walk the logged-out and logged-in entry screens against the backend
 * started once per class by TestBackend.start, with UserSession cleared before each test. Screens
 * are followed through the intents the app starts: next() takes one started intent, until() drains
 * them until a wanted activity or CommonActivity-hosted fragment appears, and open() builds that
 * intent into a running CommonActivity. Every tap goes through tap(), which advances the main
 * looper and spaces clicks in real time, and the static lastTap carries that spacing across tests.
 * Phone numbers come from a shared counter, so each call in a run yields a different number.
 */
package com.telrobex.person.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.util.jump.ActivityParams;
import com.ixdatro.common.widget.MyLetterListView;
import com.telrobex.person.user.R;
import com.telrobex.person.user.TestBackend;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.modules.comm.ConflictLoginActivity;
import com.telrobex.person.user.modules.comm.CountryCodeFragment;
import com.telrobex.person.user.modules.comm.ForgetPwdFragment;
import com.telrobex.person.user.modules.comm.login.LoginFragment;
import com.telrobex.person.user.modules.comm.login.LoginPasswordFragment;
import com.telrobex.person.user.modules.comm.login.LoginPhoneFragment;
import com.telrobex.person.user.modules.comm.login.LoginVerifycodeFragment;
import com.telrobex.person.user.modules.comm.menu.CouponNewFragment;
import com.telrobex.person.user.modules.comm.menu.MessageCenterFragment;
import com.telrobex.person.user.modules.comm.userinfo.CompleteInfoFragment;
import com.telrobex.person.user.modules.home.SplashActivity;
import com.telrobex.person.user.modules.home.StepHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Jobs 1-9: the start, the login intro, phone entry, password and SMS-code login, profile completion,
 * forgotten password, the country code picker and the forced logout, from SplashActivity as a user
 * goes through them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Shared by all tests; asked for the last SMS code sent to an area code and number, and it
     * returns null when none was sent.
     */
    private static StubServer server;
    /**
     * Seeded from the clock as a value from 0 to 99999, so separate runs against the same backend
     * start from different numbers; nextPhone pre-increments it.
     */
    private static int phones = (int) (System.currentTimeMillis() % 100000);

    @BeforeClass
    public static void backend() throws Exception {
        server = TestBackend.start();
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out; the tests that need a user sign in themselves.
        UserSession.clearUser();
    }

    @Test
    public void storedUserStartsAtHomeAndANotificationOpensItsTarget() throws Exception {
        // Signs in a fresh number, so SplashActivity finds a stored user and skips the login
        // intro.
        TestBackend.signIn(nextPhone());
        String[] types = {"2", "3"};
        Class<?>[] targets = {MessageCenterFragment.class, CouponNewFragment.class};
        // Type "2" must open MessageCenterFragment and type "3" CouponNewFragment; each splash
        // finishes itself and starts both the target screen and StepHomeActivity, checked in the
        // order next() returns them.
        for (int i = 0; i < 2; i++) {
            Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("type", types[i]);
            assertTrue(Robolectric.buildActivity(SplashActivity.class, tap).setup().get().isFinishing());
            assertEquals(targets[i], fragmentOf(next()));
            assertEquals(StepHomeActivity.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void newNumberSignsUpBySmsCodeAndCompletesTheProfile() throws Exception {
        Activity intro = start();
        ImageView animation = intro.findViewById(R.id.iv_animation);
        // The intro sets its animation drawable after start-up, so the test waits for it before
        // tapping on.
        until(() -> animation.getDrawable() != null);
        Activity phone = tapOpens(intro, R.id.tv_next, LoginPhoneFragment.class);
        // With no country picked, the code label reads +60.
        assertEquals("+60", text(phone, R.id.tv_code));
        String number = nextPhone();
        // Two digits fail the phone check; the agreement is ticked, so only the number is refused.
        type(phone, R.id.et_phone, "12");
        ((CheckBox) phone.findViewById(R.id.cb_agree)).setChecked(true);
        tap(phone.findViewById(R.id.tv_next));
        assertToast(phone.getString(com.ixdatro.common.R.string.base_toast_phone_invalid));
        // A valid number with the agreement unticked is refused with its own toast, and no SMS
        // code reaches the server for that number.
        type(phone, R.id.et_phone, number);
        ((CheckBox) phone.findViewById(R.id.cb_agree)).setChecked(false);
        tap(phone.findViewById(R.id.tv_next));
        assertToast(phone.getString(R.string.login1_12));
        assertNull(server.lastSmsCode("60", number));
        // This link opens a web page in CommonActivity rather than a login screen.
        assertEquals(CommonWebFragment.class, fragmentOf(tapStarts(phone, R.id.tv_psw_login)));

        ((CheckBox) phone.findViewById(R.id.cb_agree)).setChecked(true);
        // Once the agreement is ticked and the number is valid, the code screen opens and a
        // send-success toast shows.
        Activity code = tapOpens(phone, R.id.tv_next, LoginVerifycodeFragment.class);
        assertToast(phone.getString(R.string.send_success));
        // Waits until the countdown label shows a value from 50s to 59s, e.g. "57s".
        until(() -> text(code, R.id.tv_get_code).matches("5\\ds"));
        String sent = server.lastSmsCode("60", number);
        // Types a code that can't match the one sent: 2222 when 1111 was sent, otherwise 1111. The
        // input is then expected to clear without a login.
        type(code, R.id.widget_code_input, sent.equals("1111") ? "2222" : "1111");
        until(() -> text(code, R.id.widget_code_input).isEmpty());
        assertFalse(UserHelper.isLoggedIn());
        // The right code logs in; a new number is led to CompleteInfoFragment, and UserSession
        // holds its phone.
        type(code, R.id.widget_code_input, sent);
        Activity info = open(until(CompleteInfoFragment.class));
        assertEquals(number, UserSession.getUser().getPhone());
        // Choosing this option switches the ID field's hint to the passport hint.
        tap(info.findViewById(R.id.rb_dl));
        assertEquals(info.getString(R.string.hint_passport), ((TextView) info.findViewById(R.id.et_id_card)).getHint().toString());

        // Done with the name still empty opens nothing.
        tap(info.findViewById(R.id.tv_done));
        assertNull(shadowOf(info).getNextStartedActivity());
        type(info, R.id.et_name, "Aisha Rahman");
        tap(info.findViewById(R.id.rl_gender));
        // Item 1 of the bottom sheet is the female choice.
        sheetItem(1);
        assertEquals(info.getString(R.string.text_female), text(info, R.id.tv_gender));
        // An address without a domain is refused, with the email hint shown as a toast.
        type(info, R.id.et_email, "aisha@");
        tap(info.findViewById(R.id.tv_done));
        assertToast(info.getString(R.string.hint_text_email));
        type(info, R.id.et_email, "aisha@example.com");
        tap(info.findViewById(R.id.tv_done));
        until(StepHomeActivity.class);
        // Reads the profile back from the server: the name is stored and the profile is flagged
        // complete with "1".
        User stored = api().getUserById().execute().body().getResult();
        assertEquals("Aisha Rahman", stored.getName());
        assertEquals("1", stored.getIsPerfectData());
    }

    @Test
    public void passwordLoginForgottenPasswordAndCountryCode() throws Exception {
        String number = nextPhone();
        // After registration, the phone screen opens with this number already filled in.
        registerWithPassword(number, "secret12");
        Activity phone = tapOpens(start(), R.id.tv_next, LoginPhoneFragment.class);
        assertEquals(number, text(phone, R.id.et_phone));

        // The flag label opens the country picker, which is built from the intent it started so
        // its result can be handed back by hand.
        tap(phone.findViewById(R.id.tv_code_emoji));
        Intent pick = next();
        Activity picker = open(pick);
        ListView list = picker.findViewById(R.id.country_lv_list);
        // The list has more than 20 countries and a letter sidebar; searching narrows it so that
        // Singapore is row 0.
        assertTrue(list.getCount() > 20);
        assertNotNull(picker.<MyLetterListView>findViewById(R.id.country_sidebar));
        type(picker, R.id.country_et_search, "Singapore");
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is fed to the phone screen with receiveResult, since the test builds
        // each activity on its own.
        shadowOf(phone).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("+65", text(phone, R.id.tv_code));
        assertEquals("\uD83C\uDDF8\uD83C\uDDEC", text(phone, R.id.tv_code_emoji));
        // Picks again and answers +60 directly, so the password login below uses the area code the
        // number was registered with.
        tap(phone.findViewById(R.id.tv_code_emoji));
        shadowOf(phone).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("countryNumber", "+60"));

        ((CheckBox) phone.findViewById(R.id.cb_agree)).setChecked(true);
        Activity login = tapOpens(phone, R.id.tv_next, LoginPasswordFragment.class);
        // Shows the area code, a space and the number.
        assertEquals("+60 " + number, text(login, R.id.tv_phone));
        type(login, R.id.et_password, "wrong123");
        tap(login.findViewById(R.id.tv_login));
        // The server's error message shows as a toast once the login request is answered, so the
        // test waits for it.
        until(() -> "Wrong phone number or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Activity forget = tapOpens(login, R.id.tv_forget_pwd, ForgetPwdFragment.class);
        type(forget, R.id.et_phone, number);
        tap(forget.findViewById(R.id.get_verify_code_cdtv));
        // Waits first for the server to record the code, then for the button to show its
        // countdown, e.g. "59s", before typing the code.
        until(() -> server.lastSmsCode("60", number) != null);
        until(() -> text(forget, R.id.get_verify_code_cdtv).matches("\\d+s"));
        type(forget, R.id.et_code, server.lastSmsCode("60", number));
        type(forget, R.id.et_pwd, "newpass34");
        tap(forget.findViewById(R.id.btn_submit));
        // A successful reset closes the screen and shows a success toast.
        until(forget::isFinishing);
        assertToast(forget.getString(R.string.reset_pwd_succeed));

        // Back on the still-open password screen, the new password logs in.
        type(login, R.id.et_password, "newpass34");
        tap(login.findViewById(R.id.tv_login));
        until(StepHomeActivity.class);
        assertEquals(number, UserSession.getUser().getPhone());
    }

    @Test
    public void secondLoginElsewhereForcesLogout() throws Exception {
        String number = nextPhone();
        registerWithPassword(number, "secret12");
        // Logs in through the API with a request map that the second login reuses.
        Map<String, Object> m = login(number);
        UserSession.setUser(api().loginOrRegister(m).execute().body().getResult());
        ActivityController<StepHomeActivity> home = Robolectric.buildActivity(StepHomeActivity.class).setup();
        // The same account logs in again with a different device mark, which the home screen is
        // expected to notice.
        m.put("onlyMark", "another-phone");
        api().loginOrRegister(m).execute();
        // Pausing and resuming home leads to ConflictLoginActivity being started.
        home.pause().resume();
        Intent conflict = until(ConflictLoginActivity.class);
        Robolectric.buildActivity(ConflictLoginActivity.class, conflict).setup();
        // Confirming the dialog logs the user out and opens the login intro; backing out of that
        // intro finishes it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertFalse(UserHelper.isLoggedIn());
        Activity login = open(until(LoginFragment.class));
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** A number the stand-in server answers for: with the profile done and a password. */
    private static void registerWithPassword(String number, String password) throws Exception {
        // Signs in, completes the profile with a name and sex, sets the password, then logs out;
        // next() drops one started screen so it does not reach later next() calls.
        User user = TestBackend.signIn(number);
        Map<String, Object> p = new HashMap<>();
        p.put("username", "Tan");
        p.put("sex", 1);
        api().perfectData(p).execute();
        api().setUserPassword(password).execute();
        UserHelper.logout(RuntimeEnvironment.getApplication());
        next();
        assertEquals(number, user.getPhone());
    }

    /**
     * Request body for loginOrRegister with area code 60 and the password that these tests
     * register with; type 2 is passed as it stands.
     */
    private static Map<String, Object> login(String number) {
        Map<String, Object> m = new HashMap<>();
        m.put("areaCode", "60");
        m.put("phone", number);
        m.put("type", 2);
        m.put("password", "secret12");
        return m;
    }

    /** The app started from its launcher, logged out: the login intro. */
    private static Activity start() {
        // With no stored user, the splash starts the login intro, hosted in CommonActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = next();
        assertEquals(LoginFragment.class, fragmentOf(intent));
        return open(intent);
    }

    private static UserApi api() {
        // Makes a new API client through RequestUtil on each call.
        return RequestUtil.createApi(UserApi.class);
    }

    private static String nextPhone() {
        // Nine digits: "12" plus the counter as seven zero-padded digits, e.g. counter 4321 gives
        // 120004322; the modulo keeps the counter part to seven digits.
        return "12" + String.format("%07d", ++phones % 10000000);
    }

    /** The screen the app opened last. */
    private static Intent next() {
        // Returns null when nothing was started; each call consumes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to open a screen (an activity, or a fragment in CommonActivity), passing others. */
    private static Intent until(Class<?> screen) {
        // A one-element array lets the lambda hand back the matching intent.
        Intent[] found = new Intent[1];
        until(() -> {
            // Each pass drains every started intent, and any that don't match are dropped, so a
            // screen started before the wanted one is gone afterwards.
            for (Intent i = next(); i != null; i = next()) {
                // Since && binds tighter than ||, a match is either an activity of that class or a
                // CommonActivity intent whose params name that fragment.
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()) || screen == fragmentOf(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Class<?> fragmentOf(Intent intent) {
        // Null for intents without CommonActivity params, such as plain activity starts, so they
        // never equal a fragment class.
        ActivityParams params = (ActivityParams) intent.getSerializableExtra(CommonActivity.EXTRA_PARAMS);
        return params == null ? null : params.getFragmentClass();
    }

    private static Activity open(Intent intent) {
        // Every intent is built into CommonActivity, whatever component it names; idle then runs
        // work posted while the screen started.
        Activity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent tapStarts(Activity from, int id) {
        tap(from.findViewById(id));
        Intent next = next();
        // Fails with a message if the tap started nothing.
        assertNotNull("nothing opened", next);
        return next;
    }

    private static Activity tapOpens(Activity from, int id, Class<?> fragment) {
        tap(from.findViewById(id));
        return open(until(fragment));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Idles so work posted in reaction to the new text runs before the next step.
        idle();
    }

    private static void sheetItem(int index) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items);
        // Sheet items sit at even child positions: index 1 taps child 2.
        tap(items.getChildAt(index * 2));
    }

    private static void assertToast(String text) {
        // String.valueOf turns a missing toast into "null" instead of throwing.
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Real-clock time of the previous tap; it is static, so the spacing also holds between tests.
     */
    private static long lastTap;

    /** A tap after the app-wide fast-click window (500 ms of real time) has passed. */
    private static void tap(View view) {
        // 600 ms of looper time first lets delayed UI work settle. Then, e.g., a tap 200 ms after
        // the last one sleeps 310 ms of real time to clear the 510 ms gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test.
                throw new AssertionError(e);
            }
        }
        lastTap = System.currentTimeMillis();
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(BooleanSupplier condition) {
        // Hands the condition and the main-looper idle step to TestBackend.until.
        TestBackend.until(condition, LoginJobsTest::idle);
    }
}
