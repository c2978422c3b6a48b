/*
 * Negative-button handler of the informal login notice. It closes the dialog and reports the same
 * code 45 result as the secondary button.
 */
package app.login.dialog;

import android.view.View;

class InformalLoginConfirmListener implements TransferDialog.NegativeClickListener
{
	final InformalLoginDialogRunnable owner;
	final TransferDialog dialog;

	InformalLoginConfirmListener(InformalLoginDialogRunnable owner, TransferDialog dialog)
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
