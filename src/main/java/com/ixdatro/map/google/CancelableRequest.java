/*
 * Wraps an already enqueued HTTP call as a cancellable geocode task, which callers can cancel
 * directly or tie to a lifecycle through LifecycleUtil.
 */
package com.ixdatro.map.google;

import androidx.lifecycle.LifecycleOwner;

import com.ixdatro.base.http.core.HttpCall;
import com.ixdatro.base.map.data.GeocodeTask;
import com.ixdatro.base.util.LifecycleUtil;

public class CancelableRequest implements GeocodeTask {
    private HttpCall call;

    CancelableRequest(HttpCall call) {
        this.call = call;
    }

    @Override
    public void bindLifecycle(LifecycleOwner lifecycle) {
        LifecycleUtil.bind(lifecycle, this::cancel);
    }

    @Override
    public void cancel() {
        // The check lets a direct cancel and the lifecycle-bound cancel both run without
        // cancelling twice.
        if (!call.isCanceled()) {
            call.cancel();
        }
    }
}
