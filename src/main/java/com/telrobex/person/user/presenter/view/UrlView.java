/*
 * A single callback that delivers a URL string to the view.
 */
package com.telrobex.person.user.presenter.view;

public interface UrlView {
    void getUrlComplete(String url);
}
