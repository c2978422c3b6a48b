/*
 * Sends a tap on the status button to the Facebook login dialog, which then logs in or out.
 */
package app.login.dialog;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener
{
	final FacebookLoginDialog owner;

	DialogCloseClickListener(FacebookLoginDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.onLoginButtonClick();
	}
}
