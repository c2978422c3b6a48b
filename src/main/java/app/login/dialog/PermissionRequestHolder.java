/*
 * Permission-dialog button that sets permissionsChecked and then asks Android for every permission
 * in the client's listDenied, tagged with paymentRequestCode. It also carries Parcelable plumbing:
 * writeToParcel writes nothing, and the creator ignores the parcel and returns the stored
 * resultCallback.
 */
package app.login.dialog;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.core.app.ActivityCompat;

import app.dialog.PermissionDialog;

/** 點擊後申請權限的監聽器 */
class PermissionRequestHolder implements PermissionDialog.PrimaryListener {

    // 從 parcel 還原時回傳的監聽器
    PermissionDialog.PrimaryListener resultCallback;
    final AldaTiaClient presenter;

    public final Parcelable.Creator<PermissionDialog.PrimaryListener> creator;

    PermissionRequestHolder(AldaTiaClient presenter) {
        this.presenter = presenter;
        creator = new ResultParcelCreator(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // 將程式所需之許可請求發給使用者
    @Override
    public void onClick(View v) {
        presenter.permissionsChecked = true;
        // The list is copied into a String array of matching size; the outcome comes back to the
        // activity's permission-result callback under this request code.
        ActivityCompat.requestPermissions(presenter.activity, presenter.listDenied.toArray(new String[presenter.listDenied.size()]), AldaTiaClient.paymentRequestCode);
    }

    // 不寫入任何資料
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
