// Stand-in for the Facebook SDK's AccessTokenTracker: records whether tracking is on (no token changes reach it).
package com.facebook;

public class AccessTokenTracker {
    private boolean tracking;

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
