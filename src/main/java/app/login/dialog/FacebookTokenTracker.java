/*
 * The token tracker that the login dialog starts before a login; a change of token causes no
 * action here.
 */
package app.login.dialog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

class FacebookTokenTracker extends AccessTokenTracker
{
	final FacebookLoginDialog owner;

	FacebookTokenTracker(FacebookLoginDialog owner)
	{
		this.owner = owner;
	}

	@Override
	protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
	{
	}
}
