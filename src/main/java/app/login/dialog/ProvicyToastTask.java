/*
 * Runs on the UI thread to show a short toast. Its text is the string resource named
 * np_provicy_dialog_toast, looked up by name through ResourceUtils against the client's activity.
 */
package app.login.dialog;

import android.widget.Toast;
import app.dialog.ResourceUtils;

class ProvicyToastTask implements Runnable {
                    	
    	final ProvicyClickListener owner;
                    	
    	ProvicyToastTask(ProvicyClickListener client) {
            owner = client;
        }  
                            
        @Override
        public void run() {  
        	Toast.makeText(owner.presenter.activity,ResourceUtils.getStringValue(owner.presenter.activity, "np_provicy_dialog_toast"), Toast.LENGTH_SHORT).show();
        }
    }
