/*
 * Creator for ChatRetryClickHolder. createFromParcel returns the holder's item field rather than
 * reading the parcel, since the holder writes nothing, and newArray allocates a typed array.
 */
package app.announcement.ui;

import android.os.Parcel;
import android.os.Parcelable;
import app.dialog.PermissionDialog;

class ChatRetryClickCreator implements Parcelable.Creator<PermissionDialog.SecondaryListener> {

    final ChatRetryClickHolder holder;

    ChatRetryClickCreator(ChatRetryClickHolder holder) {
        this.holder = holder;
    }

    @Override
    public PermissionDialog.SecondaryListener createFromParcel(Parcel source) {
        return holder.item;
    }

    @Override
    public PermissionDialog.SecondaryListener[] newArray(int size) {
        return new PermissionDialog.SecondaryListener[size];
    }
}
