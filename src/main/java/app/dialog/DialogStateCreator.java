/*
 * Rebuilds a PermissionDialog.DialogState from a Parcel and allocates typed arrays for Parcelable
 * collections. It reads the fields in the same order that DialogState.writeToParcel writes them.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

class DialogStateCreator implements Parcelable.Creator<PermissionDialog.DialogState> {
    final PermissionDialog.DialogState owner;

    DialogStateCreator(PermissionDialog.DialogState dialogState)  {
        owner = dialogState;
    }
    @Override
    public PermissionDialog.DialogState createFromParcel(Parcel in) {
        // DialogState is an inner class, so each new instance needs an enclosing dialog; the
        // owner's enclosing dialog is reused.
        PermissionDialog.DialogState dialogState = owner.outer.new DialogState();
        dialogState.setPrimaryText(in.readString());
        dialogState.setSecondaryText(in.readString());
        dialogState.setMessage(in.readString());
        // Listeners are read with their interface's class loader; a listener written as null reads
        // back as null.
        dialogState.setPrimaryListener((PermissionDialog.PrimaryListener) in.readParcelable(PermissionDialog.PrimaryListener.class.getClassLoader()));
        dialogState.setSecondaryListener((PermissionDialog.SecondaryListener) in.readParcelable(PermissionDialog.SecondaryListener.class.getClassLoader()));
        return dialogState;
    }
    @Override
    public PermissionDialog.DialogState[] newArray(int size) {
        return new PermissionDialog.DialogState[size];
    }
}
