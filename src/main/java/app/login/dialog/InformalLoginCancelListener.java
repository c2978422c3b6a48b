/*
 * Secondary-button handler of the informal login notice. It closes the dialog, then reports code
 * 45 under NPInformalLogin with the extras the runnable holds.
 */
package app.login.dialog;

import android.view.View;

class InformalLoginCancelListener implements TransferDialog.SecondaryClickListener
{
	final InformalLoginDialogRunnable owner;
	final TransferDialog dialog;

	InformalLoginCancelListener(InformalLoginDialogRunnable owner, TransferDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		owner.owner.dispatchLoginResult("NPInformalLogin", 45, "informal sign in success", owner.extras);
	}
}
