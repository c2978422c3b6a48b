/*
 * Opens the image picker on ToolListFragment only when storage read access is available. Above API
 * LOLLIPOP_MR1 it checks READ_EXTERNAL_STORAGE at runtime and shows the fragment's permission
 * rationale when access is not granted. On older levels the permission comes with installation, so
 * it picks directly.
 */
package app.announcement.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

class StoragePermissionClickListener implements View.OnClickListener{
    final ToolListFragment owner;

    StoragePermissionClickListener(ToolListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
            Log.i(owner.TAG, "SDK_INT > LOLLIPOP_MR1 check Permission");

            int readStoragePermissionCheck = ContextCompat.checkSelfPermission(owner.activity, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (readStoragePermissionCheck != PackageManager.PERMISSION_GRANTED){
                // This branch shows the rationale instead of picking, so no picker opens on this
                // click.
                owner.showPermissionRationale();
                Log.i(owner.TAG, "Request Permission from the User");
            }else {
                owner.pickImage();
            }
        }else {
            Log.i(owner.TAG, "SDK_INT < LOLLIPOP_MR1 check Permission");
            owner.pickImage();
        }
    }
}
