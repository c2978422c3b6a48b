/*
 * Carries the server and role ids from FIVE_STAR_DIALOG onto the UI thread, where run builds a
 * DialogLauncher from the last stored result, the activity's language code and those ids, attaches
 * a listener that ignores results, and shows it.
 */
package com.a.blitz.wartw;

import app.dialog2.DialogLauncher;

class ShowDialogRunnable implements Runnable {
    final MyActivity activity;
    final MyActivity context;
    final String roleId;
    final String serverId;

    ShowDialogRunnable(MyActivity activity, MyActivity context, String serverId, String roleId) {
        this.activity = activity;
        this.context = context;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    @Override
    public void run() {
        // 要在主执行绪上执行
        DialogLauncher dialog = new DialogLauncher(this.context, DialogLauncher.lastResult, activity.config.languageCode, this.serverId, this.roleId);
        dialog.setListener(new DialogNoopCallback(this));
        dialog.show().show();
    }
}
