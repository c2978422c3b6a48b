/*
 * Handles the negative button of the Facebook switch confirm dialog. It logs the choice and logs
 * the client out of Facebook.
 */
package app.login.dialog;

import android.content.DialogInterface;
import android.util.Log;

import app.toollist2.ConfirmDialog;

class FbSwitchCancelListener implements ConfirmDialog.NegativeListener
{
	final BindingResultHandler owner;

	FbSwitchCancelListener(BindingResultHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.d("NPGameLogFB", "否");
		owner.owner.logOutFacebook();
		// Saves the Facebook account record with empty fields, the string "false" and one more
		// empty field.
		EncryptedPrefs.saveFacebookAccount(owner.owner.activity, "", "", "", "", "", "false", "");
	}
}
