/*
 * Handles the positive button of the Facebook switch confirm dialog by logging the choice and
 * sending an FBSwitch request.
 */
package app.login.dialog;

import android.content.DialogInterface;
import android.util.Log;

import app.toollist2.ConfirmDialog;

class FbSwitchConfirmListener implements ConfirmDialog.PositiveListener
{
	final BindingResultHandler owner;

	FbSwitchConfirmListener(BindingResultHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Log.d("NPGameLogFB", "是");
		// Only the last two arguments carry data, the client's stored Facebook app id and account;
		// the eight before them are empty.
		owner.owner.sendRequest(RequestType.FBSwitch, "", "", "", "", "", "", "", "", owner.owner.facebookAppId, owner.owner.facebookAccount);
	}
}
