/*
 * Positive-button handler of the QR login confirmation dialog. It reloads the fragment's
 * loginInfo, then on API levels above LOLLIPOP_MR1 checks the camera permission. If the permission
 * is missing, it registers the camera permission and its message and then shows either the
 * fragment's explanation dialog or its permission check, chosen by loginInfo. If the permission is
 * granted, or on older levels, it starts the scan activity for a result. Any exception becomes a
 * long toast.
 */
package app.announcement.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import app.login.dialog.EncryptedPrefs;
import app.toollist2.ConfirmDialog;
import app.dialog.ResourceUtils;

class CameraPermissionDialogListener implements ConfirmDialog.PositiveListener {
    final QrLoginHelper owner;

    CameraPermissionDialogListener(QrLoginHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // loginInfo is reloaded on every click so the READYCHECK test below sees the current
            // stored value.
            this.owner.owner.loginInfo = EncryptedPrefs.getNotCheck(
                    this.owner.owner.activity, true);
            // Runtime permissions start at API 23, the first level above LOLLIPOP_MR1. On older
            // levels the permission is granted at install, so the scan can start directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                Log.i("ContentValues", "SDK_INT > LOLLIPOP_MR1 check Permission");

                int cameraPermissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(
                        this.owner.owner.activity,
                        Manifest.permission.CAMERA);

                if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {


                    Log.e("ContentValues", "askpermissions = "
                            + this.owner.owner.loginInfo);

                    this.owner.owner.setPermission(Manifest.permission.CAMERA,
                            ResourceUtils.getStringValue(
                                    this.owner.owner.activity,
                                    "np_permission_cemara"));

                    // When loginInfo contains READYCHECK the explanation dialog is shown;
                    // otherwise the fragment's checkCameraPermission path runs.
                    if (this.owner.owner.loginInfo.contains("READYCHECK")) {
                        this.owner.owner.showCameraPermissionDialog();
                    } else {
                        this.owner.owner.checkCameraPermission();
                    }

                    Log.i("ContentValues", "Request Permission from the User");

                    Log.d("ContentValues",
                            "isPermissionEverReject = "
                                    + this.owner.owner.permissionRejected);

                } else {
                    // Both launch paths use the same request code, so the activity's result
                    // handler sees one code however the scan was reached.
                    this.owner.owner.activity.startActivityForResult(
                            this.owner.owner.createScanIntent(), 120374);
                }
            } else {
                Log.i("ContentValues", "SDK_INT < LOLLIPOP_MR1 check Permission");
                this.owner.owner.activity.startActivityForResult(
                        this.owner.owner.createScanIntent(), 120374);

            }
        } catch (Exception e) {
            // The failure is posted to the UI thread and shows the exception's toString text.
            this.owner.owner.activity.runOnUiThread(new ErrorToast(this, e));
        }
    }
}
