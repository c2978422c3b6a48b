/*
 * Listener for the dialog that ShowDialogRunnable opens; onResult ignores every result, so
 * outcomes are discarded.
 */
package com.a.blitz.wartw;

import app.dialog2.DialogLauncher;

class DialogNoopCallback implements DialogLauncher.ResultListener {
    final ShowDialogRunnable parent;
    DialogNoopCallback(ShowDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int resultCode, int id, String response) {
    }
}
