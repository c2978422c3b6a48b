/*
 * Membership dialog left-side handler. It stores the action name as the member version, asks the
 * client to check permissions, then updates the activity's configuration through ResourceUtils, in
 * that order.
 */
package app.login.dialog;

import android.view.View;
import app.dialog.MembershipDialog;
import app.dialog.ResourceUtils;

class PostLoginClick implements MembershipDialog.OnLeftListener {
		
		final AldaTiaClient presenter;

		final String actionName ;

		PostLoginClick(AldaTiaClient client, String actionName){
			presenter = client ;
			this.actionName = actionName ;
		}

		@Override
        public void onClick(View view) {

        	EncryptedPrefs.saveMemberVersion(presenter.activity, actionName);

			presenter.checkPermissions();

			ResourceUtils.updateConfiguration(presenter.activity);
        	
        }
		
	}
