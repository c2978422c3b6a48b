/*
 * Waits one second, then reruns the client's network check and init for the client's activity.
 */
package app.login.dialog;

import android.util.Log;

class DelayedRetryRunnable implements Runnable
{
	final NetworkErrorDismissListener owner;

	DelayedRetryRunnable(NetworkErrorDismissListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			Thread.sleep(1000);
		}
		catch(Exception e)
		{
			Log.d("NPGameLog", e.toString());
		}
		// Reaches the client through the dismiss listener and then its dialog runnable.
		owner.owner.owner.checkNetworkAndInit(owner.owner.owner.activity);
	}
}
