/*
 * Posted to the UI thread by GAME_START; run opens the SDK birthday dialog in wide mode with a
 * listener that ignores results.
 */
package com.a.blitz.wartw;

import app.vip.VipSurveyDialog;

class WebLoginRunnable implements Runnable {
    final MyActivity activity;
    final MyActivity context;

    WebLoginRunnable(MyActivity activity, MyActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.npPlayGameSDK.showBirthdayDialog(this.context, VipSurveyDialog.MODE_WIDE, new NoopResultCallback(this));
    }
}
