/*
 * Retry-button handler that reopens the transfer dialog by calling showTransferDialog with
 * arguments 4, 0 and null.
 */
package app.login.dialog;

import android.view.View;

class BookmarkClickListener implements TransferDialog.RetryListener {
    final AldaTiaClient owner;

    BookmarkClickListener(AldaTiaClient client) {
        owner = client;
    }

    @Override
    public void onClick(View view) {
        owner.showTransferDialog(4, 0, null);
    }
}
