// Stand-in for the Facebook SDK's FacebookSdk: gives the application context that AppEventsLogger.activateApp was given.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    /**
     * This gives null before activateApp, where the SDK throws because it was never initialized.
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** Set by AppEventsLogger.activateApp, as the SDK keeps the application it is started with. */
    public static void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }
}
