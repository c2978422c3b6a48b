/*
 * Primary-button listener for a PermissionDialog in ToolListFragment whose click runs no code. It
 * meets the Parcelable contract with an empty writeToParcel and with OnPermissionConfirmCreator,
 * which returns the held item instead of parcel data.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import app.dialog.PermissionDialog;

class OnPermissionConfirmListener implements PermissionDialog.PrimaryListener {

    public final Parcelable.Creator<PermissionDialog.PrimaryListener> creator;
    PermissionDialog.PrimaryListener item;

    final ToolListFragment fragment;

    OnPermissionConfirmListener(ToolListFragment fragment) {
        this.fragment = fragment;
        creator = new OnPermissionConfirmCreator(this);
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
    }
}
