/*
 * Requests the camera permission when the primary button of a PermissionDialog is pressed, and
 * flags the fragment before doing so. Its Parcelable methods write nothing. The paired
 * CameraPermissionCreator hands back the held item instead of reading a parcel.
 */
package app.announcement.ui;

import android.Manifest;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import app.dialog.PermissionDialog;

class CameraPermissionClick implements PermissionDialog.PrimaryListener {

    public final Parcelable.Creator<PermissionDialog.PrimaryListener> creator;
    PermissionDialog.PrimaryListener item;

    final ToolListFragment2 fragment;

    CameraPermissionClick(ToolListFragment2 fragment) {
        this.fragment = fragment;
        creator = new CameraPermissionCreator(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void onClick(View v) {
        // The flag is set before the request, so it is already true when the permission result
        // later reaches the fragment.
        fragment.permissionShowing = true;
        // Fragment.requestPermissions delivers the answer to the fragment's permission-result
        // callback under cameraRequestCode, so that handler must check the same code.
        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, ToolListFragment2.cameraRequestCode);
        Log.d("ContentValues", "QR_PERMISSION_CODE  = " + ToolListFragment2.cameraRequestCode);
        Log.d("ContentValues", "click  = " + fragment.permissionName);
        Log.d("ContentValues", "isPermissionEverReject = " + fragment.permissionRejected);
    }
}
