/*
 * Shows a dialog fragment that links or unlinks a Facebook account, with a status label and button
 * that change with whether a current access token exists. onCreate sets up the login manager,
 * callback manager and token tracker, and logs out an expired token. onCreateView inflates and
 * styles the layout from resource names looked up at runtime, and onViewCreated then binds the
 * status and close views. A status tap either logs out and reports event 10 to the listener, or
 * starts a read-permission login whose result comes back through onActivityResult. setListener has
 * to be called before a logout tap, because the listener is called with no null check.
 */
package app.login.dialog;

import android.view.Window;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.ResourceUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.Arrays;

public class FacebookLoginDialog extends DialogFragment
{
	/**
	 * Shared login manager taken in onCreate and used for both login and logout.
	 */
	LoginManager loginManager;
	/**
	 * Gets the activity results passed on by onActivityResult and hands them to the
	 * FacebookLoginCallback registered in onCreate.
	 */
	private CallbackManager callbackManager;
	/**
	 * Started just before a login attempt and stopped in onStop.
	 */
	private AccessTokenTracker accessTokenTracker;
	/**
	 * The token present when the dialog was created; it is only checked for expiry in onCreate.
	 */
	private AccessToken accessToken;

	/**
	 * Each id below starts at 0 and gets its value from a name lookup when its view is bound.
	 */
	private int fragmentLayoutId = 0;
	private int fbLayoutId = 0;
	LinearLayout fbLayout = null;
	private int fbBarId = 0;
	RelativeLayout fbBar = null;
	private int loginButtonId = 0;
	TextView statusButton = null;
	private int statusId = 0;
	TextView statusText = null;
	ImageButton closeButton = null;
	private int closeButtonId = 0;
	private int titleId = 0;
	TextView titleView = null;
	private int detailsId = 0;
	TextView detailsView = null;
	/**
	 * Gets event 10 with null extras after a logout; it is set through setListener.
	 */
	LoginEventListener listener = null;

	static FacebookLoginDialog newInstance()
	{
		return new FacebookLoginDialog();
	}

	/**
	 * updateLoginStatus has to run after both views are found, because it writes to each of them;
	 * the click listener is attached last.
	 */
	private void bindLoginViews(View rootView)
	{
		loginButtonId = ResourceUtils.getViewId(getActivity(), "login_button2");
		statusId = ResourceUtils.getViewId(getActivity(), "FBstatus");

		statusButton = (TextView) rootView.findViewById(loginButtonId);
		statusText = (TextView) rootView.findViewById(statusId);
		updateLoginStatus();
		statusButton.setOnClickListener(new DialogCloseClickListener(FacebookLoginDialog.this));
	}

	/**
	 * If a current token exists, this logs out, refreshes the labels and reports event 10. If not,
	 * it starts the tracker and asks for the public_profile read permission, and the result comes
	 * back later through onActivityResult.
	 */
	final void onLoginButtonClick()
	{
        if (AccessToken.getCurrentAccessToken() != null) {
            loginManager.logOut();
            updateLoginStatus();
            listener.onEvent(10, null);
        } else {
        	accessTokenTracker.startTracking();
            loginManager.logInWithReadPermissions(FacebookLoginDialog.this, Arrays.asList("public_profile"));
        }
	}

	/**
	 * Finds the close image button, gives it its drawable and makes a tap dismiss the dialog.
	 */
	private void bindCloseButton(View rootView)
	{
		closeButtonId = ResourceUtils.getViewId(getActivity(), "text_close");
		closeButton = (ImageButton) rootView.findViewById(closeButtonId);
		closeButton.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "np_close_btn")));
		closeButton.setOnClickListener(new DialogDismissClickListener(FacebookLoginDialog.this));
	}

	/**
	 * Chooses one of two sets of string, text color and button background from whether a current
	 * token exists. The text size is 20 in both cases.
	 */
	private void updateLoginStatus()
	{
		if (AccessToken.getCurrentAccessToken() != null)
		{
			statusText.setText(ResourceUtils.getStringValue(getActivity(),"np_fb_dialog_state1"));
			statusText.setTextColor(Color.BLACK);
			statusText.setTextSize(20);
			statusButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(),"fb_link_yes"));
		}
		else
		{
			statusText.setText(ResourceUtils.getStringValue(getActivity(),"np_fb_dialog_state2"));
			statusText.setTextColor(Color.WHITE);
			statusText.setTextSize(20);
			statusButton.setBackgroundResource(ResourceUtils.getDrawableId(getActivity(),"fb_link_no"));
		}
	}

	/**
	 * Returns this so the call can be chained after newInstance.
	 */
	public FacebookLoginDialog setListener(LoginEventListener listener)
	{
		this.listener = listener;
		return this;
	}
	    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The login started with this fragment reports back here, so passing the result on is how
		// the registered callback hears of it.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        Log.d("FB", "FBonCreate");
        setCancelable(true);
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();
        loginManager.registerCallback(callbackManager, new FacebookLoginCallback(this) );
        accessTokenTracker = new FacebookTokenTracker(FacebookLoginDialog.this);
        // The current token is read once, here, so that only an already expired token is logged
        // out.
        accessToken = AccessToken.getCurrentAccessToken();
        // An expired token is logged out at once, so the dialog opens signed out.
        if (accessToken != null && accessToken.isExpired()) {
            if (loginManager != null) {
                loginManager.logOut();
            }
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d("FB", "FBonCreateView");
		// Layout, view, drawable and string ids are all resolved by name through ResourceUtils at
		// runtime.
		fragmentLayoutId = ResourceUtils.getLayoutId(getActivity(), "np_fb_fragment_dialog");		
		View fragmentView = inflater.inflate(fragmentLayoutId, container, false);
		
		fbLayoutId = ResourceUtils.getViewId(getActivity(), "np_fb_layout");
		fbLayout = (LinearLayout)fragmentView.findViewById(fbLayoutId);
		fbLayout.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "fb_bg_dialog")));
		
		fbBarId = ResourceUtils.getViewId(getActivity(), "np_fb_bar");
		fbBar = (RelativeLayout)fragmentView.findViewById(fbBarId);
		fbBar.setBackground(getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(getActivity(), "np_fb_bar")));

		titleId = ResourceUtils.getViewId(getActivity(), "text_title");
		titleView = (TextView)fragmentView.findViewById(titleId);
		titleView.setText(ResourceUtils.getStringValue(getActivity(),"np_fb_dialog_title"));

		detailsId = ResourceUtils.getViewId(getActivity(), "text_details2");
		detailsView = (TextView)fragmentView.findViewById(detailsId);
		detailsView.setText(ResourceUtils.getStringValue(getActivity(),"np_fb_dialog_message"));
		
		// The title bar is removed before the content is shown.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the layout's own background visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return fragmentView;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Stops the tracker that a login tap may have started, so it does not keep running after
		// the dialog stops.
		accessTokenTracker.stopTracking();
	}
	    
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
        Log.d("FB", "FBonViewCreated");
        // Binding runs here because the view inflated in onCreateView exists only from this point
        // on.
        bindLoginViews(view);
        bindCloseButton(view);
    }
	
	/**
	 * The only code this dialog sends here is 10, after a logout, with null extras.
	 */
	public interface LoginEventListener
	{
		void onEvent(int eventCode, Bundle extras);
	}
}
