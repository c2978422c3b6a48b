/*
 * Builds a multi-page survey dialog entirely in code and switches between its pages. The
 * constructor reads display texts and two JSON option lists from a Bundle, sizes the window from
 * the screen through BannerSizeCalculator, and then calls showPage. showPage rebuilds the whole
 * view tree for the current page index and installs it with setContentView. The pages are an image
 * intro, a phone and SMS binding page, a profile form, a gift-code page with a copy button, a web
 * page, and a loading spinner shown while a logged-in user's binding status is fetched. Click and
 * selection handlers are separate listener classes that are handed this dialog, which exposes its
 * edit texts, buttons, flags and entered values as package-visible fields. Every size is a
 * fraction of shortSide or longSide, so readScreenSize and readArguments must both run before the
 * first page is built.
 */
package app.vip;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.ResourceUtils;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.login.dialog.AldaTiaClient;
import app.toollist2.BannerSizeCalculator;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Dialog whose content is rebuilt from scratch on every showPage call. No view is reused across
 * pages, so a field pointing at a view (areaEdit, nextButton, checkImage and the rest) always
 * refers to the most recently built page.
 */
public class VipSurveyDialog extends Dialog
{
	/**
	 * Kept from the constructor argument; the constructor itself still opens page 0 through
	 * pageIndex.
	 */
	int startPage = 0;
	/**
	 * Layout mode values compared against layoutMode: MODE_WIDE places a row's parts side by side,
	 * MODE_TALL stacks them vertically. Any other value matches neither branch in the builders, so
	 * their mode-specific margins, rules and orientations are not applied and the view defaults
	 * stay.
	 */
	public static int MODE_WIDE = 2;
	public static int MODE_TALL = 1;
	
	private static int defaultMode = MODE_WIDE;

	/**
	 * Set from showMode in the constructor; -1 only until then.
	 */
	private int layoutMode    = -1;
	private boolean fullScreen = false;
	
	/**
	 * Window size in pixels, filled by readScreenSize from the banner sides. The constructor
	 * applies them to the window only when both are positive.
	 */
	private int dialogHeight = -1;
	private int dialogWidth  = -1;
	/**
	 * Banner short and long sides in pixels from BannerSizeCalculator. Nearly every margin, height
	 * and text box in the pages is a fraction of these; with shortSide 900 a margin of shortSide /
	 * 60 is 15 px and one of shortSide / 90 is 10 px.
	 */
	private int shortSide    = -1;
	private int longSide     = -1;

	private float touchStartX = 0;
	private float touchStartY = 0;
	private float lastTextScale = 0;
	
	/**
	 * Root of the current page's view tree. showPage replaces all three on every call;
	 * contentLayout is centred in rootLayout and pageContainer takes the space under the title
	 * bar.
	 */
	private RelativeLayout rootLayout = null;
	private LinearLayout   contentLayout = null;
	private RelativeLayout pageContainer = null;

	/**
	 * Checkbox image of the intro page, kept in a field so code holding this dialog can reach the
	 * image of the page currently shown; each buildImagePage call replaces it.
	 */
	ImageView checkImage = null;
	
	/**
	 * Callback supplied by the caller and kept in resultListener; it carries an integer status and
	 * a message string.
	 */
	public interface ResultListener
	{
		public abstract void onResult(int status, String message);
	}

	
	/**
	 * Display texts for every page. readArguments fills each from its own Bundle key with a
	 * built-in default, so these empty initial values only last until the constructor calls it.
	 */
	private String title                = "";
	private String imageUrl             = "";
	private String checkBoxText         = "";
	private String verifyButtonText     = "";
	private String secondContentText    = "";
	private String phoneHint            = "";
	private String smsHint              = "";
	private String phoneButtonText      = "";
	private String verifyPhoneHint      = "";
	private String nextButtonText       = "";
	String bindConfirmText      = "";
	String bindDoneText         = "";
	         
	String phoneBoundText       = "";
	private String phonePlaceholder     = "";
	private String smsPlaceholder       = "";
	private String thirdContentTitle    = "";
	private String remainTitle          = "";
	private String remainText           = "";
	private String lineHint             = "";
	private String lineRemind           = "";
	private String sendButtonText       = "";
	private String fourthContentText    = "";
	private String giftText             = "";
	private String closeButtonText      = "";
	/**
	 * Labels for the age spinner. The list belongs to the dialog, not to a single call, and
	 * buildAgeLabels only ever appends to it.
	 */
	private ArrayList<String> ageLabels = new ArrayList<String>();
	private String eventUrl           = "";

	/**
	 * Raw JSON text for the area and age option lists, parsed once in readArguments into the
	 * arrays below.
	 */
	private String areaCodeJson              = "";
	private String ageJson                   = "";
	boolean enabled = true;
	

	/**
	 * Five page titles indexed by page number 0 to 4; showPage reads pageTitles[index], so an
	 * index outside that range throws ArrayIndexOutOfBoundsException.
	 */
	private String[] pageTitles = null;

    /**
     * Page shown by the constructor; it is set to 0 there.
     */
    int pageIndex = 0;
	/**
	 * Parallel arrays from the areaCode JSON: entry i of areaNames, areaCodes and areaDescriptions
	 * comes from the same JSON object, so the three always have the same length.
	 */
	private String[] areaNames = null;
	String[] areaCodes = null;
	private String[] areaIds = null;
	String[] areaDescriptions = null;
	/**
	 * Parallel arrays from the ageRange JSON: entry i of ageFromValues, ageToValues and ageIds
	 * describes one age range.
	 */
	private String[] ageFromValues = null;
	private String[] ageToValues = null;
	int[] ageIds = null;


    
    /**
     * Views and values of the phone page. They are package-visible so the listener classes given
     * this dialog can reach them; every buildPhonePage call replaces the view fields.
     */
    EditText areaEdit = null;
    EditText smsEdit = null;
    VipHttpClient httpClient = null;
    /**
     * When true, buildPhonePage renders a locked state: the number and code fields take no input,
     * the area spinner is disabled, and the phone and confirm buttons show their bound texts with
     * no click handlers.
     */
    boolean readOnly = false;
    /**
     * Text placed into areaEdit in the read-only state.
     */
    String areaValue = "";
    /**
     * Chooses between the two page sets in showPage; while true, only page 1 builds anything.
     */
    boolean loggedIn = false;
    String lineValue = "";
    Button confirmButton = null;
    Button phoneButton = null;
    boolean agreed = false;
    String mailValue = "";
    String phoneValue = "";
    Spinner areaSpinner = null;
    private Spinner  ageSpinner                = null;

    ProgressDialogs httpCallback = null;
    ResultListener resultListener = null;
    EditText nicknameEdit = null;
    EditText emailEdit = null;

    private String   communicationApp          = "";
    private String  giftName                   = "";
    private String  fifthContentTitle          = "";
    private String  mailLabel                  = "";
    private String  nicknameLabel              = "";
    private String  birthdayLabel              = "";
    private String  maleLabel                  = "";
    private String  femaleLabel                = "";
    private String  ageAboveText               = "";
    private String  ageRangeTitle              = "";
    String  monthText                  = "";
    String  dayText                    = "";
    private String  ageBelowText               = "";
    private String  confirmSendText            = "";
    private String  bindGiftText1              = "";
    private String  bindGiftText2              = "";
    private String  privacyPermissionText1     = "";
    private String  memberTermsLabel           = "";
    private String  andLabel                   = "";
    private String  privacyPolicyLabel         = "";
    private String  privacyPermissionText5     = "";
    private String  sixthContentTitle          = "";
    private String  sixthCaptionText1          = "";
    private String  sixthCaptionText2          = "";
    private String  sixthLineText              = "";
    private String  sixthGiftText              = "";
    private String  copyButtonText             = "";
    int retryCount = 0;
    String birthdayText = null;
	int ageSelected = 0;
    private String webUrl = "";
    Button nextButton = null;
    CheckBox maleCheck = null;
    CheckBox femaleCheck = null;
    private CheckBox privacyCheck = null;
    boolean confirmed = false;
    boolean submitted = false;
    private DatePickerDialog birthdayPicker = null;
    private EditText birthdayEdit = null;
    private Spinner countySpinner = null;
    String birthdayValue = null;
    private Boolean privacyAccepted = false;
    boolean validInput = true;
    int selectedAgeIndex = 0;
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
	/**
	 * Context for every view built here and the source of window metrics, resources and system
	 * services.
	 */
	Activity activity;

	public VipSurveyDialog(Activity act, int startPage, boolean fullscreen, 
						   Bundle dialogInfo, int showMode, int themeId, 
						   ResultListener listener)
	{
		// The theme id goes straight to Dialog, so window styling comes from it before the
		// attributes below are changed.
		super(act, themeId);
		// The first page is always page 0, whatever startPage holds.
		pageIndex = 0;
		this.startPage = startPage;
		activity = act;
		layoutMode = showMode;
		fullScreen = fullscreen;
		resultListener = listener;
		// Order matters: readArguments fills pageTitles and the area and age arrays the page
		// builders read, and readScreenSize sets shortSide, longSide and the dialog size they
		// divide. Calling showPage before either would index a null array or lay out with -1
		// sizes.
		readArguments(dialogInfo);
		readScreenSize();
		// Android requires requestWindowFeature before setContentView, which showPage calls, so
		// the title bar is removed before the first page is built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		// The first page is built before createHttpClient runs. This works because pageIndex is 0
		// and loggedIn is still false here, so this call never reaches httpClient.connect.
		showPage(pageIndex, "");
		Window wmw = this.getWindow();
		WindowManager.LayoutParams params = wmw.getAttributes();
		// Overrides the window size only when readScreenSize produced positive values; otherwise
		// the size the theme gives stays.
		if(dialogWidth > 0 && dialogHeight > 0)
		{
			params.width = dialogWidth; 
			params.height = dialogHeight;
		}
		params.gravity = Gravity.CENTER;
		// 0.4 dims what lies behind the dialog to 40%; the dim only shows because FLAG_DIM_BEHIND
		// is added below.
		params.dimAmount = 0.4f;
		wmw.setAttributes(params);
		wmw.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// SOFT_INPUT_ADJUST_PAN pans the window when the keyboard opens rather than resizing it,
		// so the pixel-sized layout is not squeezed.
		wmw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		createHttpClient();
	}


	// Shrinks the text size until one line fits into the given box height.
	public static float fitTextSize(final TextView view, final int boxHeight, final String text) 
	{
		// The usable height is the box minus the view's vertical padding and a fixed 10 px slack.
		// Example: boxHeight 64 with 2 px padding top and bottom gives 64 - 2 - 2 - 10 = 50 px.
		int heightLimit = boxHeight - view.getPaddingTop() - view.getPaddingBottom() - 10;
		// A box with no usable height returns a fixed 20 px instead of entering the shrinking
		// loop.
		if (heightLimit <= 0) 
		{
			return 20;
		}
		// Works on a copy of the view's paint, so the view keeps its size; callers apply the
		// returned value themselves with setTextSize(COMPLEX_UNIT_PX, ...).
		TextPaint paint = new TextPaint(view.getPaint());
		// Starts from the view's current size in pixels, which is why callers first set a large
		// size in sp (53, 50, 44 and so on) and let the loop walk it down.
		float size = paint.getTextSize();
		// Line height is descent minus ascent. The size drops 2 px per pass until that height fits
		// the limit, so the result can sit up to 2 px below the largest fitting size; a size that
		// already fits is returned unchanged.
		while ((paint.getFontMetrics().descent - paint.getFontMetrics().ascent) > heightLimit) 
		{
		  size -= 2;
		  paint.setTextSize(size);
		}

		return size;
	}

	private ViewGroup buildCopyPage(String giftCode)
	{
		// Page 3: a caption, a row with the gift code in a framed box between a hint label and a
		// copy button, and a contact line shown for one language setting only. giftCode is the
		// data string passed to showPage.
		ViewGroup copyPage = null;
		LinearLayout pageLayout = new LinearLayout(activity);
        LayoutParams pageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
		                                           LayoutParams.MATCH_PARENT);
		pageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pageLayout.setLayoutParams(pageParams);
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout pageSection = new LinearLayout(activity);
		LinearLayout.LayoutParams sectionipParams = 
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.MATCH_PARENT);
		sectionipParams.weight = 1;
		pageSection.setLayoutParams(sectionipParams);
		pageSection.setOrientation(LinearLayout.VERTICAL);
		pageLayout.addView(pageSection);

		TextView textView = new TextView(activity);
        LinearLayout.LayoutParams columnParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
		columnParams.setMargins(0, shortSide / 40, 0, shortSide / 50);
		textView.setLayoutParams(columnParams);
		columnParams.gravity = Gravity.CENTER;
		textView.setGravity(Gravity.CENTER);
		textView.setText(sixthCaptionText1 + sixthCaptionText2);
		textView.setTextColor(Color.parseColor("#000000"));
		// 53 sp is only a starting point. fitTextSize shrinks it to fit shortSide / 14, and the
		// pixel result is reused for the code and the hint so the row matches the caption.
		textView.setTextSize(53);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		float defaultPlayerTextSize = fitTextSize(textView, shortSide / 14, title);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultPlayerTextSize);
		pageSection.addView(textView);

		RelativeLayout giftSection = new RelativeLayout(activity);
		LinearLayout.LayoutParams giftParams = 
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              shortSide / 8);
		// The gift row is shortSide / 8 high in wide mode. Tall mode makes it shortSide / 2 to
		// leave room for the hint placed above the box; with shortSide 900 that is 112 px against
		// 450 px.
		if(layoutMode == MODE_TALL)
		{
		    giftParams.height = shortSide / 2;
		}
		giftSection.setLayoutParams(giftParams);
		pageSection.addView(giftSection);
	
		FrameLayout giftItem = new FrameLayout(activity);
		// A generated id lets the hint and the copy button be placed relative to this frame with
		// LEFT_OF, ABOVE and RIGHT_OF.
		giftItem.setId(FrameLayout.generateViewId());
		giftItem.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_btn"));
		RelativeLayout.LayoutParams giftItemParams = 
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
		giftItemParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		giftItem.setLayoutParams(giftItemParams);
		giftSection.addView(giftItem);
		
		TextView codeText = new TextView(activity);
		// Display-only: not focusable, so the code cannot be edited. CopyGiftListener is handed
		// this view.
		codeText.setFocusable(false);
		codeText.setFocusableInTouchMode(false);
		codeText.setTextColor(Color.parseColor("#2E2E2E"));
		codeText.setBackground(null);
		FrameLayout.LayoutParams giftTextParams = 
		new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
		giftTextParams.gravity = Gravity.CENTER;
		giftTextParams.setMargins(shortSide / 60, 0, shortSide / 60, 0);
		codeText.setLayoutParams(giftTextParams);
		codeText.setSingleLine(true);
		codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultPlayerTextSize);
		codeText.setText(giftCode);
		giftItem.addView(codeText);

		TextView giftHint = new TextView(activity);
		giftHint.setTextColor(Color.parseColor("#666666"));
		RelativeLayout.LayoutParams hintParams = 
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
		// Wide mode puts the hint left of the code box and centres it vertically; tall mode puts
		// it above the box.
		if(layoutMode == MODE_WIDE)
		{
		    hintParams.addRule(RelativeLayout.LEFT_OF, giftItem.getId());
		    hintParams.addRule(RelativeLayout.CENTER_VERTICAL);
		    hintParams.setMargins(0, 0, shortSide / 60, 0);
		}
		else if(layoutMode == MODE_TALL)
		{
		    hintParams.setMargins(0, 0, 0, shortSide / 60);
		    hintParams.addRule(RelativeLayout.ABOVE, giftItem.getId());
		    hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		
		giftHint.setLayoutParams(hintParams);
		giftHint.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultPlayerTextSize);
		giftHint.setText(sixthGiftText);
		
		giftSection.addView(giftHint);


		Button copyButton = new Button(activity);
		// Button size is longSide / 11 by shortSide / 10, e.g. 145 x 90 px for sides 1600 and 900.
		RelativeLayout.LayoutParams buttonParams = 
		new RelativeLayout.LayoutParams(longSide /11,
		                              shortSide /10);
		if(layoutMode == MODE_WIDE)
		{
			buttonParams.addRule(RelativeLayout.RIGHT_OF, giftItem.getId());
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			buttonParams.setMargins(shortSide / 60, 0, shortSide / 60, 0);
		}
		
		else if(layoutMode == MODE_TALL)
		{
			buttonParams.setMargins(0, 0, 0, shortSide / 60);
			buttonParams.addRule(RelativeLayout.RIGHT_OF, giftItem.getId());
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		
		// Runs after both branches, so these margins replace the ones set above in either mode.
		buttonParams.setMargins(shortSide / 90, 0, shortSide / 60, 0);
		copyButton.setLayoutParams(buttonParams);
    	copyButton.setPadding(0,0,0,0);
    	// 42 sp is the start value that fitTextSize shrinks to fit shortSide / 16.
    	copyButton.setTextSize(42);
		copyButton.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "btn_click_vip")));
        float defaultNextTextSize = fitTextSize(copyButton, shortSide / 16, lineRemind);
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultNextTextSize);
		copyButton.setTextColor(Color.WHITE);
		copyButton.setText(copyButtonText);
		// The listener gets both this dialog and the code view.
		copyButton.setOnClickListener(new CopyGiftListener(this, codeText));
		giftSection.addView(copyButton);



/***************************************************************** 回函說明 *****************************************************************/

		LinearLayout captionLayout = new LinearLayout(activity);
		captionLayout.setId(LinearLayout.generateViewId());
        LinearLayout.LayoutParams captionParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		// The contact block sits shortSide / 10 below the gift row, e.g. 90 px for shortSide 900.
		captionParams.setMargins(0, shortSide / 10,
		                         0, shortSide / 90);
		captionParams.gravity = Gravity.CENTER;
		captionLayout.setLayoutParams(captionParams);
		pageSection.addView(captionLayout);
		
        TextView capionText = new TextView(activity);
        LinearLayout.LayoutParams captionTextParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.MATCH_PARENT);
		captionTextParams.setMargins(shortSide / 120, shortSide / 90,
		                         shortSide / 120, shortSide / 90);
		capionText.setLayoutParams(captionTextParams);
		capionText.setGravity(Gravity.CENTER);
		captionTextParams.gravity = Gravity.CENTER;
		capionText.setText(sixthLineText);
		// getLanguage returns a string that is parsed as an int. Only the value 1 shows the
		// contact line; every other value hides it with GONE so it takes no space. A non-numeric
		// string makes parseInt throw NumberFormatException here.
		String session = EncryptedPrefs.getLanguage(activity, true);
		if(Integer.parseInt(session) == 1)
		{
			capionText.setVisibility(View.VISIBLE);
	    }
		else
		{
			capionText.setVisibility(View.GONE);
		}
		capionText.setTextColor(Color.parseColor("#000000"));
		capionText.setTextSize(40);
		float captionTextSize = fitTextSize(capionText, shortSide / 15, title);
		capionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, captionTextSize);
		capionText.setTypeface(Typeface.DEFAULT_BOLD);
		captionLayout.addView(capionText);
		
	    copyPage = (ViewGroup)pageLayout;
	    return copyPage;
	}
	
	private void readScreenSize()
	{
		// The calculator is always given the longer pixel side as width and the shorter as height,
		// whatever the current orientation, so both branches make the same call.
		DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = 0, height = 0;
        Bundle dialogSizeInfo = null;
        if(dm.heightPixels > dm.widthPixels)
        {
        	width = dm.heightPixels;
        	height = dm.widthPixels;
        	dialogSizeInfo = BannerSizeCalculator.calculate("", width, height);
        }
        else
        {
        	width = dm.widthPixels;
        	height = dm.heightPixels;
        	dialogSizeInfo = BannerSizeCalculator.calculate("", width, height);
        }

        // Bundle.getInt returns 0 for a missing key. In that case the constructor leaves the
        // window size alone, and every fraction of these sides in the pages is 0.
        shortSide = dialogSizeInfo.getInt("bannershortside");
        longSide  = dialogSizeInfo.getInt("bannerlongside");
        Log.d("vip","bannershortside = " + shortSide + " , bannerlongside = " + longSide);
        // The banner sides are mapped back by orientation: portrait gets the short side as width,
        // landscape the long side. Example: a 1080 x 1920 portrait screen passes 1920 and 1080; if
        // the calculator answers 900 and 1600, the dialog becomes 900 wide and 1600 tall.
        if(dm.heightPixels > dm.widthPixels)
        {
            dialogWidth  = shortSide;
            dialogHeight = longSide;
        }
        else
        {
            dialogWidth  = longSide;
            dialogHeight = shortSide;
        }
	}
	 

	void showPage(int index, String data)
	{
		// Rebuilds the entire dialog content for page index; data is only used by page 3, as the
		// gift code.
		title = pageTitles[index]; 
	// Dropping the old references is enough: setContentView at the end swaps in the new tree, and
	// no view of the previous page is reused.
	if(rootLayout != null)
		{
    		rootLayout = null;
	    }
	    rootLayout = new RelativeLayout(activity);

	    RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	    		                                                                 LayoutParams.MATCH_PARENT);

	    rootLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));

        rootLayout.setLayoutParams(rootParams);
		if(contentLayout != null)
		{
    		contentLayout = null;
		}
		contentLayout = new LinearLayout(activity);
        // Content is 90% of the dialog width and full height, centred in the root. Example: 1600 -
        // 1600 / 10 = 1440 px.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(dialogWidth - (dialogWidth/10) ,
		                                                                         dialogHeight);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(contentLayout);
/************************************************************標題列****************************************************************/	
		RelativeLayout infoLayout = new RelativeLayout(activity);
		infoLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "titie"));
        // The title bar height is shortSide * 2 / 11 in integer division, e.g. 1800 / 11 = 163 px
        // for shortSide 900, with a shortSide / 30 gap below it.
        RelativeLayout.LayoutParams infoParams = 
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              shortSide * 2 / 11);
		infoParams.setMargins(0, 0, 0, shortSide / 30);
		infoLayout.setLayoutParams(infoParams);
        contentLayout.addView(infoLayout);
        
  		ImageButton closeButton = new ImageButton(activity);
        RelativeLayout.LayoutParams closeParams = 
        new RelativeLayout.LayoutParams(shortSide / 12,
		                              shortSide / 12);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButton.setLayoutParams(closeParams);
		closeButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_clear"));
		infoLayout.addView(closeButton);
		// The close button sits at the right of the title bar, sized shortSide / 12 square, and is
		// handled by DismissClickListener.
		closeButton.setOnClickListener(new DismissClickListener(this));
		
		TextView mailTitle = new TextView(activity);
        RelativeLayout.LayoutParams columnParams = 
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
		// Tall mode indents the title by shortSide / 12; wide mode just centres it in the bar.
		if(layoutMode == MODE_TALL)
		{
			columnParams.setMargins(shortSide / 12, 0,
		                            0, 0);
			columnParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
			columnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		else if(layoutMode == MODE_WIDE)
		{
			columnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		mailTitle.setLayoutParams(columnParams);
		mailTitle.setTextSize(40);
		
		// The title size starts at 40 sp and is fitted to shortSide / 13.
		float defaultPlayerTextSize = fitTextSize(mailTitle, shortSide / 13, title);
		mailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultPlayerTextSize);
		mailTitle.setText(title);
		mailTitle.setTextColor(Color.parseColor("#2E2E2E"));
		infoLayout.addView(mailTitle);
/************************************************************標題列****************************************************************/	

        pageContainer = null;
        pageContainer = new RelativeLayout(activity);

        LinearLayout.LayoutParams containerParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.MATCH_PARENT);
        // Weight 1 gives the page container all the height left under the title bar.
        containerParams.weight = 1;
        pageContainer.setLayoutParams(containerParams);

        contentLayout.addView(pageContainer);
        ViewGroup _page = null;
        // A logged-in user only has page 1. It sends the CheckBinded request with the stored uid
        // and the app id and shows a spinner in the meantime, so the outcome arrives through the
        // VipResultCallback set in createHttpClient. Any other index leaves the container empty.
        if(loggedIn)
        {
		    if(index == 1)
		    {
		        httpClient.connect(activity, ApiAction.CheckBinded, EncryptedPrefs.getUid(activity, true), HttpAuthClient.appId, "", "", "");
		        _page = buildLoadingPage();
		        pageContainer.addView(_page);
            }
	    }
	    else
	    {
		    // Not logged in, the index picks the builder: 0 image intro, 1 phone binding, 2
		    // profile form, 3 gift code from data, 4 web page. Other indices leave the container
		    // empty.
		    if(index == 0)
		    {
		        _page = buildImagePage();
		        pageContainer.addView(_page);
		    }
		    else if(index == 1)
		    {
		        _page = buildPhonePage();
		        pageContainer.addView(_page);
		    }
		    else if(index == 2)
		    {
		        _page = buildFormPage();
		        pageContainer.addView(_page);
		    }
		    else if(index == 3)
		    { 
			    _page = buildCopyPage(data);
			    pageContainer.addView(_page);
		    }
		    else if(index == 4)
		    {
		        _page = buildWebPage();
		        pageContainer.addView(_page);
	        }
	    }
        // Installs the freshly built tree as the dialog content, replacing the previous page.
        setContentView(rootLayout);
	}
	
	private void readArguments(Bundle args)
	{
		// Titles are stored by page index. Entries 2 and 3 use the same keys as fifthContentTitle
		// and sixthContentTitle below, so those pages' titles and fields come from one value.
		pageTitles = null;
		pageTitles = new String[5];
		pageTitles[0] = args.getString("firstTitle", "認證尊爵VIP會員");
		pageTitles[1] = args.getString("secondTitle", " ");
		pageTitles[2] = args.getString("fifthContentTitle", "請填妥聯繫資料，將於您生日月份送上壽星專屬禮");
		pageTitles[3] = args.getString("sixthContentTitle", "感謝您的填寫，讓我們能為您提供更好的服務");
		pageTitles[4] = args.getString("firstTitle", "認證金牌VIP會員");
		// webUrl is loaded by buildWebPage, and imageUrl is fetched for the intro page through
		// ImageLoadTask.
		webUrl     = args.getString("webURL", "http://www.gameportal.example/");
		imageUrl             = args.getString("imageURL", "http://www.gameportal.example/");
		checkBoxText         = args.getString("checkBoxTxt", "今日不再顯示");
		verifyButtonText     = args.getString("verificationBtnTxt", "前往認證");
		secondContentText    = args.getString("secondContentTitle", "1.手機綁定");
		phoneHint            = args.getString("secondPhoneTitle", "輸入手機號碼");
		smsHint              = args.getString("secondSmsTitle", "回填簡訊驗證碼");
		phoneButtonText      = args.getString("phoneBtnTxt", "發送驗證簡訊");
		verifyPhoneHint      = args.getString("verificationPhoneBtnTxt", "請先發送驗證簡訊");
		phonePlaceholder     = args.getString("TextBox_Placeholder1", "e.x 0912345678");
		smsPlaceholder       = args.getString("TextBox_Placeholder2", "請輸入您收到的簡訊驗證碼");
		nextButtonText       = args.getString("ButtonText3", "下一步");
		
		bindConfirmText      = args.getString("ButtonText2_2", "確定綁定");
		bindDoneText         = args.getString("ButtonText2_3", "已成功綁定");
		             
		phoneBoundText       = args.getString("ButtonText1_3", "此手機號碼已綁定");
		thirdContentTitle    = args.getString("thirdContentTitle", "2.您的LINE ID");
		lineHint             = args.getString("thirdLineHint", "請輸入您的LINE ID");
		lineRemind           = args.getString("thirdLineRemind", "*如沒有使用LINE請填寫您的手機號碼");
		remainTitle          = args.getString("thirdRemainTitle", "注意事項");
		remainText           = args.getString("thirdRemainTxt", "1. 表單送出後就無法更改。\n2. 兌換如有異常，請直接聯繫Line@大額儲值VIP客服中心。\n3. 玩家如有冒用他人電話或帳號填寫資料之行為，玩家應自負法律責任，並就他人因冒用所受之損失負完全賠償責任，概與本公司無涉。");
		sendButtonText       = args.getString("sendDataBtnTxt", "資料送出");
		communicationApp     = args.getString("CommunicationSoftWare", "FB");
		fourthContentText    = args.getString("fourthContentTitle", "恭喜您成為尊爵VIP會員，已經將專屬綁定豪禮，寄送到您的背包(郵箱)，成為尊爵VIP會員後，能夠享有更多優質服務！");
		giftText             = args.getString("fourthGiftTxt", "專屬綁定豪禮");
		closeButtonText      = args.getString("fourthCloseBtnTxt", "關閉");
		eventUrl           = args.getString("EventBNUrl", "https://imgur.com/ifeQXCZ");
		giftName             = args.getString("GiftName", "好大一支槍");
		fifthContentTitle    = args.getString("fifthContentTitle", "請填妥聯繫資料，將於您生日月份送上壽星專屬禮");
		mailLabel            = args.getString("fifthMailTxt", "您的MAIL");
		nicknameLabel        = args.getString("fifthNicknameTxt", "暱稱");
		birthdayLabel        = args.getString("fifthBirthTxt", "您的生日");
		maleLabel            = args.getString("fifthMrCbxTxt", "先生");
		femaleLabel          = args.getString("fifthMissCbxTxt", "小姐");
		ageAboveText         = args.getString("fifthAgeAboveSpnTxt", "以上");
		ageRangeTitle        = args.getString("fifthAgeTxt", "請問您的年齡區間");
		monthText            = args.getString("fifthMonthTxt", "月");
		dayText              = args.getString("fifthDayTxt", "日");
		ageBelowText         = args.getString("fifthAgeBelowSpnTxt", "以下");
		confirmSendText      = args.getString("fifthCheckTxt", "確認送出");
		bindGiftText1        = args.getString("fifthBindinggift_1", "首次完成VIP尊爵會員專屬身分認證\\r\\n首次可獲得");
		bindGiftText2        = args.getString("fifthBindinggift_2", "綁定獎勵獎勵會直接寄送到您的遊戲內郵件中。");
		privacyPermissionText1 = args.getString("fifthPrivacyPermission_1", "同意 本活動有關個人資料之蒐集、處理、使用、敬請參閱本公司官方網站規範之");
		memberTermsLabel     = args.getString("fifthPrivacyPermission_2", "【會員條款】");
		andLabel             = args.getString("fifthPrivacyPermission_3", "與");
		privacyPolicyLabel   = args.getString("fifthPrivacyPermission_4", "【隱私權政策】");
		privacyPermissionText5 = args.getString("fifthPrivacyPermission_5", "當您勾選同意後，即表示您已閱讀、了解並同意接受前敘述規範之所有內容及其後修改變更規定。");
        sixthContentTitle    = args.getString("sixthContentTitle", "感謝您的填寫，讓我們能為您提供更好的服務");
		sixthCaptionText1     = args.getString("sixthCaptionTxt_1", "您除了將在生日當月收到壽星專屬禮，以下也提供獎勵序號感謝您的填寫。");
		sixthCaptionText2     = args.getString("sixthCaptionTxt_2", "您也可以至官網序號領取中心領取");
		sixthLineText        = args.getString("sixthLineTxt", "如有任何問題，歡迎加入VIP專屬LINE@，讓小編為您服務：@vipsupport");
		sixthGiftText        = args.getString("sixthGiftTxt", "獎勵序號");
		copyButtonText       = args.getString("sixthCopyBtn", "複製");

		areaCodeJson              = args.getString("areaCode", "");
		ageJson                   = args.getString("ageRange", "");
		// Both JSON arrays are parsed in one try block. If either fails to parse, all six arrays
		// are reset to empty so the phone and form pages still build.
		try
		{
		    // The local JSONArray reuses the name areaCodes and hides the String[] field inside
		    // this block, hence this.areaCodes for the field.
		    JSONArray areaCodes;
			// areaCode must be a JSON array of objects with string fields Area, AreaCode and
			// Description. ageRange must be an array of objects with AgeFrom and AgeTo read as
			// strings and an integer AgeID. Any missing field or bad JSON throws into the catch.
			areaCodes = new JSONArray(areaCodeJson);
			JSONArray ageRanges = new JSONArray(ageJson);
			// All arrays are sized from the parsed lengths before either loop, so the parallel
			// arrays of each list match in length.
			areaNames = new String[areaCodes.length()];
			this.areaCodes = new String[areaCodes.length()];
			areaDescriptions = new String[areaCodes.length()];

			ageFromValues = new String[ageRanges.length()];
			ageToValues = new String[ageRanges.length()];
			ageIds = new int[ageRanges.length()];

		    for(int index = 0; index < areaCodes.length(); index++)
		    {
				areaNames[index] = areaCodes.getJSONObject(index).getString("Area");
				this.areaCodes[index] = areaCodes.getJSONObject(index).getString("AreaCode");
				areaDescriptions[index] = areaCodes.getJSONObject(index).getString("Description");
		    }
		    for(int index = 0; index < ageRanges.length(); index++)
		    {
			    ageFromValues[index] = ageRanges.getJSONObject(index).getString("AgeFrom");
			    ageToValues[index] = ageRanges.getJSONObject(index).getString("AgeTo");
			    ageIds[index] = ageRanges.getJSONObject(index).getInt("AgeID");
		    }
		}
		catch(Exception ex)
		{
			Log.e("", "Exception e = " + ex.toString());
			areaNames = new String[0];
			areaCodes = new String[0];
			areaDescriptions = new String[0];
			ageFromValues = new String[0];
			ageToValues = new String[0];
			ageIds = new int[0];
		}
	
	}
	
	void copyToClipboard(String text, String giftCode)
	{
    	// Writes giftCode to the clipboard through the clipboard class chosen by SDK level. text
    	// is used only as the ClipData label and never becomes clipboard content. The clipboard is
    	// then read back, and a toast is posted on the UI thread depending on what came back.
    	if(Build.VERSION.SDK_INT < 11)
    	{  
            android.text.ClipboardManager clipboardManager = 
            (android.text.ClipboardManager)activity.getSystemService(Activity.CLIPBOARD_SERVICE); 
            clipboardManager.setText(giftCode);
        }
	    else
    	{
    	    android.content.ClipboardManager clboard = 
    	    (android.content.ClipboardManager)activity.getSystemService(Activity.CLIPBOARD_SERVICE); 
    	    ClipData clip = ClipData.newPlainText(text,giftCode); 
    	    clboard.setPrimaryClip(clip); 
	    }
		// An empty read-back counts as a failed copy and shows the error toast; anything else
		// shows the success toast.
		if(getClipboardText().length() == 0)
		{
			activity.runOnUiThread(new CopyErrorToast(this));
		}
		else
		{
		    activity.runOnUiThread(new CopySuccessToast(this));
	    }
	}
	
	//取得剪貼簿的內容
    private String getClipboardText()
    {
    	// Returns the clipboard text as a String: on one branch the concatenation of every
    	// ClipData item's text, on the other the text manager's getText.
    	if (Build.VERSION.SDK_INT < 11)
    	{
		    android.content.ClipboardManager clipboardManager = 
            (android.content.ClipboardManager)activity.getSystemService(Activity.CLIPBOARD_SERVICE);
    	    StringBuffer buffer = new StringBuffer();
    	    for(int i = 0; i < clipboardManager.getPrimaryClip().getItemCount(); i ++)
    	    {
    		    buffer.append(clipboardManager.getPrimaryClip().getItemAt(i).getText());
    	    }
    	    return buffer.toString();
        } 
    	else 
    	{
    		ClipboardManager clboard = 
    		(ClipboardManager)activity.getSystemService(Activity.CLIPBOARD_SERVICE);
    	    return clboard.getText().toString();
    	}
    }

	
	private ArrayList<String> buildAgeLabels(String fromValue, String toValue)
	{
        // Appends labels for one range to the shared ageLabels list and returns that same list.
        // From "0" means no lower bound and to "255" no upper bound, checked by plain string
        // equality. ("0","18") adds 18 plus ageBelowText, ("19","25") adds "19 - 25", and
        // ("50","255") adds 50 plus ageAboveText. A range with both bounds open adds two labels.
        if(fromValue.equals("0"))
		{
		    ageLabels.add(toValue + ageBelowText);
		}
        if(toValue.equals("255"))
		{
		    ageLabels.add(fromValue + ageAboveText); 
		}
		if(!fromValue.equals("0") && !toValue.equals("255"))
		{
			ageLabels.add(fromValue + " - " + toValue); 
		}

		return ageLabels;
	}
	
	private void createHttpClient()
	{
		Log.e("", "createVIPHttpClient");
		// Reuses an existing client and only replaces its callback, so a second call does not
		// create another VipHttpClient.
		if(httpClient == null)
		{
			httpClient = new VipHttpClient(activity);
		}
		httpClient.setCallback(new VipResultCallback(this));
	}

	private ViewGroup buildImagePage()
	{
		// Page 0: a banner image filling the upper area, and below it a bar with the verify button
		// and a tappable checkbox-and-caption row.
		ViewGroup imagePage = null;

		LinearLayout pageLayout = new LinearLayout(activity);
        LayoutParams pageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
		                                           LayoutParams.MATCH_PARENT);
		pageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pageLayout.setLayoutParams(pageParams);
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout pageSection = new RelativeLayout(activity);
		LinearLayout.LayoutParams sectionParams = 
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.MATCH_PARENT);
		sectionParams.weight = 1;
		pageSection.setLayoutParams(sectionParams);
		pageLayout.addView(pageSection);
		

        ImageView imageView = new ImageView(activity);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                                                LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(imageParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The image loads asynchronously through ImageLoadTask, so the page is shown before the
		// picture arrives.
		new ImageLoadTask(imageView).execute(imageUrl);

        pageSection.addView(imageView);	

/*************************************************************下半區************************************************************/	
		RelativeLayout cancelButtonArea = new RelativeLayout(activity);
		LinearLayout.LayoutParams cancelButtonBoxParams = 
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		cancelButtonBoxParams.setMargins(0, shortSide / 30, 0, shortSide / 30);
		cancelButtonArea.setLayoutParams(cancelButtonBoxParams);
		pageLayout.addView(cancelButtonArea);

        Button verifyButton = new Button(activity);

        verifyButton.setPadding(0,shortSide/80,0,0);
        verifyButton.setId(Button.generateViewId());
        verifyButton.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "vip_btn_seletor")));
        // The verify button is shortSide * 8 / 12 wide and longSide / 12 high, e.g. 600 x 133 px
        // for sides 900 and 1600.
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(shortSide * 8 /12,
		                                                               longSide / 12);
        // Wide mode aligns the button to the right of the bar; tall mode puts it at the top,
        // centred.
        if(layoutMode == MODE_WIDE)
		{
        	cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		else if(layoutMode == MODE_TALL)
		{
			cancelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// -1 is the value of RelativeLayout.TRUE, so this two-argument form just turns the
			// rule on.
			cancelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		}
		verifyButton.setLayoutParams(cancelParams);
        verifyButton.setTextSize(50);
       
		float defaultCancelTextSize = fitTextSize(verifyButton, shortSide / 12, verifyButtonText);
        verifyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultCancelTextSize);
		verifyButton.setText(verifyButtonText);
		verifyButton.setTextColor(Color.parseColor("#FFFFFF"));
		verifyButton.setTypeface(Typeface.DEFAULT_BOLD);
    	cancelButtonArea.addView(verifyButton);
		// NextStepListener is handed this dialog and is the only handler on this page's main
		// button.
		verifyButton.setOnClickListener(new NextStepListener(this));

		LinearLayout checkCaptionLayout = new LinearLayout(activity);
        RelativeLayout.LayoutParams checkCaptionParams = 
        new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                                LayoutParams.WRAP_CONTENT);
		// Wide mode puts the checkbox row left of the button with their bottoms aligned; tall mode
		// puts it below the button, centred.
		if(layoutMode == MODE_WIDE)
		{
			checkCaptionParams.setMargins(0, 0, shortSide / 40, 0);
		    checkCaptionParams.addRule(RelativeLayout.LEFT_OF, verifyButton.getId());
		    checkCaptionParams.addRule(RelativeLayout.ALIGN_BOTTOM, verifyButton.getId());
		}
		else if(layoutMode == MODE_TALL)
		{
			checkCaptionParams.setMargins(0, shortSide / 40, 0, 0);
			checkCaptionParams.addRule(RelativeLayout.BELOW, verifyButton.getId());
			checkCaptionParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		}
		checkCaptionLayout.setLayoutParams(checkCaptionParams);
		checkCaptionLayout.setOrientation(LinearLayout.HORIZONTAL);
		checkCaptionLayout.setGravity(Gravity.CENTER);
		// The whole row, image and caption, is the click target, so tapping the text toggles just
		// like tapping the box.
		checkCaptionLayout.setClickable(true);
		checkCaptionLayout.setOnClickListener(new AgreeToggleListener(this));
		cancelButtonArea.addView(checkCaptionLayout);
		
		// Replaces the field with this build's image.
		checkImage = null;
		checkImage = new ImageView(activity);
		checkImage.setImageDrawable(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "vipcheckbox")));
        LinearLayout.LayoutParams checkImageParams = 
        new LinearLayout.LayoutParams(shortSide / 15,
		                              shortSide / 15);

		checkImage.setLayoutParams(checkImageParams);
        
        checkCaptionLayout.addView(checkImage);

		TextView checkText = new TextView(activity);
        LinearLayout.LayoutParams checkTextParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
		checkTextParams.setMargins(shortSide / 40, 0, 0, 0);
		checkText.setLayoutParams(checkTextParams);
        // No starting size is set here, so fitting begins from the TextView's default text size.
        float defaultCaptionTextSize = fitTextSize(checkText, shortSide / 12, checkBoxText);
        checkText.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultCaptionTextSize);
        checkText.setTextColor(Color.parseColor("#2E2E2E"));
        checkText.setTypeface(Typeface.DEFAULT_BOLD);
		checkText.setText(checkBoxText);
    	checkCaptionLayout.addView(checkText);
	    imagePage = (ViewGroup)pageLayout;
	    return imagePage;
	}
	
	private ViewGroup buildLoadingPage()
	{
		// Full-size frame with one centred indeterminate spinner using the toollsit_progress_round
		// drawable. showPage uses it for a logged-in user while the binding check runs.
		ViewGroup loadingPage = null;
		RelativeLayout offerFrame = new RelativeLayout(activity);
		RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                                                                         LayoutParams.MATCH_PARENT);
		pageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		offerFrame.setLayoutParams(pageParams);

		ProgressBar progressBar = new ProgressBar(activity);
		progressBar.setId(ProgressBar.generateViewId());
		RelativeLayout.LayoutParams progressParams = 
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                                LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminateDrawable(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "toollsit_progress_round")));             
        offerFrame.addView(progressBar);
		loadingPage = (ViewGroup)offerFrame;
		return loadingPage;
	}
	
	private ViewGroup buildPhonePage()
	{
		// Page 1: a header; a phone column (area spinner, number field and send-code button); an
		// SMS column (code field and confirm button); a gift notice; and a bottom bar with the
		// next button. layoutMode decides whether the two columns sit side by side or stack.
		ViewGroup phonePage = null;
        LinearLayout pageLayout = new LinearLayout(activity);
        LayoutParams pageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
		                                           LayoutParams.MATCH_PARENT);
		pageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pageLayout.setLayoutParams(pageParams);
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout pageSection = new LinearLayout(activity);
		LinearLayout.LayoutParams sectionipParams = 
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.MATCH_PARENT);
		sectionipParams.weight = 1;
		pageSection.setLayoutParams(sectionipParams);
		pageSection.setOrientation(LinearLayout.VERTICAL);
		pageLayout.addView(pageSection);

		TextView textView = new TextView(activity);
        LinearLayout.LayoutParams columnParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
		columnParams.setMargins(0, shortSide / 160, 0, shortSide / 80);
		textView.setLayoutParams(columnParams);
		textView.setText(secondContentText);
		textView.setTextColor(Color.parseColor("#2E2E2E"));
		textView.setTextSize(53);
		float defaultPlayerTextSize = fitTextSize(textView, shortSide / 14, title);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultPlayerTextSize);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		pageSection.addView(textView);
		
/************************************************************手機號碼****************************************************************/
		LinearLayout phoneLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams phoneParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		phoneLayout.setLayoutParams(phoneParams);
		// The phone and SMS columns share this row: horizontal in wide mode, vertical in tall
		// mode.
		if(layoutMode == MODE_WIDE)
		{
			phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		else if(layoutMode == MODE_TALL)
		{
			phoneLayout.setOrientation(LinearLayout.VERTICAL);
		}
		pageSection.addView(phoneLayout);

		LinearLayout phoneTypeLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams phoneTypeParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		// Both columns have weight 1, so in wide mode they split the row evenly.
		phoneTypeParams.weight = 1;
		if(layoutMode == MODE_WIDE)
		{                  
			phoneTypeParams.setMargins(0, 0, shortSide / 60, shortSide / 90);
		}
		else if(layoutMode == MODE_TALL)
		{
		    phoneTypeParams.setMargins(0, 0, 0, shortSide / 60);
	    }
		phoneTypeLayout.setLayoutParams(phoneTypeParams);
		phoneTypeLayout.setOrientation(LinearLayout.VERTICAL);
		
		phoneLayout.addView(phoneTypeLayout);

		TextView phoneCaption = new TextView(activity);
		phoneCaption.setText(phoneHint);
		phoneCaption.setTextColor(Color.parseColor("#6B6A65"));
		phoneCaption.setTextSize(50);
		// This fitted size, from 50 sp into shortSide / 17, is shared by both captions and both
		// input fields so they line up.
		float EditTextSize = fitTextSize(phoneCaption, shortSide / 17, phoneHint);
		
		phoneCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, EditTextSize);
		
		phoneTypeLayout.addView(phoneCaption);
		
		LinearLayout phoneInputLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams phoneInputParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		phoneInputParams.setMargins(0, 0, 0, shortSide / 90);
		phoneInputLayout.setLayoutParams(phoneInputParams);
		phoneInputLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneTypeLayout.addView(phoneInputLayout);

        areaEdit = null;
        areaEdit = new EditText(activity);
        LinearLayout.LayoutParams phoneTypeEditorParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		                      longSide / 15);
    	phoneTypeEditorParams.weight = 1;
		phoneTypeEditorParams.setMargins(shortSide / 90, 0, 0, 0);
		areaEdit.setLayoutParams(phoneTypeEditorParams);
		// Read-only mode shows the stored area value and blocks typing by removing focus and the
		// key listener.
		if(readOnly)
		{
			areaEdit.setFocusable(false);
			areaEdit.setFocusableInTouchMode(false);
			areaEdit.setKeyListener(null);
			 areaEdit.setText(areaValue);
		}
        areaEdit.setRawInputType(InputType.TYPE_CLASS_PHONE);
    	areaEdit.setPadding(0,0,0,0);
        areaEdit.setTextColor(Color.BLACK);
	    areaEdit.setSingleLine(true);
	    areaEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,EditTextSize);
	    // The hint is the first area's description, or empty when no areas are listed.
	    areaEdit.setHint(areaDescriptions.length > 0 ? areaDescriptions[0] : "");
	    areaEdit.setHintTextColor(Color.GRAY);
    	areaEdit.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
    	// Caps the phone number at 20 characters.
    	areaEdit.setFilters(new InputFilter[] {  
				new InputFilter.LengthFilter(20)  
		});
/*************************************區碼選單********************************************/
	    int dropGownItemId = activity.getResources().getIdentifier("np_drop_down_item",
                "layout", activity.getPackageName());
        int spinnerItemId = activity.getResources().getIdentifier("np_spinner_item",
                "layout", activity.getPackageName());
        // Layouts are looked up by name at runtime; getIdentifier returns 0 when no layout has
        // that name.
        ArrayAdapter<String> spinnerAdapter = null;
       
        // In read-only mode the spinner lists a single area name, the one whose code is the empty
        // string. A later match replaces an earlier one, and with no match spinnerAdapter stays
        // null and the spinner gets no adapter.
        if(readOnly)
        {
    	    for(int index = 0; index < areaCodes.length; index++)
		    {
		        if(areaCodes[index].equals(""))
			    {
			    	spinnerAdapter = new ArrayAdapter<String>(activity, spinnerItemId, new String[]{areaNames[index]});
			    	spinnerAdapter.setDropDownViewResource(dropGownItemId);
				}
	        }
        }
        else
        {
            // Otherwise every area name is offered, in JSON order.
            spinnerAdapter = new ArrayAdapter<String>(activity,spinnerItemId,areaNames);
        	spinnerAdapter.setDropDownViewResource(dropGownItemId);
        }

        areaSpinner = null;
        areaSpinner = new Spinner(activity, null);
        if(readOnly)
        {
        	areaSpinner.setEnabled(false);
        }
		areaSpinner.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_menu"));
        LinearLayout.LayoutParams spinnerParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              longSide / 15);
        areaSpinner.setLayoutParams(spinnerParams);
        areaSpinner.setPadding(0, 0, 0, 0);
    	if (spinnerAdapter != null)
	    {
		    areaSpinner.setAdapter(spinnerAdapter);
	    }
	    
		phoneInputLayout.addView(areaSpinner);
		// HintSelectListener is handed this dialog and reacts to the area selection.
		areaSpinner.setOnItemSelectedListener(new HintSelectListener(this));
/************************************最右端手機號碼欄******************************************/
        phoneInputLayout.addView(areaEdit);
        
	    this.phoneButton = null;
        this.phoneButton = new Button(activity);
        this.phoneButton.setPadding(0,shortSide/90,0,0);
        this.phoneButton.setId(Button.generateViewId());

        RelativeLayout.LayoutParams phoneBtnParams = 
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                                longSide / 15);

		phoneButton.setLayoutParams(phoneBtnParams);
		// Read-only mode turns the send-code button into a plain label with the bound text and no
		// listener; otherwise it uses the selector background and VerifyCodeClickListener.
		if(readOnly)
		{
			phoneButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_btn"));
			phoneButton.setText(phoneBoundText);
			phoneButton.setTextColor(Color.parseColor("#2E2E2E"));
			phoneButton.setOnClickListener(null);
		}
		else
		{
			phoneButton.setText(phoneButtonText);
			phoneButton.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "vip_btn_seletor")));
			phoneButton.setTextColor(Color.parseColor("#FFFFFF"));
			phoneButton.setOnClickListener(new VerifyCodeClickListener(this));
		}
		phoneButton.setTextSize(50);
        // Fitted once from the send-code label into shortSide / 12 and reused for the confirm and
        // next buttons so all three match.
        float defaultPhoneTextSize = fitTextSize(phoneButton, shortSide / 12, phoneButtonText);
        phoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultPhoneTextSize);

        phoneButton.setTypeface(Typeface.DEFAULT_BOLD);
		phoneTypeLayout.addView(phoneButton);
/************************************************************手機號碼****************************************************************/


/************************************************************簡訊驗證碼****************************************************************/

		LinearLayout smsLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams smsSectionParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		// The SMS column: in wide mode it gets a left gap after the phone column, in tall mode a
		// top gap below it.
		smsSectionParams.weight = 1;
		if(layoutMode == MODE_WIDE)
		{
			smsSectionParams.setMargins(shortSide / 60, 0, 0, shortSide / 90);
		}
		else if(layoutMode == MODE_TALL)
		{
			smsSectionParams.setMargins(0, shortSide / 60, 0, shortSide / 90);
		}
		smsLayout.setLayoutParams(smsSectionParams);
		smsLayout.setOrientation(LinearLayout.VERTICAL);
		phoneLayout.addView(smsLayout);


        TextView smsCaption = new TextView(activity);
		smsCaption.setText(smsHint);
		smsCaption.setTextColor(Color.parseColor("#6B6A65"));
		smsCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX,EditTextSize);
		smsLayout.addView(smsCaption);

        smsEdit = null;
        smsEdit = new EditText(activity);
        LinearLayout.LayoutParams smsEditParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              longSide / 15);
        smsEditParams.weight = 1;
		smsEditParams.setMargins(0, 0, 0, shortSide / 90);
		smsEdit.setLayoutParams(smsEditParams);
		if(readOnly)
		{
			smsEdit.setFocusable(false);
			smsEdit.setFocusableInTouchMode(false);
			smsEdit.setKeyListener(null);
		}
        smsEdit.setPadding(0,0,0,0);
        smsEdit.setSingleLine(true);
	    smsEdit.setTextColor(Color.BLACK);
	    smsEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,EditTextSize);
	    smsEdit.setHint(smsPlaceholder);
	    smsEdit.setHintTextColor(Color.GRAY);
	    smsEdit.setRawInputType(InputType.TYPE_CLASS_PHONE);
        smsEdit.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
        // Caps the SMS code at 10 characters.
        smsEdit.setFilters(new InputFilter[] {  
				new InputFilter.LengthFilter(10)  
		});
		smsLayout.addView(smsEdit);
	    this.confirmButton = null;
        this.confirmButton  = new Button(activity);
        this.confirmButton.setPadding(0,shortSide/90,0,0);
        this.confirmButton.setId(Button.generateViewId());
        RelativeLayout.LayoutParams confirmParams = 
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                                longSide / 15);
		confirmButton.setLayoutParams(confirmParams);
		// Read-only mode shows the bound-done text with no listener. Otherwise the button shows
		// the hint text and BindPhoneClickListener handles taps; both states use the plain vip_btn
		// background.
		if(readOnly)
		{
			confirmButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_btn"));
			confirmButton.setText(bindDoneText);
			confirmButton.setTextColor(Color.parseColor("#2E2E2E"));
			confirmButton.setOnClickListener(null);
		}
		else
		{
			confirmButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_btn"));
			confirmButton.setText(verifyPhoneHint);
			confirmButton.setTextColor(Color.parseColor("#2E2E2E"));
			confirmButton.setOnClickListener(new BindPhoneClickListener(this));
		}
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultPhoneTextSize);
        confirmButton.setTypeface(Typeface.DEFAULT_BOLD);

		smsLayout.addView(confirmButton);
/************************************************************簡訊驗證碼****************************************************************/

/************************************************************送出綁定豪禮****************************************************************/
		LinearLayout thirdLineSection = new LinearLayout(activity);
		// Framed gift notice. Its text is bindGiftText1, then giftName in square brackets, then
		// bindGiftText2.
		thirdLineSection.setId(LinearLayout.generateViewId());
        thirdLineSection.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_btn"));
        LinearLayout.LayoutParams finalCaptionParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		finalCaptionParams.setMargins(0, shortSide / 60, 0, shortSide / 90);
		finalCaptionParams.gravity = Gravity.CENTER;
		thirdLineSection.setLayoutParams(finalCaptionParams);
		pageSection.addView(thirdLineSection);

        TextView thirdLineHint = new TextView(activity);
        LinearLayout.LayoutParams finalHintParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		finalHintParams.setMargins(shortSide / 120, shortSide / 90,
		                           shortSide / 120, shortSide / 90);
		thirdLineHint.setLayoutParams(finalHintParams);
		thirdLineHint.setGravity(Gravity.CENTER);
		thirdLineHint.setText(bindGiftText1 + "[ " + giftName + " ]" + bindGiftText2);
		finalHintParams.gravity = Gravity.CENTER;
        thirdLineHint.setTextColor(Color.parseColor("#003C9D"));
        thirdLineHint.setTextSize(40);
		// The notice text can be scrolled when it is longer than its box.
		thirdLineHint.setMovementMethod(ScrollingMovementMethod.getInstance());
		float playerContentTextSize = fitTextSize(thirdLineHint, shortSide / 16, title);
		thirdLineHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, playerContentTextSize);
		thirdLineHint.setTypeface(Typeface.DEFAULT_BOLD);
		thirdLineSection.addView(thirdLineHint);
/******************************************************************************************************************************/
		///////////////////////////////////////////////分隔線///////////////////////////////////////////////////
		if(layoutMode == MODE_WIDE)
		{
		    // A divider only in wide mode, shortSide / 200 high, e.g. 4 px for shortSide 900.
		    View splitLine = new View(activity);
		    LinearLayout.LayoutParams lineParams = 
		    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,shortSide / 200);
			splitLine.setBackgroundColor(Color.parseColor("#CEC9AD"));
			splitLine.setLayoutParams(lineParams);
		    pageLayout.addView(splitLine);
		}
		
		LinearLayout cancelButtonArea2 = new LinearLayout(activity);
		LinearLayout.LayoutParams cancelButtonBoxParams2 = 
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		cancelButtonBoxParams2.setMargins(0, shortSide / 30, 0, shortSide / 30);
		cancelButtonArea2.setLayoutParams(cancelButtonBoxParams2);
		if(layoutMode == MODE_WIDE)
		{                  
			cancelButtonArea2.setOrientation(LinearLayout.HORIZONTAL);
		}
		else if(layoutMode == MODE_TALL)
		{
			cancelButtonArea2.setOrientation(LinearLayout.VERTICAL);
		}
		pageLayout.addView(cancelButtonArea2);

	    // In wide mode an empty weight-1 spacer takes the left half of the bar, so the next
	    // button, also weight 1, sits in the right half.
	    if(layoutMode == MODE_WIDE)
		{
		    LinearLayout nextSpace = new LinearLayout(activity);
		    LinearLayout.LayoutParams nextSpaceParams = 
		    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                                  LayoutParams.MATCH_PARENT);
			nextSpaceParams.weight = 1;
			nextSpaceParams.setMargins(0, 0, shortSide / 60, 0);
            nextSpace.setLayoutParams(nextSpaceParams);
            cancelButtonArea2.addView(nextSpace);
	    }
        this.nextButton = null;
        this.nextButton = new Button(activity);
        this.nextButton.setPadding(0,shortSide/90,0,0);
        this.nextButton.setId(Button.generateViewId());
        // The next button's background differs between read-only and editable states; its click
        // handler is the same either way.
        if(readOnly)
		{
            nextButton.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "vip_btn_seletor")));
		}
		else
		{
            nextButton.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "vip_btn_seletor2")));
		}
        LinearLayout.LayoutParams nextParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              longSide / 15);
		nextParams.weight = 1;
        if(layoutMode == MODE_WIDE)
		{
			nextParams.setMargins(shortSide / 60,0, 0, 0);
		}
		nextButton.setLayoutParams(nextParams);
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultPhoneTextSize);
        nextButton.setText(nextButtonText);
		nextButton.setTextColor(Color.parseColor("#FFFFFF"));
        nextButton.setTypeface(Typeface.DEFAULT_BOLD);
        cancelButtonArea2.addView(nextButton);
		// FinalCheckClickListener is handed this dialog.
		nextButton.setOnClickListener(new FinalCheckClickListener(this));

	    phonePage = (ViewGroup)pageLayout;
        return phonePage;
	}

	private ViewGroup buildFormPage()
	{
		// Page 2: four numbered rows (nickname with gender boxes, birthday, age range, mail), a
		// consent row with two links, and a send button. Wide mode puts each row's label and input
		// side by side; tall mode stacks them.
		ViewGroup formPage = null;
		LinearLayout pageLayout = new LinearLayout(activity);
        LayoutParams pageParams = new LayoutParams(
		LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		pageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pageLayout.setLayoutParams(pageParams);
		pageLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout pageSection = new LinearLayout(activity);
		LinearLayout.LayoutParams sectionipParams = 
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.MATCH_PARENT);
		sectionipParams.weight = 1;
		pageSection.setLayoutParams(sectionipParams);
		pageSection.setOrientation(LinearLayout.VERTICAL);
		pageLayout.addView(pageSection);

		LinearLayout questionLayout = new LinearLayout(activity);
		questionLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                                                             LayoutParams.WRAP_CONTENT));
		questionLayout.setOrientation(LinearLayout.VERTICAL);
		pageSection.addView(questionLayout);
		

        LinearLayout mailLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams mailParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mailParams.weight = 1;
		if(layoutMode == MODE_WIDE)
		{
		    mailLayout.setOrientation(LinearLayout.HORIZONTAL);	
		}
		else if(layoutMode == MODE_TALL)
		{
			mailLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		mailParams.setMargins(0, 0, 0, 0);
		mailLayout.setLayoutParams(mailParams);
		questionLayout.addView(mailLayout);
		
		TextView numberTitle = new TextView(activity);
        // Labels in this form are shortSide / 2 wide so the inputs line up in wide mode.
        LinearLayout.LayoutParams playerNumberParams = 
        new LinearLayout.LayoutParams(shortSide / 2,
        		                      longSide / 13);
		numberTitle.setPadding(0,0,0,0);
		numberTitle.setTextSize(44);
		numberTitle.setGravity(Gravity.CENTER_VERTICAL);
		// The label text size depends on mode: fitted to shortSide / 16 in wide mode, shortSide /
		// 14 in tall mode. The same value is reused for the nickname and email fields.
		float name2TextSize = 0;
		if(layoutMode == MODE_WIDE)
		{
		    name2TextSize = fitTextSize(numberTitle, shortSide / 16, lineRemind);
	    }
		else if(layoutMode == MODE_TALL)
		{
			name2TextSize = fitTextSize(numberTitle, shortSide / 14, lineRemind);
		}
		numberTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,name2TextSize);
		numberTitle.setLayoutParams(playerNumberParams);
		numberTitle.setText("1. " + nicknameLabel);
		numberTitle.setTextColor(Color.BLACK);
		mailLayout.addView(numberTitle);

        LinearLayout radioLayout = new LinearLayout(activity); 
        radioLayout.setOrientation(LinearLayout.HORIZONTAL);
        radioLayout.setPadding(0,0,0,0);
        radioLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams sexParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
        sexParams.weight = 1;
		radioLayout.setLayoutParams(sexParams);                 
        mailLayout.addView(radioLayout);
		
		LinearLayout mName = new LinearLayout(activity);
		mName.setOrientation(LinearLayout.HORIZONTAL);
		mName.setPadding(0,0,0,0);
		mName.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
		mName.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams mNameParams = 
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
        mNameParams.weight = 1;
		mName.setLayoutParams(mNameParams);
		radioLayout.addView(mName);

        nicknameEdit = null;
		nicknameEdit = new EditText(activity);
		nicknameEdit.setBackground(null);
		LinearLayout.LayoutParams playerAccountParams = 
		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              longSide / 15);
		// In tall mode the nickname field is given a fixed width of shortSide / 2.
		if(layoutMode == MODE_TALL)
		{
			playerAccountParams.width = shortSide / 2;
		}
		playerAccountParams.setMargins(0, 0, 0, 0);
		playerAccountParams.weight = 1;
		nicknameEdit.setLayoutParams(playerAccountParams);
        nicknameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,name2TextSize);
	    nicknameEdit.setHint(nicknameLabel);
		nicknameEdit.setHintTextColor(Color.GRAY);
		nicknameEdit.setSingleLine(true);
		// Caps the nickname at 50 characters; the email field below uses the same cap.
		nicknameEdit.setFilters(new InputFilter[] {  
				new InputFilter.LengthFilter(50)  
		});
		nicknameEdit.setTextColor(Color.BLACK);
		mName.addView(nicknameEdit);

		ImageButton clearButton = new ImageButton(activity);
		LinearLayout.LayoutParams cParams = 
		new LinearLayout.LayoutParams(shortSide / 14,
					                  shortSide / 14);
		cParams.gravity = Gravity.CENTER_VERTICAL;
		clearButton.setLayoutParams(cParams);
		clearButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_clear2"));
		// The clear button sits inside the same bordered box as the nickname field.
		clearButton.setOnClickListener(new ClearTextClickListener(this));

		mName.addView(clearButton);
		
        maleCheck = null;
        maleCheck = new CheckBox(activity);
		LinearLayout.LayoutParams playerGenderParams = 
		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
        maleCheck.setLayoutParams(playerGenderParams);
        // Both gender checkboxes are drawn at 60% scale; their layout bounds are not scaled.
        maleCheck.setScaleX(0.6f);
        maleCheck.setScaleY(0.6f);
        maleCheck.setGravity(Gravity.CENTER_VERTICAL);
	    // The two gender boxes have separate listeners, each handed this dialog, and both boxes
	    // are kept in fields so they can be reached from either listener.
	    maleCheck.setOnCheckedChangeListener(new FirstToggleListener(this));
        radioLayout.addView(maleCheck);

		TextView maleText = new TextView(activity);
        LinearLayout.LayoutParams equalLineTitleParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                            longSide / 13);
        maleText.setPadding(0, 0, 0, 0);
        maleText.setTextColor(Color.BLACK);
		maleText.setTextSize(48);
		maleText.setGravity(Gravity.CENTER_VERTICAL);
		maleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
		                               fitTextSize(maleText, shortSide / 16, lineRemind));
		maleText.setLayoutParams(equalLineTitleParams);
        maleText.setText(maleLabel);
		radioLayout.addView(maleText);

        femaleCheck = null;
        femaleCheck = new CheckBox(activity);
		LinearLayout.LayoutParams femaleCheckParams = 
		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
		femaleCheck.setLayoutParams(femaleCheckParams);
		femaleCheck.setScaleX(0.6f);
        femaleCheck.setScaleY(0.6f);
        femaleCheck.setPadding(shortSide / 70, 0, 0, 0);
        femaleCheck.setGravity(Gravity.CENTER_VERTICAL);
	    femaleCheck.setOnCheckedChangeListener(new SecondToggleListener(this));
		radioLayout.addView(femaleCheck);
		
		TextView femaleText = new TextView(activity);
        LinearLayout.LayoutParams femaleTitleParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                            longSide / 13);
        femaleText.setPadding(0, 0, 0, 0);
        femaleText.setTextColor(Color.BLACK);
		femaleText.setTextSize(48);
		femaleText.setGravity(Gravity.CENTER_VERTICAL);

		femaleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
		                               fitTextSize(femaleText, shortSide / 15, lineRemind));
		femaleText.setLayoutParams(femaleTitleParams);
        femaleText.setText(femaleLabel);
		radioLayout.addView(femaleText);
/************************************************************生日****************************************************************/

		LinearLayout birthdayLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams birthLayoutParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		birthLayoutParams.weight = 1;
		if(layoutMode == MODE_WIDE)
		{
			birthdayLayout.setOrientation(LinearLayout.HORIZONTAL);	
		}
		else if(layoutMode == MODE_TALL)
		{
			birthdayLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		birthLayoutParams.setMargins(0, 0, 0, shortSide / 120);
		birthdayLayout.setLayoutParams(birthLayoutParams);
		questionLayout.addView(birthdayLayout);

        TextView birthTitle = new TextView(activity);//"您的生日"
        LinearLayout.LayoutParams birthTitleParams = 
        new LinearLayout.LayoutParams(shortSide / 2,
        		                      LayoutParams.MATCH_PARENT);
		// Tall mode widens the birthday label to longSide / 2.
		if(layoutMode == MODE_TALL)
		{
			birthTitleParams.width = longSide / 2;
		}
		birthTitle.setLayoutParams(birthTitleParams);
		birthTitle.setPadding(0,0,0,0);
		birthTitle.setTextSize(44);
		birthTitle.setGravity(Gravity.CENTER_VERTICAL);
		birthTitleParams.gravity = Gravity.CENTER_VERTICAL;
		float name3TextSize = 0;
		if(layoutMode == MODE_WIDE)
		{
		    name3TextSize = fitTextSize(birthTitle, shortSide / 16, lineRemind);
	    }
		else if(layoutMode == MODE_TALL)
		{
			name3TextSize = fitTextSize(birthTitle, shortSide / 14, lineRemind);
		}
		birthTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,name3TextSize);
		birthTitle.setText("2. " + birthdayLabel);
		birthTitle.setTextColor(Color.BLACK);
		birthdayLayout.addView(birthTitle);

		Button birthdayButton = new Button(activity);
		LinearLayout.LayoutParams birthdayButtonParams = 
		new LinearLayout.LayoutParams(longSide / 6,LayoutParams.MATCH_PARENT);
		// In tall mode the birthday button gets a fixed size, longSide / 2 by shortSide / 10, and
		// a small top gap.
		if(layoutMode == MODE_TALL)
		{
		    birthdayButtonParams.width  = longSide / 2;
			birthdayButtonParams.height = shortSide / 10;
			birthdayButtonParams.setMargins(0, shortSide / 60, 0, 0);
		}

		birthdayButton.setLayoutParams(birthdayButtonParams);
    	birthdayButton.setPadding(0,0,0,0);
        birthdayButton.setTextSize(50);
		birthdayButton.setGravity(Gravity.CENTER);
        birthdayButton.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "btn_click_vip")));
        float defaultNextTextSize = fitTextSize(birthdayButton, shortSide / 16, lineRemind);
        birthdayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,defaultNextTextSize);
		birthdayButton.setTextColor(Color.WHITE);
		// The button label comes from a string resource rather than the Bundle.
		birthdayButton.setText(ResourceUtils.getStringValue(activity, "np_vip_survey_birthday_btn"));
    	birthdayLayout.addView(birthdayButton);

		TextView birthText = new TextView(activity);
        LinearLayout.LayoutParams birthTextParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        		                      longSide / 14);
		birthTextParams.weight = 1;
		birthText.setLayoutParams(birthTitleParams);
		birthText.setPadding(0,0,0,0);
		birthText.setTextSize(48);
		birthText.setGravity(Gravity.CENTER_VERTICAL);
		fitTextSize(birthText, shortSide / 16, lineRemind);
		birthText.setTextSize(TypedValue.COMPLEX_UNIT_PX,name3TextSize);
		birthText.setTextColor(Color.BLACK);
		birthdayLayout.addView(birthText);
		// The listener gets the birthday text view, the same view SubmitClickListener receives
		// below.
		birthdayButton.setOnClickListener(new BirthdayClickListener(this, birthText));
		
/************************************************************生日****************************************************************/
/************************************************************年齡層****************************************************************/

		LinearLayout ageLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams ageLayoutParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		ageLayoutParams.weight = 1;
		if(layoutMode == MODE_WIDE)
		{
			ageLayout.setOrientation(LinearLayout.HORIZONTAL);	
		}
		else if(layoutMode == MODE_TALL)
		{
			ageLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		ageLayoutParams.setMargins(0, 0, 0, shortSide / 120);
		ageLayout.setLayoutParams(ageLayoutParams);
		questionLayout.addView(ageLayout);

        TextView countyCaption = new TextView(activity);
        LinearLayout.LayoutParams countyCaptionParams = 
        new LinearLayout.LayoutParams(shortSide / 2,
        		                      longSide / 14);
		countyCaption.setPadding(0,0,0,0);
		countyCaption.setTextSize(44);
		countyCaption.setGravity(Gravity.CENTER_VERTICAL);
		float countryTextSize = 0;
		if(layoutMode == MODE_WIDE)
		{
		    countryTextSize = fitTextSize(countyCaption, shortSide / 16, lineRemind);
	    }
		else if(layoutMode == MODE_TALL)
		{
			// Tall mode fixes the age row height at shortSide / 4. The params object is already
			// attached to ageLayout, and the change is picked up when the page is first measured.
			ageLayoutParams.height = shortSide / 4;
			countryTextSize = fitTextSize(countyCaption, shortSide / 14, lineRemind);
		}
		countyCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX,countryTextSize);
		countyCaption.setLayoutParams(countyCaptionParams);
		countyCaption.setText("3. " + ageRangeTitle);
		countyCaption.setTextColor(Color.BLACK);
		ageLayout.addView(countyCaption);

		// Age-range spinner, handled by DropdownSelectListener below.
		Spinner countrySpinner = new Spinner(activity);
        LinearLayout.LayoutParams countrySpinnerParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.WRAP_CONTENT);
		if(layoutMode == MODE_TALL)
		{
			countrySpinnerParams.width = shortSide / 2;
		}
		countrySpinner.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_menu"));
        countrySpinner.setLayoutParams(countrySpinnerParams);
		ageLayout.addView(countrySpinner);

		TextView dateLine = new TextView(activity);
        LinearLayout.LayoutParams dateLineParams = 
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        		                      longSide / 14);
        dateLine.setLayoutParams(dateLineParams);
        dateLine.setPadding(0,0,0,0);
        dateLine.setTextSize(48);
		dateLine.setGravity(Gravity.CENTER_VERTICAL);
        dateLine.setTextSize(TypedValue.COMPLEX_UNIT_PX,
		                    fitTextSize(dateLine, 
						                shortSide / 16, 
								        lineRemind));
        dateLine.setTextColor(Color.BLACK);
		ageLayout.addView(dateLine);

		int spItem = activity.getResources().getIdentifier("np_drop_down_item",
                 				"layout", activity.getPackageName());
    	int spSpinner = activity.getResources().getIdentifier("np_spinner_item",
                        		"layout", activity.getPackageName());
        ColoredSpinnerAdapter ageAdapter = null;
        // Each pass appends labels to the shared ageLabels list and wraps that list in a new
        // adapter. The adapter from the last pass, which by then holds every range's labels in
        // order, is the one set. With no ranges the loop never runs, ageAdapter stays null and the
        // spinner gets no adapter.
        for(int index = 0; index < ageFromValues.length; index++)
		{
            ageAdapter = new ColoredSpinnerAdapter(this, activity, spSpinner, buildAgeLabels(ageFromValues[index], ageToValues[index]));
            ageAdapter.setDropDownViewResource(spItem);
        }
        	
    	if (ageAdapter != null) 
		{
			countrySpinner.setAdapter(ageAdapter);
		}
		countrySpinner.setOnItemSelectedListener(new DropdownSelectListener(this));


/************************************************************年齡層****************************************************************/
/************************************************************Email****************************************************************/

		LinearLayout emailLayout2 = new LinearLayout(activity);
        LinearLayout.LayoutParams thirdLayoutParams2 = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
		thirdLayoutParams2.weight = 1;
		if(layoutMode == MODE_WIDE)
		{
			emailLayout2.setOrientation(LinearLayout.HORIZONTAL);	
		}
		else if(layoutMode == MODE_TALL)
		{
			emailLayout2.setOrientation(LinearLayout.VERTICAL);
		}
		
		thirdLayoutParams2.setMargins(0, 0, 0, shortSide / 120);
		emailLayout2.setLayoutParams(thirdLayoutParams2);
		questionLayout.addView(emailLayout2);

		TextView invoicelineTitle = new TextView(activity);
        LinearLayout.LayoutParams invoicelineTitleParams = 
        new LinearLayout.LayoutParams(shortSide / 2,
        		                      longSide / 13);
		float mailTextSize = 0;
		if(layoutMode == MODE_WIDE)
		{
		    mailTextSize = fitTextSize(invoicelineTitle, shortSide / 16, lineRemind);
	    }
		else if(layoutMode == MODE_TALL)
		{
			invoicelineTitleParams.width = longSide / 2;
			mailTextSize = fitTextSize(invoicelineTitle, shortSide / 14, lineRemind);
		}
		
		invoicelineTitle.setLayoutParams(invoicelineTitleParams);
		invoicelineTitle.setPadding(0,0,0,0);
		invoicelineTitle.setTextSize(44);
		invoicelineTitle.setGravity(Gravity.CENTER_VERTICAL);
		invoicelineTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mailTextSize);
		invoicelineTitle.setText("4. " + mailLabel);
		invoicelineTitle.setTextColor(Color.BLACK);
		emailLayout2.addView(invoicelineTitle);



        LinearLayout mNameEmail = new LinearLayout(activity);
		mNameEmail.setOrientation(LinearLayout.HORIZONTAL);
		mNameEmail.setPadding(0,0,0,0);
		mNameEmail.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
		mNameEmail.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams mNameEmailParams = 
		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	        		                  longSide / 15);
        // Weight 4 makes the email box take most of the row width next to its label.
        mNameEmailParams.weight = 4;
		mNameEmail.setLayoutParams(mNameEmailParams);
		emailLayout2.addView(mNameEmail);
        
        emailEdit = null;
        emailEdit = new EditText(activity);
		emailEdit.setBackground(null);
		LinearLayout.LayoutParams playerRoleParams = 
		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
		                              longSide/15);
		playerRoleParams.setMargins(0, 0, 0, 0);
		playerRoleParams.weight = 1;
		emailEdit.setLayoutParams(playerRoleParams);
        emailEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,name2TextSize);
	    emailEdit.setHint(ResourceUtils.getStringValue(activity, "np_vip_survey_email"));
		emailEdit.setSingleLine(true);
		emailEdit.setFilters(new InputFilter[] {  
				new InputFilter.LengthFilter(50)  
		});
		emailEdit.setTextColor(Color.BLACK);
		mNameEmail.addView(emailEdit);

		ImageButton emailClearButton = new ImageButton(activity);
		LinearLayout.LayoutParams cParams2 = 
		new LinearLayout.LayoutParams(shortSide / 14,
				                      shortSide / 14);
			
		cParams2.gravity = Gravity.CENTER_VERTICAL;
		emailClearButton.setLayoutParams(cParams2);
		emailClearButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_clear2"));
		// The email box has its own clear listener, separate from the nickname one.
		emailClearButton.setOnClickListener(new ClearTextListener(this));
		mNameEmail.addView(emailClearButton);

/*************************************************************條款與隱私權*****************************************************************/
		LinearLayout privacyLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams privacyLayoutParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              longSide / 15);
        if(layoutMode == MODE_WIDE)
		{
			privacyLayoutParams.setMargins(0, 0, 0, 0);
		}
		else if(layoutMode == MODE_TALL)
		{
			// Tall mode gives the consent row longSide / 6 of height, since the text wraps over
			// several lines.
			privacyLayoutParams.height = longSide / 6;
			privacyLayoutParams.setMargins(0, shortSide / 60, 0, shortSide / 120);
		}

		privacyLayoutParams.weight = 1;
		privacyLayout.setLayoutParams(privacyLayoutParams);
        questionLayout.addView(privacyLayout);

        // The consent text is HTML: the opening text, a link to AldaTiaClient.memberUrl labelled
        // memberTermsLabel, andLabel, a link to AldaTiaClient.privacyUrl labelled
        // privacyPolicyLabel, then the closing text.
        String htmlText = privacyPermissionText1 +
		                  "<a href=\"" + 
						  AldaTiaClient.memberUrl + 
						  "\">" + memberTermsLabel + "</a>" + 
						   andLabel + 
						   "<a href=\"" +
						   AldaTiaClient.privacyUrl + 
						   "\">" + privacyPolicyLabel + "</a>"+
						   privacyPermissionText5;
		privacyCheck = null;
		privacyCheck = new CheckBox(activity);
		LinearLayout.LayoutParams privacyCheckBoxParams = 
		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		privacyCheck.setLayoutParams(privacyCheckBoxParams);
		privacyCheck.setScaleX(0.6f);
		privacyCheck.setScaleY(0.6f);
		// Consent starts checked. This happens before PrivacyCheckListener is attached, so the
		// initial state is not reported to it.
		privacyCheck.setChecked(true);
		privacyCheck.setOnCheckedChangeListener(new PrivacyCheckListener(this));
		privacyLayout.addView(privacyCheck);

	    TextView privacyText = new TextView(activity);
		LinearLayout.LayoutParams htmlContentParams = 
		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                              LayoutParams.MATCH_PARENT);
		privacyText.setLayoutParams(htmlContentParams);
		privacyText.setPadding(0,0,0,0);
		privacyText.setTextSize(28);
		privacyText.setMovementMethod(ScrollingMovementMethod.getInstance());
		privacyText.setGravity(Gravity.CENTER_VERTICAL);
		// The size is fitted with femaleText's paint and shortSide / 17, not with this view's own
		// paint.
		privacyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fitTextSize(femaleText, shortSide / 17, lineRemind));
		privacyText.setText(Html.fromHtml(htmlText));
		// LinkMovementMethod, itself a ScrollingMovementMethod, replaces the one set above; it
		// makes the link spans produced by Html.fromHtml respond to taps.
		privacyText.setMovementMethod(LinkMovementMethod.getInstance());
	    privacyText.setTextColor(Color.BLACK);
	    privacyLayout.addView(privacyText);

		LinearLayout cancelButtonArea2 = new LinearLayout(activity);
		// The send bar is longSide / 5 by shortSide / 11, e.g. 320 x 81 px for sides 1600 and 900,
		// centred.
		LinearLayout.LayoutParams cancelButtonBoxParams2 = 
		new LinearLayout.LayoutParams(longSide / 5,shortSide / 11);
		cancelButtonBoxParams2.setMargins(0, shortSide / 80, 0, shortSide / 80);
		cancelButtonBoxParams2.gravity = Gravity.CENTER;
		cancelButtonArea2.setLayoutParams(cancelButtonBoxParams2);
		if(layoutMode == MODE_WIDE)
		{                  
			cancelButtonArea2.setOrientation(LinearLayout.HORIZONTAL);
		}
		else if(layoutMode == MODE_TALL)
		{
			cancelButtonArea2.setOrientation(LinearLayout.VERTICAL);
		}
		pageLayout.addView(cancelButtonArea2);

        Button sendButton = new Button(activity);
        sendButton.setPadding(0,shortSide / 60,0,shortSide / 60);
        sendButton.setId(Button.generateViewId());
        sendButton.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "btn_click_vip")));
        LinearLayout.LayoutParams sendButtonParams = 
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                              LayoutParams.WRAP_CONTENT);
        if(layoutMode == MODE_WIDE)
		{
			sendButtonParams.setMargins(0,0, 0, 0);
		}
		sendButtonParams.weight = 1;
		sendButtonParams.gravity = Gravity.CENTER;
        sendButton.setLayoutParams(sendButtonParams);
         
		sendButton.setTextSize(50);
        
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
		                                     fitTextSize(sendButton, shortSide / 10, phoneButtonText));
        sendButton.setText(confirmSendText);
		sendButton.setTextColor(Color.WHITE);
        sendButton.setTypeface(Typeface.DEFAULT_BOLD);
        cancelButtonArea2.addView(sendButton);
		// SubmitClickListener receives the birthday text view together with this dialog.
		sendButton.setOnClickListener(new SubmitClickListener(this, birthText));

        formPage = (ViewGroup)pageLayout;
        return formPage;
	}
	
	private ViewGroup buildWebPage()
	{
	    // Page 4: a centred spinner with a WebView loading webUrl on top of it. The WebView starts
	    // GONE, and WebLoadClient is handed both the spinner and the WebView.
	    RelativeLayout webLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams pageParams = 
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		                                LayoutParams.MATCH_PARENT);
		pageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		webLayout.setLayoutParams(pageParams);
		
		ProgressBar progressBar = new ProgressBar(activity);
		progressBar.setId(ProgressBar.generateViewId());
		RelativeLayout.LayoutParams progressParams = 
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
		                                LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminateDrawable(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "toollsit_progress_round")));             
		
	    webLayout.addView(progressBar);

        WebView gameWebPage = new WebView(activity);
	    // On API 24 and later, ResourceUtils.prepareWebView runs after the WebView is created and
	    // before it loads.
	    if(Build.VERSION.SDK_INT >= 24)//7.0
        {
        	ResourceUtils.prepareWebView(activity);
        }
 
        
		gameWebPage.setId(WebView.generateViewId());
        RelativeLayout.LayoutParams webParams = 
        new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		        LayoutParams.MATCH_PARENT);
        gameWebPage.setLayoutParams(webParams);
        // JavaScript is on and zoom is off. The wide viewport setting makes pages that declare a
        // viewport width lay out at that width.
        gameWebPage.getSettings().setJavaScriptEnabled(true);
        gameWebPage.getSettings().setSupportZoom(false);
        gameWebPage.getSettings().setBuiltInZoomControls(false);
        gameWebPage.getSettings().setUseWideViewPort(true);
        gameWebPage.requestFocus();
        gameWebPage.setWebViewClient(new WebLoadClient(this, progressBar, gameWebPage));

        gameWebPage.loadUrl(webUrl);
    	
        // Hidden until its client changes it. It is added after the spinner, so once visible it is
        // drawn over it.
        gameWebPage.setVisibility(View.GONE);
		webLayout.addView(gameWebPage);

        
        return webLayout;
	}
    
}
