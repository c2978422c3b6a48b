// Stand-in for the Adjust attribution SDK's AdjustConfig: holds what the app gives it (app token, environment).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    @Override
    public String toString() {
        return "token " + appToken + ", environment " + environment;
    }
}
