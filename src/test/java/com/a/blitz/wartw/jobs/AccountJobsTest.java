/*
 * Runs the account features end to end under Robolectric through the Harness and ApiServer. Each
 * test launches the app and clicks through dialogs. It then checks the requests the server
 * recorded per path (their parameters and JSON replies), the last Unity message, toasts, the
 * visible text of the latest dialog, and what EncryptedPrefs holds. Transfer state lives in
 * statics of the one SDK object, so it is reset before and after every test.
 */
package com.a.blitz.wartw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.blitz.wartw.start.Harness;
import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import app.dialog.ResourceUtils;
import app.login.dialog.AldaTiaClient;
import app.login.dialog.EncryptedPrefs;
import server.ApiServer;

/**
 * Account jobs 7-10 from the start: the Facebook dialog (bind, switch, login), account transfer
 * by code, web account login, the QA test login; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountJobsTest {
    /**
     * Request paths as recorded by ApiServer. last() and served() look requests up by these exact
     * strings, so each one must match the path the SDK posts to.
     */
    private static final String FB_QUERY = "/api/MemberV3/QueryFBConnection";
    private static final String FB_CONNECTION = "/api/MemberV3/FBConnection";
    private static final String GET_CODE = "/api/MemberV3/GetAccountMigrate";
    private static final String QUERY_CODE = "/api/MemberV3/QueryAccountMigrate";
    private static final String USE_CODE = "/api/MemberV3/UseAccountMigrate";
    private static final String OPEN_ID = "/api/MemberV3/OpenID";
    private static final String WEB_ACCOUNT = "/api/MemberV3/GetWebAccountLogin";
    private static final String MAKE_LOGIN = "/api/MemberV3/MakeLogin";
    /**
     * The message expected as the third element of the last Unity call after a Facebook bind, a
     * Facebook switch or a finished transfer.
     */
    private static final String RELOGIN = "Global.Service.Reconnect|ReLogin|true";

    /**
     * Receives what is printed through the PrintStream given to Harness in start(). Autoflush
     * makes each write land here at once, so the watcher below can dump the output when a test
     * fails.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Harness h;

    /** A failing test prints what the run printed. */
    @Rule
    public final TestWatcher printOnFailure = new TestWatcher() {
        @Override
        protected void failed(Throwable e, Description description) {
            System.out.println(out);
        }
    };

    @Before
    public void start() {
        // the SDK is one object for the process: no transfer dialog or countdown left from before
        AldaTiaClient.transferState = 0;
        AldaTiaClient.getInstance().isCheckingTransfer = false;
        h = new Harness(new PrintStream(out, true));
    }

    @After
    public void stop() {
        // Reset again afterwards: these values belong to the one SDK object and would otherwise
        // carry a running transfer into later tests in the same process.
        AldaTiaClient.transferState = 0;
        AldaTiaClient.getInstance().isCheckingTransfer = false;
        h.close();
    }

    // ---- job 7: Facebook

    @Test
    public void job07_facebookLinkBindsTheGuestAndTheNextStartSignsInWithFacebook() throws Exception {
        // The guest's uid is read before linking, so the bind request can be checked to carry it
        // as NPUID.
        launchGuest();
        String guestUid = EncryptedPrefs.getUid(activity(), true);
        linkFacebook("10001");
        ApiServer.Served bind = last(FB_CONNECTION);
        assertEquals(guestUid, bind.params.get("NPUID"));
        assertEquals("10001", bind.params.get("FBUserID"));
        assertEquals(RELOGIN, lastUnity()[2]);
        assertEquals("Your game account is now linked to Facebook.", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", EncryptedPrefs.getFbOpenId(activity(), true));

        // On the second launch the request has no NPUID, which is what marks it as a Facebook
        // sign-in rather than a bind. The reply must name the same account.
        h.launch();
        ApiServer.Served login = last(FB_CONNECTION);
        assertFalse(login.params.containsKey("NPUID"));
        JSONObject reply = new JSONObject(login.reply);
        assertEquals(guestUid, reply.getString("NPUID"));
        // Compared as a whole string, so this depends on GameConfig.buildSdkInfo adding AppID,
        // GameUID, Token and LanguageType in that order. LanguageType 1 is the Traditional Chinese
        // setting there.
        assertEquals("{\"AppID\":\"WARTW\",\"GameUID\":\"" + reply.getString("NPGameUID") + "\",\"Token\":\""
                + reply.getString("Token") + "\",\"LanguageType\":\"1\"}", lastUnity()[2]);
    }

    @Test
    public void facebookDialogIsAsWideAsItsPanel() {
        launchGuest();
        // Opened with the same call linkFacebook uses, but no Facebook login follows.
        h.call("SHOW_FACEBOOK_DIALOG", "{}");
        View panel = ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getViewId(activity(), "np_fb_layout"));
        // 300 dp in pixels: at density 1.5 this is 450, and at 2.0 it is 600.
        assertEquals(Math.round(300 * activity().getResources().getDisplayMetrics().density), panel.getWidth());
    }

    @Test
    public void facebookQueryBindsSwitchesOnlyWhenConfirmedOrShowsTheError() {
        launchGuest();
        // the server has another Facebook user on this account: binding a second one fails (-136)
        h.server().bindOpenId("guest1000001", "FB", "30003");
        linkFacebook("10001");
        // The server already holds a different Facebook id for this guest, so the bind fails and
        // no Facebook session may remain.
        assertEquals("-136", status(last(FB_CONNECTION)));
        assertEquals("第三方串接資訊錯誤(-136)", ShadowToast.getTextOfLatestToast());
        assertNull(AccessToken.getCurrentAccessToken());

        // a Facebook user of another game account: switch only after the confirm dialog's OK
        h.server().addAccount("alice", "pw");
        h.server().bindOpenId("alice", "FB", "10001");
        h.click("Not linked");
        assertEquals("0", status(last(FB_QUERY)));
        assertTrue(dialogTexts().startsWith("This game account is not bound to any account."));
        h.click("Cancel");
        // Still one request, the failed bind above: Cancel sends nothing and stores no Facebook
        // id.
        assertEquals(1, h.server().served(FB_CONNECTION).size());
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", EncryptedPrefs.getFbOpenId(activity(), true));

        h.click("Not linked");
        h.click("OK");
        ApiServer.Served sw = last(FB_CONNECTION);
        // A switch is sent without NPUID, like a sign-in. It moves the device to the Facebook
        // user's account, whose uid replaces the guest's.
        assertFalse(sw.params.containsKey("NPUID"));
        assertEquals("1", status(sw));
        assertEquals(RELOGIN, lastUnity()[2]);
        assertEquals("1000002", EncryptedPrefs.getUid(activity(), true));
        assertEquals("10001", EncryptedPrefs.getFbOpenId(activity(), true));
    }

    // ---- job 8: account transfer by code

    @Test
    public void job08_aCodeFromTheOldPhoneMovesItsAccountToThisDevice() throws Exception {
        launchWithGoogle();
        // this device's own code, with its countdown
        openTransferCode();
        String code = EncryptedPrefs.getToken(activity(), true);
        // With a Google sign-in, the code request carries the Google id as OpenID. The code it
        // returns is both what the dialog shows and what is stored as the token.
        assertEquals("g-2002", last(GET_CODE).params.get("OpenID"));
        assertEquals(new JSONObject(last(GET_CODE).reply).getString("AccountTransferToken"), code);
        // A fresh code shows the full 180 seconds as 3 min 0 s.
        assertTrue(dialogTexts(), dialogTexts().contains(code + "|Time left: 3 min 0 s"));
        h.click("@2");

        // the old phone's code: its role to confirm, then this device's Google account moves to it
        h.server().addAccount("olduser", "pw1234");
        h.server().addTransferCode("olduser", "OLDPHONE2345", 0);
        enterCode("OLDPHONE2345");
        // A valid code first shows the target's role and level. Only Transfer sends
        // UseAccountMigrate, and it carries this device's GameUID.
        assertTrue(dialogTexts(), dialogTexts().contains("Role ID: 52000002, level: 1|Transfer|Cancel|"));
        h.click("Transfer");
        ApiServer.Served use = last(USE_CODE);
        assertEquals("OLDPHONE2345", use.params.get("AccountTransferToken"));
        assertEquals("52000001", use.params.get("GameUID"));
        // The sign-in after the transfer returns the old phone's account. The device keeps its
        // Google id, while its uid becomes that account's.
        JSONObject login = new JSONObject(last(OPEN_ID).reply);
        assertEquals("olduser", login.getString("Account"));
        assertEquals("Account Transfer|Account transfer complete.|OK|", dialogTexts());
        h.click("OK");
        assertEquals(RELOGIN, lastUnity()[2]);
        assertEquals(login.getString("NPUID"), EncryptedPrefs.getUid(activity(), true));
        assertEquals("g-2002", EncryptedPrefs.getOpenId(activity(), true));
    }

    @Test
    public void aWrongExpiredUsedOrOwnTransferCodeShowsItsPrompt() {
        launchWithGoogle();
        h.server().addAccount("oldtablet", "pw");
        h.server().addTransferCode("oldtablet", "EXPIRED23456", 200);
        h.server().addAccount("olduser", "pw");
        h.server().addTransferCode("olduser", "REPLACED2345", 0);
        h.server().addTransferCode("olduser", "NEWESTCODE23", 0);
        // A code no account holds gives status -130 and a prompt without an OK button. The expired
        // and replaced codes below are typed into the same field.
        enterCode("OLDPHONE2346");
        assertEquals("-130", status(last(QUERY_CODE)));
        assertEquals("Account Transfer|The transfer code is not correct.|", dialogTexts());
        h.click("@1"); // back to the code field
        h.type("EXPIRED23456");
        h.click("@3");
        assertEquals("Account Transfer|The transfer code has expired.|", dialogTexts());
        h.click("@1");
        h.type("REPLACED2345");
        h.click("@3");
        // REPLACED2345 was followed by a newer code for the same account, so it is reported as
        // already used.
        assertEquals("Account Transfer|This transfer code has already been used.|OK|", dialogTexts());
        h.click("OK");

        openTransferCode();
        String own = EncryptedPrefs.getToken(activity(), true);
        h.click("@2");
        // Entering this device's own code is refused with status 9 and never reaches
        // UseAccountMigrate.
        enterCode(own);
        assertEquals("9", status(last(QUERY_CODE)));
        assertEquals("Account Transfer|This transfer code was issued for the account on this device.|OK|", dialogTexts());
        assertTrue(h.server().served(USE_CODE).isEmpty());
    }

    @Test
    public void transferCodeIsShownAgainFor180SecondsThenReplacedAndItsCountdownEndsInThePrompt() {
        launchGuest();
        long now = System.currentTimeMillis();
        // A code saved 60 s ago is still inside the 180 s window, so opening the dialog reuses it
        // without a GetAccountMigrate request. 180 - 60 leaves about 2 minutes; only the minutes
        // are matched because the seconds depend on how long the run took.
        EncryptedPrefs.saveTimeAndToken(activity(), String.valueOf(now - 60_000), "KEEPTHISCODE");
        openTransferCode();
        assertTrue(h.server().served(GET_CODE).isEmpty());
        assertTrue(dialogTexts(), dialogTexts().contains("KEEPTHISCODE|Time left: 2 min "));

        h.click("@1"); // back: the countdown stops
        h.sleep(1100);
        // 181 s is past the window, so Get Code must fetch a new 12-character code, the first code
        // request of this test.
        EncryptedPrefs.saveTimeAndToken(activity(), String.valueOf(now - 181_000), "KEEPTHISCODE");
        h.click("Get Code");
        String code = EncryptedPrefs.getToken(activity(), true);
        assertEquals(1, h.server().served(GET_CODE).size());
        assertEquals(12, code.length());
        assertTrue(dialogTexts(), dialogTexts().contains(code + "|Time left: 3 min 0 s"));

        h.click("@1");
        h.sleep(1100);
        // At 179.5 s half a second is left, shown as 1 s. After 1.5 s more, the countdown must end
        // in the expired prompt and clear the stored token, without asking for another code.
        EncryptedPrefs.saveTimeAndToken(activity(), String.valueOf(System.currentTimeMillis() - 179_500), code);
        h.click("Get Code");
        assertTrue(dialogTexts(), dialogTexts().contains("Time left: 1 s"));
        h.sleep(1500);
        assertTrue(dialogTexts(), dialogTexts().startsWith("Account Transfer|The transfer code has expired."));
        assertEquals("", EncryptedPrefs.getToken(activity(), true));
        assertEquals(1, h.server().served(GET_CODE).size());
    }

    @Test
    public void transferCodeOfAFacebookAccountIsRefusedAndACodeNeedsAGoogleSignIn() {
        launchGuest();
        linkFacebook("10001");
        openTransferCode();
        // An account bound to Facebook gets status 10 for a code request.
        assertEquals("10", status(last(GET_CODE)));
        assertEquals("Account Transfer|An account signed in with Facebook cannot be transferred with a code.|OK|", dialogTexts());
        h.click("OK");

        // This device has no Google sign-in, so entering a code stops at this prompt.
        enterCode("ABCDEFGH2345");
        assertEquals("Account Transfer|Sign in with a Google account on this device before entering a transfer code.|OK|", dialogTexts());
    }

    // ---- job 9: web account login

    @Test
    public void job09_webAccountLoginGivesAccountAndPassWordToTheCallback() throws Exception {
        launchGuest();
        linkFacebook("10001");
        // With Facebook linked, the request names the FB channel and the Facebook id, plus the
        // stored game uid as NPUID.
        h.call("WebAccountLogin", null);
        ApiServer.Served web = last(WEB_ACCOUNT);
        assertEquals("FB", web.params.get("OpenIDChannel"));
        assertEquals("10001", web.params.get("OpenID"));
        assertEquals(EncryptedPrefs.getGameUid(activity(), true), web.params.get("NPUID"));
        JSONObject reply = new JSONObject(web.reply);
        // The reply's Account and Password are checked in private fields of the SDK's
        // resultCallback, read by reflection.
        Object callback = field(AldaTiaClient.getInstance(), "resultCallback");
        assertEquals(reply.getString("Account"), field(callback, "account"));
        assertEquals(reply.getString("Password"), field(callback, "password"));
    }

    @Test
    public void webAccountLoginUnboundOpensTheBindDialogAndAFailureIsToasted() {
        launchGuest();
        // With nothing linked, no request is made and the Google bind dialog opens instead.
        h.call("WebAccountLogin", null);
        assertTrue(h.server().served(WEB_ACCOUNT).isEmpty());
        assertTrue(dialogTexts(), dialogTexts().contains("Bind this game account to your Google account to keep your progress safe."));
        h.back();

        linkFacebook("10001");
        // The Facebook id is now bound to a different account on the server. The request fails
        // with -107, which is toasted together with the API name.
        h.server().addAccount("alice", "pw");
        h.server().bindOpenId("alice", "FB", "10001");
        h.call("WebAccountLogin", null);
        assertEquals("-107", status(last(WEB_ACCOUNT)));
        assertEquals("GetWebAccountLogin Fail (-107)", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 10: QA test login

    @Test
    public void job10_qaIntentSignsInWithItsAccount() throws Exception {
        h.server().addAccount("qa7", "secret");
        // The intent's URI query is account_password. The login request must carry the two parts
        // split at the underscore, and a successful login sends StartLaunch with the returned game
        // uid.
        h.launch(qaIntent("qa7_secret"));
        h.click("Agree");
        ApiServer.Served login = last(MAKE_LOGIN);
        assertEquals("qa7", login.params.get("Account"));
        assertEquals("secret", login.params.get("Password"));
        JSONObject reply = new JSONObject(login.reply);
        assertEquals("StartLaunch", lastUnity()[1]);
        assertTrue(lastUnity()[2].contains("\"GameUID\":\"" + reply.getString("NPGameUID") + "\""));
        assertEquals("qa7", EncryptedPrefs.getAccount(activity(), true));
    }

    @Test
    public void qaIntentWithAWrongPasswordShowsTheLoginFailure() {
        h.server().addAccount("qa7", "secret");
        // A wrong password gives status -110, shown in a dialog, and Unity receives no message at
        // all.
        h.launch(qaIntent("qa7_wrong"));
        h.click("Agree");
        assertEquals("-110", status(last(MAKE_LOGIN)));
        assertTrue(dialogTexts(), dialogTexts().contains("(-110)"));
        assertTrue(h.unityMessages().isEmpty());
    }

    // ---- helpers

    private void launchGuest() {
        h.launch();
        h.click("Agree");
    }

    /** The Facebook dialog from Unity, its link button, and Facebook's login screen signing in this user. */
    private void linkFacebook(String userId) {
        h.facebook(userId, "User " + userId);
        h.call("SHOW_FACEBOOK_DIALOG", "{}");
        h.click("Not linked");
    }

    /** The device signed in to Google as g-2002 (Bob): the start signs in with it (OpenID); the birthday dialog closed. */
    private void launchWithGoogle() {
        h.signIn("google g-2002 Bob");
        launchGuest();
        h.back();
    }

    /** The transfer dialog the game opens, Enter a Code, the code typed and confirmed. */
    private void enterCode(String code) {
        h.sdk("closeLogin");
        h.click("Enter a Code");
        h.type(code);
        h.click("@3");
    }

    /** The transfer dialog the game opens, then Get a Code and Get Code. */
    private void openTransferCode() {
        h.sdk("closeLogin");
        h.click("Get a Code");
        h.click("Get Code");
    }

    private static Intent qaIntent(String accountPassword) {
        // The account and password travel as the URI's query part.
        return new Intent("com.aldatia.action", Uri.parse("aldatia://qalogin?" + accountPassword));
    }

    private Activity activity() {
        return h.activity();
    }

    private ApiServer.Served last(String path) {
        List<ApiServer.Served> list = h.server().served(path);
        // Throws if nothing was served at that path, so the test fails at the lookup.
        return list.get(list.size() - 1);
    }

    private static String status(ApiServer.Served served) {
        try {
            // A reply that is not JSON fails as an AssertionError carrying the reply, so the test
            // report shows what the server sent.
            return new JSONObject(served.reply).getString("Status");
        } catch (org.json.JSONException e) {
            throw new AssertionError(served.reply, e);
        }
    }

    private String[] lastUnity() {
        // The tests read element 1 as the Unity method name and element 2 as the message.
        List<String[]> messages = h.unityMessages();
        return messages.get(messages.size() - 1);
    }

    /** The texts of the dialog shown last, joined by |, or "" when it is closed. */
    private static String dialogTexts() {
        // Only the dialog shown last is read; an older dialog still open beneath it is ignored.
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder s = new StringBuilder();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), s);
        }
        return s.toString();
    }

    private static void collect(View v, StringBuilder s) {
        // A hidden or gone view ends the walk for its whole subtree, so text inside an invisible
        // container never appears.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so a blank label adds no separator. Every kept text ends with
        // |, so a title and a message give Title|Message|.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), s);
            }
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not its superclasses, so the
        // field must be declared on the runtime class.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
