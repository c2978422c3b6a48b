/*
 * Forwards taps on a MembershipDialog button to its right listener. Unlike
 * DismissLeftClickListener, it does not dismiss the dialog.
 */
package app.dialog;

import android.view.View;

class RightClickListener implements View.OnClickListener {
    final MembershipDialog dialog;

    RightClickListener(MembershipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.rightListener.onClick(view);
    }
}
