/*
 * Secondary-button listener for a PermissionDialog that sends the user to the app's settings
 * screen through ToolListFragment.openAppSettings. Its Parcelable methods write nothing, and
 * ChatRetryClickCreator returns the held item when unparcelling.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import app.dialog.PermissionDialog;

class ChatRetryClickHolder implements PermissionDialog.SecondaryListener {

    public final Parcelable.Creator<PermissionDialog.SecondaryListener> creator;
    PermissionDialog.SecondaryListener item;

    final ToolListFragment fragment;

    ChatRetryClickHolder(ToolListFragment fragment) {
        this.fragment = fragment;
        creator = new ChatRetryClickCreator(this);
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
        fragment.openAppSettings();
    }
}
