/*
 * A single callback that reports the id of a collected driver.
 */
package com.telrobex.person.user.presenter.view;

public interface CollectDriverView {
    void collectorDriverSuccess(String collectDriverId);
}
