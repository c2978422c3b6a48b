/*
 * Runnable that shows a long toast naming which login request failed, followed directly by the
 * error code with no separator; FastLogin with code 5 shows "fast login err5". Commands other than
 * GetMemberListItemTitle and FastLogin show nothing.
 */
package app.announcement.ui;

import android.widget.Toast;

import app.toollist2.ApiCommand;

class LoginErrorToast implements Runnable {
    final ContentCallback callback;
    final int command;
    final int errorCode;

    LoginErrorToast(ContentCallback callback, int command, int errorCode) {
        this.callback = callback;
        this.command = command;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        String message;
        if (this.command == ApiCommand.GetMemberListItemTitle.getValue()) {
            message = "get login password err";
        } else if (this.command == ApiCommand.FastLogin.getValue()) {
            message = "fast login err";
        } else {
            return;
        }
        Toast.makeText(this.callback.fragment.activity, message + this.errorCode, Toast.LENGTH_LONG).show();
    }
}
