/*
 * Holds static helpers that the account and push tests use to act as a user: sign in, open
 * screens, tap, type and wait. Two fields are shared by every caller: lastTap paces taps by
 * wall-clock time, and phones counts up so that each sign-in gets a new number. Screen helpers
 * replay a started intent into CommonActivity and idle the main looper so that posted work runs.
 * until polls a condition through TestBackend and advances the looper 25 ms on each poll.
 */
package com.telrobex.person.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.util.jump.ActivityParams;
import com.ixdatro.common.util.jump.FragmentJumper;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.telrobex.person.user.R;
import com.telrobex.person.user.TestBackend;
import com.telrobex.person.user.UserApi;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.login.LoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the account and push tests do as a user: sign in, open screens, tap, type, wait. */
final class Screens {

    /**
     * Holds the wall-clock time of the previous tap. It is 0 before any tap, so 0 + 510 - now is
     * negative and the first tap does not sleep.
     */
    private static long lastTap;
    /**
     * Seeded from the clock, so separate runs start at different numbers. Each nextPhone call
     * increments it.
     */
    private static int phones = (int) (System.currentTimeMillis() % 100000);

    private Screens() {
    }

    static StubServer server() throws Exception {
        return TestBackend.start();
    }

    static UserApi api() {
        return RequestUtil.createApi(UserApi.class);
    }

    static String nextPhone() {
        // Builds the prefix "11" plus the counter padded to eight digits: a counter of 4242 yields
        // "1100004243" after the increment.
        return "11" + String.format("%08d", ++phones);
    }

    static User signIn() throws Exception {
        return signIn(nextPhone());
    }

    /** Logs in by SMS code against the stand-in server and stores the user as the login screens do. */
    static User signIn(String phone) throws Exception {
        // Delegates to TestBackend.signIn and returns the User it signed in.
        return TestBackend.signIn(phone);
    }

    /** Opens a fragment from a home activity with FragmentJumper, as the drawer does. */
    static Activity drawerOpens(Class<? extends Fragment> fragment, IFragmentParams<?> params) {
        // A bare FragmentActivity is enough as a host. FragmentJumper starts an intent from it,
        // and that intent is then replayed into CommonActivity.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentJumper.jump(home, fragment, params);
        return open(shadowOf(home).getNextStartedActivity());
    }

    static Activity open(Intent intent) {
        // setup runs create, start and resume and makes the activity visible. The idle then runs
        // whatever the fragment posted to the main looper.
        Activity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static Activity tapOpens(Activity from, int id) throws InterruptedException {
        tap(from.findViewById(id));
        // Takes only the first queued intent. The non-null assert gives a clear failure instead of
        // a crash inside open.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing opened", next != null);
        return open(next);
    }

    static Class<?> fragmentOf(Intent intent) {
        // The intent must carry ActivityParams under CommonActivity.EXTRA_PARAMS. Without it, the
        // cast of null passes and getFragmentClass throws a NullPointerException.
        return ((ActivityParams) intent.getSerializableExtra(CommonActivity.EXTRA_PARAMS)).getFragmentClass();
    }

    static void assertLoginOpens(Activity from) {
        // Logout completes asynchronously, so this waits for it before reading the started intent.
        until(() -> !UserHelper.isLoggedIn());
        assertEquals(LoginFragment.class, fragmentOf(shadowOf(from).getNextStartedActivity()));
    }

    static void confirm() throws InterruptedException {
        // Taps the confirm view of the most recent dialog. If no dialog exists yet,
        // getLatestDialog is null and this throws.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    static void sheetItem(int index) throws InterruptedException {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_sheet_items);
        // Items sit at even child positions, so index 1 taps child 2 and index 2 taps child 4.
        tap(items.getChildAt(index * 2));
    }

    static void grantStorageAndCamera() {
        // Grants both permissions to the application, so later permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A small JPEG, as the gallery or the crop screen hands back. */
    static String photo() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compresses a 40×30 ARGB bitmap as JPEG at quality 80. The try block closes the
            // stream before the path is handed out.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }

    static String leftText(Activity a, int id) {
        // The id names a row layout, and the label is the tv_leftText view inside that row.
        return ((TextView) a.findViewById(id).findViewById(R.id.tv_leftText)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap after the app-wide fast-click window (500 ms of wall-clock time) has passed. */
    static void tap(View view) throws InterruptedException {
        // Example: with lastTap 1000 and now 1200 it sleeps 310 ms, up to 1510. Once 510 ms have
        // already passed, max keeps the sleep at 0.
        Thread.sleep(Math.max(0, lastTap + 510 - System.currentTimeMillis()));
        // Also moves the looper clock forward 600 ms, so delayed posts due in that span run before
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Recorded after the click, so the next tap's wait counts from this point. The idle then
        // runs what the click posted.
        lastTap = System.currentTimeMillis();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier condition) {
        // Each poll advances the main looper by 25 ms, so delayed callbacks and posted results can
        // arrive while waiting.
        TestBackend.until(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)));
    }
}
