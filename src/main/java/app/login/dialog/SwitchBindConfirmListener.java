package app.login.dialog;

import android.view.View;

/**
 * Starts a quiet sign-in for the switch, but only if Google Play is installed and some binding
 * status is 1.
 */
class SwitchBindConfirmListener implements TransferDialog.PositiveClickListener
{

	final GameClient owner;

	SwitchBindConfirmListener(GameClient owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		ReceiptVerifier.sendLogAsync(owner.activity, "Auth", "switchBindCustomDialog", "UserAction", "Log", "Switching");
		if (!owner.isGooglePlayInstalled())
			owner.showMessageDialog(3, 0);
		else if (owner.getBindingStatus("GooglePlay") == 1 || owner.getBindingStatus("FB") == 1)
		{
			// A sign-in already in place is ended first, so the quiet sign-in starts fresh.
			if (owner.isSignedIn())
				owner.signOut2();
			// The flag is set before the sign-in, so its result is handled as a switch.
			owner.switchPending = true;
			owner.signInSilently2();
		}
		else
			owner.showMessageDialog(8, 0);
	}
}
