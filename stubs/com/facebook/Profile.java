// Stand-in for the Facebook SDK's Profile: the signed-in Facebook user's public profile (id and name), set by the login screen's answer.
package com.facebook;

public class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The signed-in user's profile, or null when nobody is signed in to Facebook. */
    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        // This only stores the profile; the SDK also caches it and notifies the trackers.
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
