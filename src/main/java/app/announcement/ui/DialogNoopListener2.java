/*
 * Neutral-button handler for the BananaCS notice dialog built by ServiceItemClickListener. Its
 * click runs no code.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.toollist2.ConfirmDialog;

class DialogNoopListener2 implements ConfirmDialog.NeutralListener {
    final ServiceItemClickListener listener;

    DialogNoopListener2(ServiceItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
