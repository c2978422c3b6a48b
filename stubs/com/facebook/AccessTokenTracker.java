// Stand-in for the Facebook SDK's AccessTokenTracker: records whether tracking is on (no token changes reach it).
package com.facebook;

public abstract class AccessTokenTracker {
    private boolean tracking;

    /**
     * Nothing here ever calls this, unlike the SDK, whose trackers hear each token change.
     */
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
