/*
 * Checks with Robolectric that the ActivityStack singleton reports the most recently set-up
 * activity as its top. It also checks that finishAll leaves both set-up activities finishing,
 * which the test reads as the stack having tracked both.
 */
package com.ixdatro.common.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void topIsLastStartedAndFinishAllFinishesEach() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack stack = ActivityStack.getInstance();
        // second was set up after first, so peek must return that exact instance.
        assertSame(second, stack.peek());
        stack.finishAll();
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
