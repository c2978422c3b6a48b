/*
 * Parcel creator for CameraPermissionClick. createFromParcel returns the click's item field
 * instead of reading data, which matches a writeToParcel that writes nothing, and newArray only
 * allocates a typed array.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;
import app.dialog.PermissionDialog;

class CameraPermissionCreator implements Parcelable.Creator<PermissionDialog.PrimaryListener> {

    final CameraPermissionClick click;

    CameraPermissionCreator(CameraPermissionClick click) {
        this.click = click;
    }

    @Override
    public PermissionDialog.PrimaryListener createFromParcel(Parcel source) {
        return click.item;
    }

    @Override
    public PermissionDialog.PrimaryListener[] newArray(int size) {
        return new PermissionDialog.PrimaryListener[size];
    }
}
