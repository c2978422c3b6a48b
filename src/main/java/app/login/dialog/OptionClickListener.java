/*
 * Makes the transfer dialog's positive button open the client's login dialog, passing 2, 1 and an
 * empty string.
 */
package app.login.dialog;

import android.view.View;

class OptionClickListener implements TransferDialog.PositiveClickListener {
    final AldaTiaClient client;

    OptionClickListener(AldaTiaClient aldaTiaClient) {
        this.client = aldaTiaClient;
    }

    @Override
    public void onClick(View view) {
        this.client.showLoginDialog(2, 1, "");
    }
}
