/*
 * Closes the Facebook login dialog when its close image button is tapped.
 */
package app.login.dialog;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
	final FacebookLoginDialog owner;

	DialogDismissClickListener(FacebookLoginDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.dismiss();
	}
}
