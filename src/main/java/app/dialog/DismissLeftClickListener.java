/*
 * Button handler for MembershipDialog that dismisses the dialog first and then passes the click to
 * its left listener. It is attached only when that listener is set.
 */
package app.dialog;

import android.view.View;

class DismissLeftClickListener implements View.OnClickListener {
    final MembershipDialog dialog;

    DismissLeftClickListener(MembershipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.dialog.leftListener.onClick(view);
    }
}
