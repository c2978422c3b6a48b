/*
 * Positive-button handler for the QR login confirm dialog. It keeps the scanned QR text it was
 * built with, and on click asks the fragment to open the member dialog for a QRCodeLogin request
 * carrying that text.
 */
package app.announcement.ui;

import android.content.DialogInterface;
import app.toollist2.ApiCommand;
import app.toollist2.ConfirmDialog;

class QrLoginConfirmListener implements ConfirmDialog.PositiveListener {
    final ToolListFragment2 fragment;
    final String qrContent;

    QrLoginConfirmListener(ToolListFragment2 fragment, String content) {
        this.fragment = fragment;
        qrContent = content;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            fragment.showMemberDialogWithText(ApiCommand.QRCodeLogin, qrContent);
    }
}
