/*
 * Runs on the UI thread to show the membership dialog's toastText as a short toast and log it. It
 * reaches that text through the owning listener's client, so the client's membershipDialog must be
 * set when it runs.
 */
package app.login.dialog;

import android.util.Log;
import android.widget.Toast;

class ErrorToastTask implements Runnable {  
    	
		final ErrorClickListener owner;
    	
		ErrorToastTask(ErrorClickListener client) {
            owner = client;
        }  
                
        @Override
        public void run() {  
        	Toast.makeText(owner.presenter.activity, owner.presenter.membershipDialog.toastText, Toast.LENGTH_SHORT).show();
        	Log.d("NPGameLog", owner.presenter.membershipDialog.toastText);
        }
    }
