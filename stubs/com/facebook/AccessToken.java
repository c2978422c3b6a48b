// Stand-in for the Facebook SDK's AccessToken: the signed-in Facebook account; none unless a run or test sets one.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    /** The signed-in account's token, or null when nobody is signed in to Facebook. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Sets (or clears with null) the signed-in account; a run or a test plays the user here. */
    public static void setCurrentAccessToken(AccessToken token) {
        // This only stores the account; the SDK also caches it and notifies the trackers.
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
