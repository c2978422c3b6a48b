/*
 * Positive-button handler of the bind-switch dialog. It logs the action, then chooses the next
 * step from whether Google Play is installed and from the local binding state.
 */
package app.login.dialog;

import android.view.View;

class SwitchBindConfirmListener implements TransferDialog.PositiveClickListener
{

	final AldaTiaClient owner;

	SwitchBindConfirmListener(AldaTiaClient owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		ReceiptVerifier.sendLogAsync(owner.activity, "Auth", "switchBindCustomDialog", "UserAction", "Log", "Switching");
		// Without Google Play the dialog is shown with 3. With a local GooglePlay or FB binding
		// equal to 1, it signs out if already signed in, sets isSwitching and signs in silently.
		// Otherwise the dialog is shown with 8.
		if (!owner.isGooglePlayInstalled())
			owner.showBindSwitchDialog(3, 0);
		else if (owner.checkGoogleBindingLocal("GooglePlay") == 1 || owner.checkGoogleBindingLocal("FB") == 1)
		{
			if (owner.isSignedIn())
				owner.signOut();
			owner.isSwitching = true;
			owner.signInSilently();
		}
		else
			owner.showBindSwitchDialog(8, 0);
	}
}
