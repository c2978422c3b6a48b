/*
 * Close handler for the maintenance dialog: it dismisses the dialog, clears the client's reference
 * to it and starts login again.
 */
package app.login.dialog;

import android.view.View;

class MaintainDialogCloseListener implements TransferDialog2.ButtonClickListener
{
	final MaintainDialogRunnable owner;

	MaintainDialogCloseListener(MaintainDialogRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		// A second tap finds the field null and does nothing, so login starts only once.
		if(owner.owner.startupDialog != null)
		{
			owner.owner.startupDialog.dismiss();
			owner.owner.startupDialog = null;
			owner.owner.login(owner.owner.activity);
		}
	}
}
