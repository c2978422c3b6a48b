/*
 * Handles the negative button of the Facebook switch confirm dialog. It logs the choice and signs
 * the client out of Facebook.
 */
package app.login.dialog;

import android.content.DialogInterface;
import android.util.Log;

import app.toollist2.ConfirmDialog;

class FbSwitchCancelListenerD implements ConfirmDialog.NegativeListener
{
	final BindingResultHandler owner;

	FbSwitchCancelListenerD(BindingResultHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.d("NPGameLogFB", "否");
		owner.owner.logOutFacebook();
		// Next it stores an account record whose fields are all empty apart from the "false" flag.
		EncryptedPrefs.saveFacebookAccount(owner.owner.activity, "", "", "", "", "", "false", "");
	}
}
