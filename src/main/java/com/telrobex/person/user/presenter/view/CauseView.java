/*
 * A single callback that delivers a cause to the view as plain text.
 */
package com.telrobex.person.user.presenter.view;

public interface CauseView {
    void getCauseResult(String cause);
}
