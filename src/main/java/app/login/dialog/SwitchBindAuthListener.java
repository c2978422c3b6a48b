package app.login.dialog;

import android.view.View;

/**
 * The retry button only opens message dialog 5.
 */
class SwitchBindAuthListener implements TransferDialog.RetryListener
{
	final GameClient owner;

	SwitchBindAuthListener(GameClient owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.showMessageDialog(5, 0);
	}
}
