/*
 * Runs once per process before any activity: enables Adjust in the login SDK, then initialises the
 * SDK with GameConfig's language code, SDK key and game code plus the MyActivity class name, and
 * finally configures EventTracker with appKey and extraParam.
 */
package com.a.blitz.wartw;

import android.app.Application;

import app.login.dialog.AldaTiaClient;
import app.adjust.EventTracker;

public class MyApplication extends Application {
    /**
     * 平台提供的Key
     */
    private String appKey = "YOUR_APP_KEY";
    /**
     * 执行appKey验证时需要传递的参数
     */
    private String extraParam = "";

    private GameConfig config;

    public MyApplication(){
        super();
        config = new GameConfig();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AldaTiaClient.setAdjustEnabled(true);
        AldaTiaClient client = AldaTiaClient.getInstance();

        client.initApplication(this,
                config.languageCode,
                config.sdkKey,
                config.gameCode
        ,1
        ,"com.a.blitz.wartw.MyActivity"
        ,6
        ,true);

        EventTracker.configure(this, appKey, extraParam);

    }
}
