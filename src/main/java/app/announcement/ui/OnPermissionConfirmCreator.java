/*
 * Creator paired with OnPermissionConfirmListener. createFromParcel reads nothing and returns that
 * listener's item field, matching a writeToParcel that writes nothing. newArray allocates a typed
 * array.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;
import app.dialog.PermissionDialog;

class OnPermissionConfirmCreator implements Parcelable.Creator<PermissionDialog.PrimaryListener> {

    final OnPermissionConfirmListener listener;

    OnPermissionConfirmCreator(OnPermissionConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public PermissionDialog.PrimaryListener createFromParcel(Parcel source) {
        return listener.item;
    }

    @Override
    public PermissionDialog.PrimaryListener[] newArray(int size) {
        return new PermissionDialog.PrimaryListener[size];
    }
}
