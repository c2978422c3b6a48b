/*
 * Reacts to the ID that EventTracker passes to onAdjustIdReceived by deciding which event the
 * client sends. With a null or empty ID, only a GAME_LOGIN event name is sent. With an ID, the ID
 * is saved to EncryptedPrefs. A non-empty event name is then sent only while the static
 * AldaTiaClient.sdkEnabled flag is true.
 */
package app.login.dialog;

import android.util.Log;
import app.adjust.EventTracker;

class AdjustLoginCallback implements EventTracker.AdjustIdListener {
		
    	final AldaTiaClient presenter;
    	
    	final String eventName ;
    	
    	final String eventData ;
    	
    	AdjustLoginCallback(AldaTiaClient client, String eventName, String eventData){
			presenter = client ;
			this.eventName = eventName ;
			this.eventData = eventData ;
		}
    	
		@Override
   		public void onAdjustIdReceived(String Adjid) {
   			if(Adjid == null || Adjid.equals("")){
   				Log.i("ADJid","ADJid none login = "+ Adjid);
   				if(eventName.equals("GAME_LOGIN")){
   					
   					presenter.sendEvent("GAME_LOGIN", eventData);
   				}
   			}else{
   				Log.i("NPGameLog","ADJid = "+ Adjid);
   				EncryptedPrefs.saveAdjustId(presenter.activity, Adjid);
   				if(!eventName.equals("")){
   					Log.d("NPGameLog", "A_EVENT_NAME = "+eventName);	
   					if(AldaTiaClient.sdkEnabled ){
   						Log.i("NPGameLog", "isAdjustfirst = True");
   						presenter.sendEvent(eventName, eventData);

   					}
   					// The flag is cleared even when nothing was sent, so later callbacks with an
   					// ID skip the send while it stays false.
   					AldaTiaClient.sdkEnabled = false;
   				}
   			}
   		}
	}
