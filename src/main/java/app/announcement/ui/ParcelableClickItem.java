/*
 * Secondary-button listener for the permission dialog that opens the app settings screen through
 * the fragment. It is Parcelable but writes nothing to the parcel; ParcelCreator returns the item
 * field instead of reading any data.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import app.dialog.PermissionDialog;

class ParcelableClickItem implements PermissionDialog.SecondaryListener {
    PermissionDialog.SecondaryListener item;
    final ToolListFragment2 host;
    public final Parcelable.Creator<PermissionDialog.SecondaryListener> creator;

    ParcelableClickItem(ToolListFragment2 host) {
        this.host = host;
        this.creator = new ParcelCreator(this);
    }

    @Override
    public void onClick(View v) {
        host.openAppSettings();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
