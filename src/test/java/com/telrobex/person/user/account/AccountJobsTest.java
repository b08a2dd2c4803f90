/*
 * Drives the account screens of the running app under Robolectric, each test starting from a
 * freshly signed-in user and a StubServer shared by the class. Tests open screens with the Screens
 * helpers, type into fields and tap views, then wait with until for the server round trip to show
 * in the UI, a toast or UserSession. Child screens' results are fed back by hand with
 * receiveResult, since Robolectric records started activities instead of returning from them. Some
 * tests change server state directly, through reviewAuth or api() calls, to reach states such as a
 * refused or approved real-name check.
 */
package com.telrobex.person.user.account;

import static com.telrobex.person.user.account.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixdatro.base.http.core.RequestParams;
import com.ixdatro.base.request.RequestUtil;
import com.ixdatro.common.base.activity.CommonActivity;
import com.ixdatro.common.entity.LanguageType;
import com.ixdatro.common.util.AppSettings;
import com.ixdatro.common.util.jump.IFragmentParams;
import com.ixdatro.common.util.language.LanguageUtil;
import com.ixdatro.common.widget.AccountItemView;
import com.ixdatro.common.widget.MulaTitleBar;
import com.telrobex.person.user.MulaApplication;
import com.telrobex.person.user.R;
import com.telrobex.person.user.data.UserHelper;
import com.telrobex.person.user.data.UserSession;
import com.telrobex.person.user.entity.RequestParam;
import com.telrobex.person.user.entity.RequestType;
import com.telrobex.person.user.entity.User;
import com.telrobex.person.user.modules.comm.CommonWebFragment;
import com.telrobex.person.user.modules.comm.menu.MoreSettingFragment;
import com.telrobex.person.user.modules.comm.more.TransitionHomeFragment;
import com.telrobex.person.user.modules.comm.userinfo.AuditingStatusFragment;
import com.telrobex.person.user.modules.comm.userinfo.RealnameAuthentiFragment;
import com.telrobex.person.user.modules.comm.userinfo.UserInfoFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/**
 * Jobs 49-56: profile, real-name check, e-mail, phone, password, settings and logout, language,
 * legal pages. A signed-in user (stored as the app stores it) opens the screens as the drawer does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MulaApplication.class)
public class AccountJobsTest {

    /**
     * Kept so tests can read issued SMS and e-mail codes and set review outcomes.
     */
    private static StubServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = server();
    }

    @Test
    public void settingsFollowThePasswordAndLogoutKeepsThePhone() throws Exception {
        User user = signIn();
        Activity settings = drawerOpens(MoreSettingFragment.class, null);
        // The row's label depends on whether the user has a password; it reads "Set password"
        // before one exists, and the test waits for it.
        until(() -> "Set password".equals(leftText(settings, R.id.rl_modify_password)));

        Activity set = tapOpens(settings, R.id.rl_modify_password);
        // A three-character password is refused and the screen stays open; secret1 is accepted,
        // and the screen closes with a toast.
        type(set, R.id.et_password, "123");
        tap(set.findViewById(R.id.btn_set_password));
        assertFalse(set.isFinishing());
        type(set, R.id.et_password, "secret1");
        tap(set.findViewById(R.id.btn_set_password));
        until(set::isFinishing);
        assertEquals("Password set", ShadowToast.getTextOfLatestToast());

        Activity again = drawerOpens(MoreSettingFragment.class, null);
        // Once a password exists, the same row reads "Change password".
        until(() -> "Change password".equals(leftText(again, R.id.rl_modify_password)));
        tap(again.findViewById(R.id.btn_logout));
        // Logging out asks for confirmation first.
        confirm();
        assertLoginOpens(again);
        // After logout, the user's phone is still stored for the next login.
        assertEquals(user.getPhone(), AppSettings.getLoginPhone());
    }

    @Test
    public void changingThePasswordRefusesAWrongOldOneThenLogsOut() throws Exception {
        signIn();
        // Gives the account a password through the API, so the row opens the change screen.
        api().setUserPassword("secret1").execute();
        Activity settings = drawerOpens(MoreSettingFragment.class, null);
        until(() -> "Change password".equals(leftText(settings, R.id.rl_modify_password)));
        Activity change = tapOpens(settings, R.id.rl_modify_password);
        type(change, R.id.et_old_pswd, "wrong99");
        type(change, R.id.et_new_pswd, "secret2");
        type(change, R.id.et_new_pswd2, "secret2");
        tap(change.findViewById(R.id.btn_modify));
        // The server refuses the wrong old password with a toast, and the user stays signed in.
        until(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserHelper.isLoggedIn());

        // Only the old password is retyped; the new ones are still in their fields.
        type(change, R.id.et_old_pswd, "secret1");
        tap(change.findViewById(R.id.btn_modify));
        assertLoginOpens(change);
    }

    @Test
    public void profileChangesAvatarNicknameAndSex() throws Exception {
        signIn();
        // The photo pickers need these permissions granted first.
        grantStorageAndCamera();
        Activity info = drawerOpens(UserInfoFragment.class, null);

        tap(info.findViewById(R.id.change_photo));
        // Picks the sheet item at index 1. The activity it starts is answered with a photo path,
        // and a second started activity is answered with the same path.
        sheetItem(1);
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo()));
        Intent clip = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("path", photo()));
        // The upload has finished once the stored user's image points at a stub/file/avatar- path.
        until(() -> UserSession.getUser().getImage().contains("stub/file/avatar-"));

        Activity input = tapOpens(info, R.id.tv_nickname);
        // A nickname of spaces is refused and the input screen stays open.
        type(input, R.id.et_input, "   ");
        tap(((MulaTitleBar) input.findViewById(R.id.titlebar)).getRightText());
        assertFalse(input.isFinishing());
        type(input, R.id.et_input, "Ann");
        tap(((MulaTitleBar) input.findViewById(R.id.titlebar)).getRightText());
        // The input screen's result is handed back to the profile screen by hand, which then saves
        // the name.
        shadowOf(info).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        until(() -> "Ann".equals(UserSession.getUser().getName()));
        assertEquals("Ann", ((AccountItemView) info.findViewById(R.id.tv_nickname)).getRightTxt());

        Activity sex = tapOpens(info, R.id.tv_gender);
        tap(sex.findViewById(R.id.rb_woman));
        shadowOf(info).receiveResult(sex.getIntent(), shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        // Choosing the woman option stores sex 2, and the row then shows Woman.
        until(() -> UserSession.getUser().getSex() == 2);
        assertEquals("Woman", ((AccountItemView) info.findViewById(R.id.tv_gender)).getRightTxt());
    }

    @Test
    public void realNameCheckGoesToAuditingLocksSexAndShowsTheReview() throws Exception {
        User user = signIn();
        grantStorageAndCamera();
        Activity info = drawerOpens(UserInfoFragment.class, null);
        until(() -> info.findViewById(R.id.rl_realname_authenti).getVisibility() == View.VISIBLE);
        Activity form = tapOpens(info, R.id.rl_realname_authenti);
        // Submitting the empty form is refused and the form stays open.
        tap(form.findViewById(R.id.btn_submit));
        assertFalse(form.isFinishing());
        type(form, R.id.et_name_1, "Ann");
        type(form, R.id.et_name_2, "Lee");
        type(form, R.id.et_id_card, "880101145678");
        tap(form.findViewById(R.id.tv_gender));
        sheetItem(1);
        // Both card sides go through the same steps: sheet item, picked photo, then a wait until
        // the latest dialog is gone or hidden.
        for (int side : new int[]{R.id.img_positive, R.id.img_negative}) {
            tap(form.findViewById(side));
            sheetItem(1);
            Intent pick = shadowOf(form).getNextStartedActivity();
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", photo()));
            until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        }
        tap(form.findViewById(R.id.btn_submit));
        until(form::isFinishing);
        // A successful submit finishes the form and opens the auditing status screen.
        assertEquals(AuditingStatusFragment.class, fragmentOf(shadowOf(form).getNextStartedActivity()));

        Activity locked = drawerOpens(UserInfoFragment.class, null);
        while (shadowOf(locked).getNextStartedActivity() != null) ;
        tap(locked.findViewById(R.id.tv_gender));
        // While the check is under review, tapping gender opens nothing.
        assertNull(shadowOf(locked).getNextStartedActivity());

        // Refuses the check on the server with a reason, which the status screen shows after a
        // "Reason: " prefix.
        server.reviewAuth(user.getId(), "The photo is unreadable");
        Activity refused = drawerOpens(AuditingStatusFragment.class, new IFragmentParams<>(4));
        until(() -> text(refused, R.id.tv_auditing_cause).equals("Reason: The photo is unreadable"));
        Activity retry = tapOpens(refused, R.id.tv_reauthentication);
        assertEquals(RealnameAuthentiFragment.class, ((CommonActivity) retry).getContentFragment().getClass());

        // A second submission goes straight through the API and is then approved with a null
        // reason.
        RequestParams again = RequestUtil.newParams();
        again.put("username", "Ann Lee");
        again.put("card", "880101145678");
        again.put("cardImage1", new File(photo()));
        api().userAuth(again.build()).execute();
        server.reviewAuth(user.getId(), null);
        Activity refreshed = drawerOpens(UserInfoFragment.class, null);
        // The test drains the recorded intents again before tapping the row.
        until(() -> refreshed.findViewById(R.id.rb_name_authenti).isSelected());
        while (shadowOf(refreshed).getNextStartedActivity() != null) ;
        Activity passed = tapOpens(refreshed, R.id.rl_realname_authenti);
        assertEquals("Ann Lee", text(passed, R.id.tv_realName));
        // For 880101145678, the first four and last four digits stay and the middle four are shown
        // as stars.
        assertEquals("8801****5678", text(passed, R.id.tv_id_number));
        assertEquals(View.VISIBLE, passed.findViewById(R.id.ll_realname_info).getVisibility());
    }

    @Test
    public void bindsAnEmailWithItsCode() throws Exception {
        signIn();
        Activity info = drawerOpens(UserInfoFragment.class, null);
        Activity bind = tapOpens(info, R.id.tv_mail);
        // An address without @ is refused with a toast before any code is requested.
        type(bind, R.id.et_email_number, "ann.example.com");
        tap(bind.findViewById(R.id.tv_get_code));
        assertEquals("The e-mail address is not valid", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_email_number, "ann@example.com");
        tap(bind.findViewById(R.id.tv_get_code));
        // The server records the code it would mail; the test types it back.
        until(() -> server.lastEmailCode("ann@example.com") != null);
        type(bind, R.id.et_message_number, server.lastEmailCode("ann@example.com"));
        tap(bind.findViewById(R.id.btn_submit));
        until(bind::isFinishing);
        assertEquals("Bound successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("ann@example.com", UserSession.getUser().getEmail());
        Activity bound = tapOpens(drawerOpens(UserInfoFragment.class, null), R.id.tv_mail);
        assertEquals("Bound e-mail: ann@example.com", text(bound, R.id.tv_bind_email));
    }

    @Test
    public void changesThePhoneThenLogsOut() throws Exception {
        User user = signIn();
        Activity settings = drawerOpens(MoreSettingFragment.class, null);
        Activity bound = tapOpens(settings, R.id.tv_phone_number);
        Activity bind = tapOpens(bound, R.id.tv_change_phone);
        // The current phone is refused with a toast before any code is sent.
        type(bind, R.id.et_phone_number, user.getPhone());
        tap(bind.findViewById(R.id.tv_get_code));
        assertEquals("The new number is the same as the current one", ShadowToast.getTextOfLatestToast());
        String phone = nextPhone();
        type(bind, R.id.et_phone_number, phone);
        tap(bind.findViewById(R.id.tv_get_code));
        until(() -> server.lastSmsCode("60", phone) != null);
        type(bind, R.id.et_code, server.lastSmsCode("60", phone));
        tap(bind.findViewById(R.id.btn_submit));
        // Changing the phone ends the session, and the new number is kept as the login phone.
        assertLoginOpens(bind);
        assertEquals(phone, AppSettings.getLoginPhone());
    }

    @Test
    public void anotherLanguageRebuildsTheAppTheSameOneDoesNothing() throws Exception {
        signIn();
        // Starts in English, so the first round, which taps nothing, confirms the language already
        // in use.
        LanguageUtil.setLanguage(RuntimeEnvironment.getApplication(), LanguageType.ENGLISH);
        Activity settings = drawerOpens(MoreSettingFragment.class, null);
        // Three rounds: 0 taps nothing, then Chinese, then English again. Only a change opens
        // TransitionHomeFragment and finishes settings, which is then reopened to check the logout
        // button's text in the new language.
        for (int pick : new int[]{0, R.id.rb_chinese, R.id.rb_english}) {
            boolean change = pick != 0;
            Activity language = tapOpens(settings, R.id.rl_language_settings);
            if (change) tap(language.findViewById(pick));
            tap(((MulaTitleBar) language.findViewById(R.id.title_bar)).getRightText());
            // The language screen's result code is handed back with no data.
            shadowOf(settings).receiveResult(language.getIntent(), shadowOf(language).getResultCode(), null);
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(change, next != null && fragmentOf(next) == TransitionHomeFragment.class);
            assertEquals(change, settings.isFinishing());
            if (change) {
                settings = drawerOpens(MoreSettingFragment.class, null);
                assertEquals(pick == R.id.rb_chinese ? "退出登录" : "Log out", text(settings, R.id.btn_logout));
            }
        }
        // English is saved after the last round; it is set again so later tests start in English.
        assertEquals(LanguageType.ENGLISH, LanguageUtil.getSavedLanguage(RuntimeEnvironment.getApplication()));
        LanguageUtil.setLanguage(RuntimeEnvironment.getApplication(), LanguageType.ENGLISH);
    }

    @Test
    public void legalPagesOpenWithTheirAddress() throws Exception {
        signIn();
        Activity terms = tapOpens(drawerOpens(MoreSettingFragment.class, null), R.id.rl_legal_provisions);
        // Rows and expected page names pair by index, e.g. aiv_parcel_use must load baseUrl +
        // "stub/page/findUserReg?" followed by its query.
        int[] rows = {R.id.aiv_ride_use, R.id.aiv_parcel_use, R.id.aiv_parcel_embargo};
        String[] pages = {"findLaw", "findUserReg", "findEmbargo"};
        for (int i = 0; i < rows.length; i++) {
            WebView web = tapOpens(terms, rows[i]).findViewById(R.id.web_view);
            until(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "stub/page/" + pages[i] + "?"));
        }
        Activity about = drawerOpens(CommonWebFragment.class, new IFragmentParams<>(new RequestParam(RequestType.AboutWe)));
        WebView web = about.findViewById(R.id.web_view);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The title comes from the web view's chrome client; calling onReceivedTitle as a loaded
        // page would must put it in the title bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "About us");
        assertEquals("About us", ((MulaTitleBar) about.findViewById(R.id.title_bar)).getTitleText().getText().toString());
    }
}
