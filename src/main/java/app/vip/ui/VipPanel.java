/*
 * Builds a fixed-size Android view tree in code for two pages: a phone-binding form and a gift
 * page with a banner, text and up to two image buttons. createView stores the page index and the
 * JSON, parses the JSON into the panel's string and status fields, and calls getView. getView runs
 * buildLayout, which makes the title bar, the body and a loading progress bar, then fills the body
 * with the chosen page. The binding page needs parsePageData to have run first, because its hint
 * comes from areaDescriptions. The gift page reads the fields that parseGiftData fills, listener
 * objects are built with the panel itself as their argument, and a lazily created HTTP client
 * receives the verify or bind callbacks.
 */
package app.vip.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.ResourceUtils;
import app.login.dialog.AldaTiaClient;
import app.toollist2.ToolListHttpClient;
import app.toollist2.ToolMarker;
import app.vip.ImageLoadTask;
import app.vip.ProgressDialogs;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipPanel {
	/**
	 * Orientation codes tested against the constructor's orientation argument; only PORTRAIT (1)
	 * keeps width and height in order, and any other value swaps them.
	 */
	public static int LANDSCAPE  = 2; // 橫版
	public static int PORTRAIT  = 1;// 直版

	/**
	 * Copy of the constructor argument; the layout branches compare it with LANDSCAPE and
	 * PORTRAIT, so a value that is neither skips every orientation-specific margin and size.
	 */
	private int orientation = -1;
	private ToolMarker settings = null;
	private Callback listener = null;
	  /**
	   * Created on demand by createPage or createVIPHttpClient and shared by both, so each of them
	   * only adds its own callback to the same client.
	   */
	  ToolListHttpClient httpClient = null;
	  ProgressDialogs helper = null;

	/**
	 * Outermost container returned by buildLayout; it is kept across calls and reused rather than
	 * recreated.
	 */
	private RelativeLayout rootLayout = null;
	/**
	 * Body area under the title bar; buildBindingView adds the form here, and showGiftView clears
	 * it before drawing the gift page.
	 */
	private RelativeLayout bodyLayout = null;
	/**
	 * Loading indicator centered in bodyLayout until a page body replaces it.
	 */
	private ProgressBar progressBar = null;
	/**
	 * Code input made by buildBindingView; each build replaces it with a new EditText.
	 */
	EditText inputField = null;
	private Spinner areaSpinner = null;
	private Button sendButton = null;
	EditText phoneInput = null;
	private TextView privacyText = null;
	private CheckBox agreeCheckBox = null;
	 Button bindButton = null;

	/**
	 * primarySize and secondarySize hold the raw constructor width and height; widthPx and
	 * heightPx hold the same pair, swapped unless orientation is PORTRAIT, and only size the root
	 * and the title bar.
	 */
	private int widthPx, heightPx, primarySize = -1, secondarySize = -1;

	/**
	 * When true, buildBindingView makes both inputs non-editable, disables the spinner, gives the
	 * send button no click listener and hides the bind button.
	 */
	private boolean readOnly = false;
	boolean codeVerified = false, termsChecked = false;
	/**
	 * Text placed in the code input in read-only mode; fitTextSize also receives it when the input
	 * is sized.
	 */
	String defaultText = "";
	private String bigTitle = "", title = "";
	private String primaryTitle = "", secondaryTitle = "";
	private String failedText = "", bannedText = "", successText = "", sentText ="";
	/**
	 * areaNames, areaCodes and areaDescriptions are parallel arrays filled by parsePageData, where
	 * index i of each comes from the same AreaCode entry.
	 */
	private String[] pendingNames = null, areaNames = null;
	 String[] areaCodes = null, areaDescriptions = null;
	 String emptyText1 = "", emptyText2 = "", emptyText3 = "";
	private VipPanel parentPanel = null;
	private String kind = "", closeText = "", okText = "", loadingText = "";
	private String mainTitle = "";
	private String subTitle1 = "";
	private String subTitle2 = "";
	private String exitClass = "";
	private String buttonText = "";
	 String bindButtonText = "";
	private String firstPlaceholder = "";
	private String secondPlaceholder = "";
	private String revertName = "";
	private String language = "";
	private int btnStatusA = 1, btnStatusC = 1;
	private String btnContentC = "", bannerUrl = "", modalContent = "";
	 String btnUrlA = "", btnUrlC = "";
	private String  	emailErrorString = "";
	private boolean IsLandscape = false;
	private TextView titleView = null;
	private EditText UserployID = null;
	/**
	 * Page index set by createView: 0 is the binding form and 1 the gift page; the default -1
	 * makes buildLayout draw only the frame and the progress bar.
	 */
	int state = -1;
	String extra = "";
	/**
	 * Raw JSON from createView; buildLayout parses it again for the gift page.
	 */
	String jsonData = "";
	Activity activity;

	/**
	 * Starts from the view's current paint size and lowers it 2 px at a time until the font's
	 * ascent-to-descent height fits maxHeight minus vertical padding minus another 10 px. It
	 * returns a px size for COMPLEX_UNIT_PX. For example, maxHeight 100 with no padding leaves 90,
	 * so a paint with a 112 px line height is lowered until that height is at most 90. Because the
	 * search only goes down, the caller's setTextSize before the call sets the starting point.
	 */
	public static float fitTextSize(TextView textView, int maxHeight, String text) {
		int avaiHeight = maxHeight - textView.getPaddingTop() - textView.getPaddingBottom()-10;
		android.util.Log.d("abc", "avaiHeight = " + avaiHeight);
		// When the padding uses up all the height, no search runs and a fixed 20 is returned.
		if (avaiHeight <= 0) {
			return 20;
		}
		// A copy of the paint is changed, so the view's own text size stays as it was until the
		// caller applies the result.
		TextPaint textPaint = new TextPaint(textView.getPaint());
		// 獲取原來的文字尺寸
		float textSize = textPaint.getTextSize();
		while (true) {
			// 高度
			float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
			if (textHeight > avaiHeight) {
				android.util.Log.d("abc", "height12 = "	+ (textPaint.getFontMetrics().descent- textPaint.getFontMetrics().ascent));
				textSize -= 2; // 縮小字型
				textPaint.setTextSize(textSize);
			} else {
				break;
			}
		}
		return textSize;
	}

	/**
	 * Stores the activity, the ToolMarker and the callback, and keeps both the raw and the
	 * oriented dimensions. For example, PORTRAIT with 1080 and 1920 gives widthPx 1080 and
	 * heightPx 1920. LANDSCAPE with the same arguments gives 1920 by 1080, while primarySize stays
	 * 1080 and secondarySize stays 1920.
	 */
	public VipPanel(Activity context, int orientation, int width, int height,
			ToolMarker adp, Callback lis) {
		activity = context;
		this.orientation = orientation;
		settings = adp;
		this.kind = kind;
		this.primarySize = width;
		this.secondarySize = height;
		listener = lis;
		// Compared with the literal 1, the value of PORTRAIT; every other orientation goes to the
		// swapping branch.
		if (this.orientation == 1) {
			widthPx = width;
			heightPx = height;
		} else { // LANDSCAPE
			widthPx = height;
			heightPx = width;
		}
	}

	/**
	 * Empty interface; the constructor only stores the given instance in listener.
	 */
	public interface Callback {}

	/**
	 * Fills bodyLayout with the binding form. It expects buildLayout to have made titleView and
	 * bodyLayout, and parsePageData to have filled the area arrays. The form is a content column
	 * holding a code row (subtitle, spinner, input, send button), a divider, and a phone row
	 * (subtitle, phone input, checkbox with linked terms text, bind button). Each call creates new
	 * input, spinner, button and checkbox objects and overwrites the fields that point to them.
	 */
	private void buildBindingView(int num) {

		// The progress bar is removed only when bodyLayout finds it by its generated id; nulling
		// the field makes buildLayout create a fresh bar next time.
		if (progressBar != null) {
			if (bodyLayout.findViewById(progressBar.getId()) != null) {

				bodyLayout.removeView(progressBar);
				progressBar = null;
			}
		}

		Log.d("testdemo", "into BingingView  "+ num);
		if (num == 0)
			titleView.setText(bigTitle);
		if (num == 1) {
			titleView.setText(title);
			showGiftView();
		}
		// Binding內容容器
		LinearLayout ContentLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ContentLayout.setLayoutParams(contentParams);
		ContentLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.addView(ContentLayout);

		LinearLayout ContentTextLayout = new LinearLayout(activity);
		ContentTextLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, 1));
		ContentTextLayout.setOrientation(LinearLayout.VERTICAL);
		ContentLayout.addView(ContentTextLayout);

		TextView mainTitleView = new TextView(activity);
		LinearLayout.LayoutParams mainTitleParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins are fractions of primarySize: with 1080 the heading gets 54 px above and 13 px
		// below.
		mainTitleParams.setMargins(0, primarySize / 20, 0, primarySize / 80);
		mainTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
		mainTitleView.setLayoutParams(mainTitleParams);
		mainTitleView.setText(mainTitle);
		mainTitleView.setTextSize(20);
		mainTitleView.setTextColor(Color.parseColor("#2E2E2E"));


		// setTextSize(20) above only sets the starting size; fitTextSize then lowers it until a
		// line fits primarySize/14 minus 10, which is 67 px for 1080.
		mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(mainTitleView, primarySize /14, mainTitle));
		ContentTextLayout.addView(mainTitleView);

		LinearLayout textLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textLayout.setLayoutParams(textParams);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		ContentTextLayout.addView(textLayout);

		//傳領獎 / .兌換碼input
		LinearLayout leftlayout = new LinearLayout(activity);
		// In LANDSCAPE this column, two thirds of secondarySize wide, holds the subtitle and the
		// input row so that they sit to the left of the send button; PORTRAIT adds them to
		// textLayout2 directly.
		LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(
				secondarySize*2/3, LayoutParams.MATCH_PARENT);
		leftlayout.setOrientation(LinearLayout.VERTICAL);
		leftlayout.setLayoutParams(leftparams);

		LinearLayout textLayout2 = new LinearLayout(activity);
		LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		textParams2.weight = 1;
		// LANDSCAPE lays the code row out horizontally (column, then button), while PORTRAIT
		// stacks the subtitle, the inputs and the button vertically.
		if(this.orientation == LANDSCAPE){
			textParams2.setMargins(0, primarySize/40, 0, primarySize/40); //傳領獎 上下空隙
			textLayout2.setOrientation(LinearLayout.HORIZONTAL);
		}
		else if(this.orientation == PORTRAIT){
			textParams2.setMargins(0, secondarySize/70, 0, secondarySize/20); //傳領獎 上下空隙
			textLayout2.setOrientation(LinearLayout.VERTICAL);
		}
		textLayout2.setLayoutParams(textParams2);
		textLayout.addView(textLayout2);
		TextView titleText = new TextView(activity);
		titleText.setText(subTitle1);
		titleText.setTextColor(Color.parseColor("#2E2E2E"));
		 // tsTitle is also reused below as the input's starting size before that size is fitted
		 // again.
		 float tsTitle = fitTextSize(titleText, primarySize /10, subTitle1);
		 titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsTitle);
		 if (this.orientation == LANDSCAPE){
		 	 leftlayout.addView(titleText);
	 	}
        if (this.orientation == PORTRAIT){
            textLayout2.addView(titleText);
        }
		LinearLayout contentText = new LinearLayout(activity);
		LinearLayout.LayoutParams contentTextParams = new 	LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentText.setLayoutParams(contentTextParams);
		if(this.orientation == LANDSCAPE){
			contentTextParams.setMargins(0, primarySize/120, 0, primarySize/80); //input上下空隙
			// In landscape, setTextSize(16) replaces the fitted size set above with 16 sp; in
			// portrait the locale decides between 17 and 16 sp.
			titleText.setWidth(secondarySize/5);
			titleText.setTextSize(16);


		}
		else if(this.orientation == PORTRAIT){
			contentTextParams.setMargins(0, secondarySize/80, 0, 0); //input上下空隙
			// Compares the whole locale name as a string, so only exactly en_US gets 16 sp and
			// every other locale gets 17.
			if (!(ResourceUtils.getLocaleName(activity).toString().equals("en_US"))) {
				titleText.setTextSize(17);

			}else {
				titleText.setTextSize(16);

			}
		}
		contentText.setOrientation(LinearLayout.HORIZONTAL);
		if (this.orientation == LANDSCAPE){ //input 橫板的時候
			leftlayout.addView(contentText);
			textLayout2.addView(leftlayout);
		}
        if (this.orientation == PORTRAIT) //input 直板的時候
            textLayout2.addView(contentText);
		inputField = null;
		inputField = new EditText(activity);
		// Height is secondarySize/13, the same as the spinner, so both sit at one height in the
		// row; for example, 1920 gives 147 px.
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 	secondarySize / 13);

		if (this.orientation == PORTRAIT){
			inputParams.setMargins(primarySize / 30, 0, 0, primarySize / 20); //input 左 下空隙
			inputField.setWidth(secondarySize*4/5);
		}

		if(this.orientation == LANDSCAPE){
			inputParams.setMargins(secondarySize / 80, 0, 0, primarySize / 60); //input 左 下空隙
			inputField.setWidth(secondarySize/2);

		}

		inputField.setLayoutParams(inputParams);

		// Read-only mode shows defaultText but turns off focus and key input, so the text cannot
		// be edited.
		if (readOnly) {
			inputField.setFocusable(false);
			inputField.setFocusableInTouchMode(false);
			inputField.setKeyListener(null);
			inputField.setText(defaultText);
		}
		inputField.setRawInputType(Configuration.KEYBOARD_12KEY);
		inputField.setTextColor(Color.BLACK);
		inputField.setSingleLine(true);
		inputField.setHintTextColor(Color.GRAY);
		inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX,tsTitle);
		// The hint is the first area's description, so at least one AreaCode entry must have been
		// parsed or this index fails.
		inputField.setHint(areaDescriptions[0]);
		inputField.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
		// Caps typed or pasted text at 20 characters; the phone input below is capped at 10.
		inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)}); //長度限制
		// Starts from the size set by tsTitle and caps it at primarySize/12 minus 10; the phone
		// input reuses the result.
		float tsInput = fitTextSize(inputField, primarySize /12, defaultText);

		inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsInput);
		inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		ArrayAdapter<String> adapter = null;
		// Layout ids are looked up by name at run time, and getIdentifier returns 0 when a name is
		// absent.
		int id = activity.getResources().getIdentifier(
				"np_drop_down_item", "layout",activity.getPackageName());
		int id2 = activity.getResources().getIdentifier(
				"np_spinner_item", "layout",activity.getPackageName());

		// In read-only mode the spinner offers one item, the name of an area whose code equals the
		// empty string. When several entries match, the last one wins; with no match, adapter
		// stays null and the spinner gets no adapter.
		if (readOnly) {
			for (int i = 0; i < areaCodes.length; i++) {
				if (areaCodes[i].equals("")) {
					adapter = new ArrayAdapter<String>(activity, id2,
							new String[] { areaNames[i] });
					adapter.setDropDownViewResource(id);
				}
			}
		} else {


			// Otherwise every parsed area name is listed in parsed order, so spinner position i
			// lines up with areaCodes[i] and areaDescriptions[i].
			adapter = new ArrayAdapter<String>(activity, id2, areaNames);
			adapter.setDropDownViewResource(id);
		}
		areaSpinner = null;
		areaSpinner = new Spinner(activity, null);
		if (readOnly)
			areaSpinner.setEnabled(false);
		areaSpinner.setBackgroundResource(ResourceUtils.getDrawableId(activity,"vip_menu"));
		LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, secondarySize / 13);
		areaSpinner.setLayoutParams(spinnerParams);
		if (adapter != null) {
			areaSpinner.setAdapter(adapter);
		}

		//下拉選單
		contentText.addView(areaSpinner);

        //將下拉選單加入到點選事件裡
        areaSpinner.setOnItemSelectedListener(new SelectionHintListener(this));
		// The input is added after the spinner, so in the horizontal row the spinner sits to its
		// left.
		contentText.addView(inputField);
		sendButton = null;
		sendButton = new Button(activity);
		sendButton.setPadding(0, primarySize/90, 0, 0);
		sendButton.setId(View.generateViewId());
		RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if(this.orientation ==PORTRAIT)
			sendButton.setHeight(secondarySize/12);
		sendButton.setLayoutParams(buttonLayoutParam);
		// Both branches set the same background, label and color; the only difference is that
		// read-only mode clears the click listener.
		if (readOnly) {
			sendButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,"pre_sendmsg_seletor"));
			sendButton.setText(buttonText);
			sendButton.setTextColor(Color.parseColor("#FFFFFF"));

			sendButton.setOnClickListener(null);
		} else {
			sendButton.setText(buttonText);
			sendButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,"pre_sendmsg_seletor"));
			sendButton.setTextColor(Color.parseColor("#FFFFFF"));
			sendButton.setOnClickListener(new VerifyCodeClickListener2(this));
		}

		// 50 sp is only the start value for fitTextSize, which caps the label at primarySize/12
		// minus 10.
		sendButton.setTextSize(50);
		float tsSend = fitTextSize(sendButton, primarySize /12, buttonText);
		sendButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,"pre_sendmsg_seletor"));
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsSend);
		textLayout2.addView(sendButton);


		View line = new View(activity);
		// primarySize/200 gives a 5 px divider for 1080; below 200 the integer division yields 0
		// and no line shows.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, primarySize / 200);

		line.setBackgroundColor(Color.parseColor("#BDBDBD"));
		line.setLayoutParams(lineParams);
		textLayout.addView(line);

		LinearLayout textLayout3 = new LinearLayout(activity);
		LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Same split as the code row: landscape puts the subtitle, the phone column and the bind
		// button side by side, and portrait stacks them.
		if(this.orientation == LANDSCAPE){
			textLayout3.setOrientation(LinearLayout.HORIZONTAL);
			textParams3.setMargins(0, primarySize/20, 0, primarySize/40); //領獎資訊上下空隙
		}
		else if(this.orientation == PORTRAIT){
			textLayout3.setOrientation(LinearLayout.VERTICAL);
			textParams3.setMargins(0, secondarySize/20, 0, secondarySize/30); //領獎資訊上下空隙
		}
		textParams3.weight = 1;
		textLayout3.setLayoutParams(textParams3);
		textLayout.addView(textLayout3);
		TextView titleText2 = new TextView(activity);
		titleText2.setText(subTitle2);
		titleText2.setTextColor(Color.parseColor("#2E2E2E"));
		titleText2.setTextSize(16);
		// The size comes from measuring titleText against a primarySize/12 limit, after the 16 sp
		// set on the line above.
		titleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(titleText, primarySize / 12, subTitle1));
		textLayout3.addView(titleText2);


		LinearLayout bindLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams bindParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bindLayout.setOrientation(LinearLayout.VERTICAL);
		bindLayout.setLayoutParams(bindParams);
		textLayout3.addView(bindLayout);
		phoneInput = null;
		phoneInput = new EditText(activity);
		// Height is one twelfth of secondarySize, slightly taller than the code input's one
		// thirteenth.
		LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, secondarySize / 12);

		if(this.orientation == PORTRAIT) {
			phoneParams.setMargins(0, secondarySize/60, 0, 0); //手機號碼上空隙
		phoneInput.setWidth(secondarySize);
		}
		if(this.orientation == LANDSCAPE) {
			phoneParams.setMargins(secondarySize/80, 0, secondarySize/40, 0); //手機號碼左右空隙
			phoneInput.setWidth(secondarySize*4/11);
		}
		phoneInput.setLayoutParams(phoneParams);
		if (readOnly) {
			phoneInput.setFocusable(false);
			phoneInput.setFocusableInTouchMode(false);
			phoneInput.setKeyListener(null);
		}
		phoneInput.setSingleLine(true);
		phoneInput.setPadding(0, 0, 0, 0);
		phoneInput.setTextColor(Color.BLACK);
		phoneInput.setHintTextColor(Color.GRAY);
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsInput);
		phoneInput.setHint(secondPlaceholder);

		phoneInput.setRawInputType(Configuration.KEYBOARD_12KEY);
		phoneInput.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
		phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)}); //長度限制
		bindLayout.addView(phoneInput);


		LinearLayout agrreLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams agrreParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		agrreLayout.setOrientation(LinearLayout.HORIZONTAL);
		agrreLayout.setLayoutParams(agrreParams);
		bindLayout.addView(agrreLayout);
		agreeCheckBox = null;
		agreeCheckBox = new CheckBox(activity);
		LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Each check change goes to TermsCheckListener, which receives the panel.
		agreeCheckBox.setOnCheckedChangeListener(new TermsCheckListener(this));
		cbParams.setMargins(0, primarySize / 50, 0, 0);
		agreeCheckBox.setLayoutParams(cbParams);
		agreeCheckBox.setTextColor(Color.parseColor("#2E2E2E"));
		agrreLayout.addView(agreeCheckBox);
		privacyText = null;
		privacyText = new TextView(activity);
		privacyText.setId(View.generateViewId());
		// Joins localized strings with two anchor tags pointing to AldaTiaClient.memberUrl and
		// privacyUrl. The URLs go into href attributes without escaping.
		String privacyHtml = ResourceUtils.getStringValue(activity,
				"np_privacy_dialog_content1")
				+ "<a href=\""
				+ AldaTiaClient.memberUrl
				+ "\">"
				+ ResourceUtils.getStringValue(activity,
						"np_privacy_service") + "</a>"
				+ ResourceUtils.getStringValue(activity,
						"np_privacy_dialog_content2")
				+ "<a href=\""
				+ AldaTiaClient.privacyUrl
				+ "\">"
				+ ResourceUtils.getStringValue(activity,
						"np_privacy_privacy") + "</a>"
				+ ResourceUtils.getStringValue(activity,
						"np_privacy_dialog_content3");

		// Html.fromHtml turns the anchors into URL spans, and the movement method makes taps on
		// them open the links.
		privacyText.setText(Html.fromHtml(privacyHtml));
		privacyText.setMovementMethod(LinkMovementMethod.getInstance()); // 使連結有效
		privacyText.setTextSize(10);
		 // The primarySize/8 limit applies to one line's height, while setHeight below gives the
		 // whole multi-line block its own fixed height.
		 float tsPrivacy = fitTextSize(privacyText, primarySize /8, Html.fromHtml(privacyHtml).toString());
		privacyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsPrivacy);
		privacyText.setTextColor(Color.parseColor("#2E2E2E"));
		LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 
		if(this.orientation == LANDSCAPE) {
			privacyText.setHeight(primarySize/5);
			privacyText.setWidth(secondarySize*5/13);
		}
        if(this.orientation == PORTRAIT) {
            privacyText.setHeight(secondarySize/8);
            privacyText.setWidth(primarySize*4/5);
        }
		privacyText.setLayoutParams(textParam);
		agrreLayout.addView(privacyText);
		bindButton = null;
		bindButton = new Button(activity);
		bindButton.setPadding(primarySize/90, primarySize/80, 0, 0);
		bindButton.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "pre_bind_seletor")));
		bindButton.setId(View.generateViewId());

		bindButton.setTextSize(55);
		// Starts at 55 sp and is fitted to primarySize/11 minus 10.
		float tsButton = fitTextSize(bindButton, primarySize / 11, buttonText);
		bindButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tsButton);

		// Height is secondarySize/8 in both orientations; only the width and the top margin
		// differ.
		RelativeLayout.LayoutParams bindButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, secondarySize/8);

		if(this.orientation == PORTRAIT) {
			bindButtonParams.setMargins(0, primarySize/120, 0, 0); //綁定帳號 上空隙
		 	bindButton.setWidth(primarySize);
		}
		if(this.orientation == LANDSCAPE) {
			bindButton.setWidth(secondarySize/3);

		}
		bindButton.setLayoutParams(bindButtonParams);

		// In read-only mode the button is set to GONE, so it takes no space, yet it is still added
		// to textLayout3 at the end.
		if (readOnly) {
			textLayout3.removeView(bindButton);
			bindButton.setVisibility(View.GONE);
		} else {
			bindButton.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "pre_bind_seletor")));
			bindButton.setText(bindButtonText);
			bindButton.setTextColor(Color.parseColor("#ffffff"));
			bindButton.setOnClickListener(new BindPhoneClickListener2(this));
		}
		bindButton.setTypeface(Typeface.DEFAULT_BOLD);    //字體加粗
		
		textLayout3.addView(bindButton);
	}

	// 解析領獎資訊內容
	final void parseGiftData(String data, int num) {
		// Reads the first element of the Data array into the gift fields. A missing key or wrong
		// type throws, and the exception is logged: fields read before that point keep their new
		// values and later ones keep their old ones. title is cleared first, so an entry without
		// Title leaves it null, which showGiftView then shows as empty text.
		try {
			JSONObject jo = new JSONObject(data);
			JSONArray jaDatas = jo.getJSONArray("Data");
			title=null;
			title = jaDatas.getJSONObject(0).getString("Title");
			language = jaDatas.getJSONObject(0).getString("Language");
			btnStatusA = jaDatas.getJSONObject(0).getInt("BtnStatus_A");
			btnStatusC= jaDatas.getJSONObject(0).getInt("BtnStatus_C");
			btnContentC= jaDatas.getJSONObject(0).getString("BtnContent_C");
			bannerUrl= jaDatas.getJSONObject(0).getString("BannerURL");
			modalContent= jaDatas.getJSONObject(0).getString("ModalContent");
			btnUrlA= jaDatas.getJSONObject(0).getString("BtnUrl_A");
			btnUrlC= jaDatas.getJSONObject(0).getString("BtnUrl_C");
		} catch (Exception e) {
			Log.i("VIPClient", e.toString());
		}
	}

	/**
	 * Builds the frame: a root widthPx by heightPx, a centered column 90 percent as wide, a title
	 * bar, and a body holding a progress bar; then it adds the chosen page. For widthPx 1080 the
	 * column is 1080 - 108 = 972 px.
	 */
	private View buildLayout(int num) {
		if (rootLayout == null) {
			rootLayout = new RelativeLayout(activity);
		}
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				widthPx, heightPx);
		
		rootLayout.setLayoutParams(rlParams);

		LinearLayout vipBigLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams big = new RelativeLayout.LayoutParams(
				widthPx-widthPx/10, heightPx);

		big.addRule(RelativeLayout.CENTER_IN_PARENT);

		vipBigLayout.setLayoutParams(big);
		 
		vipBigLayout.setOrientation(LinearLayout.VERTICAL);
		 
		rootLayout.addView(vipBigLayout);

		RelativeLayout topLayout = new RelativeLayout(activity);
		topLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity,"titie"));

		RelativeLayout.LayoutParams rl = null;
		// Both branches come to 2/11 of the constructor's width argument, because widthPx and
		// heightPx were swapped for landscape; 1080 gives 196 px.
		if (this.orientation == LANDSCAPE)
			rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					heightPx * 2 / 11);
		else if (this.orientation == PORTRAIT)
			rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					widthPx * 2 / 11);
		topLayout.setLayoutParams(rl);
		vipBigLayout.addView(topLayout);

		titleView = null;
		titleView = new TextView(activity);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// The title stays on one line with an end ellipsis, capped at 2/3 of widthPx in landscape
		// or 5/6 in portrait.
		if (this.orientation == LANDSCAPE)
			titleView.setMaxWidth(widthPx * 2 / 3);
		else if (this.orientation == PORTRAIT)
			titleView.setMaxWidth(widthPx * 5 / 6);
		// 56 sp is the start; fitTextSize lowers it to fit 1/11 of the width argument.
		titleView.setTextSize(56);
		float titleSize = 0f;

		if (this.orientation == LANDSCAPE)
			titleSize = fitTextSize(titleView, heightPx / 11, bigTitle);
		else if (this.orientation == PORTRAIT)
			titleSize = fitTextSize(titleView, widthPx / 11, bigTitle);
		 
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		 
		// num 0 shows bigTitle and num 1 shows title; any other value leaves the title empty.
		if (num == 0)
			titleView.setText(bigTitle);
		if (num == 1)
			titleView.setText(title);

		titleView.setTextColor(Color.parseColor("#2E2E2E"));
		RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		textParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(textParam);
		topLayout.addView(titleView);

		if (bodyLayout == null) {
			bodyLayout = new RelativeLayout(activity);
		}
		// Android throws IllegalStateException when a view that already has a parent is added
		// again, and a reused bodyLayout or progressBar still has one from the previous build.
		detachFromParent(bodyLayout);
		LinearLayout.LayoutParams dataLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dataLayoutParam.weight = 1;
		bodyLayout.setLayoutParams(dataLayoutParam);
		vipBigLayout.addView(bodyLayout);

		if (progressBar == null) {
			progressBar = new ProgressBar(activity);
		}
		detachFromParent(progressBar);
		// Gets a fresh id on each build; buildBindingView looks the bar up by this id before
		// removing it.
		progressBar.setId(View.generateViewId());
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressParams);
		progressBar.setIndeterminateDrawable(activity.getResources()
				.getDrawable(ResourceUtils.getDrawableId(activity,"toollsit_progress_round")));
		bodyLayout.addView(progressBar);
		// For num 1 the JSON is parsed again here from jsonData, and showGiftView then replaces
		// the progress bar with the gift page.
		if (num == 0)
			buildBindingView(num);
		if (num == 1) {
			parseGiftData(jsonData, num);
			showGiftView();
		}
		return rootLayout;
	}

	/**
	 * Replaces everything in bodyLayout with the gift page, so it needs buildLayout's titleView
	 * and bodyLayout to exist. The page is a column holding a fixed-height RelativeLayout, with
	 * the banner image and the ModalContent text inside, followed by a row of two buttons whose
	 * visibility, image and margins come from the fields parseGiftData filled.
	 */
	final void showGiftView() {
		bodyLayout.removeAllViews();
		Log.d("GiftView", "into GiftView");
		titleView.setText(title);

		LinearLayout GiftContentLayout = new LinearLayout(activity);
		RelativeLayout.LayoutParams GiftContentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		GiftContentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		GiftContentLayout.setLayoutParams(GiftContentParams );
		GiftContentLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.addView(GiftContentLayout);

		RelativeLayout GiftLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams GiftParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		GiftParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Fixed banner area height: 15/28 of primarySize in landscape (1680 gives 900 px) or
		// 205/299 of secondarySize in portrait (1196 gives 820 px).
		if(this.orientation == LANDSCAPE)
			GiftParams.height = primarySize*15/28;
		if(this.orientation == PORTRAIT)
			GiftParams.height = secondarySize*205/299;
		GiftLayout.setLayoutParams(GiftParams);
		GiftContentLayout.addView(GiftLayout);
		//上方圖片
		final ImageView img = new ImageView(activity);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, 1);
		if(this.orientation ==LANDSCAPE)
         imgParams.setMargins(0, primarySize/30, 0, primarySize/60);
		if(this.orientation == PORTRAIT)
			imgParams.setMargins(0, primarySize/20, 0, primarySize/60);
         img.setLayoutParams(imgParams);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The ImageView is handed to ImageLoadTask, which is started with bannerUrl; nothing else
		// in this method sets the image.
		final ImageLoadTask imgLoad = new ImageLoadTask(img);
		imgLoad.execute(bannerUrl);

		GiftLayout.addView(img);
		final TextView modalContentView = new TextView(activity);
        modalContentView.setId(View.generateViewId());
        modalContentView.setText(modalContent);
		// The text is anchored bottom-left; the setWidth calls in the orientation branches below
		// replace this 9/10 width.
		modalContentView.setGravity(Gravity.BOTTOM|Gravity.LEFT);
		modalContentView.setWidth(secondarySize*9/10);
		modalContentView.setHeight(primarySize/6 );
        modalContentView.setTextSize(17);
        // 17 sp is the start, fitted to primarySize/14 minus 10.
        float contentSize = fitTextSize(modalContentView, primarySize /14, modalContent);
        modalContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        modalContentView.setTextColor(Color.parseColor("#2E2E2E"));
		LinearLayout.LayoutParams mcParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mcParams.gravity = Gravity.BOTTOM;
		if(this.orientation ==LANDSCAPE){
			modalContentView.setWidth(secondarySize);
			mcParams.setMargins(secondarySize*15/299, 0, secondarySize*13/299, primarySize*5/168);
		}
		if(this.orientation ==PORTRAIT){
			modalContentView.setWidth(primarySize);
			mcParams.setMargins(primarySize*7/112, 0, primarySize*17/336, primarySize/30);
		}
        modalContentView.setLayoutParams(mcParams );
        GiftLayout.addView(modalContentView);
		LinearLayout giftBtnLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		btnLayoutParams.setMargins(0, primarySize/30, 0, primarySize/60);
		giftBtnLayout.setLayoutParams(btnLayoutParams);
		giftBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		GiftContentLayout.addView(giftBtnLayout);
		//ButtonA
		Button giftButtonA = new Button(activity);
		giftButtonA.setPadding(0,0,0,0);
		giftButtonA.setId(View.generateViewId());
		// Status 0 hides the button and 1 shows it; any other value leaves the default visibility.
		if(btnStatusA == 0)
			giftButtonA.setVisibility(View.GONE);
		if(btnStatusA == 1)
			giftButtonA.setVisibility(View.VISIBLE);
		// The background is chosen by an exact match on one of five language codes; any other
		// value keeps the default button background.
		if(language.equals("zh_TW"))
			giftButtonA.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "gp_tw")));

		if(language.equals("ko_KR"))
			giftButtonA.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "gp_kr")));
		if(language.equals("ja_JP"))
			giftButtonA.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "gp_jp")));
		if(language.equals("en_US"))
			giftButtonA.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "gp_en")));
		if(language.equals("zh_CN"))
			giftButtonA.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "gp_cn")));
		LinearLayout.LayoutParams giftBtnAParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        giftBtnAParams.gravity = Gravity.CENTER_VERTICAL;
        // This assignment replaces CENTER_VERTICAL, so only RIGHT stays in effect.
        giftBtnAParams.gravity= Gravity.RIGHT;
		if(this.orientation ==LANDSCAPE){
            btnLayoutParams.weight = 5;
            // A's left margin depends on C. When C is hidden, A gets 2/3 of secondarySize to push
            // it right; when C is shown, 247/598 leaves room for C. With secondarySize 1196 that
            // is 797 px alone or 494 px beside C.
            if(btnStatusC==0)
                giftBtnAParams.setMargins(secondarySize*2/3, primarySize / 90,	primarySize / 150, primarySize/90);
           if(btnStatusC==1)
               giftBtnAParams.setMargins(secondarySize*247/598,primarySize / 90,primarySize/50, primarySize/90);
            // Both buttons are 141/598 of secondarySize wide and 23/168 of primarySize tall, so
            // 1196 and 1680 give 282 by 230 px.
            giftButtonA.setWidth(secondarySize*141/598);
            giftButtonA.setHeight(primarySize*23/168 );



        }
        else if(this.orientation ==PORTRAIT){
            btnLayoutParams.weight = 5;
            if(btnStatusC==0)
                giftBtnAParams.setMargins(primarySize*10/21, primarySize/30, primarySize/200, primarySize/20);
            if(btnStatusC==1)
                giftBtnAParams.setMargins(primarySize/28, primarySize/30,primarySize/200, primarySize/20);
            // In portrait the same size goes through the layout params instead of setWidth and
            // setHeight.
            giftBtnAParams.width= secondarySize*141/598;
            giftBtnAParams.height= primarySize*23/168;
        }
		giftButtonA.setLayoutParams(giftBtnAParams);
		giftBtnLayout.addView(giftButtonA);
		giftButtonA.setOnClickListener(new OpenAgreementClickListener(this));
		//ButtonC
		 Button giftButtonC = new Button(activity);
		 giftButtonC.setPadding(0,0,0,0);
		 giftButtonC.setId(View.generateViewId());
		if(btnStatusC == 0)
			giftButtonC.setVisibility(View.GONE);
		if(btnStatusC == 1)
			giftButtonC.setVisibility(View.VISIBLE);
		// Line@ picks a drawable by language, while FB and Cafe each have one drawable; any other
		// content keeps the default background.
		if(btnContentC.equals("Line@")) {
			if(language.equals("zh_TW"))
				giftButtonC.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line_tw")));
			if(language.equals("ja_JP"))
				giftButtonC.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line_jp")));
			if(language.equals("zh_CN"))
				giftButtonC.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line_cn")));
			if(language.equals("ko_KR"))
				giftButtonC.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line_kr")));
			if(language.equals("en_US"))
				giftButtonC.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "line_en")));
		}
		if(btnContentC.equals("FB"))
			giftButtonC.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "fb")));

		if(btnContentC.equals("Cafe"))
			giftButtonC.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cafe")));
		LinearLayout.LayoutParams giftBtnCParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        giftBtnCParams.gravity = Gravity.CENTER_VERTICAL;
        giftBtnCParams.gravity= Gravity.RIGHT;
        if(this.orientation ==LANDSCAPE){
            btnLayoutParams.weight = 5;
            giftBtnCParams.width= secondarySize*141/598;
            giftBtnCParams.height= primarySize*23/168;
            // C's margins mirror A's: alone it gets the wide 2/3 left margin, and beside A only a
            // primarySize/150 gap.
            if(btnStatusA==0)
                giftBtnCParams.setMargins(secondarySize*2/3, primarySize/90, primarySize / 150, primarySize/90);
            if(btnStatusA==1)
                giftBtnCParams.setMargins(primarySize / 150, primarySize/90,primarySize / 150, primarySize/90);

        }
        else if(this.orientation ==PORTRAIT){
            btnLayoutParams.weight = 5;
            if(btnStatusA==0)
                giftBtnCParams.setMargins(primarySize*10/21, primarySize/30, primarySize/200, primarySize/20);
            if(btnStatusA==1)
                giftBtnCParams.setMargins(primarySize/70, primarySize/30, primarySize/200, primarySize/20);
            giftBtnCParams.width= secondarySize*141/598;
            giftBtnCParams.height= primarySize*23/168;
        }

		 giftButtonC.setLayoutParams(giftBtnCParams);
		giftBtnLayout.addView(giftButtonC);
		// A uses OpenAgreementClickListener and C uses OpenPolicyClickListener, and both receive
		// the panel.
		giftButtonC.setOnClickListener(new OpenPolicyClickListener(this));

	}
	
	
	/**
	 * Reads the Page1[0] strings and the AreaCode array. Both arrays are looked up before anything
	 * is assigned, so if either key is missing all parsing is skipped and the fields keep their
	 * earlier values.
	 */
	private void parsePageData(String data, int num) {
		try {
			JSONObject jo = new JSONObject(data);
			JSONArray jaDatas = jo.getJSONArray("Page1");
			JSONArray ja = jo.getJSONArray("AreaCode");

			// The inner catch stops a bad area entry from blocking the title fields; because the
			// three arrays are allocated at full length first, entries after a failure stay null.
			try {
				areaNames = new String[ja.length()];
				 areaCodes = new String[ja.length()];
					areaDescriptions = new String[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						areaNames[i] = ja.getJSONObject(i).getString("Area");
						areaCodes[i] = ja.getJSONObject(i).getString("AreaCode");
						areaDescriptions[i] = ja.getJSONObject(i).getString("Description");
					}
			} catch (Exception e) {
				Log.e("AreaCode Array", "Exception e = " + e.toString());
			}
			  // As with title, bigTitle is cleared first, so a missing BigTitle leaves it null.
			  bigTitle=null;
			 bigTitle =  jaDatas.getJSONObject(0).getString("BigTitle");
			 mainTitle =  jaDatas.getJSONObject(0).getString("MainTitle");
			subTitle1 =  jaDatas.getJSONObject(0).getString("SubTitle1");
			subTitle2 =  jaDatas.getJSONObject(0).getString("SubTitle2");
			buttonText =  jaDatas.getJSONObject(0).getString("ButtonText1_1");
			bindButtonText =  jaDatas.getJSONObject(0).getString("ButtonText3");
			firstPlaceholder =  jaDatas.getJSONObject(0).getString("TextBox_Placeholder1");
			secondPlaceholder =  jaDatas.getJSONObject(0).getString("TextBox_Placeholder2");

		} catch (Exception e) {
			Log.i("VIPClient", e.toString());
		}
	}

	/**
	 * Uses the shared httpClient, creating it if needed, and registers BindResultHandler as its
	 * pre-login modal callback.
	 */
	final void createVIPHttpClient() {
		Log.e("", "createVIPHttpClient");
		if(httpClient == null)
			httpClient = new ToolListHttpClient(activity);
		httpClient
				.setPreLoginModalCallback(new BindResultHandler(this));
	}

	/**
	 * Uses the shared httpClient, creating it if needed, and registers VerifyResultHandler;
	 * createView calls it for page 0 before parsing.
	 */
	private void createPage() {
		Log.e("", "createVIPHttpClient");
		if(httpClient == null)
			httpClient = new ToolListHttpClient(activity);
		httpClient
				.setVerifyCallback(new VerifyResultHandler(this));
	}

	/**
	 * Removes v from its current ViewGroup parent so it can be added elsewhere; a view with no
	 * such parent is left alone.
	 */
	private static void detachFromParent(View v) {
		if (v.getParent() instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) v.getParent()).removeView(v);
		}
	}

	/**
	 * Builds the layout again on each call, using the state and jsonData from the last createView.
	 */
	public View getView() {
		View r = buildLayout(state);

		return r;
	}

	/**
	 * Entry point. It stores extra, the page index and the JSON, parses by page, and returns the
	 * root from getView. For example, createView(0, json, x) registers the verify callback, fills
	 * the page strings and area arrays, and returns the frame with the binding form.
	 */
	public View createView(int i, String jsonData, String extra) {
		this.extra = extra;
		state = i;
		this.jsonData = jsonData;
		// Only 0 and 1 parse anything; any other index returns a frame with just the progress bar.
		if (state == 0) {
			createPage();
			parsePageData(jsonData, state);
			Log.d("jsonData", "Data =  " + jsonData);
		}
		if (state == 1) {
			parseGiftData(jsonData, state);
		}
		return getView();
	}
}
