/*
 * Plain Handler subclass that BannerController uses for its auto-scroll messages; the no-argument
 * super() binds it to the Looper of the constructing thread.
 */
package com.telrobex.person.user.widget.cycle;

import android.content.Context;
import android.os.Handler;

public class BannerHandler extends Handler {

    public BannerHandler(Context context) {
        super();
    }
}
