package app.login.dialog;

import android.widget.Toast;

/**
 * Shows a long toast on the client activity: fixed Chinese text followed by the error code in
 * parentheses, so code -1 ends in "(-1)".
 */
class UnexpectedErrorToast2 implements Runnable {
    final BindingResultHandler owner;
    final int errorCode;

    UnexpectedErrorToast2(BindingResultHandler owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

	@Override
	public void run() {
        Toast.makeText(this.owner.owner.activity, ("不可預期錯誤(" + this.errorCode + ")"), Toast.LENGTH_LONG).show();
	}
}
