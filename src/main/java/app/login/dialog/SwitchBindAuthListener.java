/*
 * Retry handler that reopens the bind-switch dialog through showBindSwitchDialog with the
 * arguments 5 and 0.
 */
package app.login.dialog;

import android.view.View;

class SwitchBindAuthListener implements TransferDialog.RetryListener
{
	final AldaTiaClient owner;

	SwitchBindAuthListener(AldaTiaClient owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.showBindSwitchDialog(5, 0);
	}
}
