/*
 * Negative-button handler that closes the client's bind-switch dialog and reports -26,
 * SwitchBindDialogClose, under AldaTiaLogin with null extras.
 */
package app.login.dialog;

import android.view.View;

class SwitchBindCloseListenerG implements TransferDialog.NegativeClickListener
{
	final AldaTiaClient owner;

	SwitchBindCloseListenerG(AldaTiaClient owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.bindSwitchDialog.dismiss();
		owner.dispatchLoginResult("AldaTiaLogin", -26, "SwitchBindDialogClose", null);
	}
}
