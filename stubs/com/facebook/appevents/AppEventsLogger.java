// Stand-in for the Facebook SDK's AppEventsLogger: activateApp records the application and nothing is sent.
package com.facebook.appevents;

import android.app.Application;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        FacebookSdk.setApplicationContext(application);
    }
}
