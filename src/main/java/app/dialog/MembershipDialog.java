/*
 * Non-cancelable dialog fragment that shows an icon, a title, a web page and two buttons. Callers
 * configure it through the chaining setters before showing it. onCreateView inflates the layout by
 * resource name through ResourceUtils. onViewCreated copies the stored texts, URL and icon into
 * the views and attaches click handlers only for listeners that were set. The texts and URL are
 * saved across recreation but the listeners and the icon are not, so a restored instance dismisses
 * itself instead of staying on screen.
 */
package app.dialog;

import android.graphics.Color;
import android.view.Window;
import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MembershipDialog extends DialogFragment {
    private LinearLayout rootLayout = null;
    private ImageView iconView = null;
    private TextView titleView = null;
    private WebView webView = null;
    private Button rightButton;
    private Button leftButton;
    private BitmapDrawable iconDrawable = null;
    private String memberUrl = "";
    private String leftText = "";
    private String rightText = "";
    /**
     * Saved and restored together with the other texts, but no view in this class shows it.
     */
    public String toastText = "";
    private String dialogTitle = "";
    /**
     * Package-visible so that the click listener classes can call them. Each stays null until its
     * setter runs, and a null listener means onViewCreated attaches no handler for it.
     */
    MembershipDialog.OnLeftListener leftListener = null;
    MembershipDialog.OnRightListener rightListener = null;
    private BitmapDrawable drawables[] = new BitmapDrawable[2];

    /**
     * Returns a bare instance. The setters only store values, so they must run before
     * onViewCreated for their values to reach the views.
     */
    public static MembershipDialog newInstance() {
        return new MembershipDialog();
    }

    public MembershipDialog setIconDrawable(BitmapDrawable drawable) {
        this.iconDrawable = drawable;
        return this;
    }

    public MembershipDialog setRightListener(MembershipDialog.OnRightListener listener) {
        this.rightListener = listener;
        return this;
    }

    public MembershipDialog setLeftListener(MembershipDialog.OnLeftListener listener) {
        this.leftListener = listener;
        return this;
    }

    public MembershipDialog setMemberUrl(String url) {
        this.memberUrl = url;
        return this;
    }

    public MembershipDialog setLeftText(String text) {
        this.leftText = text;
        return this;
    }

    public MembershipDialog setRightText(String text) {
        this.rightText = text;
        return this;
    }

    public MembershipDialog setToastText(String text) {
        this.toastText = text;
        return this;
    }

    public MembershipDialog setDialogTitle(String title) {
        this.dialogTitle = title;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("NPMemberDialogFragment", "onCreate");
        // The back key and taps outside the dialog cannot close it. It closes only through the
        // button handler that dismisses it or through the self-dismiss on restore.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("NPMemberDialogFragment", "onCreateView");
        // Layout, view and drawable ids are resolved from these names through ResourceUtils.
        View view = inflater.inflate(ResourceUtils.getLayoutId(this.getActivity(), "np_membership_dialog"), container, false);
        this.rootLayout = (LinearLayout)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "np_m_layout"));
        this.rootLayout.setBackground(this.getActivity().getResources().getDrawable(ResourceUtils.getDrawableId(this.getActivity(), "np_custom_bg_dialog")));
        this.iconView = (ImageView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "np_icon"));
        this.titleView = (TextView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "membership_title"));
        this.titleView.setTextColor(Color.BLACK);
        this.webView = (WebView)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "membership_webview"));
        this.rightButton = (Button)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "np_r_button"));
        this.leftButton = (Button)view.findViewById(ResourceUtils.getViewId(this.getActivity(), "np_l_button"));
        // No title bar; the transparent window lets the root layout's background show.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("NPMemberDialogFragment", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("NPMemberDialogFragment", "onStop");
    }

    /**
     * Listeners and the icon are not saved, so a recreated dialog, which would have texts but no
     * button handlers, dismisses itself in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("NPMemberDialogFragment", "onSaveInstanceState");
        outState.putString("Ltxt", this.leftText);
        outState.putString("Rtxt", this.rightText);
        outState.putString("ToastTxt", this.toastText);
        outState.putString("memberURL", this.memberUrl);
        outState.putString("membershipTitle", this.dialogTitle);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("NPMemberDialogFragment", "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("NPMemberDialogFragment", "onViewCreated");
        // A non-null bundle means the fragment is being recreated. The texts are restored first,
        // then the fragment dismisses itself, and the rest of this method still runs on the view.
        if(savedInstanceState != null) {
            try {
                this.leftText = savedInstanceState.getString("Ltxt", "");
                this.rightText = savedInstanceState.getString("Rtxt", "");
                this.toastText = savedInstanceState.getString("ToastTxt", "");
                this.memberUrl = savedInstanceState.getString("memberURL", "");
                this.dialogTitle = savedInstanceState.getString("membershipTitle", "");
            } catch (Exception e) {
                Log.d("NPMemberDialogFragment", "Exception = " + e.toString());
            }
            // Without its listeners it could be neither answered nor closed; the start shows the
            // dialog again with them.
            this.setShowsDialog(false);
            this.dismissAllowingStateLoss();
        }

        // Falls back to the drawable named shield when no icon was set. Since the icon is not
        // saved, this is always the case after recreation.
        if(this.iconDrawable != null) {
            this.iconView.setBackground(this.iconDrawable);
        } else {
            this.iconView.setBackground(new BitmapDrawable(this.getActivity().getResources(), BitmapFactory.decodeResource(this.getActivity().getResources(), ResourceUtils.getDrawableId(this.getActivity(), "shield"))));
        }

        // Empty values keep whatever the layout defines; the web view loads the URL only when one
        // is set.
        if(!this.memberUrl.equals("")) {
            this.webView.loadUrl(this.memberUrl);
        }

        if(!this.leftText.equals("")) {
            this.leftButton.setText(this.leftText);
        }

        if(!this.rightText.equals("")) {
            this.rightButton.setText(this.rightText);
        }

        // Handlers are attached only when the listener is non-null, so DismissLeftClickListener
        // and RightClickListener can call their listener without a check.
        if(this.leftListener != null) {
            this.rightButton.setOnClickListener(new DismissLeftClickListener(this));
        }

        if(this.rightListener != null) {
            this.leftButton.setOnClickListener(new RightClickListener(this));
        }

        if(!this.dialogTitle.equals("")) {
            this.titleView.setText(this.dialogTitle);
        }

    }

    /**
     * Receives the click from the button wired to DismissLeftClickListener, after the dialog has
     * already been dismissed.
     */
    public interface OnLeftListener {
        void onClick(View view);
    }

    /**
     * Receives clicks through RightClickListener, which leaves the dialog open.
     */
    public interface OnRightListener {
        void onClick(View view);
    }
}
