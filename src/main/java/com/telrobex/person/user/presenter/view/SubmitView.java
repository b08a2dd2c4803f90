/*
 * A single no-argument callback for the result of a submission.
 */
package com.telrobex.person.user.presenter.view;

public interface SubmitView {
    void submitResult();
}
