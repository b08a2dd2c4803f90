/*
 * Binds MoreSettingFragment's views and routes clicks on six views to its single onClick. Each
 * clickable view is kept in a field so unbind can detach its listener. rlVersionUpdate and
 * titleBar are bound without a click handler, and the logout button gets a listener but no
 * fragment field. unbind nulls the fragment fields, then removes the listeners, and works only
 * once.
 */
package com.telrobex.person.user.modules.comm.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.AccountItemView;
import com.ixdatro.common.widget.MulaTitleBar;

public class MoreSettingFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null value marks the bindings as already released.
     */
    private MoreSettingFragment target;

    /**
     * View references held only so unbind can remove each listener and drop the reference.
     */
    private View modifyPasswordView;
    private View languageSettingsView;
    private View legalProvisionsView;
    private View phoneNumberView;
    private View showLogView;
    private View logoutView;

    public MoreSettingFragment_ViewBinding(MoreSettingFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent; castView then checks the type, and the same
        // view serves as both the field and the click source.
        View modifyPasswordVirw = Utils.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'onClick'");
        target.rlModifyPassword = Utils.castView(modifyPasswordVirw, R.id.rl_modify_password, "field 'rlModifyPassword'", AccountItemView.class);
        modifyPasswordView = modifyPasswordVirw;
        // DebouncingOnClickListener ignores another click that arrives before it re-enables on the
        // main thread. This is on top of the fragment's own FastClickUtil check.
        modifyPasswordVirw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The version row is looked up only for the field; taps on it reach no handler here.
        target.rlVersionUpdate = Utils.findRequiredViewAsType(source, R.id.rl_version_update, "field 'rlVersionUpdate'", AccountItemView.class);
        View settingLanguagesView = Utils.findRequiredView(source, R.id.rl_language_settings, "field 'rlLanguageSettings' and method 'onClick'");
        target.rlLanguageSettings = Utils.castView(settingLanguagesView, R.id.rl_language_settings, "field 'rlLanguageSettings'", AccountItemView.class);
        languageSettingsView = settingLanguagesView;
        settingLanguagesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View legalProvisionsVirw = Utils.findRequiredView(source, R.id.rl_legal_provisions, "field 'rlLegalProvisions' and method 'onClick'");
        target.rlLegalProvisions = Utils.castView(legalProvisionsVirw, R.id.rl_legal_provisions, "field 'rlLegalProvisions'", AccountItemView.class);
        legalProvisionsView = legalProvisionsVirw;
        legalProvisionsVirw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View phoneNumberVirw = Utils.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber' and method 'onClick'");
        target.tvPhoneNumber = Utils.castView(phoneNumberVirw, R.id.tv_phone_number, "field 'tvPhoneNumber'", AccountItemView.class);
        phoneNumberView = phoneNumberVirw;
        phoneNumberVirw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", MulaTitleBar.class);
        // Each tap on this label reaches onClick and, past the throttles, feeds the tap counter
        // that toggles debug logging.
        View showLogVirw = Utils.findRequiredView(source, R.id.showLog, "field 'showLogText' and method 'onClick'");
        target.showLogText = Utils.castView(showLogVirw, R.id.showLog, "field 'showLogText'", TextView.class);
        showLogView = showLogVirw;
        showLogVirw.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The logout button is needed only for its click, so it is stored for unbind but assigned
        // to no fragment field.
        View logout = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        logoutView = logout;
        logout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        final MoreSettingFragment target = this.target;
        // A second call throws, since target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlModifyPassword = null;
        target.rlVersionUpdate = null;
        target.rlLanguageSettings = null;
        target.rlLegalProvisions = null;
        target.tvPhoneNumber = null;
        target.titleBar = null;
        target.showLogText = null;

        // Removing the listeners stops any view still on screen from calling into the fragment
        // after unbind.
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;

        languageSettingsView.setOnClickListener(null);
        languageSettingsView = null;

        legalProvisionsView.setOnClickListener(null);
        legalProvisionsView = null;

        phoneNumberView.setOnClickListener(null);
        phoneNumberView = null;

        showLogView.setOnClickListener(null);
        showLogView = null;

        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
