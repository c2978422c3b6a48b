/*
 * Forwards a view click to the transfer dialog's secondaryListener, which is read at click time,
 * so one set after wiring still receives clicks; a null listener skips the click.
 */
package app.login.dialog;

import android.view.View;

class DialogClickForwarderTwo implements View.OnClickListener {

    final TransferDialog dialog;

    DialogClickForwarderTwo(TransferDialog dialog) {
        this.dialog = dialog;
    }

    // 若副要監聽器不為空
    // 則呼叫監聽器
    @Override
    public void onClick(View v) {
        if (dialog.secondaryListener != null) {
            dialog.secondaryListener.onClick(v);
        }
    }
}
