/*
 * Declares a marker interface without methods for views to implement.
 */
package com.telrobex.person.user.presenter.view;

public interface MarkerView {
}
