/*
 * Drives the login jobs through a Harness under Robolectric and checks their results. Each test
 * sets the harness's server before `launch`, steps through dialogs by their button texts, and
 * answers Google's sign-in screen. It then checks the requests the server recorded per path, the
 * texts of the dialog on top, the values kept in EncryptedPrefs and the messages sent to Unity.
 * `h` is rebuilt before each test and closed after it, and `out` collects what the harness prints.
 * A successful login is proved by the last StartLaunch message, which must carry the login reply's
 * NPGameUID and Token.
 */
package com.a.blitz.wartw.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.blitz.wartw.MyActivity;
import com.a.blitz.wartw.start.Harness;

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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.login.dialog.AldaTiaClient;
import app.login.dialog.EncryptedPrefs;
import server.ApiServer;

/**
 * Login jobs 2-6 from the start: maintenance notice, guest and automatic login (network error,
 * failure), relogin / expired / exit dialogs, Google Play Games sign-in, binding and switching the
 * Google account; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginJobsTest {
    /**
     * The paths under which the server records requests; `served(path)` lists them in order, and
     * `last` and `reply` read the newest one.
     */
    private static final String MAINTAIN = "/api/Open/GetMaintainStatusV3";
    private static final String MAKE_LOGIN = "/api/MemberV3/MakeLogin";
    private static final String OPEN_ID = "/api/MemberV3/OpenID";
    private static final String OPEN_ID_QUERY = "/api/MemberV3/OpenIDQuery";
    /**
     * The third element of the JavaBridge/CallLuaFunc message that the game receives after a
     * binding and after a failed switch is acknowledged.
     */
    private static final String RELOGIN = "Global.Service.Reconnect|ReLogin|true";

    /**
     * Collects everything the harness prints during a test; it is read only by `printOnFailure`,
     * so passing runs stay quiet.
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
        // Autoflush is on, so lines printed just before a failing assertion are already in `out`.
        h = new Harness(new PrintStream(out, true));
        // Every test starts with this server value; other server values are set before `launch` so
        // the first requests see them.
        h.server().set("privacy", "0");
    }

    @After
    public void stop() {
        // The Adjust switch is static on AldaTiaClient, and requestsKeepHttpsWhenAdjustIsOff turns
        // it off; without this reset, later tests would run with it off.
        AldaTiaClient.setAdjustEnabled(true);
        h.close();
    }

    @Test
    public void job02_maintenanceShowsTheNoticeAndNoLogin() {
        // Set before launch: the maintenance check is made once at the start, and its reply
        // decides that no login follows.
        h.server().set("maintain", "1");
        h.launch();
        assertEquals(1, h.server().served(MAINTAIN).size());
        assertEquals("TransferDialog2", topDialog().getClass().getSimpleName());
        assertEquals("Server maintenance|The servers are under maintenance until 12:00 (UTC+8). Please come back later.|OK|", dialogTexts());
        // Two seconds of waiting give a late login time to show up in the served lists before they
        // are checked as empty.
        h.waitFor(2000);
        assertTrue(h.server().served(MAKE_LOGIN).isEmpty() && h.server().served(OPEN_ID).isEmpty());
        assertTrue(h.unityMessages().isEmpty());
    }

    @Test
    public void job03_guestLoginStartsUnityAndTheSavedAccountLogsInAgain() throws Exception {
        h.launch();
        // The first launch sends no Account, so the server creates a guest account and returns its
        // Account, Password and Token.
        JSONObject guest = reply(MAKE_LOGIN);
        assertFalse(last(MAKE_LOGIN).params.containsKey("Account"));
        assertStartLaunch(guest);

        // the account is kept encrypted (AES) in the prefs DATA, and read back as sent
        String raw = activity().getSharedPreferences("DATA", 0).getString("NPACCOUNT", "");
        // The stored string must differ from the account while decrypting back to it, which proves
        // that it is kept encrypted and not in plain text.
        assertNotEquals(guest.getString("Account"), raw);
        assertEquals(guest.getString("Account"), EncryptedPrefs.decrypt(raw, "YOUR_PREFS_AES_KEY"));
        // ALDATIA marks a guest login; job05 shows GOOGLE after a Google login.
        assertEquals("ALDATIA", EncryptedPrefs.getAuthPosition(activity(), true));

        // Back and launch restart the activity; the second MakeLogin must send the stored Account
        // and Password.
        h.back();
        h.launch();
        ApiServer.Served again = last(MAKE_LOGIN);
        assertEquals(guest.getString("Account"), again.params.get("Account"));
        assertEquals(guest.getString("Password"), again.params.get("Password"));
        // `reply` now reads the second login's reply, because `last` takes the end of the list;
        // each login gets a fresh Token.
        assertNotEquals(guest.getString("Token"), reply(MAKE_LOGIN).getString("Token"));
        assertStartLaunch(reply(MAKE_LOGIN));
    }

    @Test
    public void guestLoginWithoutNetworkOrWithAClosedAccountGetsNoLogin() throws Exception {
        h.launch();
        h.back();
        h.network(false);
        // System.out is swapped so that the NetworkError line printed during launch can be
        // checked; `finally` restores it even if launch throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            h.launch();
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("NetworkError"));
        // Only the first launch's maintenance check reached the server; with the network off, the
        // second one did not.
        assertEquals(1, h.server().served(MAINTAIN).size());
        assertEquals("Warning|Network connection failed. Please check your connection and try again.|OK|", dialogTexts());
        h.network(true);
        // OK, once the network is back, retries the login: a second MakeLogin after the first
        // launch's one.
        h.click("OK");
        assertEquals(2, h.server().served(MAKE_LOGIN).size());
        assertStartLaunch(reply(MAKE_LOGIN));

        h.back();
        // Closing the saved guest account makes its next MakeLogin reply with Status -108.
        h.server().closeAccount(reply(MAKE_LOGIN).getString("Account"));
        // Baseline for the check that the failed login sends nothing to Unity, so no StartLaunch.
        int messages = h.unityMessages().size();
        h.launch();
        assertEquals("-108", reply(MAKE_LOGIN).getString("Status"));
        assertEquals("Sign-in Failed|Sign-in failed. Please try again.(-108)|OK|", dialogTexts());
        h.click("OK");
        // `topDialog` returns null once every dialog is closed, so both null and a hidden dialog
        // pass.
        assertFalse(topDialog() != null && topDialog().isShowing());
        assertEquals(messages, h.unityMessages().size());
    }

    @Test
    public void job04_reloginDialogThenAGoogleAccountsGuestLoginHasExpired() throws Exception {
        // The Google account is already signed in, so launch logs in by OpenID without showing the
        // sign-in screen.
        h.signIn("google g-1001 Alice");
        h.launch();
        assertStartLaunch(reply(OPEN_ID));

        h.sdk("requestRelogin");
        // in the game's language (Traditional Chinese): Sign In, Choose how you want to sign in., Google, Guest
        assertEquals("登入|請選擇登入方式。|Google|訪客|", dialogTexts());
        // On a device whose login is a Google one, choosing Guest sends no MakeLogin and shows the
        // expired dialog instead.
        h.click("訪客");
        assertTrue(h.server().served(MAKE_LOGIN).isEmpty());
        assertEquals("Sign-in Expired|Your sign-in has expired. Sign in again?|Cancel|OK|", dialogTexts());
        h.click("Cancel");
        assertEquals("Sign-in Expired|Leave the game now?|Back|OK|", dialogTexts());
        // Back leaves the question about leaving the game; OK then starts a new Google sign-in,
        // which `signInOnScreen` answers.
        h.click("Back");
        h.click("OK");
        signInOnScreen("g-1001", "Alice");
        // Two OpenID logins: the one at launch and the one after the relogin.
        assertEquals(2, h.server().served(OPEN_ID).size());
        assertStartLaunch(reply(OPEN_ID));
    }

    @Test
    public void job05_googleSignInGivesThePlayerThenTheOpenIdLogin() throws Exception {
        h.signIn("google");
        h.launch();
        // Recording starts before the sign-in, so the success result is caught; the list is also
        // the assertion's message, shown on failure.
        List<String> results = recordLoginResults();
        signInOnScreen("g-2002", "Bob");
        assertTrue(results.toString(), results.contains("10 Google Play Sign in Success Bob https://img.games.example/players/g-2002.png"));
        ApiServer.Served login = last(OPEN_ID);
        assertEquals("g-2002", login.params.get("OpenID"));
        // The OpenID login sends the signed-in player's ID with the channel name GooglePlay.
        assertEquals("GooglePlay", login.params.get("OpenIDChannel"));
        assertStartLaunch(reply(OPEN_ID));
        assertEquals("GOOGLE", EncryptedPrefs.getAuthPosition(activity(), true));
        assertEquals("g-2002", EncryptedPrefs.getOpenId(activity(), true));
        assertEquals("Bob", EncryptedPrefs.getPlayGameName(activity(), true));
    }

    @Test
    public void job06_guestBindsGoogleThenSwitchesToAnotherAccountAndRestarts() throws Exception {
        // A game account already bound to g-4004 is the target of the later switch.
        h.server().addAccount("veteran", "vet-pass");
        h.server().bindOpenId("veteran", "GooglePlay", "g-4004");
        guestWithGooglePlay();
        // The guest's UID is kept so the bind request can be checked against it.
        String guestUid = EncryptedPrefs.getUid(activity(), true);

        h.call("SHOW_SWITCH_AND_BIND_DIALOG", "{}");
        h.click("Bind Account");
        h.click("Continue");
        signInOnScreen("g-3003", "Carol");
        // OpenIDQuery Status 3 lets the binding go on; the refusal test shows Status 2 ending it
        // with nothing bound.
        assertEquals("3", reply(OPEN_ID_QUERY).getString("Status"));
        // Binding sends the guest's NPUID together with the Google ID, so the server attaches the
        // Google account to the existing game account.
        assertEquals(guestUid, last(OPEN_ID).params.get("NPUID"));
        assertEquals("Binding Complete|Your game account is now bound to your Google account.|OK|", dialogTexts());
        assertArrayEquals(new String[] {"JavaBridge", "CallLuaFunc", RELOGIN}, lastUnity());
        assertEquals("g-3003", EncryptedPrefs.getOpenId(activity(), true));
        assertTrue(EncryptedPrefs.getBindingChannel(activity(), true).contains("GooglePlay"));
        h.click("OK");

        MyActivity before = h.activity();
        // The same dialog is opened here by its other command name, with null data.
        h.call("SwitchAndBindDialog", null);
        h.click("Switch Account");
        signInOnScreen("g-4004", "Dave");
        // Index 1 is the switch; index 0 is the bind made above.
        ApiServer.Served sw = h.server().served(OPEN_ID).get(1);
        assertEquals("g-4004", sw.params.get("OpenID"));
        // Unlike the bind, a switch sends no NPUID, so the server logs in whichever game account
        // the Google ID is bound to.
        assertFalse(sw.params.containsKey("NPUID"));
        // A successful switch restarts the game in a new activity instance.
        assertNotSame(before, h.activity());
        // The stored UID and account now come from the switch reply, the veteran account, and no
        // longer from the guest.
        assertEquals(new JSONObject(sw.reply).getString("NPUID"), EncryptedPrefs.getUid(activity(), true));
        assertEquals("veteran", EncryptedPrefs.getAccount(activity(), true));
        assertStartLaunch(reply(OPEN_ID));
    }

    @Test
    public void bindAndSwitchRefusalsShowTheirDialogs() throws Exception {
        // Two bound game accounts: one to switch to, and one bound to g-5005 and then closed, for
        // the switch that fails.
        h.server().addAccount("veteran", "vet-pass");
        h.server().bindOpenId("veteran", "GooglePlay", "g-4004");
        h.server().addAccount("gone", "pw");
        h.server().bindOpenId("gone", "GooglePlay", "g-5005");
        h.server().closeAccount("gone");
        guestWithGooglePlay();
        List<String> results = recordLoginResults();
        // Baseline for the check that none of the refusals below sends anything to the game.
        int messages = h.unityMessages().size();

        // closed (-26); a Google account bound to another game account: QueryOpenID 2, nothing bound
        h.call("SwitchAndBindDialog", null);
        h.click("@1");
        h.call("SwitchAndBindDialog", null);
        h.click("Bind Account");
        h.click("Continue");
        signInOnScreen("g-4004", "Dave");
        h.back(); // the failure signs out of Google: the library's notice again
        assertEquals("2", reply(OPEN_ID_QUERY).getString("Status"));
        assertTrue(h.server().served(OPEN_ID).isEmpty());
        assertEquals("Binding Failed|Binding failed. Please try again later.|OK|", dialogTexts());
        h.click("OK");
        // the game's callback passes none of these results on to the game
        assertEquals(List.of("-26 SwitchBindDialogClose", "2 not sign in",
                "10 Google Play Sign in Success Dave https://img.games.example/players/g-4004.png", "-26 SwitchBindDialogClose"), results);
        assertEquals(messages, h.unityMessages().size());

        h.call("SwitchAndBindDialog", null);
        h.click("Bind Account");
        h.sleep(1000); // a second tap on Continue within a second is dropped
        h.click("Continue");
        signInOnScreen("g-3003", "Carol");
        // This OK closes the binding-complete dialog; the guest is now bound to g-3003, which the
        // next steps rely on.
        h.click("OK");
        // switching to the same Google account: the dialog closes, nothing is asked
        h.call("SwitchAndBindDialog", null);
        h.click("Switch Account");
        signInOnScreen("g-3003", "Carol");
        // Still only the bind's OpenID request: switching to the account already in use sends
        // none.
        assertEquals(1, h.server().served(OPEN_ID).size());
        assertFalse(topDialog() != null && topDialog().isShowing());
        // switching to a closed game account: SwitchOpenID -108, the switch-failed dialog, OK: SwitchAccountError
        h.call("SwitchAndBindDialog", null);
        h.click("Switch Account");
        signInOnScreen("g-5005", "Eve");
        h.back();
        assertEquals("-108", reply(OPEN_ID).getString("Status"));
        assertEquals("Switch or Bind Account|Switching accounts failed. Please try again later. (-108)|OK|", dialogTexts());
        // Counted just before OK, so exactly one message, the relogin call, is shown to follow it.
        messages = h.unityMessages().size();
        h.click("OK");
        assertArrayEquals(new String[] {"JavaBridge", "CallLuaFunc", RELOGIN}, lastUnity());
        assertEquals(messages + 1, h.unityMessages().size());
        // The failed switch leaves the stored Google ID at the bound one.
        assertEquals("g-3003", EncryptedPrefs.getOpenId(activity(), true));
    }

    @Test
    public void requestsKeepHttpsWhenAdjustIsOff() {
        launchGuest();
        assertEquals("https", last(MAINTAIN).scheme);
        assertEquals("https", last(MAKE_LOGIN).scheme);
        // Adjust is turned off only before the relaunch, so both launches are compared; `stop`
        // turns it back on.
        AldaTiaClient.setAdjustEnabled(false);
        h.back();
        h.launch();
        assertEquals("https", last(MAINTAIN).scheme);
        assertEquals("https", last(MAKE_LOGIN).scheme);
        // Two MakeLogin requests prove that the relaunch with Adjust off still logged in.
        assertEquals(2, h.server().served(MAKE_LOGIN).size());
    }

    @Test
    public void aLiveSessionStopsAndStartsWithTheGame() {
        // Set before the first launch; the relaunch must still log in again, which gives two
        // MakeLogin requests.
        h.server().set("live", "1");
        launchGuest();
        h.back();
        h.launch();
        assertEquals(2, h.server().served(MAKE_LOGIN).size());
    }

    // ---- helpers

    private void launchGuest() {
        // It asserts exactly one MakeLogin, so it only fits a test's first launch.
        h.launch();
        assertEquals(1, h.server().served(MAKE_LOGIN).size());
    }

    /**
     * The device has Google Play, the player declines Google's sign-in at the start (the screen
     * answers without an account): the guest login follows.
     */
    private void guestWithGooglePlay() throws Exception {
        h.signIn("google");
        h.launch();
        // Back closes the Play services notice; an empty answer means that no account was chosen.
        h.back();
        h.answer(Collections.<String, String>emptyMap());
        assertTrue(h.server().served(OPEN_ID).isEmpty());
        assertStartLaunch(reply(MAKE_LOGIN));
        assertEquals("ALDATIA", EncryptedPrefs.getAuthPosition(activity(), true));
    }

    /** Google's sign-in on this device: its Play services notice closed, then the screen's answer. */
    private void signInOnScreen(String id, String name) {
        h.back();
        // The screen's answer carries "id/name" under the key the sign-in reads, for example
        // "g-3003/" followed by the name.
        h.answer(Collections.singletonMap("googleSignInAccount:account", id + "/" + name));
    }

    /** The login results the SDK reports from now on ("CODE TEXT NAME ICON"), still passed to the game. */
    private List<String> recordLoginResults() throws ReflectiveOperationException {
        List<String> results = new ArrayList<String>();
        // The game's own callback is read from the private field by reflection, so the wrapper can
        // record each result and still pass it on.
        Field field = AldaTiaClient.class.getDeclaredField("loginCallback");
        field.setAccessible(true);
        AldaTiaClient.LoginCallback game = (AldaTiaClient.LoginCallback) field.get(AldaTiaClient.getInstance());
        AldaTiaClient.getInstance().setLoginCallback((type, status, desc, data) -> {
            // With data, the line becomes "status desc name iconUrl"; without data, only "status
            // desc", as in "2 not sign in".
            results.add(status + " " + desc + (data != null ? " " + data.getString("DISPLAYNAME") + " " + data.getString("ICONIMAGEURL") : ""));
            game.onLoginResult(type, status, desc, data);
        });
        return results;
    }

    /**
     * The message must match exactly: the JSON is built by concatenation, so key order, AppID and
     * LanguageType "1" must be the same byte for byte.
     */
    private void assertStartLaunch(JSONObject login) throws Exception {
        assertArrayEquals(new String[] {"Launch", "StartLaunch", "{\"AppID\":\"WARTW\",\"GameUID\":\"" + login.getString("NPGameUID")
                + "\",\"Token\":\"" + login.getString("Token") + "\",\"LanguageType\":\"1\"}"}, lastStartLaunch());
    }

    /**
     * Searches from the newest message; with none, it returns an empty array, so assertArrayEquals
     * fails on length instead of throwing.
     */
    private String[] lastStartLaunch() {
        List<String[]> messages = h.unityMessages();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i)[1].equals("StartLaunch")) {
                return messages.get(i);
            }
        }
        return new String[0];
    }

    /**
     * Throws when no message has been sent yet.
     */
    private String[] lastUnity() {
        List<String[]> messages = h.unityMessages();
        return messages.get(messages.size() - 1);
    }

    private Activity activity() {
        return h.activity();
    }

    /**
     * Throws when the path was never served, so a missing request fails the test at once.
     */
    private ApiServer.Served last(String path) {
        List<ApiServer.Served> served = h.server().served(path);
        return served.get(served.size() - 1);
    }

    private JSONObject reply(String path) throws Exception {
        return new JSONObject(last(path).reply);
    }

    /**
     * Robolectric keeps every dialog ever shown, including dismissed ones; the newest one still
     * showing counts as the top.
     */
    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The texts of the dialog on top, in view order, each followed by "|". */
    private static String dialogTexts() {
        // Needs a showing dialog; when none is showing, `topDialog` returns null and this line
        // throws.
        StringBuilder s = new StringBuilder();
        collect(topDialog().getWindow().getDecorView(), s);
        return s.toString();
    }

    /**
     * Walks depth first in child order and skips a view that is not visible together with its
     * whole subtree, so hidden buttons add nothing; for example, an expired dialog reads
     * "title|message|Cancel|OK|".
     */
    private static void collect(View v, StringBuilder s) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, so layout-only text fields add no extra "|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), s);
            }
        }
    }
}
