package com.a.blitz.wartw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.a.blitz.wartw.start.Harness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.login.dialog.EncryptedPrefs;
import server.ApiServer;

/**
 * Tool-list jobs 24-27 from the start: the account tab, customer service, the VIP centre, the
 * news screen; and the rules they rest on (the web password's 180 s, the form's required fields
 * and picture limits, a bound account first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ToolListTabsJobsTest {
    private static final String WEB_PASSWORD = "/api/MemberV3/GetWebAccountLogin";
    private static final String POST_FILE = "/api/CSTools/PostFile";
    private static final String PORTAL = "https://www.gameportal.example/web/";
    /**
     * The notice an unbound guest gets in place of each feature that needs a bound account.
     */
    private static final String NONE = "Please bind this account to Google Play or Facebook first to use this feature.";
    /** A guest linked to Facebook, in a role, with the tool list open. */
    private static final String[] LINKED = {"click Agree", "sdk setLanguage 0", "facebook 1357 Alice", "call SHOW_FACEBOOK_DIALOG {}",
            "click Not linked", "call GAME_START {\"ServerID\":\"S1\",\"RoleID\":\"R1001\"}", "back", "tap #106", "tap #106"};
    /**
     * Binds a phone: number, send code, the SMS code field found by its hint, code, bind, then
     * next. It is played after the prompt on any page that needs a bound phone first.
     */
    private static final String[] BIND_PHONE = {"type 912345678", "click Send code", "click [hint: SMS code]", "type 123456",
            "click Bind", "click Next"};

    /**
     * Kept for the whole test, because browsed(), pick() and the failure printout all read what
     * the harness printed.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Harness h;

    /**
     * Holds the picture files picture() writes; JUnit deletes the folder after each test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** A failing test prints what the run printed. */
    @Rule
    public final TestWatcher printOnFailure = new TestWatcher() {
        @Override
        protected void failed(Throwable e, Description description) {
            System.out.println(out);
        }
    };

    @Before
    public void start() throws Exception {
        // Reset on both sides, so no test sees tool-list state another left.
        ToolListJobsTest.resetToolList();
        h = new Harness(new PrintStream(out, true));
    }

    @After
    public void stop() throws Exception {
        h.close();
        ToolListJobsTest.resetToolList();
    }

    private void play(String... lines) throws IOException {
        // Harness.play launches the game before the first command that needs it, and at the end if
        // nothing launched it.
        h.play(Arrays.asList(lines));
    }

    private List<ApiServer.Served> served(String path) {
        return h.server().served(path);
    }

    /**
     * Depth-first, a parent before its children; a view is kept only if it has the type and
     * isShown(). The children of a hidden group are still visited, but each fails isShown itself.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> list = new ArrayList<T>();
        if (type.isInstance(root) && root.isShown()) {
            list.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                list.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return list;
    }

    private View screen() {
        // Only the top activity's own window: dialogs and other windows over it are not searched.
        return h.topActivity().getWindow().getDecorView();
    }

    /** The texts the top screen shows, in view order. */
    private List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (TextView t : views(screen(), TextView.class)) {
            // Empty texts are skipped, so indexes into the list count only visible words.
            if (t.getText().length() > 0) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** The first shown text that starts so. */
    private String text(String start) {
        for (String t : texts()) {
            if (t.startsWith(start)) {
                return t;
            }
        }
        // Null when no text matches, so a chained matches() then fails with a NullPointerException
        // rather than a clean assertion.
        return null;
    }

    /** The URL the top screen's last web view shows. */
    private String webPage() {
        List<WebView> web = views(screen(), WebView.class);
        // Takes the last web view in view order; with none shown, get(-1) throws.
        return shadowOf(web.get(web.size() - 1)).getLastLoadedUrl();
    }

    /** The links given to the browser (VIEW), in order. */
    private List<String> browsed() {
        List<String> urls = new ArrayList<String>();
        // Each outside start is printed as "[activity] start" plus describe(intent). Only an
        // intent with no component starts with its action, so only such VIEW starts are counted,
        // and the text after the action is the URL.
        for (String line : out.toString().split("\n")) {
            if (line.startsWith("[activity] start android.intent.action.VIEW ")) {
                urls.add(line.substring("[activity] start android.intent.action.VIEW ".length()).trim());
            }
        }
        return urls;
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws when nothing has been copied yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String dialogText() {
        // Reads the message view of the latest dialog, which the AlertDialog-style dialogs here
        // fill.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String field(ApiServer.Served served, String name) throws Exception {
        return new JSONObject(served.reply).getString(name);
    }

    // ---------------------------------------------------------------- job 24, the account tab

    @Test
    public void job24_accountDetailsWebPasswordWebLoginAndQrCodeLogin() throws Exception {
        play(LINKED);
        // "@-2" is the second picture button from the last (here the account tab), and Copy puts
        // the account name on the clipboard.
        play("click @-2", "click Copy");
        assertTrue(texts().containsAll(List.of("Role ID: R1001", "Server: S1", "guest1000001")));
        assertEquals("guest1000001", clipboard());

        play("click Get a web password");
        ApiServer.Served web = served(WEB_PASSWORD).get(0);
        // Compares only the two channel fields, leaving the request's other parameters free.
        assertEquals(Map.of("OpenIDChannel", "FB", "OpenID", "1357"), Map.of("OpenIDChannel", web.params.get("OpenIDChannel"),
                "OpenID", web.params.get("OpenID")));
        String password = field(web, "Password");
        assertTrue(texts().contains(password));
        // 180 s, or a few seconds less if the countdown has already ticked: "3 min 0 s" or "2 min
        // 5x s".
        assertTrue(text("Valid for").matches("Valid for: (3 min 0|2 min 5\\d) s"));
        // "@3" is the third picture button in view order, the one beside the password that copies
        // it.
        play("click @3");
        assertEquals(password, clipboard());

        play("click Web login", "click OK");
        ApiServer.Served link = served("/api/ToolList/FastLoginURL").get(0);
        assertEquals(password, link.params.get("Password"));
        // The FastLoginURL reply's Msg is the only link handed to the browser in this test.
        assertEquals(List.of(field(link, "Msg")), browsed());

        play("click Log in on the website by QR code", "click OK",
                "answer SCAN_RESULT=https://www.gameportal.example/qr?token=7f3a9c SCAN_RESULT_FORMAT=QR_CODE");
        assertEquals("Log in on the other device with this QR code?", dialogText());
        play("click OK");
        // Status 1 in the QR login reply goes with the Success toast.
        assertEquals("1", field(served("/api/MemberV3/QRCodeLogin").get(0), "Status"));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    /** Away from the account tab (its countdown thread ends within its second). */
    private void leaveAccountTab() throws IOException {
        // "@-4" leaves the account tab, so the page rebuilds when it is opened again.
        play("click @-4");
        // Real sleep, because the countdown thread counts real time: 1300 ms covers its second,
        // plus a margin, before the stored time is rewritten.
        h.sleep(1300);
    }

    @Test
    public void webPasswordKeptUpTo180SecondsFromWhenItWasFirstGivenThenExpires() throws Exception {
        play(LINKED);
        play("click @-2", "click Get a web password");
        Activity activity = h.topActivity();
        String password = EncryptedPrefs.getLoginPassword(activity, true);
        assertEquals(field(served(WEB_PASSWORD).get(0), "Password"), password);

        // seen 200 s ago: older than 180 s, so its time starts again now (the server gives the same one)
        leaveAccountTab();
        // 200 000 ms back is 20 s past the 180 s limit.
        EncryptedPrefs.saveLoginPasswordTime(activity, String.valueOf(System.currentTimeMillis() - 200_000));
        play("click @-2", "click Get a web password");
        assertEquals(password, field(served(WEB_PASSWORD).get(1), "Password"));
        // The stored time is within 5 s of now, so it was restarted, not kept.
        assertTrue(System.currentTimeMillis() - Long.parseLong(EncryptedPrefs.getLoginPasswordTime(activity, true)) < 5000);
        assertTrue(text("Valid for").matches("Valid for: (3 min 0|2 min 5\\d) s"));

        // seen 177 s ago: kept, 3 s left; then expired and forgotten
        leaveAccountTab();
        // 177 000 ms back leaves 3 of the 180 s.
        EncryptedPrefs.saveLoginPasswordTime(activity, String.valueOf(System.currentTimeMillis() - 177_000));
        play("click @-2", "click Get a web password");
        // Between 1 and 3 s, depending on how much time passed before the page drew.
        assertTrue(text("Valid for").matches("Valid for: [123] s"));
        // 3.6 s of real time outlasts the 3 s left.
        h.sleep(3600);
        assertEquals("Valid for: expired", text("Valid for"));
        assertEquals("", EncryptedPrefs.getLoginPassword(activity, false));
        // On expiry both the password and its time are cleared from the stored preferences.
        assertEquals("", EncryptedPrefs.getLoginPasswordTime(activity, false));
    }

    @Test
    public void webPasswordWebLoginQrLoginAndQuestionsAskAGuestToBindFirst() throws Exception {
        // Without LINKED the player is an unbound guest: "tap #106" twice opens the tool list, and
        // "@-2" opens the account tab.
        play("click Agree", "tap #106", "tap #106", "click @-2");
        for (String button : new String[] {"Get a web password", "Web login", "Log in on the website by QR code"}) {
            play("click " + button);
            // The button name is the assertion message, so a failure says which entry missed the
            // notice.
            assertEquals(button, NONE, dialogText());
            play("click OK");
        }
        // "@-1" is the last picture button, the customer-service tab.
        play("click @-1");
        for (String entry : new String[] {"My questions", "Ask a question"}) {
            play("click " + entry);
            assertEquals(entry, NONE, dialogText());
            play("click OK");
        }
        for (String path : new String[] {WEB_PASSWORD, "/api/ToolList/FastLoginURL", "/API/PhoneMemberBind/CheckBinded",
                "/api/CustomeService/CSToolsPageText"}) {
            // The notice stops each feature before its request: none of these paths was served.
            assertTrue(path, served(path).isEmpty());
        }
        // The QR scanner was never started.
        assertFalse(out.toString().contains("CaptureActivity"));
    }

    @Test
    public void aRefusedCameraKeepsBothChoicesOfItsDialogWhenTheDeviceTurns() throws Exception {
        play(LINKED);
        play("click @-2", "revoke android.permission.CAMERA");
        EncryptedPrefs.saveNotCheck(h.topActivity(), "READYCHECK");
        play("click Log in on the website by QR code", "click OK");
        // The device turns while the dialog for the refused camera is shown.
        h.rotate();
        play("click Settings");
        // Settings still works on the recreated dialog and opens the app's details screen.
        assertTrue(out.toString().contains("[activity] start android.settings.APPLICATION_DETAILS_SETTINGS"));
    }

    // ---------------------------------------------------------------- job 25, customer service

    /** A picture file of this many bytes (a small PNG, padded). */
    private File picture(String name, int bytes) throws IOException {
        File file = new File(folder.getRoot(), name);
        // bytes / 1024 rounds down: 2000 gives 1 KB (1024 bytes unless the PNG is already larger),
        // and 2048 gives exactly 2 KB.
        h.image(file, 64, 48, bytes / 1024);
        return file;
    }

    /** The form's add-picture button: the one before its picture hint. */
    private View addPictureButton() {
        for (TextView t : views(screen(), TextView.class)) {
            if (t.getText().toString().equals("Up to 3 pictures, 3 MB each")) {
                // Goes two levels up from the hint and takes the first child there, so a change to
                // the form's layout breaks this lookup.
                return ((ViewGroup) t.getParent().getParent()).getChildAt(0);
            }
        }
        throw new AssertionError("no picture hint: " + texts());
    }

    /** Taps the add button; when the gallery opens, picks this file. Returns whether it opened. */
    private boolean pick(File file) {
        // split with -1 keeps trailing empty parts, so the length is the number of "action.PICK"
        // occurrences plus one.
        int picks = out.toString().split("action.PICK", -1).length;
        addPictureButton().performClick();
        h.report();
        // report() files the outside picker as pending, and settle() lets the tap finish first.
        h.settle();
        // A new PICK start in the log means the gallery opened; a refusal such as the fourth
        // picture starts none.
        boolean opened = out.toString().split("action.PICK", -1).length > picks;
        if (opened) {
            // A file path under the key "data" becomes a file: Uri, as a gallery's result would
            // carry.
            h.answer(Map.of("data", file.getPath()));
        }
        return opened;
    }

    /** The delete buttons of the pictures in the form. */
    private List<ImageView> pictureDeleteButtons() {
        List<ImageView> buttons = new ArrayList<ImageView>();
        for (HorizontalScrollView strip : views(screen(), HorizontalScrollView.class)) {
            for (ImageView v : views(strip, ImageView.class)) {
                // Clickable images in the picture strips, leaving out ImageButtons and images
                // whose grandparent is a Button.
                if (v.hasOnClickListeners() && !(v instanceof ImageButton) && !(v.getParent().getParent() instanceof Button)) {
                    buttons.add(v);
                }
            }
        }
        return buttons;
    }

    @Test
    public void job25_serviceListBindPageQuestionFormPostedToPostFile() throws Exception {
        play(LINKED);
        play("click @-1", "click Help centre");
        // The help centre is a web page shown in the app, so webPage() reads the URL it loaded.
        assertEquals(PORTAL + "help.html", webPage());
        play("click @2", "click My questions");
        // My questions first needs a bound phone, so a prompt comes instead of the list.
        assertEquals("Please bind a phone number to your account to use this service. Bind now?", dialogText());
        play("click OK");
        play(BIND_PHONE);
        // The bind request made from this page carries BindType 7.
        assertEquals("7", served("/API/PhoneMemberBind/BindPhoneAccount").get(0).params.get("BindType"));
        // Once bound, the question list opens at once.
        assertEquals(PORTAL + "cs-query.html", webPage());

        play("click @2", "click Ask a question", "click Payment", "click [hint: ]", "type alice@example.com",
                "click [Tell us what happened]", "type The gems I bought did not arrive.",
                "click :", "date 2026-12-10", "click Next", "click Confirm");
        // 2000 bytes is far under the 3 MB limit, so the gallery opens and the picture is kept.
        assertTrue(pick(picture("photo.png", 2000)));
        play("click Submit");
        ApiServer.Served post = served(POST_FILE).get(0);
        // Parameters as received, URL form-encoded, so the spaces in the text arrive as "+".
        assertEquals(List.of("alice@example.com", "2", "S1", "R1001", "The+gems+I+bought+did+not+arrive."),
                List.of(post.params.get("Email"), post.params.get("QuestionType"), post.params.get("ServerID"),
                        post.params.get("RoleID"), post.params.get("ReturnContent")));
        // The picked date is sent with a time of day appended.
        assertTrue(post.params.get("QuestionDate").matches("2026-12-10 \\d\\d:\\d\\d"));
        assertEquals(1, post.files.size());
        // The reply's Msg is shown on the screen after submitting.
        assertTrue(texts().contains(field(post, "Msg")));
    }

    @Test
    public void questionFormRefusesEmptyFieldsABadEmailAndPicturesOver3MbOrMoreThan3() throws Exception {
        play(LINKED);
        // the question form needs a bound phone: the bind page first (CSToolsPageText -103)
        play("click @-1", "click Ask a question", "click OK");
        play(BIND_PHONE);
        play("click Payment", "click Submit");
        // Submit checks the fields in form order, so each toast names the first one still missing.
        assertEquals("Please enter your e-mail.", ShadowToast.getTextOfLatestToast());
        play("click [hint: ]", "type alice@", "click Submit");
        assertEquals("Please enter a valid e-mail.", ShadowToast.getTextOfLatestToast());
        // "type" with nothing after it sets the field to empty, which clears the server field.
        play("click [alice@]", "type alice@example.com", "click [S1]", "type", "click Submit");
        assertEquals("Please enter your server.", ShadowToast.getTextOfLatestToast());
        play("click [hint: ]", "type S1", "click [Tell us what happened]", "type", "click Submit");
        assertEquals("Please describe your question.", ShadowToast.getTextOfLatestToast());
        play("click [hint: ]", "type It crashed.");

        // 3 × 1024 × 1024 + 1024 bytes is 3 MB plus 1 KB, just over the limit; the gallery still
        // opens.
        assertTrue(pick(picture("big.png", 3 * 1024 * 1024 + 1024)));
        assertEquals("A picture may be at most 3 MB.", ShadowToast.getTextOfLatestToast());
        // The picture that was too large was not added to the form.
        assertTrue(pictureDeleteButtons().isEmpty());
        File small = picture("small.png", 2048);
        for (int i = 0; i < 3; i++) {
            assertTrue(pick(small));
        }
        assertEquals(3, pictureDeleteButtons().size());
        // A fourth picture is refused before the gallery opens.
        assertFalse(pick(small));
        assertEquals("At most 3 pictures.", ShadowToast.getTextOfLatestToast());
        pictureDeleteButtons().get(0).performClick();
        assertEquals(2, pictureDeleteButtons().size());
        // Deleting one frees a place, so a third fits again.
        assertTrue(pick(small));
        // Nothing is posted until Submit is pressed.
        assertTrue(served(POST_FILE).isEmpty());

        play("click Submit");
        // All three pictures travel in the one PostFile request.
        assertEquals(3, served(POST_FILE).get(0).files.size());
        assertEquals("It+crashed.", served(POST_FILE).get(0).params.get("ReturnContent"));
    }

    // ---------------------------------------------------------------- job 26, the VIP centre

    @Test
    public void job26_vipNewsWithRefreshGiftCodesBindPageAndStore() throws Exception {
        // "server" does not launch the game, so the VIP setting is in place before the first
        // start.
        play("server vip=1");
        play(LINKED);
        play("click @-1");
        // The whole VIP tab, in view order.
        assertEquals(List.of("VIP", "Bind your phone", "VIP news", "Gift codes", "VIP store"), texts());

        play("click VIP news");
        List<WebView> news = views(screen(), WebView.class);
        // The news item arrives as HTML data rather than a URL, so it is read through
        // getLastLoadDataWithBaseURL.
        assertEquals("Double VIP points this weekend", shadowOf(news.get(0)).getLastLoadDataWithBaseURL().data);
        // The first item's StartTime is shown on screen, so the drag can find its text view.
        String date = new JSONObject(served("/api/ToolList/GameToolsVVIPNewDiscountInfo").get(0).reply)
                .getJSONArray("Data").getJSONObject(0).getString("StartTime");
        // Dragging 300 px down pulls to refresh; "wait 1000" runs the looper and the view
        // animations the spinner needs.
        play("drag " + date + " 0 300", "wait 1000");
        // The second request is the refresh.
        assertEquals(2, served("/api/ToolList/GameToolsVVIPNewDiscountInfo").size());
        for (SwipeRefreshLayout refresh : views(screen(), SwipeRefreshLayout.class)) {
            // Every refresh spinner has stopped once the reply arrived.
            assertFalse(refresh.isRefreshing());
        }

        play("click @2", "click Gift codes", "click Birthday gift");
        // The birthday gift opens the redeem page inside the app.
        assertEquals(PORTAL + "redeem.html", webPage());

        play("click @2", "click @2", "click Bind your phone");
        play(BIND_PHONE);
        play("type Alice", "click [ ]", "click Select birthday", "date 2000-05-14", "click OK",
                "click [hint: E-mail address]", "type alice@example.com", "click Send");
        ApiServer.Served form = served("/api/VIPMember/PhoneAccountInfo_QuesAdd").get(0);
        // The birthday goes without its year and without zero padding: May 14 becomes "5-14".
        assertEquals(List.of("Alice", "1", "5-14", "alice@example.com"), List.of(form.params.get("Name"),
                form.params.get("Gender"), form.params.get("Birthday"), form.params.get("Email")));
        // The serial in the form reply is the gift code Copy puts on the clipboard.
        String serial = new JSONObject(form.reply).getJSONObject("ResultObj").getJSONObject("Obj").getString("Serial");
        play("click Copy");
        assertEquals(serial, clipboard());
        play("click @2", "click Gift codes");
        // The gift-code list now shows the welcome pack with that serial.
        assertTrue(texts().containsAll(List.of("VIP welcome pack", serial)));

        play("click @2", "click VIP store", "click OK");
        // The VIP store link from its reply is the only link handed to the browser.
        assertEquals(List.of(new JSONObject(served("/api/VIP/VIPStoreLink").get(0).reply).getJSONObject("Data").getString("Url")),
                browsed());
    }

    // ---------------------------------------------------------------- job 27, the news screen

    /** The picture buttons the news screen shows (go, don't show today, close). */
    private int newsButtons() {
        int n = 0;
        for (ImageButton b : views(screen(), ImageButton.class)) {
            // Counts only buttons with a click listener.
            n += b.hasOnClickListeners() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void job27_newsBannersByIndexGoButtonAndDontShowToday() throws Exception {
        // The screen size is set before launch, because "screen" does not launch; "click Agree"
        // then starts the game.
        play("screen w360dp-h640dp", "click Agree", "open com.aldatia.news_three.NPNewsActivity");
        Activity news = h.topActivity();
        ViewPager pager = views(screen(), ViewPager.class).get(0);
        // One page for each banner the server sent.
        assertEquals(5, pager.getAdapter().getCount());
        // Three buttons on the first page: go, don't show today and close.
        assertEquals(3, newsButtons());
        // by Index: the second page is Index 2 (the server sent Index 5 second); the third has no link
        play("swipe left", "swipe left");
        // The third page has no link, so it has no go button.
        assertEquals(2, newsButtons());
        play("swipe right", "click @1");
        // "@1", the go button on page two, opens its link in the app.
        assertEquals(PORTAL + "event-guide.html", webPage());

        // closed without ticking "don't show today": nothing stored; ticked: today's date
        play("click @3");
        assertTrue(news.isFinishing());
        // Closing without the tick stores nothing under NPNEWSDATA.
        assertFalse(news.getSharedPreferences("DATA", 0).contains("NPNEWSDATA"));
        // Reopened, "@2" ticks "don't show today" and "@3" closes the screen.
        play("open com.aldatia.news_three.NPNewsActivity", "click @2", "click @3");
        String stored = news.getSharedPreferences("DATA", 0).getString("NPNEWSDATA", "");
        // The stored value is today's date in yyyy-MM-dd, encrypted, so it is decrypted before it
        // is compared.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), EncryptedPrefs.decrypt(stored, "YOUR_PREFS_AES_KEY"));
    }
}
