/*
 * Runnable that, when run, asks the client to show the transfer dialog with the arguments 5, 0 and
 * null.
 */
package app.login.dialog;

class DelayedActionTask implements Runnable {
    
		final AldaTiaClient presenter;
    	
    	DelayedActionTask(AldaTiaClient client) {
            presenter = client;
        }  
                
		@Override
        public void run() {
        	presenter.showTransferDialog(5,0,null);
        }
        
    }
