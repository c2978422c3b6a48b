/*
 * Handles the bind page's close button: it reports 899 once canClose has been set on reaching the
 * final page, and 0 before that. Without a close listener the tap does nothing.
 */
package app.vip.ui;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final BindPage page;

    CloseDialogClickListener(BindPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.closeListener != null) {
            if (page.canClose) {
                page.closeListener.onResult(899, "close windows");
            } else {
                page.closeListener.onResult(0, "close windows");
            }
        }
    }
}
