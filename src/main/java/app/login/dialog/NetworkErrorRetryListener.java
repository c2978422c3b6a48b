/*
 * Negative-button handler of the network error dialog. It closes the dialog, then queues a task on
 * the UI thread that waits one second and reruns the client's network check.
 */
package app.login.dialog;

import android.util.Log;
import android.view.View;

class NetworkErrorRetryListener implements TransferDialog.NegativeClickListener
{
	final NetworkErrorDialogRunnable owner;

	NetworkErrorRetryListener(NetworkErrorDialogRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.owner.loadingDialog.dismiss();
		final Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(1000);
				}
				catch(Exception e)
				{
					// An interrupted or failed sleep is only logged, and the network check still
					// runs.
					Log.d("NPGameLog", e.toString());
				}
				owner.owner.checkNetworkAndInit(owner.owner.activity);
			}
		};
		owner.owner.activity.runOnUiThread(r);
	}
}
