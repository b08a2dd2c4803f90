/*
 * Binds InputTextFragment's edit field and title bar from the inflated layout through
 * ButterKnife's Utils, and unbind nulls both again; neither view gets a listener here, and a
 * second unbind throws IllegalStateException because target is cleared on the first.
 */
package com.telrobex.person.user.modules.comm.userinfo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrobex.person.user.R;
import com.ixdatro.common.widget.MulaTitleBar;

public class InputTextFragment_ViewBinding implements Unbinder {
    private InputTextFragment target;

    public InputTextFragment_ViewBinding(InputTextFragment target, View source) {
        this.target = target;

        // Throws if either id is missing from source or the view has the wrong type.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", MulaTitleBar.class);
    }

    @Override
    public void unbind() {
        InputTextFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInput = null;
        target.titleBar = null;
    }
}
