/*
 * Parcelable creator whose createFromParcel reads nothing from the parcel and returns the listener
 * held in the CameraPermissionHolder's item field; newArray returns an array of the requested size
 * with every slot null.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.dialog.PermissionDialog;

class ResultParcelCreator implements Parcelable.Creator<PermissionDialog.PrimaryListener> {
    final CameraPermissionHolder holder;

    ResultParcelCreator(CameraPermissionHolder holder) {
        this.holder = holder;
    }

    @Override
    public PermissionDialog.PrimaryListener createFromParcel(Parcel parcel) {
        return this.holder.item;
    }

    @Override
    public PermissionDialog.PrimaryListener[] newArray(int size) {
        return new PermissionDialog.PrimaryListener[size];
    }
}
