/*
 * Shows the fast-login dialog for ToolListFragment2. If neither a GooglePlay nor an FB account is
 * listed, it shows a single-button notice and stops. Otherwise it shows a non-cancelable
 * two-button dialog whose confirm button hands control to FastLoginConfirmListener, and records a
 * tracking event.
 */
package app.announcement.ui;

import android.os.Bundle;
import android.view.View;

import app.dialog.FiveStarTracker;
import app.toollist2.ConfirmDialog;
import app.dialog.ResourceUtils;

class FastLoginClickListener implements View.OnClickListener {
    final ToolListFragment2 owner;

    FastLoginClickListener(ToolListFragment2 toolListFragment2) {
        this.owner = toolListFragment2;
    }

    @Override
    public void onClick(View view) {
        // The notice appears only when both providers return something other than 1; either one
        // returning 1 leads to the login dialog.
        if (this.owner.isAccountListed("GooglePlay") != 1 && this.owner.isAccountListed("FB") != 1) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", ResourceUtils.getStringValue(this.owner.activity, "web_password_none2"));
            bundle.putString("canterbtn", ResourceUtils.getStringValue(this.owner.activity, "to_browser_btn_1"));
            confirmDialog.setArguments(bundle);
            confirmDialog.setNeutralListener(new LoginDialogNoneListener(this));
            confirmDialog.show(this.owner.activity.getFragmentManager(), "TAG");
            // The early return means the tracking call below runs only when the two-button dialog
            // is shown.
            return;
        }
        ConfirmDialog confirmDialog2 = new ConfirmDialog();
        Bundle bundle2 = new Bundle();
        bundle2.putString("content", ResourceUtils.getStringValue(this.owner.activity, "to_browser_dialog_content"));
        bundle2.putString("leftbtn", ResourceUtils.getStringValue(this.owner.activity, "to_browser_btn_1"));
        bundle2.putString("rightbtn", ResourceUtils.getStringValue(this.owner.activity, "to_browser_btn_2"));
        confirmDialog2.setArguments(bundle2);
        // Not cancelable, so back or an outside tap cannot close it; a button must be chosen.
        confirmDialog2.setCancelable(false);
        confirmDialog2.setNegativeListener(new DismissDialogListener2(this, confirmDialog2));
        confirmDialog2.setPositiveListener(new FastLoginConfirmListener(this, confirmDialog2));
        confirmDialog2.show(this.owner.activity.getFragmentManager(), "TAG");
        // Tracked when the dialog is shown, not when the user confirms.
        FiveStarTracker.trackFiveStar(this.owner.activity, "FastLogin", "Member");
    }
}
