/*
 * Creator paired with PermissionRetryCallback. createFromParcel reads nothing and returns the
 * callback's item field, and newArray allocates a typed array of PrimaryListener.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;
import app.dialog.PermissionDialog;

class PermissionRetryCreator implements Parcelable.Creator<PermissionDialog.PrimaryListener> {

    final PermissionRetryCallback callback;

    PermissionRetryCreator(PermissionRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public PermissionDialog.PrimaryListener createFromParcel(Parcel source) {
        return callback.item;
    }

    @Override
    public PermissionDialog.PrimaryListener[] newArray(int size) {
        return new PermissionDialog.PrimaryListener[size];
    }
}
