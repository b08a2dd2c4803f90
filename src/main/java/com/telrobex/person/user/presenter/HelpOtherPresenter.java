/*
 * Attaches a QuietView and adds nothing else. Because it extends MvpPresenter directly, it has no
 * apiStores client.
 */
package com.telrobex.person.user.presenter;

import com.telrobex.person.user.presenter.view.QuietView;
import com.ixdatro.common.base.mvp.presenter.MvpPresenter;

public class HelpOtherPresenter extends MvpPresenter<QuietView> {
    public HelpOtherPresenter(QuietView view) {
        super();
        attachView(view);
    }
}
