/*
 * A single no-argument callback that signals the feedback step to the view.
 */
package com.telrobex.person.user.presenter.view;

public interface FeedbackView {
    void sendFeedback();
}
