/*
 * Receives the birthday gift dialog's result and only logs a fixed line; the code and message
 * passed in are ignored.
 */
package app.login.dialog;

import android.util.Log;
import app.toollist2.BirthdayGiftDialog;

class BirthGiftListener implements BirthdayGiftDialog.GiftResultListener {
    	
    	final AldaTiaClient presenter ;
    	
    	BirthGiftListener(AldaTiaClient client){ 
			presenter = client;
		}

		@Override
		public void onResult(int code,String msg) {
			Log.i("NPGameLog","show birth gift dialog");
		}
    }
