/*
 * Confirm-dialog positive handler: logs the choice, then sends an FBSwitch request carrying the
 * client's Facebook app id and account, with every other argument empty.
 */
package app.login.dialog;

import android.content.DialogInterface;
import android.util.Log;
import app.toollist2.ConfirmDialog;

class FbSwitchClickListener implements ConfirmDialog.PositiveListener {
    final BindingResultHandler owner;

    FbSwitchClickListener(BindingResultHandler owner) {
        this.owner = owner;
    }

	@Override
	public void onClick(DialogInterface p1, int p2)
	{
		Log.d("NPGameLogFB", "是");
		AldaTiaClient client = owner.owner;
		client.sendRequest(RequestType.FBSwitch, "", "", "", "", "", "", "",  "",  client.facebookAppId, owner.owner.facebookAccount);
	}

}
