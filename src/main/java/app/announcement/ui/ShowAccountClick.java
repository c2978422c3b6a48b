/*
 * Primary-button listener for a PermissionDialog in ToolListFragment2 whose click runs no code.
 * Its Parcelable side writes nothing, and ShowAccountCreator returns the held item.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import app.dialog.PermissionDialog;

class ShowAccountClick implements PermissionDialog.PrimaryListener {

    public final Parcelable.Creator<PermissionDialog.PrimaryListener> creator;
    PermissionDialog.PrimaryListener item;

    final ToolListFragment2 fragment;

    ShowAccountClick(ToolListFragment2 fragment) {
        this.fragment = fragment;
        creator = new ShowAccountCreator(this);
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
