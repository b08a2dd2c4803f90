/*
 * A single no-argument callback for the result of real-name authentication.
 */
package com.telrobex.person.user.presenter.view;

public interface RealnameView {
    void realnameAuthentiResult();
}
