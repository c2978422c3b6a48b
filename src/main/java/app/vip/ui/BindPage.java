/*
 * Builds a phone-bind page in code at a fixed pixel size, then swaps its content area between
 * pages as server answers arrive through the VipHttpClient callback. buildView must run first. It
 * creates the client, the root layout and the content container that setPage later empties and
 * refills, and it sends the first request. readPageData fills the page texts and the spinner lists
 * into plain fields before any page is built. The listener classes receive this object and read or
 * write its package-private fields directly. Every size derives from unit, the shorter side.
 */
package app.vip.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialog.ResourceUtils;
import app.login.dialog.AldaTiaClient;
import app.login.dialog.EncryptedPrefs;
import app.login.dialog.HttpAuthClient;
import app.vip.ApiAction;
import app.vip.ProgressDialogs;
import app.vip.VipHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The phone-bind page shown inside the tool list (VIP data bind, or the customer-service query
 * that needs a bound phone). It is built like GiftListView: a title bar with a back button over a
 * content area that first shows a spinner.
 *
 * Flow: CheckBinded (bound or not) -> GameToolsGameBindVIP (the page texts, area codes and age
 * ranges) -> phone page: send the SMS code (CheckVerifyCode), bind (BindPhoneAccount), next
 * (FianlCheckBinded). Once bound, status 1 (customer service) closes with 899; status 0 goes on to
 * the contact form (showCommunicationView) -> PhoneAccountInfo_QuesAdd -> the serial page with a
 * copy button (showFinalPage). Every answer arrives through BindResultCallback.
 */
public class BindPage {
    /**
     * Only PORTRAIT is compared in this class, so any other orientation value takes the landscape
     * branches.
     */
    public static int LANDSCAPE = 2;
    public static int PORTRAIT = 1;

    /** Told when the page closes: 0 closed, 899 closed after the binding (or the form) was done. */
    public interface Callback {
        void onResult(int code, String message);
    }

    /** The same close result, under the name the VIP list uses for it. */
    public interface ResultListener extends Callback {
    }

    Activity activity;
    /**
     * Decides the size swap in the constructor and, in the page builders, whether columns stack
     * vertically or sit side by side.
     */
    private int orientation = -1;
    /**
     * Page size in pixels after the orientation swap; buildView gives the root layout exactly this
     * size.
     */
    private int widthPx;
    private int heightPx;
    // The shorter side of the page; every size below is a fraction of it.
    private int unit;
    /**
     * Shown in the title bar on one line, ellipsized at the end once it passes two thirds of the
     * width.
     */
    private String titleText = "";

    // Told "Binding Success" (1) once a phone is bound.
    app.toollist2.ResultListener bindListener = null;
    Callback closeListener = null;

    /**
     * Created on the first buildView and kept; each buildView gives it a new BindResultCallback
     * for this page.
     */
    VipHttpClient vipClient = null;
    ProgressDialogs progressDialog = null;

    // 0: VIP data bind, continues to the contact form; 1: customer service, closes once bound.
    int bindStatus = 0;
    // CheckBinded answered "already bound": the phone page is shown read-only with that account.
    boolean bound = false;
    boolean checkedBinded = false;
    /**
     * When bound is set before the phone page is built, this is written into the phone field,
     * which is then locked.
     */
    String account = "";
    // The number the SMS code went to, and the one that passed the code check.
    String pendingPhone = "";
    String verifiedPhone = "";
    boolean verified = false;
    // 899 on close once the page has reached its end.
    boolean canClose = false;
    String serial = "";

    // Phone page
    String areaPrefix = "";
    /**
     * Parallel arrays from AreaCode. Index i of each holds one entry's name, dialing code and
     * input hint, and the area spinner lists the names in that order.
     */
    String[] areaNames = new String[0];
    String[] areaCodes = new String[0];
    String[] areaHints = new String[0];
    /**
     * These widget fields are set again on each buildPhonePage call, so they point at the phone
     * page built last.
     */
    Spinner areaSpinner = null;
    EditText phoneInput = null;
    EditText codeInput = null;
    // Sends the SMS code; shows finalText once the phone is bound.
    Button finalButton = null;
    // Binds the phone; shows bindButtonText after the code check and boundText once bound.
    Button bindButton = null;
    // Next step (final check).
    Button resultButton = null;

    // Contact form
    EditText nicknameField = null;
    /**
     * Like the phone widgets, the form fields and check boxes are replaced on each buildFormPage
     * call.
     */
    EditText emailField = null;
    CheckBox maleCheckBox = null;
    CheckBox femaleCheckBox = null;
    boolean maleChecked = false;
    boolean femaleChecked = false;
    // 1 male, 0 female.
    int gender = 0;
    String birthday = "";
    // The chosen age range id, from areas (the AgeID of each range).
    int area = 0;
    /**
     * areas, ageFrom and ageTo are parallel arrays from AgeRange. ageLabels keeps their order, so
     * age spinner position i lines up with areas[i].
     */
    int[] areas = new int[0];
    int selectedIndex = 0;
    /**
     * Read only when the form is built, to set the consent box's starting state.
     */
    boolean privacyChecked = true;
    private String[] ageFrom = new String[0];
    private String[] ageTo = new String[0];

    // Texts, from GameToolsGameBindVIP
    private String phoneTitle = "Phone binding";
    private String phoneCaption = "Phone number";
    private String smsCaption = "SMS verification code";
    private String sendCodeText = "Send SMS code";
    private String verifyFirstText = "Send the SMS code first";
    private String phonePlaceholder = "";
    private String smsPlaceholder = "";
    private String nextText = "Next";
    String bindButtonText = "Bind";
    String boundText = "Bound";
    String finalText = "This number is bound";
    private String giftName = "";
    private String formTitle = "";
    private String mailLabel = "E-mail";
    private String nicknameLabel = "Nickname";
    private String birthdayLabel = "Birthday";
    private String maleLabel = "Mr.";
    private String femaleLabel = "Ms.";
    private String ageAboveText = " and above";
    private String ageBelowText = " and below";
    private String ageTitle = "Age";
    String monthText = "M";
    String dayText = "D";
    private String sendFormText = "Send";
    private String bindGiftText1 = "";
    private String bindGiftText2 = "";
    private String privacyText1 = "";
    private String memberTermsLabel = "";
    private String andLabel = "";
    private String privacyPolicyLabel = "";
    private String privacyText5 = "";
    private String serialCaption1 = "";
    private String serialCaption2 = "";
    private String serialLabel = "";
    private String serialNote = "";
    private String copyText = "Copy";

    /**
     * Created once and reused by later buildView calls. contentContainer holds only loadingBar
     * until setPage first empties it.
     */
    private RelativeLayout rootLayout = null;
    private RelativeLayout contentContainer = null;
    private ProgressBar loadingBar = null;

    /**
     * size1 is the width only in PORTRAIT; any other orientation swaps the two sizes, as in
     * GiftListView.
     */
    public BindPage(Activity activity, int orientation, int size1, int size2, String title,
                    app.toollist2.ResultListener bindListener, Callback closeListener) {
        this.activity = activity;
        this.orientation = orientation;
        this.titleText = title;
        this.bindListener = bindListener;
        this.closeListener = closeListener;
        // Example: PORTRAIT with 1080 and 1920 gives a 1080 x 1920 page, while LANDSCAPE with the
        // same arguments gives 1920 x 1080.
        if (orientation == PORTRAIT) {
            widthPx = size1;
            heightPx = size2;
        } else {
            widthPx = size2;
            heightPx = size1;
        }
        // Sizing from the shorter side keeps proportions alike in both orientations. With unit
        // 1080, for example, unit / 9 gives 120 px input rows.
        unit = Math.min(widthPx, heightPx);
    }

    private void createHttpClient() {
        Log.e("", "createVIPHttpClient");
        // The client is made only once, but the callback is set on every call. buildView calls
        // this before connect, so the CheckBinded answer reaches this page.
        if (vipClient == null) {
            vipClient = new VipHttpClient(activity);
        }
        vipClient.setCallback(new BindResultCallback(this));
    }

    /** The VIP data bind: continues to the contact form once the phone is bound. */
    public View createView() {
        return buildView(0);
    }

    /**
     * Builds the frame with a spinner and starts the bind check; the pages follow from the
     * answers. status 1 closes the page (899) once the phone is bound.
     */
    public View buildView(int status) {
        // Stored before any request is sent, so the answers handled later can tell the
        // customer-service case (1) from the data bind (0).
        bindStatus = status;
        createHttpClient();
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(activity);
        }
        // The root takes the exact pixel size from the constructor, not MATCH_PARENT.
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(widthPx, heightPx));
        rootLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));

        LinearLayout mainLayout = new LinearLayout(activity);
        // The column is 90% of the width and centred. At 1080 px wide it is 1080 - 108 = 972 px,
        // leaving 54 px on each side.
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(widthPx - widthPx / 10, heightPx);
        mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(mainLayout);

        RelativeLayout titleBar = new RelativeLayout(activity);
        titleBar.setBackgroundResource(ResourceUtils.getDrawableId(activity, "titie"));
        // The title bar is 2/11 of unit high, so 1080 gives 196 px. The back button below is 2/23
        // of unit square, about 93 px.
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unit * 2 / 11));
        mainLayout.addView(titleBar);

        ImageButton closeButton = new ImageButton(activity);
        closeButton.setBackgroundResource(ResourceUtils.getDrawableId(activity, "btn_prev"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(unit * 2 / 23, unit * 2 / 23);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton.setLayoutParams(closeParams);
        closeButton.setOnClickListener(new CloseDialogClickListener(this));
        titleBar.addView(closeButton);

        TextView titleView = new TextView(activity);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxWidth(widthPx * 2 / 3);
        titleView.setTextSize(53);
        // Replaces the size of 53 with the pixel size fitTextSize returns for a box unit / 11
        // pixels high and this title.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.fitTextSize(titleView, unit / 11, titleText));
        titleView.setText(titleText);
        titleView.setTextColor(Color.parseColor("#2E2E2E"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(titleParams);
        titleBar.addView(titleView);

        // Reused if buildView ran before. Its weight of 1 lets it take the height left under the
        // title bar.
        if (contentContainer == null) {
            contentContainer = new RelativeLayout(activity);
        }
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.weight = 1;
        contentContainer.setLayoutParams(contentParams);
        mainLayout.addView(contentContainer);

        if (loadingBar == null) {
            loadingBar = new ProgressBar(activity);
        }
        // A freshly generated id is given to the bar on each buildView call.
        loadingBar.setId(ProgressBar.generateViewId());
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingBar.setLayoutParams(barParams);
        loadingBar.setIndeterminateDrawable(activity.getResources().getDrawable(
                ResourceUtils.getDrawableId(activity, "toollsit_progress_round")));
        contentContainer.addView(loadingBar);

        // The last three arguments are empty for this action. Until an answer arrives, only
        // loadingBar is visible in the content area.
        vipClient.connect(activity, ApiAction.CheckBinded, EncryptedPrefs.getUid(activity, true), HttpAuthClient.appId, "", "", "");
        return rootLayout;
    }

    /** The GameToolsGameBindVIP answer: reads the texts and lists, then shows the phone page. */
    final void showInfoPage(String data, int action) {
        Log.d("NPVIPLog", "showInfoPage type = " + action);
        // The data must be read first, because buildPhonePage copies the texts and lists from the
        // fields as it builds; action is only logged.
        readPageData(data);
        setPage(buildPhonePage());
    }

    /** The contact form (nickname, gender, birthday, age range, e-mail, privacy consent). */
    final void showCommunicationView() {
        setPage(buildFormPage());
    }

    /** The last page: the gift serial with a copy button. */
    final void showFinalPage(String serial) {
        setPage(buildSerialPage(serial));
    }

    private void setPage(View page) {
        // Removes the loading spinner or the previous page, so each call leaves only the new page
        // in the container.
        contentContainer.removeAllViews();
        // A ScrollView takes a single child, so each page is wrapped in its own; pages taller than
        // the content area can then be scrolled down to their buttons.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(page);
        contentContainer.addView(scrollView);
    }

    /**
     * Page2 holds the phone page's texts, Page4 the gift name, Page5 the form's and Page6 the
     * serial page's; AreaCode and AgeRange fill the two spinners. A missing part keeps the
     * defaults.
     */
    private void readPageData(String data) {
        try {
            // The parts are read in order: AreaCode, AgeRange, Page2, Page4, Page5, Page6.
            // getJSONArray throws on a missing array, so the catch ends the reading there and
            // every later part keeps its defaults. Inside a page, optString falls back one key at
            // a time. Example: with no Page4 array, the gift name and all form and serial texts
            // stay as they were.
            JSONObject object = new JSONObject(data);
            JSONArray codes = object.getJSONArray("AreaCode");
            // The three arrays are sized from the same JSON array, so they always share one
            // length.
            areaNames = new String[codes.length()];
            areaCodes = new String[codes.length()];
            areaHints = new String[codes.length()];
            for (int i = 0; i < codes.length(); i++) {
                areaNames[i] = codes.getJSONObject(i).getString("Area");
                areaCodes[i] = codes.getJSONObject(i).getString("AreaCode");
                areaHints[i] = codes.getJSONObject(i).getString("Description");
            }
            JSONArray ranges = object.getJSONArray("AgeRange");
            ageFrom = new String[ranges.length()];
            ageTo = new String[ranges.length()];
            areas = new int[ranges.length()];
            for (int i = 0; i < ranges.length(); i++) {
                ageFrom[i] = ranges.getJSONObject(i).getString("AgeFrom");
                ageTo[i] = ranges.getJSONObject(i).getString("AgeTo");
                areas[i] = ranges.getJSONObject(i).getInt("AgeID");
            }
            // Only the first object of each PageN array is read.
            JSONObject page2 = object.getJSONArray("Page2").getJSONObject(0);
            phoneTitle = page2.optString("MainTitle", phoneTitle);
            phoneCaption = page2.optString("SubTitle1", phoneCaption);
            sendCodeText = page2.optString("ButtonText1_1", sendCodeText);
            smsCaption = page2.optString("SubTitle2", smsCaption);
            verifyFirstText = page2.optString("ButtonText2_1", verifyFirstText);
            phonePlaceholder = page2.optString("TextBox_Placeholder1", phonePlaceholder);
            smsPlaceholder = page2.optString("TextBox_Placeholder2", smsPlaceholder);
            nextText = page2.optString("ButtonText3", nextText);
            bindButtonText = page2.optString("ButtonText2_2", bindButtonText);
            boundText = page2.optString("ButtonText2_3", boundText);
            finalText = page2.optString("ButtonText1_3", finalText);
            JSONObject page4 = object.getJSONArray("Page4").getJSONObject(0);
            giftName = page4.optString("GiftName", giftName);
            JSONObject page5 = object.getJSONArray("Page5").getJSONObject(0);
            formTitle = page5.optString("BigTitle", formTitle);
            mailLabel = page5.optString("CommunicationSoftWare", mailLabel);
            nicknameLabel = page5.optString("MainTitle", nicknameLabel);
            birthdayLabel = page5.optString("SubTitle1", birthdayLabel);
            maleLabel = page5.optString("ButtonText1_1", maleLabel);
            femaleLabel = page5.optString("ButtonText1_2", femaleLabel);
            ageAboveText = page5.optString("ButtonText1_3", ageAboveText);
            ageTitle = page5.optString("SubTitle2", ageTitle);
            monthText = page5.optString("ButtonText2_1", monthText);
            dayText = page5.optString("ButtonText2_2", dayText);
            ageBelowText = page5.optString("ButtonText2_3", ageBelowText);
            sendFormText = page5.optString("CheckText", sendFormText);
            bindGiftText1 = page5.optString("TextBox_Placeholder1", bindGiftText1);
            bindGiftText2 = page5.optString("TextBox_Placeholder2", bindGiftText2);
            privacyText1 = page5.optString("ButtonText3_1", privacyText1);
            memberTermsLabel = page5.optString("ButtonText3_2", memberTermsLabel);
            andLabel = page5.optString("ButtonText3_3", andLabel);
            privacyPolicyLabel = page5.optString("ButtonText3_4", privacyPolicyLabel);
            privacyText5 = page5.optString("ButtonText3_5", privacyText5);
            JSONObject page6 = object.getJSONArray("Page6").getJSONObject(0);
            serialCaption1 = page6.optString("MainTitle", serialCaption1);
            serialCaption2 = page6.optString("SubTitle1", serialCaption2);
            serialLabel = page6.optString("ButtonText1", serialLabel);
            serialNote = page6.optString("SubTitle2", serialNote);
            copyText = page6.optString("ButtonText2", copyText);
        } catch (Exception e) {
            Log.e("NPVIPLog", "BindPage data : " + e.toString());
        }
    }

    /**
     * boxHeight is a fraction of unit at every call here; the view takes the pixel size
     * fitTextSize returns for that height and this text.
     */
    private TextView newText(String text, int boxHeight, String color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(50);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.fitTextSize(view, boxHeight, text));
        return view;
    }

    /**
     * Top padding is unit / 90, which is 12 px at unit 1080, and the text is sized for unit / 12.
     * listener may be null, as on the bound phone page, and the button then has no click action.
     */
    private Button newButton(String text, String background, String color, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setPadding(0, unit / 90, 0, 0);
        button.setBackgroundResource(ResourceUtils.getDrawableId(activity, background));
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTextSize(50);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.fitTextSize(button, unit / 12, text));
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * A LengthFilter caps typed characters at maxLength and replaces any other filters. The text
     * size is fitted to the hint, not to what is typed.
     */
    private EditText newInput(String hint, int maxLength) {
        EditText input = new EditText(activity);
        input.setPadding(unit / 90, 0, 0, 0);
        input.setSingleLine(true);
        input.setTextColor(Color.BLACK);
        input.setHint(hint);
        input.setHintTextColor(Color.GRAY);
        input.setTextSize(50);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.fitTextSize(input, unit / 12, hint));
        input.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return input;
    }

    /**
     * Clearing both focus flags keeps the field from taking focus, and removing the key listener
     * stops key input, so the text stays as it was set.
     */
    private static void lock(EditText input) {
        input.setFocusable(false);
        input.setFocusableInTouchMode(false);
        input.setKeyListener(null);
    }

    private LinearLayout newColumn() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Makes a full-width row of the given height, with unit / 90 above and below. Every caller
     * passes weight 0, so rows keep their own height.
     */
    private LinearLayout.LayoutParams rowParams(int height, float weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.weight = weight;
        params.setMargins(0, unit / 90, 0, unit / 90);
        return params;
    }

    /**
     * The phone page: area spinner and number with the send-code button, SMS code with the bind
     * button, the bind gift note and the next button. A bound account is shown read-only.
     */
    private View buildPhonePage() {
        // Rows are unit / 9 high, which is 120 px when unit is 1080.
        int rowHeight = unit / 9;
        LinearLayout page = newColumn();

        TextView title = newText(phoneTitle, unit / 14, "#2E2E2E");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        page.addView(title);

        LinearLayout columns = new LinearLayout(activity);
        // Portrait stacks the phone column above the SMS column. Otherwise the two sit side by
        // side, each with weight 1, and their unit / 60 inner margins form the gap between them.
        columns.setOrientation(orientation == PORTRAIT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        page.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Phone number column
        LinearLayout phoneColumn = newColumn();
        LinearLayout.LayoutParams phoneColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        phoneColumnParams.setMargins(0, 0, unit / 60, 0);
        columns.addView(phoneColumn, phoneColumnParams);
        phoneColumn.addView(newText(phoneCaption, unit / 17, "#6B6A65"));

        LinearLayout inputRow = new LinearLayout(activity);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        phoneColumn.addView(inputRow, rowParams(rowHeight, 0));

        // The layouts are looked up by name, and getIdentifier gives 0 when one is missing.
        int itemLayout = activity.getResources().getIdentifier("np_spinner_item", "layout", activity.getPackageName());
        int dropDownLayout = activity.getResources().getIdentifier("np_drop_down_item", "layout", activity.getPackageName());
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(activity, itemLayout, areaNames);
        areaAdapter.setDropDownViewResource(dropDownLayout);
        areaSpinner = new Spinner(activity, null);
        areaSpinner.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_menu"));
        areaSpinner.setPadding(0, 0, 0, 0);
        areaSpinner.setAdapter(areaAdapter);
        areaSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
        inputRow.addView(areaSpinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // When AreaCode had entries, the hint is the first area's Description, which matches the
        // item a fresh spinner shows first. With no areas it falls back to the Page2 placeholder.
        // Phone numbers are capped at 20 characters and codes at 10.
        phoneInput = newInput(areaHints.length > 0 ? areaHints[0] : phonePlaceholder, 20);
        phoneInput.setRawInputType(InputType.TYPE_CLASS_PHONE);
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        phoneParams.setMargins(unit / 90, 0, 0, 0);
        inputRow.addView(phoneInput, phoneParams);

        // SMS code column
        LinearLayout smsColumn = newColumn();
        LinearLayout.LayoutParams smsColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        smsColumnParams.setMargins(unit / 60, 0, 0, 0);
        columns.addView(smsColumn, smsColumnParams);
        smsColumn.addView(newText(smsCaption, unit / 17, "#6B6A65"));

        codeInput = newInput(smsPlaceholder, 10);
        codeInput.setRawInputType(InputType.TYPE_CLASS_PHONE);
        smsColumn.addView(codeInput, rowParams(rowHeight, 0));

        // bound must already be set when this runs; this method reads it only here and for the
        // next button's background.
        if (bound) {
            // Already bound: the account is shown and nothing can be sent again.
            areaSpinner.setEnabled(false);
            phoneInput.setText(account);
            lock(phoneInput);
            lock(codeInput);
            // Both are built with no listener, so neither does anything on the read-only page.
            finalButton = newButton(finalText, "vip_btn", "#2E2E2E", null);
            bindButton = newButton(boundText, "vip_btn", "#2E2E2E", null);
        } else {
            finalButton = newButton(sendCodeText, "vip_btn_seletor", "#FFFFFF", new VerifyCodeClickListener(this));
            // Stays inactive (BindPhoneClickListener waits for verified) until the code check passes.
            bindButton = newButton(verifyFirstText, "vip_btn", "#2E2E2E", new BindPhoneClickListener(this));
        }
        // The send-code button goes under the phone field and the bind button under the code
        // field, so each pair stays together when the columns stack.
        phoneColumn.addView(finalButton, rowParams(rowHeight, 0));
        smsColumn.addView(bindButton, rowParams(rowHeight, 0));

        // With empty texts around it and a gift named X, this reads "[ X ]". The brackets are
        // added even when giftName is empty.
        TextView giftNote = newText(bindGiftText1 + "[ " + giftName + " ]" + bindGiftText2, unit / 16, "#003C9D");
        giftNote.setGravity(Gravity.CENTER);
        giftNote.setTypeface(Typeface.DEFAULT_BOLD);
        giftNote.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_btn"));
        giftNote.setPadding(unit / 120, unit / 90, unit / 120, unit / 90);
        LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noteParams.setMargins(0, unit / 60, 0, unit / 90);
        page.addView(giftNote, noteParams);

        // Next always gets FinalCheckClickListener, whether or not the account was already bound;
        // only its background depends on bound.
        resultButton = newButton(nextText, bound ? "vip_btn_seletor" : "vip_btn_seletor2", "#FFFFFF", new FinalCheckClickListener(this));
        // Full width in portrait; otherwise one third of the width, on the right.
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(orientation == PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : widthPx / 3, rowHeight);
        nextParams.gravity = Gravity.RIGHT;
        nextParams.setMargins(0, unit / 30, 0, unit / 30);
        page.addView(resultButton, nextParams);
        return page;
    }

    private LinearLayout newFormRow(String label) {
        LinearLayout row = new LinearLayout(activity);
        // In portrait the caption sits above the field at full width. Otherwise the caption takes
        // unit / 2 on the left and the field follows in the same row.
        row.setOrientation(orientation == PORTRAIT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView caption = newText(label, unit / 16, "#000000");
        caption.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(caption, new LinearLayout.LayoutParams(orientation == PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : unit / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** "0"-"18" gives "18" and the below text, "60"-"255" "60" and the above text, else "20 - 29". */
    private ArrayList<String> ageLabels() {
        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < ageFrom.length; i++) {
            // The "0" test runs first, so a range from 0 to 255 shows as 255 plus the below text.
            // Labels keep the index order of ageFrom.
            if (ageFrom[i].equals("0")) {
                labels.add(ageTo[i] + ageBelowText);
            } else if (ageTo[i].equals("255")) {
                labels.add(ageFrom[i] + ageAboveText);
            } else {
                labels.add(ageFrom[i] + " - " + ageTo[i]);
            }
        }
        return labels;
    }

    /**
     * The contact form. SubmitFormClickListener checks it and sends PhoneAccountInfo_QuesAdd.
     */
    private View buildFormPage() {
        int rowHeight = unit / 9;
        LinearLayout page = newColumn();

        TextView title = newText(formTitle, unit / 14, "#2E2E2E");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        page.addView(title);

        // 1. nickname and gender
        LinearLayout nameRow = newFormRow("1. " + nicknameLabel);
        page.addView(nameRow, rowParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        LinearLayout nameBox = new LinearLayout(activity);
        nameBox.setOrientation(LinearLayout.HORIZONTAL);
        nameBox.setGravity(Gravity.CENTER_VERTICAL);
        nameBox.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
        // One bordered box holds both the nickname field, whose own background is removed, and its
        // clear button, so a single border frames the pair. In landscape the box has width 0 and
        // weight 1, taking the space left after the caption.
        nameRow.addView(nameBox, new LinearLayout.LayoutParams(orientation == PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : 0, rowHeight, 1));
        nicknameField = newInput(nicknameLabel, 50);
        nicknameField.setBackground(null);
        nameBox.addView(nicknameField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ImageButton nameClear = new ImageButton(activity);
        nameClear.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_clear2"));
        nameClear.setOnClickListener(new ClearInputClickListener(this));
        nameBox.addView(nameClear, new LinearLayout.LayoutParams(unit / 14, unit / 14));

        LinearLayout genderRow = new LinearLayout(activity);
        genderRow.setOrientation(LinearLayout.HORIZONTAL);
        genderRow.setGravity(Gravity.CENTER_VERTICAL);
        nameRow.addView(genderRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        maleCheckBox = new CheckBox(activity);
        maleCheckBox.setOnCheckedChangeListener(new CheckedBindListener(this));
        genderRow.addView(maleCheckBox);
        genderRow.addView(newText(maleLabel, unit / 16, "#000000"));
        femaleCheckBox = new CheckBox(activity);
        femaleCheckBox.setOnCheckedChangeListener(new CheckedOtherListener(this));
        genderRow.addView(femaleCheckBox);
        genderRow.addView(newText(femaleLabel, unit / 16, "#000000"));

        // 2. birthday
        LinearLayout birthdayRow = newFormRow("2. " + birthdayLabel);
        page.addView(birthdayRow, rowParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        String pickText = ResourceUtils.getStringValue(activity, "np_vip_survey_birthday_btn");
        // The same TextView goes to BirthdayClickListener here and to SubmitFormClickListener
        // further down, so both listeners work on one view.
        TextView birthdayText = newText("", unit / 16, "#000000");
        Button birthdayButton = newButton(pickText, "btn_click_vip", "#FFFFFF", new BirthdayClickListener(this, birthdayText));
        birthdayRow.addView(birthdayButton, new LinearLayout.LayoutParams(orientation == PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : widthPx / 5, rowHeight));
        birthdayText.setGravity(Gravity.CENTER_VERTICAL);
        birthdayRow.addView(birthdayText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 3. age range
        LinearLayout ageRow = newFormRow("3. " + ageTitle);
        page.addView(ageRow, rowParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        int itemLayout = activity.getResources().getIdentifier("np_spinner_item", "layout", activity.getPackageName());
        int dropDownLayout = activity.getResources().getIdentifier("np_drop_down_item", "layout", activity.getPackageName());
        // ColoredSpinnerAdapter receives this page along with the labels, and
        // SpinnerSelectListener2 handles the chosen position.
        ColoredSpinnerAdapter ageAdapter = new ColoredSpinnerAdapter(this, activity, itemLayout, ageLabels());
        ageAdapter.setDropDownViewResource(dropDownLayout);
        Spinner ageSpinner = new Spinner(activity);
        ageSpinner.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_menu"));
        ageSpinner.setAdapter(ageAdapter);
        ageSpinner.setOnItemSelectedListener(new SpinnerSelectListener2(this));
        ageRow.addView(ageSpinner, new LinearLayout.LayoutParams(orientation == PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : unit / 2, rowHeight));

        // 4. e-mail
        LinearLayout mailRow = newFormRow("4. " + mailLabel);
        page.addView(mailRow, rowParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        LinearLayout mailBox = new LinearLayout(activity);
        mailBox.setOrientation(LinearLayout.HORIZONTAL);
        mailBox.setGravity(Gravity.CENTER_VERTICAL);
        mailBox.setBackgroundResource(ResourceUtils.getDrawableId(activity, "np_edittext_border"));
        mailRow.addView(mailBox, new LinearLayout.LayoutParams(orientation == PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : 0, rowHeight, 1));
        emailField = newInput(ResourceUtils.getStringValue(activity, "np_vip_survey_email"), 50);
        emailField.setBackground(null);
        // Set after newInput, this replaces the plain single-line type with the e-mail variant, so
        // the keyboard offers its e-mail layout.
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mailBox.addView(emailField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ImageButton mailClear = new ImageButton(activity);
        mailClear.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_clear2"));
        mailClear.setOnClickListener(new ClearTextClickListener(this));
        mailBox.addView(mailClear, new LinearLayout.LayoutParams(unit / 14, unit / 14));

        // Consent, with the member terms and the privacy policy as links; it starts checked.
        LinearLayout privacyRow = new LinearLayout(activity);
        privacyRow.setOrientation(LinearLayout.HORIZONTAL);
        privacyRow.setGravity(Gravity.CENTER_VERTICAL);
        page.addView(privacyRow, rowParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        CheckBox privacyCheck = new CheckBox(activity);
        privacyCheck.setChecked(privacyChecked);
        privacyCheck.setOnCheckedChangeListener(new PrivacyCheckListener(this));
        privacyRow.addView(privacyCheck);
        // Built as HTML so that Html.fromHtml turns the two anchors into links; LinkMovementMethod
        // below lets them be tapped inside the text view.
        String html = privacyText1
                + "<a href=\"" + AldaTiaClient.memberUrl + "\">" + memberTermsLabel + "</a>"
                + andLabel
                + "<a href=\"" + AldaTiaClient.privacyUrl + "\">" + privacyPolicyLabel + "</a>"
                + privacyText5;
        TextView privacyView = newText("", unit / 17, "#000000");
        privacyView.setText(Html.fromHtml(html));
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyRow.addView(privacyView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button sendButton = newButton(sendFormText, "btn_click_vip", "#FFFFFF", new SubmitFormClickListener(this, birthdayText));
        // Full width in portrait; otherwise a quarter of the width, centred.
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(orientation == PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : widthPx / 4, rowHeight);
        sendParams.gravity = Gravity.CENTER_HORIZONTAL;
        sendParams.setMargins(0, unit / 60, 0, unit / 60);
        page.addView(sendButton, sendParams);
        return page;
    }

    /** The serial page: caption, the serial in a box with a copy button, and a note. */
    private View buildSerialPage(String serialValue) {
        LinearLayout page = newColumn();

        // The two captions are joined with nothing between them.
        TextView caption = newText(serialCaption1 + serialCaption2, unit / 14, "#000000");
        caption.setGravity(Gravity.CENTER);
        caption.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        captionParams.setMargins(0, unit / 40, 0, unit / 50);
        page.addView(caption, captionParams);

        LinearLayout serialRow = new LinearLayout(activity);
        serialRow.setOrientation(LinearLayout.HORIZONTAL);
        serialRow.setGravity(Gravity.CENTER);
        // The serial row is unit / 8 high and holds, centred on one line, the label, the boxed
        // serial and the copy button.
        page.addView(serialRow, rowParams(unit / 8, 0));

        serialRow.addView(newText(serialLabel, unit / 14, "#666666"));
        FrameLayout serialBox = new FrameLayout(activity);
        serialBox.setBackgroundResource(ResourceUtils.getDrawableId(activity, "vip_btn"));
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.setMargins(unit / 60, 0, unit / 60, 0);
        serialRow.addView(serialBox, boxParams);
        TextView serialText = newText(serialValue, unit / 14, "#2E2E2E");
        // Single line keeps the serial on one row inside its box.
        serialText.setSingleLine(true);
        FrameLayout.LayoutParams serialParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        serialParams.setMargins(unit / 60, 0, unit / 60, 0);
        serialBox.addView(serialText, serialParams);
        Button copyButton = newButton(copyText, "btn_click_vip", "#FFFFFF", new CopyTextClickListener(this, serialText));
        // Copy is widthPx / 8 wide and unit / 10 high, and its listener holds the serial's
        // TextView rather than the string.
        serialRow.addView(copyButton, new LinearLayout.LayoutParams(widthPx / 8, unit / 10));

        TextView note = newText(serialNote, unit / 15, "#000000");
        note.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of unit / 10 sets the note well apart from the serial row.
        noteParams.setMargins(0, unit / 10, 0, unit / 90);
        page.addView(note, noteParams);
        return page;
    }

    /** Copies the text, then reads the clipboard back to choose the toast. */
    final void copyToClipboard(String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        // The clip is read back right after it is set, so the toast depends on what the clipboard
        // returns. Items without text are skipped, and a null clip or no text at all leads to the
        // error toast.
        ClipData clip = clipboard.getPrimaryClip();
        StringBuilder copied = new StringBuilder();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                CharSequence item = clip.getItemAt(i).getText();
                if (item != null) {
                    copied.append(item);
                }
            }
        }
        if (copied.length() == 0) {
            // runOnUiThread runs the toast at once on the UI thread, or posts it there, whichever
            // thread called this method.
            activity.runOnUiThread(new CopyErrorToastRunnable(this));
        } else {
            activity.runOnUiThread(new CopySuccessRunnable(this));
        }
    }
}
