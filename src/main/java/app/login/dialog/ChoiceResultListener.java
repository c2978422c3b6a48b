/*
 * Handles the privacy dialog's choice. For -1 it posts a toast runnable to the UI thread. For 1 it
 * stores privacy status 1 and this listener's choice string as the member version, then asks the
 * client to check permissions. Any other value does nothing.
 */
package app.login.dialog;

import android.view.View;
import app.dialog.PrivacyDialog;

class ChoiceResultListener implements PrivacyDialog.OnChoiceListener {
    	
    	final AldaTiaClient presenter;
    	
    	final String choice ;
    	
    	ChoiceResultListener(AldaTiaClient client, String choice) {
			presenter = client;
			this.choice = choice ;
		}
    	
		@Override
            public void onChoice(View view, int choiceType) {
            	if(choiceType == -1){

            		presenter.activity.runOnUiThread(new PrivacyToastRunnable(this));

            	}else if(choiceType == 1){
            		
            		EncryptedPrefs.savePrivacyStatus(presenter.activity, 1);

            		EncryptedPrefs.saveMemberVersion(presenter.activity, choice);

                 	presenter.checkPermissions();

            	}
            }
    }
