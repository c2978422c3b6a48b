/*
 * Result listener for the dialog opened by WebLoginRunnable; onResult does nothing, so every
 * outcome is dropped.
 */
package com.a.blitz.wartw;

import app.toollist2.BirthdayGiftDialog;

class NoopResultCallback implements BirthdayGiftDialog.GiftResultListener {
    final WebLoginRunnable activity;

    NoopResultCallback(WebLoginRunnable activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, String response) {
    }
}
