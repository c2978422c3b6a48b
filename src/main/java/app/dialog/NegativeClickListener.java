/*
 * On a click on the secondary button, dismisses the dialog first, then forwards the clicked view
 * to the dialog's secondary listener.
 */
package app.dialog;

import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    NegativeClickListener(PermissionDialog permissionDialog)  {
        dialog = permissionDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.secondaryListener.onClick(view);
    }
}
