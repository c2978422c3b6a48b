/*
 * Handles the primary button by showing transfer dialog 2 and clearing isCheckingTransfer, which
 * ends CountdownRunnable's loop after its current one-second sleep.
 */
package app.login.dialog;

import android.view.View;

/**
 * 移行ダイアログ(2)を表示し、カウントダウンを止めるリスナー
 */
class QueryOpenIdClickListener implements TransferDialog.PrimaryClickListener{
    final AldaTiaClient owner;
    QueryOpenIdClickListener(AldaTiaClient client){owner = client;}
    @Override
    public void onClick(View v){
        owner.showTransferDialog(2, 0, null);
        owner.isCheckingTransfer = false;
    }
}
