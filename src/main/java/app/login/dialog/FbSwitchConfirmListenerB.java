/*
 * Handles the positive button of the Facebook switch confirm dialog. It logs the choice and then
 * sends an FBSwitch request through the client.
 */
package app.login.dialog;

import android.content.DialogInterface;
import android.util.Log;

import app.toollist2.ConfirmDialog;

class FbSwitchConfirmListenerB implements ConfirmDialog.PositiveListener
{
	final BindingResultHandler owner;

	FbSwitchConfirmListenerB(BindingResultHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.d("NPGameLogFB", "是");
		// The eight middle arguments are empty strings, so the request carries only the Facebook
		// app id and account.
		owner.owner.sendRequest(RequestType.FBSwitch, "", "", "", "", "", "", "", "", owner.owner.facebookAppId, owner.owner.facebookAccount);
	}
}
