/*
 * On a click on the primary button, dismisses the dialog first, then forwards the clicked view to
 * the dialog's primary listener.
 */
package app.dialog;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final PermissionDialog dialog;

    PositiveClickListener(PermissionDialog permissionDialog)  {
        dialog = permissionDialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        dialog.primaryListener.onClick(view);
    }
}
