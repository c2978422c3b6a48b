package com.a.blitz.wartw;

import app.vip.VipSurveyDialog;

/**
 * Result handler for the birthday dialog; it ignores every result.
 */
class NoopResultCallback implements VipSurveyDialog.Callback {
    final WebLoginRunnable activity;

    NoopResultCallback(WebLoginRunnable activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, String response) {
    }
}
