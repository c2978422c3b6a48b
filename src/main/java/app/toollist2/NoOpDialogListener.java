/*
 * Neutral-button listener whose click does nothing beyond what the dialog itself does when the
 * button is pressed.
 */
package app.toollist2;

import android.content.DialogInterface;

class NoOpDialogListener implements ConfirmDialog.NeutralListener {
    private final ToolListHttpClient activity;

    NoOpDialogListener(ToolListHttpClient activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
