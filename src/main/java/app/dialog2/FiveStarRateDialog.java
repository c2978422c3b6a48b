/*
 * Builds a rating dialog entirely in code and fills it from a JSON response. The constructor
 * measures pixel sizes for the chosen orientation and maps each drawable key to its base name.
 * displayRating sets a ResponseHandler as the FiveStarManager callback and asks the manager for a
 * rating. parseResponse stores the rating texts, adds a color prefix to every drawable name, sets
 * the two colors, installs the view from buildMainView and sizes the window. buildInputView and
 * buildResultView build the later screens from the same sizes, names, colors and text sizes. The
 * text sizes are computed only in buildMainView, so those two builders depend on it having run
 * first.
 */
package app.dialog2;

import android.util.TypedValue;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class FiveStarRateDialog extends Dialog {

	static String logTag = "customDialog";
	private String testLabel = "test";
	/**
	 * These are base drawable names. The constructor maps each key to itself in resourceNames, and
	 * parseResponse later puts a color prefix in front of each value. The keys stay fixed while
	 * the names they resolve to change.
	 */
	private String backgroundKey = "np_fivestar_bg";
	private String titleBarKey = "np_fivestar_titlebar";
	private String cancelKey = "np_fivestar_cancel";
	private String editTextKey = "np_fivestar_et";
	String submitKey = "np_fivestar_submit";
	private String unsubmitKey = "np_fivestar_unsubmit";
	private String radioButtonKey = "np_fivestar_radiobtn";
	private String radioButtonPressKey = "np_fivestar_radiobtn_press";
	
	/**
	 * Maps each key to the drawable name that every builder passes to getDrawableId. The field
	 * starts as null and the constructor fills it.
	 */
	HashMap<String, String> resourceNames = null;
	
	/**
	 * Each holds only "#" until parseResponse adds six hex digits. Color.parseColor throws
	 * IllegalArgumentException on "#" alone, so no builder may run before parseResponse.
	 */
	private String titleColor = "#";
	private String bodyColor = "#";
	/**
	 * These pixel sizes stay -1 until a layout helper measures successfully. -1 equals
	 * LayoutParams.MATCH_PARENT, so an unmeasured part stretches to its parent rather than
	 * failing.
	 */
	private int dialogHeight = -1;
	private int dialogWidth = -1;

	private int titleBarHeight = -1;
	private int titleBarWidth = -1;

	private int bannerHeight = -1;
	private int bannerWidth = -1;

	private int submitHeight = -1;
	private int submitWidth = -1;

	private int cancelHeight = -1;
	private int cancelWidth = -1;

	private int editTextHeight = -1;
	private int editTextWidth = -1;

	/**
	 * Kept in a field so other code can change it after the build. buildMainView replaces it on
	 * every build.
	 */
	ImageButton submitButton = null;
	private int dialogType = 0;	// 0横屏，1竖屏
	
	/**
	 * -1 means no option is chosen. buildMainView reads it once to decide whether submit starts
	 * enabled.
	 */
	int selectedOption = -1;
	/**
	 * Created on the first loadData call and reused on later calls.
	 */
	FiveStarManager dataFetcher = null;

	/**
	 * These are filled by parseResponse from the first FiveStarRating entry and stay empty until
	 * then.
	 */
	String ratingId = "";
	private String title = "";
	private String question = "";
	private String imageUrl = "";
	private String proposal = "";
	private String answerGood = "";
	private String answerBad = "";
	private String button1Text = "";
	private String buttonGood = "";
	private String buttonBad = "";
	String memo = "";
	/**
	 * Overwritten by parseResponse before it is used.
	 */
	private String colorType = "B";

	String appName = "";
	String sessionId = "";
	String userToken = "";
	String resourcePrefix = "P1_";
	String extraText = "";
	/**
	 * Pixel sizes, all 0 until buildMainView computes them. buildInputView and buildResultView
	 * only read them, so running those first gives text of size 0.
	 */
	private float titleTextSize = 0.0f;
	private float bodyTextSize = 0.0f;
	private float answerTextSize = 0.0f;
	private float buttonTextSize = 0.0f;

	/**
	 * May stay null. parseResponse checks it before reporting an error.
	 */
	RateResultListener resultListener = null;

	private boolean fullScreen = false;

	/**
	 * parseResponse reports a failed response as resultId -9999, rating 0 and memo "error".
	 */
	public interface RateResultListener {

		public void onResult(int resultId, int rating, String memo);
	}

	/**
	 * Context for every created view and for the drawable and string lookups.
	 */
	Activity activity;
	
	/**
	 * The steps run in order: measure sizes for dialogType, log them, seed resourceNames, then set
	 * window flags. No content view is set here; that happens in parseResponse.
	 */
	public FiveStarRateDialog(Activity context, boolean isFullscreen, String appName, String sessionId, String userToken, int dialogType, int themeId) {
      super(context, themeId);

      this.activity = context;
      
      this.appName = appName;
      this.sessionId = sessionId;
      this.userToken = userToken;
      
      this.dialogType = dialogType;
      this.fullScreen = isFullscreen;
      
      // Only types 0 and 1 are measured. Any other dialogType leaves every size at -1.
      if (this.dialogType == 0) {
	    LandscapeDialogLayout ldl = new LandscapeDialogLayout();
	    // A nonzero result from measure counts as failure. The getters are then not read, so every
	    // size stays -1.
	    if (ldl.measure(context) != 0) {
	       ldl.measure(context);
	       Log.d(logTag, "NPFiveStarRateDialog fail");
	    } else {
	       this.dialogWidth = ldl.getDialogWidth();
	       this.dialogHeight = ldl.getDialogHeight();
	       this.titleBarWidth = ldl.getTitleBarWidth();
	       this.titleBarHeight = ldl.getTitleBarHeight();
	       this.bannerWidth = ldl.getBannerWidth();
	       this.bannerHeight = ldl.getBannerHeight();
	       this.submitWidth = ldl.getSubmitBtnWidth();
	       this.submitHeight = ldl.getSubmitBtnHeight();
	       this.cancelWidth = ldl.getCancelBtnWidth();
	       this.cancelHeight = ldl.getCancelBtnHeight();
	       this.editTextWidth = ldl.getEditTextWidth();
	       this.editTextHeight = ldl.getEditTextHeight();
	    }
	   } else if (this.dialogType == 1) {
	    PortraitDialogLayout pdl = new PortraitDialogLayout();
	    if (pdl.measure(context) != 0) {
	       pdl.measure(context);
	       Log.d(logTag, "NPFiveStarRateDialog fail");
	    } else {
	       this.dialogWidth = pdl.getDialogWidth();
	       this.dialogHeight = pdl.getDialogHeight();
	       this.titleBarWidth = pdl.getTitleBarWidth();
	       this.titleBarHeight = pdl.getTitleBarHeight();
	       this.bannerWidth = pdl.getBannerWidth();
	       this.bannerHeight = pdl.getBannerHeight();
	       this.submitWidth = pdl.getSubmitBtnWidth();
	       this.submitHeight = pdl.getSubmitBtnHeight();
	       this.cancelWidth = pdl.getCancelBtnWidth();
	       this.cancelHeight = pdl.getCancelBtnHeight();
	       this.editTextWidth = pdl.getEditTextWidth();
	       this.editTextHeight = pdl.getEditTextHeight();
	    }
	   }
      
      Log.d(logTag, "dialogWidth = " + dialogWidth  + " , dialogHeight = " + dialogHeight);
      Log.d(logTag, "bannerPic_Width = " + bannerWidth + " , bannerPic_Height = " + bannerHeight);
      Log.d(logTag, "titlebar_Width = " + titleBarWidth + " , titlebar_Height = "  + titleBarHeight);
      Log.d(logTag, "cancel_Width = " + cancelWidth + " , cancel_Height = " + cancelHeight);
      Log.d(logTag, "edittext_Width = " + editTextWidth + " , edittext_Height = " + editTextHeight);
      Log.d(logTag, "submit_Width = " + submitWidth + " , submit_Height = " + submitHeight);
     
      // The field initializer sets it to null, so this branch always creates the map.
      if (resourceNames == null) {
    	  resourceNames = new HashMap<String, String>();
      }
      // Each key starts out mapped to itself, for example np_fivestar_bg to np_fivestar_bg.
      // parseResponse later prefixes these values.
      this.resourceNames.put(this.backgroundKey, this.backgroundKey);
      this.resourceNames.put(this.titleBarKey, this.titleBarKey);
      this.resourceNames.put(this.cancelKey, this.cancelKey);
      this.resourceNames.put(this.editTextKey, this.editTextKey);
      this.resourceNames.put(this.submitKey, this.submitKey);
      this.resourceNames.put(this.unsubmitKey, this.unsubmitKey);
      this.resourceNames.put(this.radioButtonKey, this.radioButtonKey);
      this.resourceNames.put(this.radioButtonPressKey, this.radioButtonPressKey);
      
      // Android requires window features to be requested before setContentView. That call comes
      // later, in parseResponse.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // A touch outside the window does not close the dialog, so only the on-screen buttons can
      // end it.
      this.setCanceledOnTouchOutside(false);
   }

   /**
    * Starts from a 30sp TextView and shrinks it with fitTextSize. The returned value is in pixels,
    * which is why callers set it with TypedValue.COMPLEX_UNIT_PX.
    */
   private float measureTextSize(int containerHeight) {
      TextView lTextSize = new TextView(this.activity);
      lTextSize.setTextSize(30.0F);
      return this.fitTextSize(lTextSize, containerHeight);
   }
   
   /**
    * Starts from the view's current pixel size and lowers it in 2px steps until the
    * ascent-to-descent height fits the available space. Example: containerHeight 60 with zero
    * padding gives 60 - 0 - 0 - 10 = 50px of space.
    */
   private float fitTextSize(TextView textView, int containerHeight) {
      int avaiHeight = containerHeight - textView.getPaddingTop() - textView.getPaddingBottom() - 10;
      Log.d("abc", "avaiHeight = " + avaiHeight);
      // If containerHeight is 10 or less (with no padding), nothing fits and the fixed 20 is
      // returned. Callers apply it as pixels.
      if (avaiHeight <= 0) {
         return 20.0F;
      } else {
         // Sizes are tried on a copy of the view's paint, so testing sizes never changes the
         // TextView itself.
         TextPaint textPaint = new TextPaint(textView.getPaint());
         float lTextSize = textPaint.getTextSize();

         // shrink the text in 2px steps until its line height fits
         for(; textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent > (float)avaiHeight; textPaint.setTextSize(lTextSize)) {
            float height12 = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
            Log.d("abc", "height12 = " + height12);
            lTextSize -= 2.0F;
         }

         // This is the last size applied to the paint, in pixels. If the starting size already
         // fits, it is returned unchanged.
         return lTextSize;
      }
   }
   
   /**
    * Returns 0 when the app package has no drawable of that name, because getIdentifier returns 0
    * for unknown names. setBackgroundResource(0) then removes the background.
    */
   public static int getDrawableId(Context context, String value_name) {
      int paramId = getResourceId(context, value_name, "drawable");
      return paramId;
   }
   
   /**
    * Resources are looked up by name at runtime, so the names built in parseResponse must match
    * drawables or strings in the app package.
    */
   private static int getResourceId(Context context, String value_name, String param_type){
      int paramId;
      Log.d(logTag, "value_name = " + value_name);
      paramId = context.getResources().getIdentifier(value_name, param_type, context.getPackageName());
      return paramId;
   }

   /**
    * Builds the follow-up screen: a title bar with a close button, a padded text area and one
    * centred button. Type 1 shows answerGood and buttonGood, type 2 shows answerBad and buttonBad,
    * and any other type leaves both texts empty. The same type is passed to
    * StoreLinkClickListener.
    */
   View buildResultView(Activity targetActivity, int type) {
      RelativeLayout lRootLayout = new RelativeLayout(targetActivity);
      RelativeLayout.LayoutParams lRootLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      lRootLayout.setLayoutParams(lRootLayoutParams);
      lRootLayout.setBackgroundResource(getDrawableId(activity, this.resourceNames.get(this.backgroundKey)));
      lRootLayout.setMinimumHeight(100);
      LinearLayout lContainerLayout = new LinearLayout(targetActivity);
      LinearLayout.LayoutParams lContainerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      lContainerParams.gravity = Gravity.CENTER;
      lContainerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
      lContainerLayout.setLayoutParams(lContainerParams);
      lContainerLayout.setOrientation(LinearLayout.VERTICAL);
      lRootLayout.addView(lContainerLayout);
      RelativeLayout lTitlebar = new RelativeLayout(targetActivity);
      // The title bar uses the measured title bar size. If measuring failed, -1 makes it match its
      // parent.
      lTitlebar.setLayoutParams(new LinearLayout.LayoutParams(this.titleBarWidth, this.titleBarHeight));
      lTitlebar.setBackgroundResource(getDrawableId(activity, this.resourceNames.get(this.titleBarKey)));
      lContainerLayout.addView(lTitlebar);
      TextView lTitleView = new TextView(targetActivity);
      lTitleView.setTextColor(Color.parseColor(this.titleColor));
      lTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
      lTitleView.setText(this.title);
      RelativeLayout.LayoutParams lTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      lTitleView.setLayoutParams(lTitleParams);
      lTitleView.setTypeface(Typeface.DEFAULT_BOLD, 1);
      lTitlebar.addView(lTitleView);
      Button lCancelBtn = new Button(targetActivity);
      android.widget.RelativeLayout.LayoutParams lCancelBtnParams = new RelativeLayout.LayoutParams(this.cancelWidth, this.cancelHeight);
      lCancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      lCancelBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
      // The close button sits a third of its own width from the right edge. For example,
      // cancelWidth 60 gives a 20px margin; with cancelWidth -1, integer division gives 0.
      lCancelBtnParams.setMargins(0, 0, this.cancelWidth / 3, 0);
      lCancelBtn.setLayoutParams(lCancelBtnParams);
      lCancelBtn.setBackgroundResource(getDrawableId(activity, this.resourceNames.get(this.cancelKey)));
      lCancelBtn.setOnClickListener(new CloseClickListener(this));
      lTitlebar.addView(lCancelBtn);
      RelativeLayout lBannerLayout = new RelativeLayout(targetActivity);
      // The padding is a fraction of the dialog width. For example, dialogWidth 800 gives 40px at
      // the sides and 20px at the top and bottom.
      lBannerLayout.setPadding(this.dialogWidth / 20, this.dialogWidth / 40, this.dialogWidth / 20, this.dialogWidth / 40);
      lBannerLayout.setLayoutParams(new LinearLayout.LayoutParams(this.dialogWidth, this.bannerHeight));
      lContainerLayout.addView(lBannerLayout);
      TextView lProposalView = new TextView(targetActivity);
      lProposalView.setTextColor(Color.parseColor(this.bodyColor));
      lProposalView.setGravity(Gravity.CENTER_VERTICAL);
      // Adds 20.5px of extra space between lines, with the line height multiplier left at 1.
      lProposalView.setLineSpacing(20.5F, 1.0F);
      lProposalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bodyTextSize);
      lProposalView.setPadding(this.dialogWidth / 20, 0, this.dialogWidth / 20, 0);
      if (type == 1) {
         lProposalView.setText(this.answerGood);
      } else if(type == 2) {
         lProposalView.setText(this.answerBad);
      }

      lProposalView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
      lBannerLayout.addView(lProposalView);
      RelativeLayout lSubmitLayout = new RelativeLayout(targetActivity);
      // This bottom area takes the rest of the height, and the submit frame is centred in it.
      lSubmitLayout.setLayoutParams(new LinearLayout.LayoutParams(this.dialogWidth, LayoutParams.FILL_PARENT));
      lContainerLayout.addView(lSubmitLayout);
      FrameLayout lFrameLayout = new FrameLayout(this.activity);
      android.widget.RelativeLayout.LayoutParams lBtnParams = new RelativeLayout.LayoutParams(this.submitWidth, this.submitHeight);
      lBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      lFrameLayout.setLayoutParams(lBtnParams);
      lSubmitLayout.addView(lFrameLayout);
      // The button fills the frame, and the label is added after it. FrameLayout draws later
      // children on top, so the text appears over the button image.
      ImageButton lStoreButton = new ImageButton(this.activity);
      FrameLayout.LayoutParams lBtnParams_1 = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      lBtnParams_1.gravity = Gravity.CENTER;
      lStoreButton.setLayoutParams(lBtnParams_1);
      lStoreButton.setBackgroundResource(getDrawableId(activity, this.resourceNames.get(this.submitKey)));
      lStoreButton.setOnClickListener(new StoreLinkClickListener(this, type));
      lFrameLayout.addView(lStoreButton);
      TextView lTextView = new TextView(this.activity);
      FrameLayout.LayoutParams lTextParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lTextParams.gravity = Gravity.CENTER;
      lTextView.setLayoutParams(lTextParams);
      if (type == 1) {
         lTextView.setText(this.buttonGood);
      } else if(type == 2) {
         lTextView.setText(this.buttonBad);
      }

      lTextView.setTypeface(Typeface.DEFAULT_BOLD, 1);
      // The button label always uses this dark color, whatever colorType is.
      lTextView.setTextColor(Color.parseColor("#211F1C"));
      lTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.buttonTextSize);
      lFrameLayout.addView(lTextView);
      return lRootLayout;
   }

   /**
    * Sets the four text sizes from titleBarHeight, then builds the rating screen. The screen has a
    * title bar with a close button, a picture beside the question and five options, and a submit
    * button. It also replaces optionImages and submitButton, and passes this dialog to each
    * listener it creates.
    */
   private ViewGroup buildMainView(Activity targetActivity) {
      // Integer division happens before the multiplication. titleBarHeight 90 gives 90/3*2 = 60
      // for the title, 90/12*7 = 49 for the body and answers, and 90/12*6 = 42 for the buttons. A
      // height of 100 gives 66, 56 and 48.
      this.titleTextSize = this.measureTextSize(this.titleBarHeight / 3 * 2);
      Log.d("abc", "titleTextHeight = " + this.titleTextSize);
      this.bodyTextSize = this.measureTextSize(this.titleBarHeight / 12 * 7);
      this.answerTextSize = this.measureTextSize(this.titleBarHeight / 12 * 7);
      Log.d("abc", "aTextHeight = " + this.answerTextSize);
      this.buttonTextSize = this.measureTextSize(this.titleBarHeight / 12 * 6);
      Log.d("abc", "btnTextHeight = " + this.buttonTextSize);
      RelativeLayout lRootLayout = new RelativeLayout(targetActivity);
      RelativeLayout.LayoutParams lRootLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      lRootLayout.setLayoutParams(lRootLayoutParams);
      lRootLayout.setBackgroundResource(getDrawableId(targetActivity, this.resourceNames.get(this.backgroundKey)));

      lRootLayout.setMinimumHeight(100);
      LinearLayout lMainLayout = new LinearLayout(targetActivity);
      LinearLayout.LayoutParams lMainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      lMainParams.gravity = Gravity.CENTER;
      lMainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
      lMainLayout.setLayoutParams(lMainParams);
      lMainLayout.setOrientation(LinearLayout.VERTICAL);
      lRootLayout.addView(lMainLayout);
      RelativeLayout lTitleLayout = new RelativeLayout(targetActivity);
      lTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(this.titleBarWidth, this.titleBarHeight));
      lTitleLayout.setBackgroundResource(getDrawableId(targetActivity, this.resourceNames.get(this.titleBarKey)));
      lMainLayout.addView(lTitleLayout);
      TextView lTitleView = new TextView(targetActivity);
      lTitleView.setTag(Integer.valueOf(199));
      lTitleView.setTextColor(Color.parseColor(this.titleColor));

      lTitleView.setText(this.title);
      lTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
      RelativeLayout.LayoutParams lTitleParas = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lTitleParas.addRule(RelativeLayout.CENTER_IN_PARENT);
      lTitleView.setLayoutParams(lTitleParas);
      lTitleView.setTypeface(Typeface.DEFAULT_BOLD, 1);
      lTitleLayout.addView(lTitleView);
      Button lCloseBtn = new Button(targetActivity);
      android.widget.RelativeLayout.LayoutParams lCloseBtnParams = new RelativeLayout.LayoutParams(this.cancelWidth, this.cancelHeight);
      lCloseBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      lCloseBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
      lCloseBtnParams.setMargins(0, 0, this.cancelWidth / 3, 0);
      lCloseBtn.setLayoutParams(lCloseBtnParams);
      lCloseBtn.setBackgroundResource(getDrawableId(targetActivity, this.resourceNames.get(this.cancelKey)));
      // Unlike the close button on the other screens, this one uses CancelClickListener (reports -1).
      lCloseBtn.setOnClickListener(new CancelClickListener(this));
      lTitleLayout.addView(lCloseBtn);
      LinearLayout lContentLayout = new LinearLayout(targetActivity);
      lContentLayout.setOrientation(LinearLayout.HORIZONTAL);
      // A horizontal row dialogWidth wide and bannerHeight tall, with the picture on the left and
      // the question and options on the right.
      lContentLayout.setLayoutParams(new LinearLayout.LayoutParams(this.dialogWidth, this.bannerHeight));
      lMainLayout.addView(lContentLayout);
      ImageView lPictureView = new ImageView(targetActivity);
      lPictureView.setLayoutParams(new LinearLayout.LayoutParams(this.bannerWidth, this.bannerHeight));
      (new ImageLoadTask(lPictureView)).execute(new String[]{this.imageUrl});
      lContentLayout.addView(lPictureView);
      LinearLayout lProposalLayout = new LinearLayout(targetActivity);
      lProposalLayout.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams lProposalParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      // These side margins are fixed at 15px and do not scale with dialogWidth.
      lProposalParams.setMargins(15, 0, 15, 0);
      lProposalLayout.setLayoutParams(lProposalParams);
      lContentLayout.addView(lProposalLayout);
      TextView lQuesView = new TextView(targetActivity);
      lQuesView.setText(this.question);
      lQuesView.setTextColor(Color.parseColor(this.bodyColor));
      LinearLayout.LayoutParams lQuestParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      lQuestParams.setMargins(0, 10, 0, 10);
      lQuesView.setLayoutParams(lQuestParams);

      lQuesView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.bodyTextSize);
      lProposalLayout.addView(lQuesView);
      // The options sit in a ScrollView so that all five stay reachable when bannerHeight is too
      // short. Its scrollbar is hidden.
      ScrollView lScrollView = new ScrollView(targetActivity);
      lScrollView.setVerticalScrollBarEnabled(false);
      lScrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
      lProposalLayout.addView(lScrollView);
      LinearLayout lSubLayout = new LinearLayout(targetActivity);
      lSubLayout.setOrientation(LinearLayout.VERTICAL);
      lSubLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
      lScrollView.addView(lSubLayout);
      // All five option labels come from string resources. getStringByName throws if any of them
      // is missing. The position in this array becomes each line's index j.
      String[] stringList = new String[]{getStringByName(this.activity, "fivestar_option_one"), getStringByName(this.activity, "fivestar_option_two"), getStringByName(this.activity, "fivestar_option_three"), getStringByName(this.activity, "fivestar_option_four") ,getStringByName(this.activity, "fivestar_option_five")};
      // Index 0 is the radio drawable and index 1 is the pressed drawable. All five line listeners
      // share this same array.
      int[] drawableIds = new int[]{getDrawableId(this.activity, this.resourceNames.get(this.radioButtonKey)), getDrawableId(this.activity, this.resourceNames.get(this.radioButtonPressKey))};
      // A new list is made on each build, so index j always points to the icon of the line tagged
      // j in the current view.
      this.optionImages = null;
      this.optionImages = new ArrayList<ImageView>();

      for(int j = 0; j < stringList.length; ++j) {
         LinearLayout lLineLayout = new LinearLayout(targetActivity);
         LinearLayout.LayoutParams lLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
         // Tag j ties this line to stringList[j] and optionImages[j], with j from 0 to 4.
         lLineLayout.setTag(Integer.valueOf(j));
         lLineLayout.setLayoutParams(lLineLayoutParams);
         // Each line gets vertical padding of dialogWidth/85. For example, 800 gives 9px.
         lLineLayout.setPadding(0, this.dialogWidth / 85, 0, this.dialogWidth / 85);
         lLineLayout.setOrientation(LinearLayout.HORIZONTAL);

         lLineLayout.setGravity(Gravity.CENTER_VERTICAL);
         lLineLayout.setClickable(true);
         // Each line has its own StarClickListener, built with this dialog, the activity and the
         // shared drawable ids.
         lLineLayout.setOnClickListener(new StarClickListener(this, targetActivity, drawableIds));
         lSubLayout.addView(lLineLayout);
         ImageView lLabelView = new ImageView(targetActivity);
         // Every option starts with drawableIds[1], the image StarClickListener gives the options
         // not chosen. Index 0 marks the chosen one.
         lLabelView.setImageDrawable(targetActivity.getResources().getDrawable(drawableIds[1]));
         // The icon is a square dialogWidth/30 wide. For example, 800 gives 26px.
         lLabelView.setLayoutParams(new LinearLayout.LayoutParams(this.dialogWidth / 30, this.dialogWidth / 30));
         lLineLayout.addView(lLabelView);
         this.optionImages.add(lLabelView);
         TextView lOptionView = new TextView(targetActivity);
         LinearLayout.LayoutParams lOptionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         lOptionParams.setMargins(this.dialogWidth / 85, 0, 0, 0);
         lOptionView.setLayoutParams(lOptionParams);
         lOptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.answerTextSize);
         lOptionView.setTextColor(Color.parseColor(this.bodyColor));
         lOptionView.setText(stringList[j]);
         lLineLayout.addView(lOptionView);
      }

      RelativeLayout lSubmitLayout = new RelativeLayout(targetActivity);
      lSubmitLayout.setLayoutParams(new LinearLayout.LayoutParams(this.dialogWidth, LayoutParams.FILL_PARENT));
      lMainLayout.addView(lSubmitLayout);
      FrameLayout lFrameLayout = new FrameLayout(targetActivity);
      android.widget.RelativeLayout.LayoutParams lBtnParams = new RelativeLayout.LayoutParams(this.submitWidth, this.submitHeight);
      lBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      lFrameLayout.setLayoutParams(lBtnParams);
      lSubmitLayout.addView(lFrameLayout);
      this.submitButton = new ImageButton(targetActivity);
      Log.d(logTag, "np_select_item = " + this.selectedOption);
      // On a fresh dialog, selectedOption is still -1, so submit starts disabled and shows the
      // unsubmit drawable.
      if (this.selectedOption == -1) {
         this.submitButton.setEnabled(false);
         this.submitButton.setBackgroundResource(getDrawableId(targetActivity, this.resourceNames.get(this.unsubmitKey)));
         Log.d(logTag, "imageButton.setEnabled(false);");
      } else {
         this.submitButton.setEnabled(true);
         this.submitButton.setBackgroundResource(getDrawableId(targetActivity, this.resourceNames.get(this.submitKey)));
      }

      FrameLayout.LayoutParams lSubmitBtnParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      lSubmitBtnParams.gravity = Gravity.CENTER;
      this.submitButton.setLayoutParams(lSubmitBtnParams);
      // The listener is attached even while the button is disabled. A disabled view ignores
      // clicks, so it only fires once the button is enabled.
      this.submitButton.setOnClickListener(new SubmitClickListener(this, targetActivity));
      lFrameLayout.addView(this.submitButton);
      TextView lSubmitBtnLabel = new TextView(targetActivity);
      FrameLayout.LayoutParams lSubmitBtnLabelParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      lSubmitBtnLabelParams.gravity = Gravity.CENTER;
      lSubmitBtnLabel.setLayoutParams(lSubmitBtnLabelParams);
      lSubmitBtnLabel.setText(this.button1Text);
      lSubmitBtnLabel.setTypeface(Typeface.DEFAULT_BOLD, 1);
      lSubmitBtnLabel.setTextColor(Color.parseColor("#211F1C"));
      lSubmitBtnLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.buttonTextSize);
      lFrameLayout.addView(lSubmitBtnLabel);
      return lRootLayout;
   }

   /**
    * Reads ResultObj.Obj.FiveStarRating[0], using only the first entry, and only when code is "1".
    * Any other code dismisses the dialog and reports -9999. A missing key or bad JSON throws
    * JSONException, which is only logged, so the listener is not told.
    */
   void parseResponse(String string, int type) {
      try {
         JSONObject jsonObject = new JSONObject(string);
         Log.d(logTag, "code = " + jsonObject.getString("code"));
         if (jsonObject.getString("code").compareTo("1") == 0) {
            JSONObject dailyObject = jsonObject.getJSONObject("ResultObj").getJSONObject("Obj").getJSONArray("FiveStarRating").getJSONObject(0);
            this.ratingId = dailyObject.getString("ID");
            this.title = dailyObject.getString("Title");
            this.question = dailyObject.getString("Question");
            this.imageUrl = dailyObject.getString("ImageURL");
            this.proposal = dailyObject.getString("Proposal");
            this.answerGood = dailyObject.getString("AnswerGood");
            this.answerBad = dailyObject.getString("AnswerBad");
            this.button1Text = dailyObject.getString("Button1");
            this.buttonGood = dailyObject.getString("ButtonGood");
            this.buttonBad = dailyObject.getString("ButtonBad");
            this.memo = dailyObject.getString("Memo");
            this.colorType = dailyObject.getString("ColorType");

            String prefix;
            if (this.resourceNames != null) {
               // W, Y and B give a lowercase prefix, for example "B" becomes "b_" and
               // np_fivestar_bg becomes b_np_fivestar_bg. Any other value falls back to "w_".
               if (this.colorType.compareTo("W") != 0 && this.colorType.compareTo("Y") != 0 && this.colorType.compareTo("B") != 0) {
                  prefix = "w_";
               } else {
                  prefix = this.colorType.toLowerCase() + "_";
               }

               // Putting an existing key only replaces its value, which is not a structural
               // change, so the iterator stays valid during the loop.
               Iterator<String> keyIterator = this.resourceNames.keySet().iterator();

               while(keyIterator.hasNext()) {
                  String key = (String)keyIterator.next();
                  String newValue = prefix + this.resourceNames.get(key);
                  this.resourceNames.put(key, newValue);
               }
            }

            // The colors are set by appending to "#". An unknown colorType gets the same colors as
            // W, matching its "w_" drawable prefix.
            if (this.colorType.compareTo("W") == 0) {
               this.titleColor = this.titleColor + "3e3e3e";
               this.bodyColor = this.bodyColor + "4d4d4d";
            } else if (this.colorType.compareTo("Y") == 0) {
               this.titleColor = this.titleColor + "422e14";
               this.bodyColor = this.bodyColor + "422e14";
            } else if (this.colorType.compareTo("B") == 0) {
               this.titleColor = this.titleColor + "DDDDDD";
               this.bodyColor = this.bodyColor + "DDDDDD";
            } else {
               this.titleColor = this.titleColor + "3e3e3e";
               this.bodyColor = this.bodyColor + "4d4d4d";
            }

            // Text sizes are computed inside buildMainView. That is why the main view is built
            // here, after every text and color field has been set.
            this.setContentView(this.buildMainView(this.activity));
            Window dialogWindow = this.getWindow();
            LayoutParams lp = dialogWindow.getAttributes();
            // The window size changes only if both sizes were measured. Otherwise the dialog keeps
            // the size its theme gives.
            if (this.dialogWidth > 0 && this.dialogHeight > 0) {
               lp.width = this.dialogWidth;
               lp.height = this.dialogHeight;
            }

            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            // When the keyboard opens, the window pans to keep the focused field visible instead
            // of being resized.
            dialogWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
         } else {
            if (this.isShowing()) {
               this.dismiss();
            }

            if (this.resultListener != null) {
               this.resultListener.onResult(-9999, 0, "error");
            }
         }
      } catch (Exception e) {
         Log.i(logTag, e.toString());
      }
   }
   
   /**
    * Builds the free-text screen: a title bar with a close button, the proposal text above an
    * input field, and a submit button labelled button1Text. It reads the text sizes and colors set
    * earlier and builds none of its own.
    */
   final View buildInputView(Activity activity){
    RelativeLayout rootLayout = new RelativeLayout(activity);
    RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    rootLayout.setLayoutParams(rootLayoutParams);
    rootLayout.setBackgroundResource(getDrawableId(this.activity,
        resourceNames.get(backgroundKey)));
    rootLayout.setMinimumHeight(100);

    LinearLayout mainLayout = new LinearLayout(activity);
    LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    mainLayoutParams.gravity = Gravity.CENTER;
    mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    mainLayout.setLayoutParams(mainLayoutParams);
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    rootLayout.addView(mainLayout);

    RelativeLayout titlebarLayout = new RelativeLayout(activity);
    LinearLayout.LayoutParams titlebarLayoutParams = new LinearLayout.LayoutParams(
        titleBarWidth, titleBarHeight);
    titlebarLayout.setLayoutParams(titlebarLayoutParams);
    titlebarLayout.setBackgroundResource(getDrawableId(this.activity,
        resourceNames.get(titleBarKey)));
    mainLayout.addView(titlebarLayout);
    TextView titleTextView = new TextView(activity);
    titleTextView.setTextColor(Color.parseColor(titleColor));
    titleTextView.setText(title);
    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

    RelativeLayout.LayoutParams titleTextViewParams = new RelativeLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    titleTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    titleTextView.setLayoutParams(titleTextViewParams);
    titleTextView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
    titlebarLayout.addView(titleTextView);

    Button cancelButton = new Button(activity);
    RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(
        cancelWidth, cancelHeight);
    cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    cancelButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
    cancelButtonParams.setMargins(0, 0, cancelWidth / 3, 0);
    cancelButton.setLayoutParams(cancelButtonParams);
    cancelButton.setBackgroundResource(getDrawableId(this.activity,
        resourceNames.get(cancelKey)));
    cancelButton.setOnClickListener(new DismissClickListener(this));
    titlebarLayout.addView(cancelButton);

    // Padded the same way as the text area in buildResultView, based on dialogWidth.
    RelativeLayout howToLayout = new RelativeLayout(activity);
    howToLayout.setPadding(dialogWidth / 20, dialogWidth / 40, dialogWidth / 20, dialogWidth / 40);
    LinearLayout.LayoutParams howToLayoutParams = new LinearLayout.LayoutParams(
        dialogWidth, bannerHeight);
    howToLayout.setLayoutParams(howToLayoutParams);
    mainLayout.addView(howToLayout);

    LinearLayout contentLayout = new LinearLayout(activity);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    contentLayout.setLayoutParams(contentLayoutParams);
    howToLayout.addView(contentLayout);
    TextView proposalTextView = new TextView(activity);
    proposalTextView.setTextColor(Color.parseColor(bodyColor));
    proposalTextView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
    proposalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
    proposalTextView.setLineSpacing(20, 1);
    proposalTextView.setText(proposal);
    LinearLayout.LayoutParams proposalTextViewParams = new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    proposalTextView.setLayoutParams(proposalTextViewParams);
    contentLayout.addView(proposalTextView);
    	
    // multi-line feedback input, limited to 100 characters
    EditText etContent = new EditText(activity);
    etContent.setMaxLines(10);
    etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyTextSize);
    etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
    // The input text is always white, whatever colorType is.
    etContent.setTextColor(Color.WHITE);
    etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    etContent.setSingleLine(false);
    // Long input wraps onto new lines instead of scrolling sideways.
    etContent.setHorizontallyScrolling(false);
    etContent.setBackgroundResource(getDrawableId(this.activity,
        resourceNames.get(editTextKey)));
    etContent.setGravity(Gravity.TOP);
    etContent.setScrollbarFadingEnabled(true);
    etContent.setPadding(20, 10, 20, 10);
    // The fivestar_edittext_hint string must exist, or getStringByName throws.
    etContent.setHint(getStringByName(this.activity, "fivestar_edittext_hint"));
    LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    // The gap above the field is dialogWidth/40. For example, 800 gives 20px.
    editTextParams.setMargins(0, dialogWidth / 40, 0, 0);
    etContent.setLayoutParams(editTextParams);
    // The watcher receives both this dialog and the field it watches.
    etContent.addTextChangedListener(new InputTextWatcher(this, etContent));
    contentLayout.addView(etContent);

    RelativeLayout bottomLayout = new RelativeLayout(activity);
    LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
        dialogWidth, LayoutParams.FILL_PARENT);
    bottomLayout.setLayoutParams(bottomLayoutParams);
    mainLayout.addView(bottomLayout);

    FrameLayout frameLayout = new FrameLayout(this.activity);
    RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
        submitWidth, submitHeight);
    frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    frameLayout.setLayoutParams(frameParams);
    bottomLayout.addView(frameLayout);

    ImageButton imageButton = new ImageButton(this.activity);
    FrameLayout.LayoutParams submitParams = new FrameLayout.LayoutParams(
        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    submitParams.gravity = Gravity.CENTER;
    imageButton.setLayoutParams(submitParams);
    imageButton.setBackgroundResource(getDrawableId(this.activity, resourceNames.get(submitKey)));
    // On this screen, submit goes to ContentSwitchClickListener, not SubmitClickListener.
    imageButton.setOnClickListener(new ContentSwitchClickListener(this));
    frameLayout.addView(imageButton);

    TextView child = new TextView(this.activity);
    FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    childParams.gravity = Gravity.CENTER;
    child.setLayoutParams(childParams);
    child.setText(button1Text);
    child.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
    child.setTextColor(Color.parseColor("#211F1C"));
    child.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
    frameLayout.addView(child);

    return rootLayout;

  }
	
	/**
	 * An unknown name resolves to id 0, and context.getString(0) throws
	 * Resources.NotFoundException.
	 */
	public static String getStringByName(Context context, String strName) {
	      int valueintId = getResourceId(context, strName, "string");
	      return context.getString(valueintId);
	
	}
	
	/**
	 * The manager is created only once. Each call sets a new ResponseHandler for this dialog as
	 * its callback.
	 */
	private void loadData() {
		if (this.dataFetcher == null) {
			this.dataFetcher = new FiveStarManager(this.activity, this.fullScreen);
		}
		this.dataFetcher.setCallback(new ResponseHandler(this));
	}

	public void setResultListener(RateResultListener listener) {
		this.resultListener = listener;
	}

	/**
	 * Nothing is built here. The content view is set only in parseResponse.
	 */
	public void displayRating() {
		loadData();
		// loadData has always set dataFetcher by this point, so this check always passes.
		if (this.dataFetcher != null) {
			this.dataFetcher.requestRating();
		}
	}

	/**
	 * Null until buildMainView runs. It then holds the five option icons in line order.
	 */
	List<ImageView> optionImages = null;

}
