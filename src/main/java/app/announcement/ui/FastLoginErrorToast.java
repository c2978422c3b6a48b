/*
 * Runnable that shows a fast-login failure on the UI thread. It shows a toast only when the stored
 * command code is FastLogin, appending the status code; for example, status -1 gives "fast login
 * err-1".
 */
package app.announcement.ui;

import android.widget.Toast;
import app.toollist2.ApiCommand;

class FastLoginErrorToast implements Runnable {
    final FastLoginCallback outer;
    final int code;
    final int errorCode;

    FastLoginErrorToast(FastLoginCallback outer, int code, int errorCode) {
        this.outer = outer;
        this.code = code;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (this.code == ApiCommand.FastLogin.getValue()) {
            Toast.makeText(this.outer.owner.activity,
                    "fast login err" + this.errorCode,
                    Toast.LENGTH_LONG).show();
        }
    }
}
