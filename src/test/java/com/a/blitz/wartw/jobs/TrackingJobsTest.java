package com.a.blitz.wartw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.a.blitz.wartw.MyActivity;
import com.a.blitz.wartw.start.Harness;
import com.adjust.sdk.Adjust;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import app.adjust.AdjustClient;
import app.dialog.LogUploader;
import app.login.dialog.AldaTiaClient;
import server.ApiServer;

/** Tracking and log jobs 11-13 from the start: game events, attribution mode, debug-log uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TrackingJobsTest {
    /** Unity's tracking calls: method, payload, and the event the attribution SDK records. */
    private static final String[][] TRACKING = {
        {"PATH_START", "{}", "EventPathStart {}"},
        {"PATH_END", "{}", "EventPathEnd {}"},
        {"CHAT", "{}", "EventChat {}"},
        {"GAME_START", "{\"ServerID\":\"S1\",\"RoleID\":\"R1\"}", "EventGameStart {RoleID=R1, ServerID=S1}"},
        {"GAME_QUIT", "{}", "EventGameQuit {}"},
        {"GAME_RESUME", "{}", "EventGameResume {}"},
        {"GAME_USER_INFO", "{\"RoleID\":\"R1\",\"Level\":\"12\",\"CP\":\"3400\",\"VIPLevel\":\"2\",\"CashPoint\":\"60\",\"GamePoint\":\"1500\"}",
            "EventGameUserInfo {VIPLevel=2, RoleID=R1, CashPoint=60, GamePoint=1500, CP=3400, Level=12}"},
        {"USE_ITEM", "{\"ItemID\":\"potion\",\"ItemAmount\":\"3\"}", "EventItemUse {ItemID=potion, Amount=3}"},
        {"DAILY_CHECK", "{\"Amount\":\"5\"}", "EventDailyCheck {Amount=5}"},
        {"ENTER_ACTIVITY", "{\"ActivityID\":\"A7\"}", "EventActivityEnter {activityid=A7}"},
        {"GET_LEVEL_EXP", "{\"LevelAmount\":\"13\"}", "EventGetLevel {Type=0, Amount=13}"},
        {"GET_STORE_COIN", "{\"Type\":\"1\",\"Amount\":\"60\",\"Currency\":\"TWD\",\"UserLevel\":\"12\",\"RealAmount\":30}",
            "EventGetStoreCoin {Type=1, Level=12, Currency=TWD, Amount=60} revenue 30.0 TWD"},
        {"GET_GAME_COIN", "{\"Type\":\"2\",\"Amount\":\"500\"}", "EventGetGameCoin {Type=2, Amount=500}"},
        {"MISSION", "{\"Type\":\"daily\",\"Status\":\"1\",\"MissionID\":\"M3\"}", "EventMission {Status=1, MID=M3, Type=daily}"},
        {"SKILL_UP", "{\"SkillID\":\"K9\",\"SkillLevel\":\"4\"}", "EventSkillUp {SkillLevel=4, SkillID=K9}"},
        {"STAGE_START", "{\"StageID\":\"1-3\"}", "EventStageStart {StageID=1-3}"},
        {"STAGE_END", "{\"StageID\":\"1-3\",\"StageStatus\":\"win\"}", "EventStageEnd {StageID=1-3, StageStatus;=win}"},
        {"STAGE_QUICK_PASS", "{\"StageID\":\"1-2\",\"PassNum\":\"3\"}", "EventStageQuickPass {StageID=1-2, PassNum=3}"},
        {"TEAM_JOIN", "{\"TeamID\":\"T5\"}", "EventTeamJoin {TeamID=T5}"},
        {"GIFT_CODE", "{\"GiftItemID\":\"G100\"}", "EventGiftCode {ItemID=G100}"},
        {"FIRST_PAY", "{\"Currency\":\"TWD\",\"Amount\":\"60\",\"RealAmount\":30}", "EventFirstPay {Currency=TWD, Amount=60} revenue 30.0 TWD"},
        {"ROLE_CREATE", "{\"ServerID\":\"S1\"}", "EventRoleCreate {Type=0, ServerID=S1}"},
        {"ROLE_CREATE_SUC", "{\"ServerID\":\"S1\",\"RoleID\":\"R1\"}", "EventRoleCreate {RoleID=R1, Type=1, ServerID=S1}"},
        {"ROLE_CREATE_SUC_FIRST", "{\"ServerID\":\"S1\",\"RoleID\":\"R1\"}", "EventRoleCreate {RoleID=R1, Type=2, ServerID=S1}"},
        {"REGISTRATION", "{\"UID\":\"52000001_7\"}", "EventRegistration {UID=52000001}"},
        {"PURCHASE_CANCEL", "{}", "EventPurchaseCancel {}"},
        {"PURCHASE_START", "{\"ItemID\":\"gem.60\"}", "EventPurchaseStart {ItemID=gem.60}"},
        {"PURCHASE_OK", "{\"ItemID\":\"gem.60\"}", "EventPurchaseOK {ItemID=gem.60}"},
        {"PURCHASE_ITEM", "{\"Type\":\"1\",\"Amount\":\"60\",\"ItemID\":\"sword\",\"ItemAmount\":\"1\",\"Source\":\"shop\"}",
            "EventItemPurchase {ItemID=sword, Source=shop, ItemAmount=1, Type=1, Amount=60}"},
    };

    /**
     * Autoflushed target of the Harness prints; tests read it back as a string to find the "[call]
     * … threw" lines that `harness.call` prints in place of rethrowing.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Harness harness;
    private int eventsBefore;

    @Before
    public void start() {
        harness = new Harness(new PrintStream(out, true));
        // Earlier tests' events stay in the shared list, so this test's own events start at this
        // index.
        eventsBefore = Adjust.recordedEvents.size();
    }

    @After
    public void stop() {
        // Removes this harness's listener from the shared server; without it, a later test's
        // requests would still be printed into this test's stream.
        harness.close();
        // the SDK client is a static singleton: a dialog left open would keep the next test's from showing
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** The events the attribution SDK recorded since the mark, as it prints them. */
    private List<String> eventsSince(int mark) {
        List<String> events = new ArrayList<String>();
        // Locks the list as Harness.report does, so the sublist view and its copy see one
        // consistent length.
        synchronized (Adjust.recordedEvents) {
            // Each Recorded's toString is the form given in TRACKING's third column, e.g.
            // "EventChat {}".
            for (Adjust.Recorded e : Adjust.recordedEvents.subList(mark, Adjust.recordedEvents.size())) {
                events.add(e.toString());
            }
        }
        return events;
    }

    /** The Log/SetLog forms the server received, each with its host. */
    private List<String> logUploads() {
        List<String> uploads = new ArrayList<String>();
        // Each entry reads like "api-sdk.example {features=GuestLogin, …}", the form job13 matches
        // against.
        for (ApiServer.Served s : harness.server().served("/api/Log/SetLog")) {
            uploads.add(s.host + " " + s.params);
        }
        return uploads;
    }

    // ---- job 11: game event tracking

    @Test
    public void job11_trackingCallsReachAttribution() {
        harness.launch();
        // The login event asserted below appears only after "Agree" is clicked in the first shown
        // window.
        harness.click("Agree");
        // the SDK's own events: its start, then the login
        assertEquals(List.of("EventInit {}", "EventGameLogin {UID=52000001, ServerID=}"), eventsSince(eventsBefore));
        for (String[] t : TRACKING) {
            // A fresh mark per row means each call must record exactly one event, and `t[0]` names
            // the failing method in the assertion message. Some rows show a rewrite:
            // REGISTRATION's UID "52000001_7" is recorded as UID=52000001, and GET_LEVEL_EXP gains
            // Type=0.
            int mark = Adjust.recordedEvents.size();
            harness.call(t[0], t[1]);
            assertEquals(t[0], List.of(t[2]), eventsSince(mark));
        }
        int mark = Adjust.recordedEvents.size();
        harness.home();
        // home() pauses and stops the top activity, then restarts and resumes it; only the first
        // two events are compared, so anything recorded after them does not fail the test.
        assertEquals(List.of("EventGameQuit {}", "EventGameResume {}"), eventsSince(mark).subList(0, 2));
    }

    @Test
    public void payloadMissingKeyOrNonNumberRevenueThrowsAndTracksNothing() {
        harness.launch();
        int mark = Adjust.recordedEvents.size();
        // GAME_USER_INFO lacks CP, VIPLevel, CashPoint and GamePoint, and FIRST_PAY lacks
        // RealAmount; GET_STORE_COIN's RealAmount is the text "thirty". harness.call catches the
        // InvocationTargetException and prints its cause, so the test goes on.
        harness.call("GAME_USER_INFO", "{\"RoleID\":\"R1\",\"Level\":\"12\"}");
        harness.call("FIRST_PAY", "{\"Currency\":\"TWD\",\"Amount\":\"60\"}");
        harness.call("GET_STORE_COIN", "{\"Type\":\"1\",\"Amount\":\"60\",\"Currency\":\"TWD\",\"UserLevel\":\"12\",\"RealAmount\":\"thirty\"}");
        // Each call throws before any event is recorded, so the list after the mark stays empty.
        assertEquals(List.of(), eventsSince(mark));
        String printed = out.toString();
        assertTrue(printed, printed.contains("[call] GAME_USER_INFO threw java.lang.NullPointerException"));
        assertTrue(printed, printed.contains("[call] FIRST_PAY threw java.lang.NullPointerException"));
        assertTrue(printed, printed.contains("[call] GET_STORE_COIN threw java.lang.NumberFormatException"));
    }

    // ---- job 12: attribution mode

    @Test
    public void job12_attributionModeStartsAdjust() {
        // Cleared so the String.valueOf below shows only the config this launch set; if nothing
        // were set it would read "null".
        Adjust.config = null;
        // The GetMode reply carries this setting as Mode 1, as the next assertion shows.
        harness.server().set("adjustMode", "1");
        harness.launch();
        List<ApiServer.Served> mode = harness.server().served("/api/Adjust/GetMode");
        // One launch makes exactly one GetMode request.
        assertEquals(1, mode.size());
        assertEquals("{\"Code\":1,\"Mode\":1,\"Msg\":\"Success\"}", mode.get(0).reply);
        assertEquals("token YOUR_APP_KEY, environment production", String.valueOf(Adjust.config));
    }

    @Test
    public void modeListenerGetsTheModeOrSandboxMode99() {
        List<String> modes = new ArrayList<String>();
        AdjustClient client = new AdjustClient(RuntimeEnvironment.getApplication());
        // Each result is collected as "code mode", e.g. "1 1" for a signed, known game.
        client.setModeListener((code, message, mode) -> modes.add(code + " " + mode));
        harness.server().set("adjustMode", "1");
        // signed with the game's key; with a wrong key (SignError, Mode 99); an unknown game (no Mode: parse error)
        for (String[] game : new String[][] {{"WARTW", "wartw-sdk-key"}, {"WARTW", "wrong-key"}, {"NOGAME", "key"}}) {
            client.fetchAdjustMode(game[0], game[1], RuntimeEnvironment.getApplication());
            // Settling after each fetch lets its reply reach the listener before the next request,
            // so `modes` keeps the order of the requests.
            harness.settle();
        }
        // the service down: an error text, not JSON
        harness.server().set("down", "Adjust/GetMode");
        // With GetMode down, this fifth fetch gives the same "-102 99" as the unknown game, whose
        // reply has no Mode.
        client.fetchAdjustMode("WARTW", "wartw-sdk-key", RuntimeEnvironment.getApplication());
        harness.settle();
        // The order is the good key, the wrong key (code 1 but mode 99), the unknown game, then
        // the service down.
        assertEquals(List.of("1 1", "1 99", "-102 99", "-102 99"), modes);
    }

    // ---- job 13: debug-log uploads

    @Test
    public void job13_debugLogsArePostedToSetLog() {
        // The tool-list request then fails with 503, which the third expected upload reports as
        // "GetError : 503".
        harness.server().set("down", "ToolList/GetToolListState");
        harness.launch();
        harness.click("Agree");
        // Checked with contains rather than equality, since other uploads may come in any order.
        List<String> uploads = logUploads();
        // ReceiptVerifier.sendLog at the SDK's start, LogUploader/PostLogTask at the guest login,
        // HttpAuthClient.sendDebugLog for the tool-list request that failed
        assertTrue(uploads.toString(), uploads.contains("api-sdk.log.example {key1=, features=Auth, uid=, projectname=Payment, "
                + "functionname=onCreate, appid=WARTW, message=npplaygamesdkV3_1.8.63.A4, status=Log}"));
        assertTrue(uploads.toString(), uploads.contains("api-sdk.example {key1=Local AuthPosition = , features=GuestLogin, uid=, "
                + "projectname=Auth, functionname=aldaTiaApiConnection, appid=WARTW, message=訪客登入, status=Log}"));
        assertTrue(uploads.toString(), uploads.contains("api-sdk.gamehub.example {features=GetToolListState, "
                + "projectname=ASGameHubAuthClient_Three, functionname=httpGet, appid=WARTW, message=GetError : 503, status=Log}"));
    }

    @Test
    public void logLevelGatesTheLoggedLinesNotTheUploads() {
        MyActivity activity = harness.launch();
        activity.initNPPlayGameSDK(false);
        AldaTiaClient.sdkLogLevel = 1;
        // With level 1 this send is uploaded and its "Post Body" line is logged.
        LogUploader.sendAsync(activity, "Level1", "f", "", "Log", "shown");
        // Settling lets each send finish before the level changes for the next one.
        harness.settle();
        AldaTiaClient.sdkLogLevel = 0;
        // At level 0 the send is still uploaded, but no "Post Body" line is logged for it.
        LogUploader.sendAsync(activity, "Level0", "f", "", "Log", "hidden");
        harness.settle();
        activity.initNPPlayGameSDK(true);
        String uploads = logUploads().toString();
        // Both uploads reach SetLog whatever the level was.
        assertTrue(uploads, uploads.contains("features=Level1") && uploads.contains("features=Level0"));
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NPDebugLogUtils")) {
            // Only the body lines of these two test sends are kept; other lines under the tag are
            // ignored.
            if (item.msg.startsWith("Post Body") && item.msg.contains("features=Level")) {
                lines.add(item.msg.contains("features=Level1") ? "Level1" : "Level0");
            }
        }
        // Only the level-1 send logged its body.
        assertEquals(List.of("Level1"), lines);
    }
}
