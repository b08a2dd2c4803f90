package com.ixdatro.common.util.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands a push to PushManager's handler and then, unless the handler took it, to every
 * registered screen. Always runs on the main thread.
 */
public class PushDispatcher {
    private static final PushDispatcher instance = new PushDispatcher();

    private PushDispatcher() {
    }

    public static PushDispatcher getInstance() {
        return instance;
    }

    public void dispatch(final Context context, final PushMessage message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(context, message);
                }
            });
            return;
        }
        PushManager manager = PushManager.getInstance();
        PushManager.PushHandler handler = manager.getHandler();
        if (handler != null && handler.onMessageReceived(context, message)) {
            return;
        }
        for (PushReceiver receiver : manager.getReceivers()) {
            receiver.receiveMessage(message);
        }
    }
}
