/*
 * Builds the informal login notice on the client's activity and shows it, with both buttons
 * reporting the same informal sign-in result. It then sends an asynchronous log entry that the
 * notice was shown.
 */
package app.login.dialog;

import android.os.Bundle;
import android.view.Gravity;

import app.dialog.ResourceUtils;

class InformalLoginDialogRunnable implements Runnable
{
	final AldaTiaClient owner;
	final Bundle extras;

	InformalLoginDialogRunnable(AldaTiaClient owner, Bundle extras)
	{
		this.owner = owner;
		this.extras = extras;
	}

	@Override
	public void run()
	{
		// The dialog is created at 300 by 200 with a translucent full-screen theme and then
		// resized to 300 by 170.
		final TransferDialog dialog = new TransferDialog(owner.activity, 300, 200, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setSize(300, 170);
		dialog.setTextGravity(Gravity.CENTER);
		dialog.applyType(1);
		dialog.setTitleText("");
		dialog.setMessageText(ResourceUtils.getStringValue(owner.activity, "np_informallogin_toast"));
		dialog.setSecondaryListener(new InformalLoginCancelListener(this, dialog));
		dialog.setNegativeListener(new InformalLoginConfirmListener(this, dialog));
		dialog.show();
		// This log is sent as soon as the notice is shown, not when a button is tapped.
		ReceiptVerifier.sendLogAsync(owner.activity, "Auth", "informalLoginDialog", "UserAction", "Log", "Not logged in with original account, please restart game");
	}
}
