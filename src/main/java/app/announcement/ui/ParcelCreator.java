/*
 * Parcelable creator for the permission dialog's secondary listener. createFromParcel reads
 * nothing from the parcel and returns the owning item's stored listener field, so the result is
 * whatever that field held.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;
import app.dialog.PermissionDialog;

class ParcelCreator implements Parcelable.Creator<PermissionDialog.SecondaryListener> {
    final ParcelableClickItem owner;

    ParcelCreator(ParcelableClickItem owner) {
        this.owner = owner;
    }

    @Override  // android.os.Parcelable.Creator
    public PermissionDialog.SecondaryListener createFromParcel(Parcel in) {
        return this.owner.item;
    }

    @Override  // android.os.Parcelable.Creator
    public PermissionDialog.SecondaryListener[] newArray(int size) {
        return new PermissionDialog.SecondaryListener[size];
    }
}
