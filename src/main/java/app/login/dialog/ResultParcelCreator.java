/*
 * Creator paired with PermissionRequestHolder. createFromParcel reads nothing and returns the
 * holder's resultCallback, which is null until assigned, and newArray returns an array of nulls of
 * the requested size.
 */
package app.login.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import app.dialog.PermissionDialog;

// 從 parcel 還原時直接回傳持有者保存的監聽器
class ResultParcelCreator implements Parcelable.Creator<PermissionDialog.PrimaryListener> {

    final PermissionRequestHolder owner;

    ResultParcelCreator(PermissionRequestHolder owner) {
        this.owner = owner;
    }

    @Override
    public PermissionDialog.PrimaryListener createFromParcel(Parcel source) {
        return owner.resultCallback;
    }

    @Override
    public PermissionDialog.PrimaryListener[] newArray(int size) {
        return new PermissionDialog.PrimaryListener[size];
    }
}
