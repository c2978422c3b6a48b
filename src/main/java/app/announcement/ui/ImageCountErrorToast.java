/*
 * Runnable that shows a long toast with the text stored under "ErrorForImageCount" in the
 * fragment's formData.
 */
package app.announcement.ui;

import android.widget.Toast;

class ImageCountErrorToast implements Runnable {
    final ToolListFragment fragment;

    ImageCountErrorToast(ToolListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(this.fragment.activity, this.fragment.formData.getString("ErrorForImageCount"), Toast.LENGTH_LONG).show();
    }
}
