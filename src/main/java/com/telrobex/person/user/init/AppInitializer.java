/*
 * Runs the app's startup setup in a fixed order: push, HTTP client, map provider, then refresh
 * defaults.
 */
package com.telrobex.person.user.init;

import android.app.Application;

import com.ixdatro.common.refresh.RefreshDefaults;

public class AppInitializer {

    /**
     * 初始化第三方库
     */
    public static void init(Application application) {
        PushInitializer.init(application);
        HttpInitializer.configureHttp();
        MapInitializer.registerMapProvider();
        RefreshDefaults.setDefaults();
    }
}
