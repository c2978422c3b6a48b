package app.announcement.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.adjust.EventTracker;
import app.dialog.DebugLog;
import app.dialog.LoginResult2;
import app.dialog.PermissionDialog;
import app.dialog.ResourceUtils;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.login.dialog.AldaTiaClient;
import app.toollist2.ApiCommand;
import app.toollist2.ConfirmDialog;
import app.toollist2.LoginClient;
import app.toollist2.ToolListHttpClient;

import com.journeyapps.barcodescanner.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolListFragment2 extends Fragment {
    /**
     * Containers that buildLayout reuses when already set and that onDestroyView drops;
     * progressContainer first holds the spinner and later the scrolling content.
     */
    private RelativeLayout rootLayout = null;
    private LinearLayout contentLayout = null;
    private RelativeLayout progressContainer = null;
    /**
     * Package-private, so other classes of app.announcement.ui can reach them; passwordText shows
     * the fetched web password and getPasswordView is the label on the web-password button,
     * switched between its normal and loading texts.
     */
    TextView passwordText = null;
    TextView getPasswordView = null;
    private ProgressBar progressBar = null;
    private boolean dataLoaded = false;
    // internal
    Activity activity;
    /**
     * Scanner activity class, resolved on first use by getScannerClass from defaultScannerClass.
     */
    private Class<?> scannerClass;
    /**
     * One client shared by initAccountLoader and initCallback; whichever runs first creates it,
     * and showMemberDialog needs it to exist.
     */
    private ToolListHttpClient accountLoader;
    /**
     * Created on first use by initWebLoginHelper.
     */
    private LoginClient webLoginHelper = null;
    /**
     * Channel names passed to LoginClient.login; showLogin checks the same values as literals
     * through isAccountListed.
     */
    private final String googlePlayChannel = "GooglePlay";
    private final String facebookChannel = "FB";
    /**
     * Title text, taken from the "Account" argument in onCreate.
     */
    private String account = "";
    /**
     * Last password parsed by parseLoginJson, reset to empty in onDestroyView.
     */
    private String password = "";
    /**
     * Expiry line; it starts with passwordValidText and gets the countdown from updateExpiryText.
     */
    private TextView expiryView = null;
    /**
     * These labels stay empty until parseToolInfo fills them from the response keys, so
     * buildContentLayout must run after it.
     */
    private String gameAccount = "";
    private String playerName = "";
    private String roleId = "";
    private String serverId = "";
    private String webPasswordButtonText = "";
    private String getWebPasswordText = "";
    private String getWebPasswordLoadingText = "";
    String getWebPasswordAgainText = "";
    private String passwordValidText = "";
    private String qrcodeLoginText = "";
    private String copyDataText = "";
    /**
     * Texts of the optional key buttons; an empty value leaves the matching button out.
     */
    private String npKey1 = "";
    private String npKey2 = "";
    // Permission
    String permissionName = null;
    private String permissionMessage = "";
    /**
     * Every size in the layouts is an integer fraction of these two values, chosen by whether
     * listOrientation equals Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT.
     */
    private int bannerWidth;
    private int bannerHeight;
    private int listOrientation;

    /**
     * Read from EncryptedPrefs.getNotCheck in onCreate.
     */
    String loginInfo = "";
    /**
     * While true, checkCameraPermission returns at once; onRequestPermissionsResult sets it back
     * to false.
     */
    boolean permissionShowing = false;
    /**
     * Name of the permission still not granted; while it is non-null, checkCameraPermission shows
     * the explanation dialog.
     */
    private String noAgreePermission = null;
    /**
     * The single permission dialog kept at a time; showDialog dismisses a showing one before
     * replacing it.
     */
    private PermissionDialog dialogFragment = null;
    /**
     * Set in onRequestPermissionsResult after a denial.
     */
    boolean permissionRejected = false;
    /**
     * Set to false by showLogin, by updateExpiryText when the time runs out and by onDestroyView.
     */
    boolean canRequest = true;
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    public static int cameraRequestCode = 9008;
    Handler handler = new TimerHandler(this);
    long startTime, endTime;

    private Bitmap qrBitmap = null;
    //-----------------------------------------------------------------------------------------------------------
    // Create View
    //-----------------------------------------------------------------------------------------------------------
    private View buildLayout() {
        // Builds the loading skeleton: a root sized to the banner, a vertical content column at
        // nine tenths of the width centred in it, a title strip, and a weighted progress area with
        // a spinner. For bannerWidth 1000 the column is 1000 - 1000 / 10 = 900 pixels wide. Views
        // already held in fields are reused rather than created again.
        if(rootLayout == null)
            rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        rootLayout.setLayoutParams(params);

        if(contentLayout == null)
            contentLayout = new LinearLayout(activity);
        params = new RelativeLayout.LayoutParams(bannerWidth - (bannerWidth / 10), bannerHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(contentLayout);

        // Title
        RelativeLayout titleLayout = new RelativeLayout(activity);
        // The title strip uses the drawable named "titie", as looked up by ResourceUtils.
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "titie"));
        // The title height is two elevenths of the height in landscape and of the width in
        // portrait; with bannerHeight 660 in landscape that is 1320 / 11 = 120 pixels.
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (bannerHeight * 2) / 11);
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (bannerWidth * 2) / 11);
        else
            params = null;
        titleLayout.setLayoutParams(params);
        contentLayout.addView(titleLayout);

        float textSize = 0;
        TextView titleText = new TextView(activity);
        // A starting size is set before fitTextSize, whose pixel result is applied with
        // COMPLEX_UNIT_PX. The fit targets one eleventh of the same dimension, 660 / 11 = 60 in
        // the example above. textSize stays 0 for any other orientation value.
        titleText.setTextSize(53);
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            textSize = ResourceUtils.fitTextSize(titleText, bannerHeight / 11, account);
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            textSize = ResourceUtils.fitTextSize(titleText, bannerWidth / 11, account);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleText.setText(account);
        titleText.setTextColor(Color.parseColor("#2E2E2E"));
        titleText.setGravity(Gravity.CENTER);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleLayout.addView(titleText);

        // Progress
        if(progressContainer == null)
            progressContainer = new RelativeLayout(activity);
        // Weight 1 lets the progress area take the space left under the title.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params2.weight = 1;
        progressContainer.setLayoutParams(params2);
        contentLayout.addView(progressContainer);

        if(progressBar == null)
            progressBar = new ProgressBar(activity);
        // A generated id lets buildContentLayout find the spinner in progressContainer before
        // removing it.
        progressBar.setId(ProgressBar.generateViewId());
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(ResourceUtils.getDrawableId(activity, "toollsit_progress_round")));
        progressContainer.addView(progressBar);

        return rootLayout;
    }

    /**
     * Replaces the spinner with a ScrollView of rows built from the strings parseToolInfo stored,
     * so it must run only after those are set. Each row is one eighth of the height in landscape
     * or of the width in portrait. Copy and action buttons are an ImageButton in a FrameLayout
     * with a TextView layered on top, and each click listener receives this fragment.
     */
    private void buildContentLayout() {
        // remove progress bar
        if(progressContainer.findViewById(progressBar.getId()) != null)
        {
            // The spinner is removed only while it is still a child of progressContainer, found by
            // the id set in buildLayout.
            progressContainer.removeView(progressBar);
            progressBar = null;
        }

        float contentTextSize = 0;
        float buttonTextSize = 0;
        float smallTextSize = 0;
        TextView tmpText = new TextView(activity);
        RelativeLayout.LayoutParams params;
        LinearLayout.LayoutParams lparams;
        FrameLayout.LayoutParams fparams;
        // Sizes are fitted using gameAccount as the sample text: content text to one fourteenth
        // and button text to one seventeenth of the reference dimension. bannerHeight 680 in
        // landscape gives targets of 48 and 40 pixels. smallTextSize, used by the QR and key2
        // labels, equals the button size.
        tmpText.setTextSize(50);
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentTextSize = ResourceUtils.fitTextSize(tmpText, bannerHeight / 14, gameAccount);
            buttonTextSize = ResourceUtils.fitTextSize(tmpText, bannerHeight / 17, gameAccount);
            smallTextSize = buttonTextSize;
        }else if(listOrientation == Configuration.ORIENTATION_PORTRAIT) {
            contentTextSize = ResourceUtils.fitTextSize(tmpText, bannerWidth / 14, gameAccount);
            buttonTextSize = ResourceUtils.fitTextSize(tmpText, bannerWidth / 17, gameAccount);
            smallTextSize = buttonTextSize;
        }
        // The rows scroll inside the weighted progress area when they do not fit.
        ScrollView v = new ScrollView(activity);
        v.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params2);
        progressContainer.addView(v);

        LinearLayout scrollLayout = new LinearLayout(activity);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Side margins are one percent of the width in landscape and of the height in portrait, 10
        // pixels for 1000.
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            params2.setMargins(bannerWidth / 100, 0, bannerWidth /100, 0);
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            params2.setMargins(bannerHeight / 100, 0, bannerHeight /100, 0);
        scrollLayout.setLayoutParams(params2);
        v.addView(scrollLayout);

        // item 1 - play game name
        TextView playGameNameText = new TextView(activity);
        playGameNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        playGameNameText.setGravity(Gravity.CENTER_VERTICAL);
        playGameNameText.setTextColor(Color.parseColor("#2E2E2E"));
        // Row height is bannerHeight / 8 in landscape and bannerWidth / 8 in portrait, for example
        // 600 / 8 = 75 pixels.
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            playGameNameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            playGameNameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerWidth / 8));
        // Both tests match only an empty stored name, which leaves the label alone; otherwise the
        // label is followed by the name read with the second argument set to true.
        if(EncryptedPrefs.getPlayGameName(activity, false).compareTo("") == 0 && EncryptedPrefs.getPlayGameName(activity, false).length() == 0)
            playGameNameText.setText(playerName);
        else{
            playGameNameText.setText(playerName + EncryptedPrefs.getPlayGameName(activity,true));
        }
        scrollLayout.addView(playGameNameText);
        // item 1.1 - role id
        TextView roleIdText = new TextView(activity);
        roleIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        roleIdText.setGravity(Gravity.CENTER_VERTICAL);
        roleIdText.setTextColor(Color.parseColor("#2E2E2E"));
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            roleIdText.setLayoutParams(lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            roleIdText.setLayoutParams(lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerWidth / 8));
        // With an empty AldaTiaClient.roleId only the label is shown; otherwise the id follows
        // it.
        if(AldaTiaClient.roleId.compareTo("") == 0)
            roleIdText.setText(roleId);
        else{
            roleIdText.setText(roleId+AldaTiaClient.roleId);
        }
        scrollLayout.addView(roleIdText);
        // item 1.2 - server id
        TextView serverIdText = new TextView(activity);
        serverIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        serverIdText.setGravity(Gravity.CENTER_VERTICAL);
        serverIdText.setTextColor(Color.parseColor("#2E2E2E"));
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            serverIdText.setLayoutParams(lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            serverIdText.setLayoutParams(lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerWidth / 8));
        // With an empty AldaTiaClient.serverId only the label is shown; otherwise the id follows
        // it.
        if(AldaTiaClient.serverId.compareTo("") == 0)

            serverIdText.setText(serverId);
        else{
            serverIdText.setText(serverId+AldaTiaClient.serverId);
            }
        scrollLayout.addView(serverIdText);
        // item 2 - layout
        RelativeLayout line1Layout = new RelativeLayout(activity);
        line1Layout.setGravity(Gravity.CENTER_VERTICAL);
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            line1Layout.setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            line1Layout.setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerWidth / 8));
        scrollLayout.addView(line1Layout);
        // layout 2.1 - game account
        TextView gameAccountText = new TextView(activity);
        gameAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        gameAccountText.setGravity(Gravity.CENTER_VERTICAL);
        gameAccountText.setTextColor(Color.parseColor("#2E2E2E"));
        // The id lets accountView be placed RIGHT_OF this label.
        gameAccountText.setId(TextView.generateViewId());
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            gameAccountText.setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            gameAccountText.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerHeight / 6, bannerWidth / 8));
        gameAccountText.setText(gameAccount);
        line1Layout.addView(gameAccountText);
        // layout 2.2 - account
        TextView accountView = new TextView(activity);
        accountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        accountView.setGravity(Gravity.CENTER_VERTICAL);
        accountView.setTextColor(Color.parseColor("#2E2E2E"));
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            accountView.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerWidth / 2, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            accountView.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerHeight / 5, bannerWidth / 8));
        else
            params = null;
        // The rule added after setLayoutParams still takes effect, because the view keeps this
        // same params object.
        params.addRule(RelativeLayout.RIGHT_OF, gameAccountText.getId());
        // With no stored account the value view stays blank; otherwise it shows the account read
        // with the flag set to true.
        if(EncryptedPrefs.getAccount(activity,false).compareTo("") == 0 && EncryptedPrefs.getAccount(activity,false).length() == 0){
        }else{
            accountView.setText(EncryptedPrefs.getAccount(activity,true));
        }
        line1Layout.addView(accountView);
        // layout 2.3 - copy button
        FrameLayout buttonLayout = new FrameLayout(activity);
        // Button frame: an eighth of the width by a twelfth of the height in landscape, using the
        // other dimension in portrait, aligned right and centred vertically.
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            params = new RelativeLayout.LayoutParams(bannerWidth / 8, bannerHeight / 12);
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            params = new RelativeLayout.LayoutParams(bannerHeight / 8, bannerWidth / 12);
        else
            params = null;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonLayout.setLayoutParams(params);
        line1Layout.addView(buttonLayout);

        // The ImageButton fills the frame and takes the clicks; the TextView added after it draws
        // the copyDataText label on top.
        ImageButton copyButton = new ImageButton(activity);
        copyButton.setLayoutParams(fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fparams.gravity = Gravity.CENTER;
        copyButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_button"));
        copyButton.setOnClickListener(new AccountCopyClickListener(this));
        buttonLayout.addView(copyButton);
        TextView tmpButtonText = new TextView(activity);
        fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fparams.gravity = Gravity.CENTER;
        tmpButtonText.setLayoutParams(fparams);
        tmpButtonText.setText(copyDataText);
        tmpButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        tmpButtonText.setTextColor(Color.WHITE);
        buttonLayout.addView(tmpButtonText);
        // item 3 - layout
        RelativeLayout line2Layout = new RelativeLayout(activity);
        // Password row, laid out like the account row with its own copy button.
        line2Layout.setGravity(Gravity.CENTER_VERTICAL);
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            line2Layout.setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            line2Layout.setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerWidth / 8));
        scrollLayout.addView(line2Layout);
        // layout 3.1 - password
        TextView webPasswordButtonTextView = new TextView(activity);
        // The id lets passwordText be placed RIGHT_OF this label.
        webPasswordButtonTextView.setId(TextView.generateViewId());
        webPasswordButtonTextView.setGravity(Gravity.CENTER_VERTICAL);
        webPasswordButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        webPasswordButtonTextView.setTextColor(Color.parseColor("#2E2E2E"));
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8);
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            params = new RelativeLayout.LayoutParams(bannerHeight / 8, bannerWidth / 8);
        else
            params = null;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        webPasswordButtonTextView.setLayoutParams(params);
        webPasswordButtonTextView.setText(webPasswordButtonText);
        line2Layout.addView(webPasswordButtonTextView);
        // layout 3.2 - password
        if(passwordText == null)
            passwordText = new TextView(activity);
        // passwordText is kept across builds but gets a fresh id each time; parseLoginJson fills
        // it and showLogin clears it.
        passwordText.setId(TextView.generateViewId());
        passwordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        passwordText.setGravity(Gravity.CENTER_VERTICAL);
        passwordText.setTextColor(Color.parseColor("#2E2E2E"));
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            passwordText.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerWidth / 2, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            passwordText.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerHeight / 4, bannerWidth / 8));
        else
            params = null;
        // The rule is added after the params were set, as in the account row; it still applies
        // because this is the params object held by passwordText.
        params.addRule(RelativeLayout.RIGHT_OF, webPasswordButtonTextView.getId());
        line2Layout.addView(passwordText);
        // layout 3.3 - copy button
        buttonLayout = new FrameLayout(activity);
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            params = new RelativeLayout.LayoutParams(bannerWidth / 8, bannerHeight / 12);
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            params = new RelativeLayout.LayoutParams(bannerHeight / 8, bannerWidth / 12);
        else
            params = null;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonLayout.setLayoutParams(params);
        line2Layout.addView(buttonLayout);

        copyButton = new ImageButton(activity);
        copyButton.setLayoutParams(fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fparams.gravity = Gravity.CENTER;
        copyButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_button"));
        // Same label as the account button; this one copies the password.
        copyButton.setOnClickListener(new MemberLoginCopyListener(this));
        buttonLayout.addView(copyButton);
        tmpButtonText = new TextView(activity);
        fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fparams.gravity = Gravity.CENTER;
        tmpButtonText.setLayoutParams(fparams);
        tmpButtonText.setText(copyDataText);
        tmpButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        tmpButtonText.setTextColor(Color.WHITE);
        buttonLayout.addView(tmpButtonText);
        // item 4 - layout
        LinearLayout line3Layout = new LinearLayout(activity);
        // Horizontal row for the web-password button and the expiry text.
        line3Layout.setGravity(Gravity.CENTER_VERTICAL);
        line3Layout.setOrientation(LinearLayout.HORIZONTAL);
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            line3Layout.setLayoutParams(lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            line3Layout.setLayoutParams(lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerWidth / 8));
        scrollLayout.addView(line3Layout);
        // layout 4.1 - password web button
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE){
            // In landscape the web-password button comes first in this row and the expiry text
            // follows. In portrait the button gets its own row after the expiry text, so only one
            // button is ever built.
            FrameLayout webPasswordLayout = new FrameLayout(activity);
            // Inside this landscape branch the conditional picks the landscape size, a quarter of
            // the width by a twelfth of the height.
            webPasswordLayout.setLayoutParams((listOrientation == Configuration.ORIENTATION_LANDSCAPE) ? new LinearLayout.LayoutParams(bannerWidth / 4, bannerHeight / 12) :
                    (listOrientation == Configuration.ORIENTATION_PORTRAIT) ? new LinearLayout.LayoutParams(bannerHeight / 4, bannerWidth / 12) : null);
            line3Layout.addView(webPasswordLayout);

            ImageButton webButton = new ImageButton(activity);
            webButton.setLayoutParams(fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fparams.gravity = Gravity.CENTER;
            webButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_button"));
            // The landscape button uses WebAccountLoginClickListener, while the portrait one uses
            // PasswordLoginClickListener.
            webButton.setOnClickListener(new WebAccountLoginClickListener(this));
            webPasswordLayout.addView(webButton);
            // getPasswordView serves both button variants and is kept across builds; showLogin and
            // parseLoginJson switch its text.
            if(getPasswordView == null)
                getPasswordView = new TextView(activity);
            fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            fparams.gravity = Gravity.CENTER;
            getPasswordView.setLayoutParams(fparams);
            getPasswordView.setText(getWebPasswordText);
            getPasswordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            getPasswordView.setTextColor(Color.WHITE);
            webPasswordLayout.addView(getPasswordView);
        }

        // layout 4.2 - password valid
        if(expiryView == null)
            expiryView = new TextView(activity);
        // expiryView starts with the bare passwordValidText label; updateExpiryText later replaces
        // the whole text.
        expiryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        expiryView.setTextColor(Color.parseColor("#2E2E2E"));
        lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        expiryView.setLayoutParams(lparams);
        expiryView.setText(passwordValidText);
        line3Layout.addView(expiryView);
        // layout 4.3 - password web button (portrait)
        if(listOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // item 4 - layout
            LinearLayout line3Layout1 = new LinearLayout(activity);
            line3Layout1.setGravity(Gravity.CENTER_VERTICAL);
            line3Layout1.setOrientation(LinearLayout.HORIZONTAL);
            // Only the portrait branch can match inside this block.
            if (listOrientation == Configuration.ORIENTATION_LANDSCAPE)
                line3Layout1.setLayoutParams(lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
            else if (listOrientation == Configuration.ORIENTATION_PORTRAIT)
                line3Layout1.setLayoutParams(lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bannerWidth / 8));
            scrollLayout.addView(line3Layout1);

            FrameLayout webPasswordLayout = new FrameLayout(activity);
            webPasswordLayout.setLayoutParams((listOrientation == Configuration.ORIENTATION_LANDSCAPE) ? new LinearLayout.LayoutParams(bannerWidth / 4, bannerHeight / 12) :
                    (listOrientation == Configuration.ORIENTATION_PORTRAIT) ? new LinearLayout.LayoutParams(bannerHeight / 4, bannerWidth / 12) : null);
            line3Layout1.addView(webPasswordLayout);

            ImageButton webButton = new ImageButton(activity);
            webButton.setLayoutParams(fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fparams.gravity = Gravity.CENTER;
            webButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_button"));
            webButton.setOnClickListener(new PasswordLoginClickListener(this));
            webPasswordLayout.addView(webButton);
            if (getPasswordView == null)
                getPasswordView = new TextView(activity);
            fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            fparams.gravity = Gravity.CENTER;
            getPasswordView.setLayoutParams(fparams);
            getPasswordView.setText(getWebPasswordText);
            getPasswordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            getPasswordView.setTextColor(Color.WHITE);
            webPasswordLayout.addView(getPasswordView);
        }

        // item 5 - layout
        RelativeLayout line4Layout = new RelativeLayout(activity);
        // Row holding the optional QR button on the left and the optional key1 button on the
        // right.
        line4Layout.setGravity(Gravity.CENTER_VERTICAL);
        if(listOrientation == Configuration.ORIENTATION_LANDSCAPE)
            line4Layout.setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
        else if(listOrientation == Configuration.ORIENTATION_PORTRAIT)
            line4Layout.setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerWidth / 8));
        scrollLayout.addView(line4Layout);
        // layout 5.1 - qr code button
        if(qrcodeLoginText.equalsIgnoreCase("") == false) {
            // The QR button appears only when the response gave a non-empty qrcode_login text.
            buttonLayout = new FrameLayout(activity);
            if (listOrientation == Configuration.ORIENTATION_LANDSCAPE)
                buttonLayout.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerWidth / 4, bannerHeight / 12));
            else if (listOrientation == Configuration.ORIENTATION_PORTRAIT)
                buttonLayout.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerHeight / 4, bannerWidth / 12));
            else
                params = null;
            // The rules go into the params already set on buttonLayout, so they take effect.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            line4Layout.addView(buttonLayout);

            copyButton = new ImageButton(activity);
            copyButton.setLayoutParams(fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fparams.gravity = Gravity.CENTER;
            copyButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_button"));
            copyButton.setOnClickListener(new QrLoginHelper(this));
            buttonLayout.addView(copyButton);

            // Inside the button, a horizontal strip holds a square icon and a label weighted to
            // fill the rest of the width.
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            buttonLayout.addView(linearLayout);

            ImageView qrImageView = new ImageView(activity);
            qrImageView.setBackgroundResource(ResourceUtils.getDrawableId(activity, "qrcode_btn2"));
            // The icon side is one sixteenth of the reference dimension, with a one percent left
            // margin; for 640 that is 640 / 16 = 40 and 640 / 100 = 6 pixels.
            if (listOrientation == Configuration.ORIENTATION_LANDSCAPE)
                lparams = new LinearLayout.LayoutParams(bannerHeight / 16, bannerHeight / 16);
            else if (listOrientation == Configuration.ORIENTATION_PORTRAIT)
                lparams = new LinearLayout.LayoutParams(bannerWidth / 16, bannerWidth / 16);
            else
                lparams = null;
            lparams.gravity = Gravity.CENTER;
            if (listOrientation == Configuration.ORIENTATION_LANDSCAPE)
                lparams.setMargins(bannerHeight / 100, 0, 0, 0);
            else if (listOrientation == Configuration.ORIENTATION_PORTRAIT)
                lparams.setMargins(bannerWidth / 100, 0, 0, 0);
            qrImageView.setLayoutParams(lparams);
            linearLayout.addView(qrImageView);

            TextView qrTextView = new TextView(activity);
            qrTextView.setGravity(Gravity.CENTER);
            lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lparams.gravity = Gravity.CENTER;
            lparams.weight = 1.0f;
            qrTextView.setLayoutParams(lparams);
            qrTextView.setText(qrcodeLoginText);
            qrTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            qrTextView.setTextColor(Color.WHITE);
            linearLayout.addView(qrTextView);
        }

        // A second key row appears only when both named classes can be loaded and npKey2 is
        // non-empty; its label is npKey2 itself and its click goes to AldaTiaClickListener.
        if(isClassAvailable("com.aldatia.niceplaygb.NPGBLog") == true && isClassAvailable("com.aldatia.niceplaygb.NPGBAIDLHelper") == true
                && npKey2 != null && npKey2.equals("") == false)
        {
            RelativeLayout line5Layout = new RelativeLayout(activity);
            line5Layout.setGravity(Gravity.CENTER_VERTICAL);
            if (listOrientation == Configuration.ORIENTATION_LANDSCAPE)
                line5Layout.setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerHeight / 8));
            else if (listOrientation == Configuration.ORIENTATION_PORTRAIT)
                line5Layout.setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, bannerWidth / 8));
            scrollLayout.addView(line5Layout);

            // layout 5.2 - np button
            buttonLayout = new FrameLayout(activity);
            if (listOrientation == Configuration.ORIENTATION_LANDSCAPE)
                buttonLayout.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerWidth / 4, bannerHeight / 12));
            else if (listOrientation == Configuration.ORIENTATION_PORTRAIT)
                buttonLayout.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerHeight / 4, bannerWidth / 12));
            else
                params = null;
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            line5Layout.addView(buttonLayout);

            copyButton = new ImageButton(activity);
            copyButton.setLayoutParams(fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fparams.gravity = Gravity.CENTER;
            copyButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_button"));
            copyButton.setOnClickListener(new AldaTiaClickListener(this));
            buttonLayout.addView(copyButton);

            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            buttonLayout.addView(linearLayout);

            TextView qrTextView = new TextView(activity);
            qrTextView.setGravity(Gravity.CENTER);
            lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lparams.gravity = Gravity.CENTER;
            lparams.weight = 1.0f;
            qrTextView.setLayoutParams(lparams);
            qrTextView.setText(npKey2);
            qrTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            qrTextView.setTextColor(Color.WHITE);
            linearLayout.addView(qrTextView);
        }

        // The key1 button sits at the right of the QR row with npKey1 as its label. In portrait it
        // is a fifth of the height wide instead of a quarter.
        if(npKey1.equalsIgnoreCase("") == false) {
            // layout 5.3
            buttonLayout = new FrameLayout(activity);
            if (listOrientation == Configuration.ORIENTATION_LANDSCAPE)
                buttonLayout.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerWidth / 4, bannerHeight / 12));
            else if (listOrientation == Configuration.ORIENTATION_PORTRAIT)
                buttonLayout.setLayoutParams(params = new RelativeLayout.LayoutParams(bannerHeight / 5, bannerWidth / 12));
            else
                params = null;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            line4Layout.addView(buttonLayout);

            copyButton = new ImageButton(activity);
            copyButton.setLayoutParams(fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fparams.gravity = Gravity.CENTER;
            copyButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_button"));
            copyButton.setOnClickListener(new FastLoginClickListener(this));
            buttonLayout.addView(copyButton);
            tmpButtonText = new TextView(activity);
            fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            fparams.gravity = Gravity.CENTER;
            tmpButtonText.setLayoutParams(fparams);
            tmpButtonText.setText(npKey1);
            tmpButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            tmpButtonText.setTextColor(Color.WHITE);
            buttonLayout.addView(tmpButtonText);
        }
    }

    /**
     * Probes with Class.forName, which also initialises the class when it is found. A
     * ClassNotFoundException or NoClassDefFoundError is logged and gives false; any other error
     * propagates to the caller.
     */
    private boolean isClassAvailable(String className){

        try {
            Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            Log.d("ClassNotFound", className+" "+cnfe.toString());
            return false;
        }
        catch (NoClassDefFoundError ncdfe){
            Log.d("NoClassDef", className+" "+ncdfe.toString());
            return false;
        }
        return true;

    }
    /**
     * 檢查已綁定的渠道清單中是否包含指定渠道
     *
     * @param chanListBefore
     * @return 1包含 0不包含或清單為空 -1清單解析失敗
     */
    final int isAccountListed(String chanListBefore) {

        // Empty stored binding data gives 0 without any parsing.
        if (EncryptedPrefs.getBindingChannel(activity,false).compareTo("") == 0 || EncryptedPrefs.getBindingChannel(activity,false).length() == 0)
            return 0;
        else {
            // The stored value is parsed as a JSON array and each entry is compared with exact
            // case. For ["GooglePlay","FB"], the argument "FB" gives 1; ["Other"] gives 0; text
            // that is not an array reaches the catch and gives -1.
            String chanListAfter = EncryptedPrefs.getBindingChannel(activity,true);
            try {
                JSONArray jsonArray = new JSONArray(chanListAfter);
                for(int i = 0; i < jsonArray.length(); i++) {
                    if(jsonArray.getString(i).compareTo(chanListBefore) == 0)
                        return 1;
                }
            } catch (Exception e) {
                return -1;
            }
        }
        return 0;
    }
    /**
     * copy帳號資料執行
     */
    void copyToClipboard(String label, String text) {
        // Chooses the clipboard API by SDK level, then reads the clipboard back with
        // readClipboard. An empty read shows CopyErrorToast and any text shows CopySuccessToast,
        // both posted to the UI thread. label is used only in the ClipData branch.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {    // Gingerbread
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else { // Honeycomb
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
        }
        // Success is judged only by the read-back being non-empty, not by matching the text that
        // was written.
        if(readClipboard().length() == 0)
            activity.runOnUiThread(new CopyErrorToast(this));
        else
            activity.runOnUiThread(new CopySuccessToast(this));
    }
    /**
     * 取得剪貼簿資料
     */
    private String readClipboard() {
        // Returns the clipboard text read through one of two APIs chosen by SDK level.
        String pasteData = "";

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {    // Gingerbread
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The text of every item in the primary clip is joined in order.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < clipboard.getPrimaryClip().getItemCount(); i++) {
                // append items to the StringBuffer
                sb.append(clipboard.getPrimaryClip().getItemAt(i).getText());
            }
            pasteData = sb.toString();
        } else { // Honeycomb
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence text = clipboard.getText();
            pasteData = text.toString();
        }
        return pasteData;
    }

    /**
     * Creates the shared client if needed and registers a ContentCallback bound to this fragment
     * as its fast-login callback; each onCreateView calls it again, replacing the callback.
     */
    private void initAccountLoader() {
        if(accountLoader == null)
            accountLoader = new ToolListHttpClient(activity);
        accountLoader.setFastLoginCallback(new ContentCallback(this));
    }
    /**
     * 將Json請求帖回資訊一一顯示出來
     *
     * @param content
     */
    final void parseLoginJson(String content) {

        // Expects an object with "Account" and "Password". The password is kept in the field and
        // shown, the button label goes back from its loading text, and checkSession stores or
        // reuses the save time. Any failure is only logged, such as a missing key or views already
        // nulled by onDestroyView.
        try {
            JSONObject object = new JSONObject(content);
            String user = object.getString("Account");
            password = object.getString("Password");

            Bundle args = new Bundle();
            args.putString("Account", user);
            args.putString("Password", password);
            passwordText.setText(password);
            getPasswordView.setText(getWebPasswordText);
            checkSession(password);
        } catch (Exception e) {
            Log.i("ContentValues", e.toString());
        }
    }

    /**
     * Uses the same client as initAccountLoader, creating it if needed, and sets a
     * CallbackCodeHandler as its QR code login callback.
     */
    private void initCallback()
    {
        if(accountLoader == null)
            accountLoader = new ToolListHttpClient(activity);
        accountLoader.setQRCodeLoginCallback(new CallbackCodeHandler(this));
    }

    final void trackClick() {
        // Sends the event EventToollistTrackClick with the app id from HttpAuthClient.appId and
        // the fixed values Type 3 and SubType 1.
        EventTracker tracker = new EventTracker(activity);
        Bundle para = new Bundle();
        String appId = HttpAuthClient.appId;
        para.putString("Appid", appId);
        para.putString("Type", "3");
        para.putString("SubType", "1");
        tracker.trackEventWithBundle("EventToollistTrackClick", para);
    }
    private Class<?> getScannerClass() {
        // Resolved once from defaultScannerClass, which is protected so that a subclass can supply
        // another scanner activity.
        if (scannerClass == null) {
            scannerClass = defaultScannerClass();
        }
        return scannerClass;
    }

    /**
     * check CAMERA permission
     */
    @TargetApi(Build.VERSION_CODES.M)
    final void showCameraPermissionDialog() {
        // Shows the two-button mode 2 dialog at height 120, with ShowAccountClick on the primary
        // button and ParcelableClickItem on the secondary one.
        int height = 120;
        PermissionDialog.PrimaryListener primaryListener = new ShowAccountClick(this);
        PermissionDialog.SecondaryListener secondaryListener = new ParcelableClickItem(this);
        showDialog(2, ResourceUtils.getStringValue(activity, "permission_dialog2"), ResourceUtils.getStringValue(activity, "permission_dialog2_button3")
                , ResourceUtils.getStringValue(activity, "permission_dialog2_button2"), primaryListener, secondaryListener, height);
    }
    final Intent createScanIntent() {
        // Explicit intent for the scanner class that also carries the ZXing SCAN action. CLEAR_TOP
        // finishes activities above an existing scanner in the task, and CLEAR_WHEN_TASK_RESET
        // drops it when the task is reset.
        Intent intent = new Intent(activity, getScannerClass());
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    final void openAppSettings() {
        // Opens the system details page for this app, addressed by a package: URI built from
        // ResourceUtils.getPackageName2, where the user can grant a permission by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + ResourceUtils.getPackageName2(activity));
        intent.setData(uri);
        activity.startActivity(intent);
    }

    // check permission list
    @TargetApi(Build.VERSION_CODES.M)
    final void checkCameraPermission() {
        // The grant test runs only when a permission name was set and the SDK is above
        // LOLLIPOP_MR1, that is API 23 or later with runtime permissions. While a request is
        // showing, the method returns at once.
        Log.d("ContentValues", "android.os.Build.VERSION.SDK_INT = " + android.os.Build.VERSION.SDK_INT);
        if (permissionName != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d("ContentValues", "gamePermission = " + permissionName);
            if (permissionShowing) {
                Log.d("ContentValues", "isPermissionShowing  return");
                return;
            }
            // A missing grant records the name in noAgreePermission; a grant clears it when it
            // contains the name.
            if (ContextCompat.checkSelfPermission(activity, permissionName) != PackageManager.PERMISSION_GRANTED) {
                if (noAgreePermission != permissionName) {
                    noAgreePermission = permissionName;
                    Log.d("ContentValues", "noAgreeQRpermission  = " + noAgreePermission);
                    Log.d("ContentValues", "gamePermission  = " + permissionName);
                }
            } else {
                Log.d("ContentValues", "isPermissionShowing  = = PackageManager.PERMISSION_GRANTED");
                if (noAgreePermission != null && noAgreePermission.contains(permissionName))
                    noAgreePermission = null;
            }
        }
        // This check runs even when the block above was skipped, so a name left from an earlier
        // call still brings up the one-button mode 1 dialog with permissionMessage and
        // CameraPermissionClick.
        if(noAgreePermission != null) {
            PermissionDialog.PrimaryListener primaryListener = new CameraPermissionClick(this);
            showDialog(1, permissionMessage, ResourceUtils.getStringValue(activity, "np_permission_next"), "", primaryListener, null, 120);
        }
    }
    private void showDialog(int mode, String message, String primaryText
            , String secondaryText, PermissionDialog.PrimaryListener primaryListener, PermissionDialog.SecondaryListener secondaryListener, int height) {
        // A showing dialog is dismissed first so that only one permission dialog is visible.
        // Listeners are set only when non-null, and the new dialog is shown on the activity's
        // fragment manager with the tag "dialog".
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing())
            dialogFragment.getDialog().dismiss();
        dialogFragment = null;
        dialogFragment = PermissionDialog.newInstance();
        dialogFragment.setHeight(height);
        dialogFragment.setMode(mode);
        dialogFragment.setMessage(message);
        dialogFragment.setPrimaryText(primaryText);
        dialogFragment.setSecondaryText(secondaryText);

        if(primaryListener != null)
            dialogFragment.setPrimaryListener(primaryListener);
        if(secondaryListener != null)
            dialogFragment.setSecondaryListener(secondaryListener);
        dialogFragment.show(activity.getFragmentManager(), "dialog");
    }
    //-----------------------------------------------------------------------------------------------------------
    // Timer
    //-----------------------------------------------------------------------------------------------------------
    private void startWorker() {
        // Each call starts a separate plain thread running a SessionTimerTask bound to this
        // fragment.
        Thread thread = new Thread(new SessionTimerTask(this));
        thread.start();
    }
    void updateExpiryText(long min, long sec)
    {
        // Writes the remaining time after passwordValidText. With minutes it appends the minutes,
        // the transfer_dialog_prompt14 text, the seconds and the transfer_dialog_prompt15 text, so
        // 2 and 5 give label + 2 + prompt14 + 5 + prompt15. With zero minutes it appends only the
        // seconds part. Nothing happens once onDestroyView has nulled expiryView.
        if(expiryView != null){
            String string = "";
            if(min != 0)
                string = passwordValidText + min + ResourceUtils.getStringValue(activity, "transfer_dialog_prompt14") + sec + ResourceUtils.getStringValue(activity, "transfer_dialog_prompt15");
            else{
                if(sec != 0){
                    string = passwordValidText + sec + ResourceUtils.getStringValue(activity, "transfer_dialog_prompt15");
                }else{
                    // At 0 minutes and 0 seconds the label gets the login_overdue text, the stored
                    // password and its time are cleared and canRequest turns false. The early
                    // return keeps the empty string from overwriting that text.
                    expiryView.setText(passwordValidText + ResourceUtils.getStringValue(activity, "login_overdue"));
                    EncryptedPrefs.clearLoginPassword(activity);
                    EncryptedPrefs.clearLoginPasswordTime(activity);
                    canRequest = false;
                    return;
                }
            }
            expiryView.setText(string);
        }
    }

    protected Class<?> defaultScannerClass() {
        // The default scanner is CaptureActivity from com.journeyapps.barcodescanner.
        return CaptureActivity.class;
    }

    public void setPermission(String gamePermission, String message){
        // Must be called before checkCameraPermission for the grant test to run; message is the
        // text of the mode 1 dialog.
        this.permissionName = gamePermission;
        this.permissionMessage = message;
    }
    void showMemberDialog(ApiCommand apiCommand){
        // Both forms send the command through the shared client with -1 as the third argument; the
        // plain form passes empty content.
        accountLoader.sendRequest(activity,apiCommand,-1,"");
    }
    void showMemberDialogWithText(ApiCommand apiCommand,String content){
        accountLoader.sendRequest(activity,apiCommand,-1,content);
    }
    /**
     * 將Json網址帖回資訊中Msg欄位獲取網址開啟網頁
     *
     * @param content
     */
    void openUrlFromJson(String content, int type) {
        // Reads the "Msg" field as a URL and opens it with ACTION_VIEW through the fragment's
        // startActivity. Bad JSON, a missing field or a failed launch is only logged.
        try {
            DebugLog.debug("ContentValues", "MemberJson = " + content);
            JSONObject object = new JSONObject(content);
            String address = object.getString("Msg");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        } catch (Exception e) {
            Log.i("ToolClient", e.toString());
        }
    }
    //---------------------------------------------------------------------------------------------------
    // Web Request
    //---------------------------------------------------------------------------------------------------
    void parseToolInfo(String content, int type) {

        // Reads "Data" as a string, parses it as a JSON array and copies the first element's
        // fields into the label strings, then builds the content. A missing key or an empty array
        // throws before buildContentLayout, so the spinner stays and the fields assigned before
        // the failure keep their new values.
        try {
            DebugLog.debug("ContentValues", "MemberJson = " + content);
            JSONObject object = new JSONObject(content);
            JSONArray jsonArray = new JSONArray(object.getString("Data"));
            object = new JSONObject(jsonArray.get(0).toString());
            gameAccount = object.getString("game_account");
            playerName = object.getString("playgame_name");
            roleId = object.getString("role_id");
            serverId = object.getString("server_id");
            webPasswordButtonText = object.getString("web_password_btn");
            getWebPasswordText = object.getString("get_web_password");
            getWebPasswordLoadingText = object.getString("get_web_password_loading");
            getWebPasswordAgainText = object.getString("get_web_password_again");
            passwordValidText = object.getString("password_valid");
            qrcodeLoginText = object.getString("qrcode_login");
            copyDataText = object.getString("copy_data");
            npKey1 = object.getString("key1");
            npKey2 = object.getString("key2");

            buildContentLayout();
        } catch (Exception e) {
            Log.i("ToolClient", e.toString());
        }
    }
    /**
     * 顯示登入資訊
     */
    public void showLogin(Activity activity, ApiCommand command) {
        // Needs a GooglePlay or FB binding. When neither isAccountListed call returns 1, including
        // a parse failure that returns -1, it shows a one-button ConfirmDialog and stops.
        this.activity = activity;
        if(isAccountListed("GooglePlay") != 1 && isAccountListed("FB") != 1) {
            ConfirmDialog dialog = new ConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", ResourceUtils.getStringValue(this.activity, "web_password_none2"));
            bundle.putString("canterbtn", ResourceUtils.getStringValue(this.activity, "to_browser_btn_1"));

            dialog.setArguments(bundle);

            dialog.setNeutralListener(new DialogClickHandler(this));
            dialog.show(this.activity.getFragmentManager(), "TAG");
            return;
        }
        // While the static LoginClient.requesting flag is true, the call returns without starting
        // a new login.
        initWebLoginHelper();
        if(LoginClient.requesting)
            return;
        
        // A stored FB open id selects the FB channel with that id; without one, the stored open id
        // is used with the GooglePlay channel. Both paths pass the stored game uid.
        if(EncryptedPrefs.getFbOpenId(this.activity, false).compareTo("") == 0 || EncryptedPrefs.getFbOpenId(this.activity, false).length() == 0)
            webLoginHelper.login(activity, EncryptedPrefs.getOpenId(this.activity, true), googlePlayChannel, EncryptedPrefs.getGameUid(this.activity, true));
        else {
            webLoginHelper.login(activity, EncryptedPrefs.getFbOpenId(this.activity, true), facebookChannel, EncryptedPrefs.getGameUid(this.activity, true));
        }
        // The panel switches to its loading state. These views come from buildContentLayout, so
        // the content rows must already exist.
        getPasswordView.setText(getWebPasswordLoadingText);
        passwordText.setText("");
        expiryView.setText(passwordValidText);
        canRequest = false;
    }

    private void initWebLoginHelper() {
        // Creates the LoginClient once and, on every call, sets a ResponseHandler bound to this
        // fragment as its callback.
        if(webLoginHelper == null)
            webLoginHelper = new LoginClient(activity);
        webLoginHelper.setCallback(new ResponseHandler(this));
    }

    public void onLoginResult(LoginResult2 result) {
        // On API 24 and later, ResourceUtils.updateConfiguration runs first. A null scan content
        // does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            ResourceUtils.updateConfiguration(activity);
        if(result.getContents() != null) {
            String code = result.getContents();
            // An empty code shows ScanErrorToast, and the confirm dialog below is still built.
            if(code.length() == 0 || code.compareTo("") == 0)
                activity.runOnUiThread(new ScanErrorToast(this));

            // Two-button confirmation; the positive listener is a QrLoginConfirmListener holding
            // the scanned code and the negative one is DialogNoopListener.
            ConfirmDialog dialog = new ConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", ResourceUtils.getStringValue(activity, "to_qrcode_login"));
            bundle.putString("leftbtn", ResourceUtils.getStringValue(activity, "to_browser_btn_1"));
            bundle.putString("rightbtn", ResourceUtils.getStringValue(activity, "to_browser_btn_2"));
            dialog.setArguments(bundle);

            dialog.setNegativeListener(new DialogNoopListener(this));
            dialog.setPositiveListener(new QrLoginConfirmListener(this, code));

            dialog.show(activity.getFragmentManager(), "TAG");
        }
    }
    public void checkSession(String password){
        // Keeps a password together with the time it was saved. An empty stored password saves
        // this one with the current time in milliseconds. A different stored password is cleared
        // and the method recurses; the return keeps this call from starting another worker.
        String timePassword = EncryptedPrefs.getLoginPassword(activity, false);
        String timeString = EncryptedPrefs.getLoginPasswordTime(activity, false);
        if(timePassword.compareTo("") == 0 || timePassword.length() == 0){
            EncryptedPrefs.saveLoginPassword(activity, password);
            Long timeStamp = System.currentTimeMillis();
            EncryptedPrefs.saveLoginPasswordTime(activity, String.valueOf(timeStamp));
        }else{
            String timeStampFromSP = EncryptedPrefs.getLoginPassword(activity, true);
            if(timeStampFromSP.compareTo(password) != 0){
                //密碼不同,消除原本密碼記錄再存進去
                EncryptedPrefs.clearLoginPassword(activity);
                EncryptedPrefs.clearLoginPasswordTime(activity);
                checkSession(password);
                return;
            }else{
                // For the same password, the age decides. Saved at T and checked at T + 120000 ms
                // gives 120 s, which is within 180, so the saved time stays. At T + 200000 ms it
                // is 200 s, so both values are cleared and the recursion saves the current time. A
                // stored time that is not a number makes Long.parseLong throw to the caller.
                String tempSP = EncryptedPrefs.getLoginPasswordTime(activity, true);
                long millisecond = Long.parseLong(tempSP);
                long currentTime = System.currentTimeMillis();
                long differenceTime = currentTime -millisecond;
                long sec = differenceTime / 1000;
                if(sec <= 180){
                    //do nothing
                }else{
                    //clear
                    EncryptedPrefs.clearLoginPassword(activity);
                    EncryptedPrefs.clearLoginPasswordTime(activity);
                    checkSession(password);
                    return;
                }
            }
        }
        // Reached only on a path that did not recurse, so each outer call starts one worker.
        startWorker();
    }
    //-----------------------------------------------------------------------------------------------------------
    // Life Cycle
    //-----------------------------------------------------------------------------------------------------------
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Activity parentFragment) {
        // Stores the activity only below API 23. On newer levels onAttach(Context) assigns it, and
        // the framework's onAttach(Context) also calls this overload.
        super.onAttach(parentFragment);
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            this.activity = parentFragment;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        // An Activity context is kept as the host; any other context leaves the field unchanged.
        super.onAttach(context);
        if(context instanceof Activity)
            this.activity = (Activity)context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments the banner sizes stay 0 and listOrientation matches neither
        // orientation constant. loginInfo is read here, after onAttach has set activity.
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            this.bannerWidth = getArguments().getInt("bannerWidth");
            this.bannerHeight = getArguments().getInt("bannerHeight");
            this.listOrientation = getArguments().getInt("npToolListOrientation");
            this.account = getArguments().getString("Account");
        }
        loginInfo = EncryptedPrefs.getNotCheck(activity, true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both callbacks are registered on the client before the GetMemberListItemTitle request is
        // sent, and the skeleton is returned straight away with the spinner showing.
        initAccountLoader();
        initCallback();
        showMemberDialog(ApiCommand.GetMemberListItemTitle);
        return buildLayout();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the children and drops the view references, so later callbacks see null views;
        // updateExpiryText checks for that. The password and canRequest return to their empty
        // states.
        rootLayout.removeAllViews();
        rootLayout = null;
        passwordText = null;
        getPasswordView = null;
        canRequest = false;
        expiryView = null;
        contentLayout = null;
        progressContainer = null;
        password = "";

        progressBar = null;
    }
    //-----------------------------------------------------------------------------------------------------------
    // Permission callback
    //-----------------------------------------------------------------------------------------------------------
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Log.e("ContentValues", "requestCode = " + requestCode);
        // Only results for cameraRequestCode on API 23 and later are handled, and
        // permissionShowing is cleared first so that checkCameraPermission can run again.
        if(requestCode == cameraRequestCode) {//Android 6.0
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                permissionShowing = false;
                // An empty array, such as from a cancelled request, ends the handling here.
                if(grantResults.length == 0)
                    return;
                Log.d("ContentValues","grant = " + grantResults[0]);
                // A grant launches the scanner through the activity with request code 120374, so
                // the result goes to the activity, and then clears noAgreePermission; launch
                // errors are only logged.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Log.e("ContentValues", "CAMERA PERMISSION CLEAR");
                    try{
                        activity.startActivityForResult(createScanIntent(), 120374);
                    } catch (Exception e) {
                        Log.d("ContentValues", "Exception = " + e.toString());
                    }
                    noAgreePermission = null;
                } else {
                    // A denial for which the system can still show a rationale ends the handling
                    // here.
                    if(grantResults[0] == PackageManager.PERMISSION_DENIED)
                        if(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA))
                            return;
                    // After a denial with no rationale, which is the case once the system no
                    // longer asks, permissionRejected is set and READYCHECK is saved through
                    // saveNotCheck.
                    if(noAgreePermission != null) {
                        permissionRejected = true;
                        if(androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){
                            permissionRejected = false;
                            Log.d("ContentValues", "isPermissionEverReject = false");
                            return;
                        }
                        if(!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)){
                            permissionRejected = true;
                            EncryptedPrefs.saveNotCheck(activity, "READYCHECK");
                            return;
                        }
                        //check use reject camera permission
                        if(!permissionRejected) {
                            PermissionDialog.PrimaryListener primaryListener = new PermissionRetryCallback(this);
                            showDialog(1, ResourceUtils.getStringValue(activity, "permission_dialog1"), ResourceUtils.getStringValue(activity, "np_permission_next")
                                    , "", primaryListener, null, 120);
                        }
                        else {
                            showCameraPermissionDialog();
                        }
                    }
                    else {
                        // With no pending permission name, the scanner is launched anyway.
                        try{
                            activity.startActivityForResult(createScanIntent(), 120374);
                        } catch (Exception e) {
                            Log.d("ContentValues", "Exception = " + e.toString());
                        }
                    }
                }
            }
        }
    }
}
