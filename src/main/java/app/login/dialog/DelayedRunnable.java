/*
 * Sleeps one second on the thread that runs it, logging any interruption, then has the client
 * reached through the owner chain recheck the network and initialize.
 */
package app.login.dialog;

import android.util.Log;

class DelayedRunnable implements Runnable {
    final NetworkErrorRetryListener owner;

    DelayedRunnable(NetworkErrorRetryListener owner) {
        this.owner = owner;
    }

    @Override
	public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            Log.d("NPGameLog", e.toString());
        }

        AldaTiaClient client = this.owner.owner.owner;
        client.checkNetworkAndInit(client.activity);
    }
}
