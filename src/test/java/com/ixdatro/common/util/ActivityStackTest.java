package com.ixdatro.common.util;

import static org.junit.Assert.assertNull;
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
    public void topIsLastPushedAndFinishAllFinishesEach() {
        ActivityStack stack = ActivityStack.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        stack.push(first);
        stack.push(second);
        assertSame(second, stack.peek());
        stack.finishAll();
        assertTrue(first.isFinishing() && second.isFinishing());
        stack.remove(second);
        stack.remove(first);
        assertNull(stack.peek());
    }
}
