/*
 * Despite its name, this listener asks for external-storage read access, not the camera, when the
 * PermissionDialog's primary button is clicked. It uses the fixed request code 599, which the
 * fragment's permission-result handling must match. Parcel support comes through
 * ResultParcelCreator.
 */
package app.announcement.ui;

import android.Manifest;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import app.dialog.PermissionDialog;

class CameraPermissionHolder implements PermissionDialog.PrimaryListener {

    public final Parcelable.Creator<PermissionDialog.PrimaryListener> creator;
    PermissionDialog.PrimaryListener item;

    final ToolListFragment fragment;

    CameraPermissionHolder(ToolListFragment fragment) {
        this.fragment = fragment;
        creator = new ResultParcelCreator(this);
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
            // Runtime permissions exist only from API 23, so on API 22 and below nothing is
            // requested, but the log line still runs.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 599);
            }
            Log.d(fragment.TAG, "QR_PERMISSION_CODE  = " + 599);
    }
}
