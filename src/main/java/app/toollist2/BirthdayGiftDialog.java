/*
 * Builds a centered, dimmed birthday-gift dialog whose whole view tree is created in code: a top
 * bar with a clear button, a two-line title, the gift code in a framed box with a label and a copy
 * button, two note lines and a clickable checkbox row. The constructor runs loadStrings, then
 * computeBannerSize, then buildLayout, so every size derived from shortSide, longSide, width and
 * height is known before any view is made. Click handling lives in separate listener classes that
 * are each handed this dialog. copyToClipboard writes the text and then posts one of two UI-thread
 * tasks, depending on whether the clipboard reads back empty.
 */
package app.toollist2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.dialog.ResourceUtils;
import app.vip.ProgressDialogs;
import app.vip.VipHttpClient;

public class BirthdayGiftDialog extends Dialog {

    /**
     * Callback type that the caller passes as the constructor's last argument; it takes a status
     * code and an error message.
     */
    public static interface GiftResultListener {
        void onResult(int status, String errorMsg);
    }

    /**
     * Orientation codes compared against the constructor's orientation argument. A value matching
     * neither code gets no background drawable and none of the orientation-specific placement
     * rules in buildGiftContent.
     */
    public static int LANDSCAPE = 2;
    public static int PORTRAIT = 1;

    private static int defaultOrientation = LANDSCAPE;

    /**
     * Set from the constructor's last argument, which may be null if the caller passes none.
     */
    GiftResultListener resultListener = null;
    private VipHttpClient vipHttpClient = null;

    ProgressDialogs vipCallback = null;
    boolean canDismiss = true;

    // The "don't show this month" box, ticked once the gift is redeemed.
    boolean giftCopied = false;

    /**
     * -1 until the constructor stores the caller's value; it selects the LANDSCAPE or PORTRAIT
     * background and placement rules.
     */
    private int orientation = -1;

 
    private int mode = 0;

    /**
     * Sample string given to ResourceUtils.fitTextSize for every fitted text size. buildLayout
     * assigns it before building the content, so all fitted sizes are measured against the same
     * sample.
     */
    private String sampleText = "";
    private boolean showBorder = false;
    /**
     * Window and content size in pixels, -1 until computeBannerSize runs. The constructor applies
     * them to the window only when both are positive.
     */
    private int height = -1;
    private int width = -1;
    /**
     * Banner short and long sides from BannerSizeCalculator; every margin, font target and child
     * size in the layout is a fraction of these two values.
     */
    private int shortSide = -1;
    private int longSide = -1;

    /**
     * Display strings, filled by loadStrings from the caller's Bundle, with built-in defaults for
     * missing keys.
     */
    private String titleText = "";
    private String subtitleText = "";
    private String giftTitleText = "";
    private String noteText = "";
    private String privateNoteText = "";
    private String copyButtonText = "";
    private String giftText = "";
    private String redeemedMessage = "";
    private String giftName = "";

    private float textScale = 0f;
    private float ratioB = 0;
    private float ratioC = 0;

    /*------------View Controls------------*/
    private RelativeLayout rootLayout = null;
    private LinearLayout contentLayout = null;
    private RelativeLayout bodyContainer = null;

    /**
     * Host activity, used as the Context for every view and as the source of window metrics,
     * resources and the clipboard.
     */
    Activity activity;

    /**
     * Kept as a field, not a local, so code outside buildGiftContent can reach the check image;
     * buildGiftContent creates a new one each time it runs.
     */
    ImageView checkboxImage = null;
	
	
  /**
   * params must not be null, because loadStrings reads from it directly. The steps run in a fixed
   * order: strings and sizes first, then requestWindowFeature, which Android accepts only before
   * content is set, then buildLayout, which calls setContentView, and only then the window
   * attributes and the HTTP client.
   */
  public BirthdayGiftDialog(Activity activity, int mode, boolean showBorder, Bundle params
		  ,int orientation, int theme
		  , GiftResultListener history) 
  {   	
    super(activity, theme);
    this.mode = mode;
	this.activity = activity;
	this.orientation = orientation;
	this.showBorder = showBorder;
	this.resultListener = history;
	
	loadStrings(params);
	computeBannerSize();

    requestWindowFeature( Window.FEATURE_NO_TITLE );

    setCanceledOnTouchOutside(false);

    buildLayout();
    
    /*----Setup Window Parameter----*/
    Window window = getWindow();
    WindowManager.LayoutParams layParams = window.getAttributes();
    // Only a computed size replaces the theme's window size; if either side is still -1, the theme
    // default stays.
    if(width > 0 && height > 0)
    {
      layParams.width = width;
      layParams.height = height;
    }
    layParams.gravity = Gravity.CENTER;
    // Together with FLAG_DIM_BEHIND, added below, this darkens the activity behind by 0.4 on the 0
    // (no dim) to 1 (fully dark) scale.
    layParams.dimAmount = 0.4f;

    window.setAttributes(layParams);
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    // ADJUST_PAN shifts the window to keep a focused field visible when the soft keyboard opens,
    // instead of resizing the window.
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    
	createVipHttpClient();
    
  }
  
  /**
   * Passes the display's longer pixel side first and its shorter side second to
   * BannerSizeCalculator, then maps the returned short and long sides onto width and height by the
   * screen's current shape. Example: a 1080 x 1920 portrait display calls calculate("", 1920,
   * 1080) and sets width = shortSide and height = longSide, while a landscape or square display
   * gets width = longSide.
   */
  private void computeBannerSize() {    
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    
    int dpiPortLength = dm.heightPixels;
    int dpiPortWidth = dm.widthPixels;
    Bundle bannerBundle;
    if(dpiPortLength > dpiPortWidth){
    	bannerBundle = BannerSizeCalculator.calculate("", dpiPortLength, dpiPortWidth);
    }
    else{
    	bannerBundle = BannerSizeCalculator.calculate("", dpiPortWidth, dpiPortLength);
    }
    // Bundle.getInt returns 0 for a missing key, which would make every size derived from these
    // sides 0.
    shortSide = bannerBundle.getInt("bannershortside");
    longSide = bannerBundle.getInt("bannerlongside");
    Log.d("vip", "bannershortside = " + shortSide + " , bannerlongside = " + longSide);
    if(dpiPortLength > dpiPortWidth){
      width = shortSide;
      height = longSide;
    }
    else{
      width = longSide;
      height = shortSide;
    }
  }
  
  /**
   * Each key falls back to its built-in default when it is absent or null. giftName is appended to
   * the subtitle line, and giftText is the code shown in the framed box.
   */
  private void loadStrings(Bundle params) 
  {
    titleText = params.getString("BirthdayText1", "XXXSAMPLECO祝您生日快樂~!");
    subtitleText = params.getString("BirthdayText2", "SAMPLECO準備了生日禮物：");
    giftTitleText = params.getString("GiftTitle", "生日禮物序號：");
    noteText = params.getString("BirthdayText4", "一個序號只能兌換一次。");
    privateNoteText = params.getString("BirthdayText5", "這是您的專屬禮物請不要提供給別人喔");
    copyButtonText = params.getString("copy", "拷貝");
    giftText = params.getString("Gift", "xxxxxxxxxx");
    redeemedMessage = params.getString("Checknotshow", "已兌換獎勵了，本月不再顯示");
    giftName = params.getString("GiftName", "TEST123456789");
  }

   /**
    * Writes content to the system clipboard, using tag as the ClipData label on API 11 and later;
    * the legacy path does not use tag. It then reads the clipboard back and posts
    * EmptyClipboardTask if the text read is empty, or ClipboardTextTask otherwise. runOnUiThread
    * runs the task at once when called on the UI thread and queues it when called from any other
    * thread.
    */
   final void copyToClipboard(String tag,String content)
  {  
        
    if (Build.VERSION.SDK_INT < 11) {
      android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
               activity.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText(content);
    } else {
      android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
    		  activity.getSystemService(Context.CLIPBOARD_SERVICE);
      android.content.ClipData clip = android.content.ClipData.newPlainText(tag, content);
      clipboard.setPrimaryClip(clip);
    }
     
    if(readClipboard().length() == 0) {
      activity.runOnUiThread(new EmptyClipboardTask(this));
    } else {
      activity.runOnUiThread(new ClipboardTextTask(this));
    }
  }

   /**
    * Reads back the clipboard text as a String; copyToClipboard checks only its length.
    */
   private String readClipboard() {
    String clipboardText = "";
    if (Build.VERSION.SDK_INT < 11) {
      android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
               activity.getSystemService(Context.CLIPBOARD_SERVICE);
      
      StringBuffer sbStr = new StringBuffer();
      int size = clipboard.getPrimaryClip().getItemCount();
      for (int i = 0; i < size; ++i) {
          ClipData.Item item = clipboard.getPrimaryClip().getItemAt(i);
          sbStr.append(item.getText());
      }
      clipboardText = sbStr.toString();
    } else {
      android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
               activity.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboardText = clipboard.getText().toString();
    }
    
    return clipboardText;
  }
  
  /**
   * Creates the client on the first call and reuses it on later calls, but installs a fresh
   * VipCallbackHandler bound to this dialog every time.
   */
  private void createVipHttpClient() 
  {
	    Log.e("", "createVIPHttpClient");
	    if(vipHttpClient == null)
	    {
	    	vipHttpClient = new VipHttpClient(this.activity);
	    }
	    vipHttpClient.setCallback(new VipCallbackHandler(this));
  }
  
  /**
   * Builds the view tree top-down and calls setContentView last. contentLayout is fixed at width x
   * height and centered inside a full-window RelativeLayout. Inside it the top bar comes first,
   * and bodyContainer, with weight 1, takes the height left below the bar for the gift content.
   */
  final void buildLayout()
  {
    // Must be set before buildGiftContent runs, because its fitTextSize calls measure against this
    // sample.
    sampleText = " 安安你好";

    rootLayout = null;
    rootLayout = new RelativeLayout(activity);
    RelativeLayout.LayoutParams layParams  = new RelativeLayout.LayoutParams
        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    rootLayout.setLayoutParams(layParams);
    
    contentLayout = null;
    contentLayout = new LinearLayout(activity);
    layParams = new RelativeLayout.LayoutParams(width, height);
    layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    contentLayout.setLayoutParams(layParams);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    
    if(orientation == LANDSCAPE)
    {
      contentLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "birthgift_bg_land"));
    }
    else if(orientation == PORTRAIT)
    {
      contentLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "birthgift_bg_port"));  
    }
    
    rootLayout.addView(contentLayout);
    /*----Create Close Button Layout----*/
    RelativeLayout topLayout = new RelativeLayout(activity);
    // The top bar is 2/11 of shortSide tall with a shortSide/30 gap below it. With integer
    // division, a shortSide of 720 gives a 130 px bar and a 24 px gap.
    layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (2*shortSide)/11);
    layParams.setMargins(0, 0, 0, shortSide/30);
    topLayout.setLayoutParams(layParams);
    contentLayout.addView(topLayout);
    
    /*----Create Clear Button ----*/
    ImageButton clearButton = new ImageButton(activity);
    
    // Square clear button of shortSide/14 px (51 px at 720), pinned to the right and centered
    // vertically, shortSide/80 px (9 px) from the right edge.
    layParams = new RelativeLayout.LayoutParams(shortSide/14,shortSide/14);
    layParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layParams.addRule(RelativeLayout.CENTER_VERTICAL);
    layParams.setMargins(0,0, shortSide/80, 0);
    
    clearButton.setLayoutParams(layParams);
    clearButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_clear"));
    topLayout.addView(clearButton);
    
    clearButton.setOnClickListener(new ClearClickListener(BirthdayGiftDialog.this));
    
    /*---Body Container---*/
    bodyContainer = null;
    bodyContainer = new RelativeLayout(activity);
    
    LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    bodyParams.weight = 1;
    bodyContainer.setLayoutParams(bodyParams);
    contentLayout.addView(bodyContainer);
    bodyContainer.addView(buildGiftContent());
    
    /*--content view--*/
    setContentView(rootLayout);
  }

  /**
   * Returns a vertical LinearLayout holding one weighted text column: the title, the gift row, the
   * note and the checkbox row, in that order. Every size comes from shortSide and longSide, so
   * computeBannerSize must have run first.
   */
  private ViewGroup buildGiftContent() 
  {
    LinearLayout layout = new LinearLayout(activity);
    RelativeLayout.LayoutParams layParams = 
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    layout.setLayoutParams(layParams);
    layout.setOrientation(LinearLayout.VERTICAL);
    
   
    /*-- Text Layout --*/
    LinearLayout textLayout = new LinearLayout(activity);
    LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    linParams.weight = 1;
    textLayout.setLayoutParams(linParams);
    textLayout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(textLayout);
    /*--Title--*/
    TextView titleText = new TextView(activity);
    linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    linParams.setMargins(0, shortSide/40, 0, shortSide/50);
    titleText.setLayoutParams(linParams);
    linParams.gravity = Gravity.CENTER;
    titleText.setGravity(Gravity.CENTER);
    // The title shows two lines: titleText, then subtitleText followed directly by giftName.
    titleText.setText(this.titleText + "\n" + subtitleText + giftName);
    titleText.setTextColor(Color.parseColor("#000000"));
    // 55 is only a starting size; the fitted pixel size set two lines below replaces it.
    titleText.setTextSize(55);
    titleText.setTypeface(Typeface.DEFAULT_BOLD);
    // This local fitted size targets shortSide/14 and is measured on sampleText. It is reused for
    // the gift code and its label, so all three texts share one pixel size.
    float textScale = ResourceUtils.fitTextSize(titleText, shortSide/14, sampleText);
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textScale);
    
    textLayout.addView(titleText);
    /*-- Gift Layout --*/
    RelativeLayout giftLayout = new RelativeLayout(activity);
    
    // The gift row is shortSide/8 tall, or shortSide/2 in PORTRAIT, where the label sits above the
    // code box; at a shortSide of 720 that is 90 px or 360 px.
    linParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, shortSide/8);
    if(orientation == PORTRAIT){
    	linParams.height = shortSide/2;
   	}
    giftLayout.setLayoutParams(linParams);
    textLayout.addView(giftLayout);
    
    FrameLayout giftBgLayout = new FrameLayout(activity);
    // The generated id lets the label and the copy button be placed relative to this box with the
    // LEFT_OF, RIGHT_OF and ABOVE rules.
    giftBgLayout.setId(FrameLayout.generateViewId());
    giftBgLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_btn"));
    layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    giftBgLayout.setLayoutParams(layParams);
    giftLayout.addView(giftBgLayout);
    
    TextView gift = new TextView(activity);
    gift.setFocusable(false);
    gift.setFocusableInTouchMode(false);
    gift.setTextColor(Color.parseColor("#2E2E2E"));
    gift.setBackground(null);
    FrameLayout.LayoutParams fLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    fLayoutParams.gravity = Gravity.CENTER;
    fLayoutParams.setMargins(shortSide/60, 0, shortSide/60, 0);
    gift.setLayoutParams(fLayoutParams);
    gift.setSingleLine(true);
    gift.setTextSize(TypedValue.COMPLEX_UNIT_PX,textScale);
    gift.setText(this.giftText);
    giftBgLayout.addView(gift);
    
    TextView giftText = new TextView(activity);
    giftText.setTextColor(Color.parseColor("#666666"));
    layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The label goes to the left of the code box in LANDSCAPE and above it in PORTRAIT; no
    // placement rule is set for any other orientation.
    if(orientation == LANDSCAPE){
       	layParams.addRule(RelativeLayout.LEFT_OF,giftBgLayout.getId());
       	layParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layParams.setMargins(0, 0, shortSide/60, 0);
    }
   	else if(orientation == PORTRAIT)
   	{
   	   	layParams.setMargins(0, 0, 0, shortSide/60);
   		layParams.addRule(RelativeLayout.ABOVE,giftBgLayout.getId());
        layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
   	}
    giftText.setLayoutParams(layParams);
    giftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textScale);
    giftText.setText(this.giftTitleText);
    
    giftLayout.addView(giftText);
    
    /*-- Copy Button --*/
    Button copyButton = new Button(activity);
    // The copy button is longSide/11 wide and shortSide/10 tall, and sits to the right of the code
    // box in both orientations.
    layParams = new RelativeLayout.LayoutParams(longSide/11, shortSide/10);
    if(orientation == LANDSCAPE){
    	layParams.addRule(RelativeLayout.RIGHT_OF,giftBgLayout.getId());
    	layParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layParams.setMargins(shortSide/60, 0, shortSide/60, 0);
    }
    else if(orientation == PORTRAIT){
        layParams.setMargins(0, 0, 0, shortSide/60);
        layParams.addRule(RelativeLayout.RIGHT_OF,giftBgLayout.getId());
    	layParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }
    layParams.setMargins(shortSide/90, 0, shortSide/60, 0);
    copyButton.setLayoutParams(layParams);
    copyButton.setPadding(0,0,0,0);
    
    // 42 is only a starting size; the next setTextSize call applies a pixel size fitted to
    // shortSide/16.
    copyButton.setTextSize(42);
    copyButton.setBackground(activity.getResources().
        getDrawable(ResourceUtils.getDrawableId(activity, "btn_click_vip")));
    copyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceUtils.fitTextSize(copyButton, shortSide/16, sampleText));
    copyButton.setTextColor(Color.WHITE);
    copyButton.setText(copyButtonText);
    // CopyClickListener receives the code TextView along with this dialog.
    copyButton.setOnClickListener(new CopyClickListener(BirthdayGiftDialog.this, gift));
    giftLayout.addView(copyButton);
    
    /*---Note---*/
    
    LinearLayout noteLayout = new LinearLayout(activity);
    noteLayout.setId(LinearLayout.generateViewId());
    linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    linParams.setMargins(0, shortSide/90, 0, shortSide/90);
    linParams.gravity = Gravity.CENTER;
    noteLayout.setLayoutParams(linParams);
    textLayout.addView(noteLayout);
    
    TextView note = new TextView(activity);
    linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    linParams.setMargins(shortSide/120, shortSide/90, shortSide/120, shortSide/60);
    note.setLayoutParams(linParams);
    note.setGravity(Gravity.CENTER);
    linParams.gravity = Gravity.CENTER;
    // The note shows two lines: noteText, then privateNoteText.
    note.setText(noteText +  "\n" + privateNoteText );
    note.setTextColor(Color.parseColor("#000000"));
    note.setTextSize(45);
    // Fitted to shortSide/14, the same target as the title, replacing the 45 starting size.
    note.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceUtils.fitTextSize(note, shortSide/14, sampleText));
    note.setTypeface(Typeface.DEFAULT_BOLD);
    noteLayout.addView(note);
    
    /*---- CheckBox Layout----*/
    LinearLayout checkLayout = new LinearLayout(activity);
    linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, shortSide/8);
    checkLayout.setLayoutParams(linParams);
    checkLayout.setOrientation(LinearLayout.HORIZONTAL);
    checkLayout.setGravity(Gravity.CENTER);
    linParams.gravity = Gravity.CENTER;
    // The whole row is the tap target, not only the image, and CheckboxClickListener receives this
    // dialog.
    checkLayout.setClickable(true);
    checkLayout.setOnClickListener(new CheckboxClickListener(BirthdayGiftDialog.this));
    textLayout.addView(checkLayout);
    /*----CheckboxImage----*/
    checkboxImage = null;
    checkboxImage = new ImageView(activity);
    checkboxImage.setImageDrawable(activity.getResources().
        getDrawable(ResourceUtils.getDrawableId(activity, "vipcheckbox")));
    // The checkbox image is a shortSide/15 square, 48 px at a shortSide of 720.
    checkboxImage.setLayoutParams(new LinearLayout.LayoutParams(shortSide/15, shortSide/15));
    checkLayout.addView(checkboxImage);
    /*--- Checkbox Message ---*/
    TextView checkboxMsg = new TextView(activity);
    linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    linParams.setMargins(shortSide/40, 0, 0, 0);
    checkboxMsg.setLayoutParams(linParams);
    // The fit targets shortSide/12 and runs before the text is set, measuring against sampleText
    // rather than redeemedMessage.
    checkboxMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,ResourceUtils.fitTextSize(checkboxMsg, shortSide/12, sampleText));
    checkboxMsg.setTextColor(Color.parseColor("#2E2E2E"));
    checkboxMsg.setGravity(Gravity.CENTER);
    linParams.gravity = Gravity.CENTER;
    checkboxMsg.setTypeface(Typeface.DEFAULT_BOLD);
    checkboxMsg.setText(redeemedMessage);
    
    checkLayout.addView(checkboxMsg);
    
    
    return layout;
  }
  
}
