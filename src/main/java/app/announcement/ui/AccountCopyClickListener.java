/*
 * Copies the stored account value to the clipboard through the owning fragment, but only when a
 * read of that account returns a non-empty string.
 */
package app.announcement.ui;

import android.view.View;
import app.login.dialog.EncryptedPrefs;

class AccountCopyClickListener implements View.OnClickListener {
    final ToolListFragment2 owner;

    AccountCopyClickListener(ToolListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String name = EncryptedPrefs.getAccount(this.owner.activity, false);
        if (name.compareTo("") != 0 || EncryptedPrefs.getAccount(
                this.owner.activity, false).length() != 0) {
            // The copied value is read with the flag set to true, while the two emptiness checks
            // above read it with false.
            this.owner.copyToClipboard("AccountCopy",EncryptedPrefs.getAccount(this.owner.activity,true));
        }
    }
}
