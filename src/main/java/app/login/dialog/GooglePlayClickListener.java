/*
 * Handles the Google Play button of the transfer dialog. Repeated taps are ignored. If Google Play
 * is already bound locally, the switch dialog opens; otherwise, on a device with Google Play
 * installed, the current session is signed out and a silent sign-in starts in bind mode.
 */
package app.login.dialog;

import android.view.View;

/**
 * Google Playアカウントの連携/切替リスナー
 */
class GooglePlayClickListener implements TransferDialog.NegativeClickListener {
    final AldaTiaClient owner;
    GooglePlayClickListener(AldaTiaClient client) { owner = client; }

    @Override
    public void onClick(View view) {
        // isDuplicateCall guards against repeated clicks, so a second tap does nothing.
        if (!owner.isDuplicateCall()) {
            if (owner.checkGoogleBindingLocal("GooglePlay") == 1) {
                // GPがすでに連携済み場合、切替ダイアログを表示
                owner.showBindSwitchDialog(13, 0);
            } else {
                // GPが連携されていない場合、GoogleSignInを実行
                if (owner.isGooglePlayInstalled()) {
                    if (owner.isSignedIn()) {
                        owner.signOut();
                    }
                    // This flag makes GamePlayerCallback take its QueryOpenID bind branch once the
                    // player has been fetched; it must be set before the sign-in starts.
                    owner.bindAccountPending = true;
                    owner.signInSilently();
                }
            }
        }
    }
}
