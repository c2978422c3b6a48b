/*
 * Shows the tool-list dialog when one exists, passing it the launch extras, the function names and
 * the shared static images and button position.
 */
package app.login.dialog;

import android.util.Log;

/**
 * ツールリストボタンを表示
 */
class ShowToolListRunnable implements Runnable {
    final AldaTiaClient owner;
    ShowToolListRunnable(AldaTiaClient client) { owner = client; }

    @Override
    public void run() {
        Log.i("AuthLocalCache", "showToolListButton()");
        // If toolListDialog is null, nothing happens.
        if (owner.toolListDialog != null) {
            if (owner.launchExtras != null) {
                owner.toolListDialog.setExtras(owner.launchExtras);
            }
            // The keys and extras are set before init, and init runs before show.
            owner.toolListDialog.setActivityKeys(owner.functionNames);
            owner.toolListDialog.init(owner.activity, AldaTiaClient.bannerBitmap, AldaTiaClient.popupBitmap, AldaTiaClient.buttonX);
            owner.toolListDialog.show();
        }
    }
}
