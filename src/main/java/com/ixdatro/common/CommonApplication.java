package com.ixdatro.common;

import android.app.Application;
import android.content.Context;

import com.ixdatro.common.util.language.LanguageUtil;

/**
 * Application of the common library. The app's own Application extends it, so library code can
 * reach a Context without one being passed in.
 */
public class CommonApplication extends Application {
    private static CommonApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        // Resources of the whole app follow the language the user picked, not only the system one.
        super.attachBaseContext(LanguageUtil.attachLanguage(base));
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The running application; null before its onCreate.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * Same as getContext, for callers that start activities with FLAG_ACTIVITY_NEW_TASK.
     */
    public static Context getAppContext() {
        return instance;
    }
}
