/*
 * Click handler for QR code login. If the fragment reports either of two account names as listed,
 * it shows a two-button ConfirmDialog and tracks the click. That dialog's positive button runs the
 * permission and scan flow in CameraPermissionDialogListener, and its negative button does
 * nothing. Otherwise it shows a one-button message dialog with an inert neutral button.
 */
package app.announcement.ui;

import android.os.Bundle;
import android.view.View;
import app.dialog.FiveStarTracker;
import app.toollist2.ConfirmDialog;
import app.dialog.ResourceUtils;

class QrLoginHelper implements View.OnClickListener {
    final ToolListFragment2 owner;

    QrLoginHelper(ToolListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // isAccountListed must return exactly 1 for either name; any other value falls to the
        // message-only dialog.
        if (this.owner.isAccountListed("GooglePlay") == 1 || this.owner.isAccountListed("FB") == 1) {
            ConfirmDialog googleNoFbdialog = new ConfirmDialog();
            Bundle bundle = new Bundle();
            // The dialog takes its text from the bundle keys content, leftbtn and rightbtn, each
            // filled from a string resource looked up by name.
            bundle.putString("content", ResourceUtils.getStringValue(
                    this.owner.activity, "to_camera_content"));
            bundle.putString("leftbtn",
                    ResourceUtils.getStringValue(this.owner.activity,
                            "to_browser_btn_1"));
            bundle.putString(
                    "rightbtn",
                    ResourceUtils.getStringValue(this.owner.activity,
                            "to_browser_btn_2"));
            googleNoFbdialog.setArguments(bundle);
            googleNoFbdialog.setNegativeListener(new CancelDialogListener(this));
            googleNoFbdialog
                    .setPositiveListener(new CameraPermissionDialogListener(
                            this));
            googleNoFbdialog.show(this.owner.activity.getFragmentManager(), "TAG");
            // The tracking event is sent only on the branch that offers the scan.
            FiveStarTracker.trackFiveStar(this.owner.activity, "QRCodeLogin", "Member");
        } else {
            ConfirmDialog googleNoFbdialog = new ConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", ResourceUtils.getStringValue(
                    this.owner.activity, "web_password_none2"));
            // The single-button variant uses the canterbtn key instead of leftbtn and rightbtn.
            bundle.putString("canterbtn",
                    ResourceUtils.getStringValue(this.owner.activity,
                            "to_browser_btn_1"));

            googleNoFbdialog.setArguments(bundle);
            googleNoFbdialog.setNeutralListener(new EmptyDialogListener(this));
            googleNoFbdialog.show(this.owner.activity.getFragmentManager(), "TAG");

        }
    }
}
