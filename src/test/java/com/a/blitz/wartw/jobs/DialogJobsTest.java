/*
 * Robolectric tests that drive three in-game dialogs from sign-in onward: the five-star rating,
 * the birthday gift and the VIP survey. The Harness launches the activity, forwards game calls and
 * acts on dialogs by clicking visible texts, hint labels or "@1" (which closes them, as the
 * results show), typing and picking dates. It prints each dialog's texts to out. ApiServer
 * settings choose which replies the server gives, and its served list records each request with
 * its parameters and reply. Survey outcomes collect in results, and the static
 * DialogLauncher.lastResult is reset after every test.
 */
package com.a.blitz.wartw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

import com.a.blitz.wartw.start.Harness;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.dialog2.DialogLauncher;
import app.dialog2.LandscapeDialogLayout;
import app.dialog2.PortraitDialogLayout;
import app.login.dialog.AldaTiaClient;
import app.login.dialog.EncryptedPrefs;
import app.vip.VipSurveyDialog;
import server.ApiServer;

/** Dialog jobs 17-19 from the start: five-star rating, birthday gift, VIP survey. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DialogJobsTest {
    /**
     * Role passed to both FIVE_STAR_DIALOG and GAME_START; its ServerID and RoleID return as
     * serverid and roleid in the rating requests.
     */
    private static final String ROLE = "{\"ServerID\":\"3\",\"RoleID\":\"1001\"}";
    private static final String LOG = "/api/open/FiveStarRatingLog";
    private static final String PROPOSAL = "/api/open/FiveStarRatingUserProposal";
    private static final String BIRTHDAY = "/api/VIPMember/CheckBirthdaySerial";
    private static final String CONTACT = "/api/VIPMember/PhoneAccountInfo_QuesAdd";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Survey callback outcomes as "code message".
     */
    private final List<String> results = new ArrayList<String>();
    private Harness harness;

    @Before
    public void start() {
        harness = new Harness(new PrintStream(out, true));
    }

    @After
    public void stop() {
        // Static value that ratingWindowSize sets; resetting it keeps one test's layout choice out
        // of the next.
        DialogLauncher.lastResult = 0;
        harness.close();
        // the SDK client is a static singleton: a dialog left open would keep the next test's from showing
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    // ---- job 17: five-star rating

    @Test
    public void job17_lowRatingSendsTheProposalAndTheActionLog() throws Exception {
        signIn();
        harness.call("FIVE_STAR_DIALOG", ROLE);
        // Texts are printed in display order: title, question, the five options from top to
        // bottom, then Submit.
        assertTrue(out.toString().contains("[window] now dialog FiveStarRateDialog: [Enjoying the game?, How would you rate your "
                + "adventure so far?, Very satisfied, Satisfied, Neutral, Dissatisfied, Very dissatisfied, Submit]"));
        // Options are numbered 1 to 5 from the top, so Dissatisfied is recorded as P1_4.
        harness.click("Dissatisfied");
        harness.click("Submit");
        harness.type("Too many ads & bugs");
        harness.click("Submit");
        harness.click("Send");
        // uid is the NPGameUID from the login reply.
        String uid = new JSONObject(harness.server().served("/api/MemberV3/MakeLogin").get(0).reply).getString("NPGameUID");
        // Map equality means the request must carry exactly these parameters and no others.
        assertEquals(Map.of("appid", "WARTW", "serverid", "3", "roleid", "1001", "uid", uid, "qid", "7", "proposal", "Too many ads & bugs",
                "memo", ""), last(PROPOSAL).params);
        assertEquals(Map.of("appid", "WARTW", "serverid", "3", "roleid", "1001", "uid", uid, "qid", "7",
                "actionrecord", "P1_4|P2_1|P3_1", "memo", ""), last(LOG).params);
        // After Send, no dialog is left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void goodRatingOpensTheStoreSubmitWaitsForAnOptionAndCloseIsLogged() {
        signIn();
        harness.call("FIVE_STAR_DIALOG", ROLE);
        // Submit with no option chosen is disabled and only logs the refused click.
        harness.click("Submit");
        assertTrue(out.toString().contains("[click] \"Submit\" is disabled"));
        harness.click("Satisfied");
        harness.click("Submit");
        harness.click("Rate now");
        // Rate now opens the Play Store page for the app's package.
        assertTrue(out.toString().contains("[activity] start android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.a.blitz.wartw"));
        // Satisfied is option 2, giving P1_2, followed by P2_1 for Rate now.
        assertEquals("P1_2|P2_1", last(LOG).params.get("actionrecord"));
        // closed before rating: "0" for the first step, and no proposal at all
        harness.call("FIVE_STAR_DIALOG", ROLE);
        // Closed straight away, so only the first step is recorded, as 0.
        harness.click("@1");
        assertEquals("P1_0", last(LOG).params.get("actionrecord"));
        // Neither a good rating nor a close sends a proposal.
        assertEquals(0, harness.server().served(PROPOSAL).size());
    }

    @Test
    public void ratingLayoutFollowsTheLastResult() {
        signIn();
        // Both layouts are measured on the same activity; their widths must differ, or the checks
        // below could not tell which one was used.
        LandscapeDialogLayout landscape = new LandscapeDialogLayout();
        landscape.measure(harness.activity());
        PortraitDialogLayout portrait = new PortraitDialogLayout();
        portrait.measure(harness.activity());
        assertNotEquals(landscape.getDialogWidth(), portrait.getDialogWidth());
        // lastResult 0 gives the landscape size, 1 the portrait size.
        assertEquals(List.of(landscape.getDialogWidth(), landscape.getDialogHeight()), ratingWindowSize(0));
        assertEquals(List.of(portrait.getDialogWidth(), portrait.getDialogHeight()), ratingWindowSize(1));
    }

    // ---- job 18: birthday gift

    @Test
    public void job18_gameStartShowsTheBirthdayGiftToCopyAndNotThisMonth() throws Exception {
        signIn();
        harness.call("GAME_START", ROLE);
        // The gift sits under ResultObj.Obj in the birthday-check reply.
        JSONObject gift = new JSONObject(last(BIRTHDAY).reply).getJSONObject("ResultObj").getJSONObject("Obj");
        String serial = gift.getString("BirthdayText7");
        // The dialog shows BirthdayText9 in its greeting and BirthdayText7 as the serial.
        assertTrue(out.toString().contains("[window] dialog BirthdayGiftDialog: [Happy birthday! We have a birthday gift for you: "
                + gift.getString("BirthdayText9") + ", " + serial + ", Gift serial:, Copy, Each serial can be redeemed once. "
                + "This gift is yours alone; please keep it to yourself., Don't show again this month]"));
        harness.click("Copy");
        // Copy places the serial on the clipboard and confirms with a toast.
        assertEquals(serial, clipboard());
        assertEquals("Copied to the clipboard.", ShadowToast.getTextOfLatestToast());
        // The box is ticked before closing; only a ticked close stores the month.
        harness.click("Don't show again this month");
        harness.click("@1");
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; a gift closed in May stores "5".
        assertEquals(List.of(String.valueOf(now.get(Calendar.YEAR)), String.valueOf(now.get(Calendar.MONTH) + 1)), giftMonth());
    }

    @Test
    public void birthdayGiftNeedsASerialAndOnlyATickedCloseIsRemembered() {
        // With "0" the server replies code 0 and no serial, and no dialog opens.
        harness.server().set("birthdayGift", "0");
        signIn();
        harness.call("GAME_START", ROLE);
        assertTrue(last(BIRTHDAY).reply.startsWith("{\"code\":0"));
        assertFalse(out.toString().contains("BirthdayGiftDialog"));
        harness.server().set("birthdayGift", "1");
        harness.call("GAME_START", ROLE);
        // An unticked close stores nothing.
        harness.click("@1");
        harness.call("GAME_START", ROLE);
        harness.click("Don't show again this month");
        // A second click unticks the box, so this close stores nothing either, and both values
        // stay empty.
        harness.click("Don't show again this month");
        harness.click("@1");
        assertEquals(List.of("", ""), giftMonth());
    }

    // ---- job 19: VIP survey

    @Test
    public void job19_surveyBindsThePhoneTakesTheContactAndGivesTheSerial() throws Exception {
        // All three switches on make the player qualified for the phone-binding survey.
        harness.server().set("vipModal", "1");
        harness.server().set("vvipModal", "1");
        harness.server().set("vip", "1");
        signIn();
        survey();
        bindPhone();
        harness.click("Next");
        // A field is focused by clicking its hint before typing.
        harness.click("[hint: Name]");
        harness.type("Alex");
        fillForm("alex@mail.example");
        String serial = new JSONObject(last(CONTACT).reply).getJSONObject("ResultObj").getJSONObject("Obj").getString("Serial");
        // The typed local number is sent with a "+886" prefix.
        assertEquals(Map.of("PhoneNumber", "+886912345678", "Code", "123456", "BindType", "4"),
                pick(last("/API/PhoneMemberBind/BindPhoneAccount").params, "PhoneNumber", "Code", "BindType"));
        // Gender 1 comes from the ticked box, and Birthday is month-day only: 2000-05-14 gives
        // "5-14".
        assertEquals(Map.of("Name", "Alex", "Gender", "1", "Birthday", "5-14", "AgeID", "1", "Email", "alex@mail.example"),
                pick(last(CONTACT).params, "Name", "Gender", "Birthday", "AgeID", "Email"));
        assertTrue(out.toString().contains("[window] now dialog VipSurveyDialog: [Thank you, A gift comes in your birthday month; "
                + "here is a reward serial too. Redeem it in the game., " + serial + ", Reward serial:, Copy]"));
        harness.click("Copy");
        assertEquals(serial, clipboard());
        harness.click("@1");
        // One entry each for the survey showing, the binding succeeding and the dialog closing.
        assertEquals(List.of("10 Show VIP dialog", "1 Binding Success", "-1 close VIP Dialog"), results);
    }

    @Test
    public void surveyResumesAtTheFormOnceBoundAndRefusesAnEmptyOrMalformedEmail() {
        harness.server().set("vipModal", "1");
        harness.server().set("vvipModal", "1");
        harness.server().set("vip", "1");
        signIn();
        survey();
        bindPhone();
        // Closed after binding but before the contact form.
        harness.click("@1");
        // Cleared so that only the reopened survey's results are checked.
        results.clear();
        survey();
        assertEquals(List.of("2 already binding but not finish survey", "10 Show VIP dialog"), results);
        // the bound phone is skipped: from the banner straight to the contact form
        harness.click("Join now");
        // Send with an empty e-mail is refused with a toast, and no request is made.
        harness.click("Send");
        assertEquals("please enter E-mail address", ShadowToast.getTextOfLatestToast());
        harness.click("[hint: Name]");
        harness.type("Alex");
        fillForm("alex@mail");
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        // Neither refused Send reached the contact endpoint.
        assertEquals(0, harness.server().served(CONTACT).size());
    }

    @Test
    public void notQualifiedGetsTheGoldVipPageAndDontShowTodayHoldsTillTomorrow() throws Exception {
        // With only vipModal on, the player is not qualified and gets the Gold VIP page.
        harness.server().set("vipModal", "1");
        signIn();
        survey();
        harness.click("Learn more");
        harness.load();
        // The page URL is the WebURL of the first Data entry in the modal-info reply.
        String page = new JSONObject(last("/api/ToolList/GameToolsVIPModalInfo_Get").reply).getJSONArray("Data").getJSONObject(0).getString("WebURL");
        assertTrue(out.toString().contains("[window] now dialog VipSurveyDialog: [Gold VIP, [web " + page + "]]"));
        harness.click("@1");
        survey();
        // Ticked and closed, so the third survey call gives -98 and shows nothing.
        harness.click("Don't show again today");
        harness.click("@1");
        survey();
        assertEquals(List.of("10 Show Gold VIP dialog", "-1 close Gold VIP Dialog", "10 Show Gold VIP dialog", "-1 close Gold VIP Dialog",
                "-98 Don't show this again today"), results);
        // Only two qualification requests: the third survey stops before asking.
        assertEquals(2, harness.server().served("/api/VIPMember/GetVIPMemberQualifications").size());
    }

    // ---- helpers

    private void signIn() {
        harness.launch();
        // Unlike the billing tests, no wait for StartLaunch follows the click.
        harness.click("Agree");
    }

    private ApiServer.Served last(String path) {
        List<ApiServer.Served> served = harness.server().served(path);
        return served.get(served.size() - 1);
    }

    private List<Integer> ratingWindowSize(int lastResult) {
        // Must be set before the call, because the dialog reads it when it opens.
        DialogLauncher.lastResult = lastResult;
        harness.call("FIVE_STAR_DIALOG", ROLE);
        WindowManager.LayoutParams lp = ShadowDialog.getLatestDialog().getWindow().getAttributes();
        // Dismissed after its size is read, so the next call's dialog is the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        return List.of(lp.width, lp.height);
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) harness.activity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Text of the first item in the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private List<String> giftMonth() {
        // Year and month stored by a ticked close; both come back empty when nothing is stored.
        return List.of(EncryptedPrefs.getBirthGiftYear(harness.activity(), true), EncryptedPrefs.getBirthGiftMonth(harness.activity(), true));
    }

    /** The game sets the SDK's language to English (the birthday picker's buttons follow it) and opens the survey. */
    private void survey() {
        AldaTiaClient.getInstance().setLanguage(0);
        // Every outcome the survey reports is appended to results.
        AldaTiaClient.getInstance().showSurveyDialog(harness.activity(), VipSurveyDialog.MODE_WIDE, (code, msg) -> results.add(code + " " + msg));
        harness.settle();
    }

    private void bindPhone() {
        harness.click("Join now");
        // Local number only; the prefix is added when the request is sent.
        harness.type("912345678");
        harness.click("Send code");
        harness.click("[hint: SMS code]");
        harness.type("123456");
        harness.click("Bind");
    }

    /** With the name typed: Mr, a birthday, this e-mail, Send. */
    private void fillForm(String email) {
        // The unticked box, sent as Gender 1.
        harness.click("[ ]");
        harness.click("Select birthday");
        // The date is set in the picker, and OK confirms it.
        harness.date("2000-05-14");
        harness.click("OK");
        harness.click("[hint: E-mail address]");
        harness.type(email);
        harness.click("Send");
    }

    private static Map<String, String> pick(Map<String, String> params, String... keys) {
        // Keeps keys in the order asked for; a missing parameter maps to null, so the Map
        // comparison fails on it.
        Map<String, String> picked = new java.util.LinkedHashMap<String, String>();
        for (String key : keys) {
            picked.put(key, params.get(key));
        }
        return picked;
    }
}
