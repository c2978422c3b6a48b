/*
 * Forwards a view click to the transfer dialog's primaryListener, which is read at click time;
 * while that listener is null, the click does nothing.
 */
package app.login.dialog;

import android.view.View;

/** 對話框點擊事件轉發器 */
class DialogClickForwarder implements View.OnClickListener {

    final TransferDialog dialog;

    DialogClickForwarder(TransferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.primaryListener != null) {
            dialog.primaryListener.onClick(v);
        }
    }
}
