/*
 * Shows a long toast on the client activity: fixed Chinese text followed by the error code in
 * parentheses, so code 7 ends in "(7)".
 */
package app.login.dialog;

import android.widget.Toast;

class ThirdPartyErrorToast implements Runnable {
    final BindingResultHandler owner;
    final int errorCode;

    ThirdPartyErrorToast(BindingResultHandler owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
	public void run(){Toast.makeText(this.owner.owner.activity, ("第三方串接資訊錯誤(" + this.errorCode + ")"), Toast.LENGTH_LONG).show();}

}
