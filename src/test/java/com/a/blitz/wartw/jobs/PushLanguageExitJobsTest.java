/*
 * Runs the push, language and exit jobs through a Harness and checks them through ShadowLog's
 * lines per tag, the service's static token, the SDK's locale string and the window lines the
 * harness prints into `out`. Two library pieces are also tested directly: the event AIDL interface
 * against a local Stub, and PostRequestTask against the harness's server. A new Harness is built
 * for each test, and `stop` closes it and dismisses every shown dialog.
 */
package com.a.blitz.wartw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.a.blitz.wartw.MyActivity;
import com.a.blitz.wartw.start.Harness;
import com.aldatia.asniceplayfcmclient.NPFirebaseMessagingService;
import com.aldatia.asniceplayfcmclient.TokenNotifier;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.login.dialog.AldaTiaClient;
import app.login.dialog.EncryptedPrefs;
import event.aidl.EventAidlInterface;
import net.jalvovia.PostRequestTask;
import server.ApiServer;

/** Push, language and exit jobs 28-30 from the start, and the library pieces no job reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushLanguageExitJobsTest {
    /**
     * A notification message in the key form the push handler receives; its sender topic and body
     * are what the handler logs.
     */
    private static final String NOTIFICATION = "{\"from\":\"/topics/zh-TW\",\"google.message_id\":\"0:1001\",\"gcm.n.e\":\"1\","
            + "\"gcm.notification.title\":\"Weekend event\",\"gcm.notification.body\":\"Double XP all weekend!\"}";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Used by the exit test to compare the package name and reach the ActivityManager shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Harness harness;

    @Before
    public void start() {
        harness = new Harness(new PrintStream(out, true));
    }

    @After
    public void stop() {
        harness.close();
        // the SDK client is a static singleton: a dialog left open would keep the next test's from showing
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** The app's log lines with this tag. */
    private static List<String> logs(String tag) {
        // ShadowLog keeps a test's lines from its start, so callers take the size first and look
        // only at the lines added after it.
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    // ---- job 28: push

    @Test
    public void job28_tokenAndMessageReachTheAppAndTheLanguageTopicMoves() {
        MyActivity activity = harness.launch();
        // the start applies the game's language (MyApplication's 1): stored, and its topic subscribed
        assertEquals("1", EncryptedPrefs.getLanguage(activity, true));
        List<String> atStart = logs("NPFirebaseTopic");
        assertEquals("subscribeToTopic Topic = zh-TW", atStart.get(atStart.size() - 1));
        // Later topic lines are sliced from this count, so the subscription made at the start is
        // left out.
        int started = atStart.size();
        harness.push("token", "fcm-token-0001");
        // The token lands in a static field of the service class, whatever the listener does.
        assertEquals("fcm-token-0001", NPFirebaseMessagingService.token);
        assertEquals(List.of("Firebase token = fcm-token-0001"), logs("firebaseToken"));
        harness.push("message", NOTIFICATION);
        assertEquals(List.of("From: /topics/zh-TW", "Message Notification Body: Double XP all weekend!"), logs("MyFirebaseMsgService"));
        // Subscribing to language 1 again logs zh-TW once more; setLanguage 3 then leaves the old
        // topic before joining ko-KR.
        harness.sdk("subscribeTopic", "1");
        harness.sdk("setLanguage", "3");
        List<String> topicLines = logs("NPFirebaseTopic");
        assertEquals(List.of("subscribeToTopic Topic = zh-TW", "unsubscribeFromTopic Topic = zh-TW", "subscribeToTopic Topic = ko-KR"),
                topicLines.subList(started, topicLines.size()));
    }

    @Test
    public void topicNamesByLanguageAndNoMoveToTheSameLanguage() {
        harness.launch();
        int started = logs("NPFirebaseTopic").size();
        // Languages 0 to 4 give en-US, zh-TW, zh-CN, ko-KR and ja-JP; the unknown 9 falls back to
        // en-US.
        for (String language : new String[] {"0", "1", "2", "3", "4", "9"}) {
            harness.sdk("subscribeTopic", language);
        }
        // The topic is already language 9's, so the change logs nothing and the list keeps six
        // entries.
        harness.sdk("changeTopicLanguage", "9");
        List<String> lines = logs("NPFirebaseTopic");
        assertEquals(List.of("en-US", "zh-TW", "zh-CN", "ko-KR", "ja-JP", "en-US"), topics(lines.subList(started, lines.size())));
    }

    private static List<String> topics(List<String> lines) {
        List<String> topics = new ArrayList<String>();
        for (String line : lines) {
            // Keeps the text after "= ", for example "subscribeToTopic Topic = zh-TW" gives
            // "zh-TW".
            topics.add(line.substring(line.indexOf("= ") + 2));
        }
        return topics;
    }

    @Test
    public void tokenWithoutListenerAndDataMessage() {
        harness.launch();
        // With no listener, the token is still stored but no firebaseToken line is logged.
        TokenNotifier.getInstance().setListener(null);
        harness.push("token", "fcm-token-0002");
        assertEquals("fcm-token-0002", NPFirebaseMessagingService.token);
        assertEquals(List.of(), logs("firebaseToken"));
        // A data-only message has no notification body, so only its sender is logged.
        harness.push("message", "{\"from\":\"/topics/en-US\",\"google.message_id\":\"0:2002\",\"reward\":\"gem.60\"}");
        // onNewToken logged the failure to notify (no listener), and went on
        List<String> lines = logs("MyFirebaseMsgService");
        assertEquals(lines.toString(), 2, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("java.lang.NullPointerException"));
        assertEquals("From: /topics/en-US", lines.get(1));
    }

    // ---- job 29: language

    @Test
    public void job29_languageChangesTheSdkStrings() {
        MyActivity activity = harness.launch();
        harness.sdk("setLanguage", "1");
        // Language 1 gives the zh_TW locale, and the relogin dialog is then shown in Traditional
        // Chinese.
        assertEquals("zh_TW", AldaTiaClient.getInstance().getLocaleString(activity));
        harness.sdk("showReloginDialog");
        // The harness prints each shown dialog as a "[window] dialog" line; the whole output is
        // the failure message.
        assertTrue(out.toString(), out.toString().contains("[window] dialog TransferDialog: [登入, 請選擇登入方式。, Google, 訪客]"));
        // settingLanguage is another command name for the same change; 0 gives en_US.
        harness.sdk("settingLanguage", "0");
        assertEquals("en_US", AldaTiaClient.getInstance().getLocaleString(activity));
        harness.sdk("showReloginDialog");
        assertTrue(out.toString(), out.toString().contains("[window] dialog TransferDialog: [Sign In, Choose how you want to sign in., Google, Guest]"));
        String[] locales = {"zh_CN", "zh_TW", "en_US", "ja_JP", "ko_KR", ""};
        // `i % 5` makes the sixth case, the empty locale, expect "0": zh_CN→0, zh_TW→1, en_US→2,
        // ja_JP→3, ko_KR→4, ""→0.
        for (int i = 0; i < locales.length; i++) {
            assertEquals(locales[i], String.valueOf(i % 5), activity.GetLanguageTypeByLocale(locales[i]));
        }
    }

    @Test
    public void unknownLanguagesFallBack() {
        MyActivity activity = harness.launch();
        harness.sdk("setLanguage", "1");
        // Language 7 is unknown, so the locale falls back to en_US even right after zh_TW.
        harness.sdk("setLanguage", "7");
        assertEquals("en_US", AldaTiaClient.getInstance().getLocaleString(activity));
        // A locale with a script suffix still matches its language; an unlisted one gives "0".
        assertEquals("1", activity.GetLanguageTypeByLocale("zh_TW_#Hant"));
        assertEquals("0", activity.GetLanguageTypeByLocale("fr_FR"));
    }

    // ---- job 30: exit

    @Test
    public void job30_appExitFinishesTheActivity() {
        MyActivity first = harness.launch();
        harness.click("Agree");
        harness.call("AppExit", null);
        assertTrue(first.isFinishing());
        // The shadow records the package last passed to killBackgroundProcesses, so AppExit must
        // have called it with the app's own package.
        assertEquals(app.getPackageName(), shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
    }

    // ---- library pieces

    @Test
    public void qaToolEventsCrossTheBinder() throws RemoteException {
        List<String> received = new ArrayList<String>();
        // the QA tool's side of the binder (its service, in another app): reads what the proxy wrote
        EventAidlInterface.Stub qaTool = new EventAidlInterface.Stub() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface("com.aldatia.qatool.IEventAidlInterface");
                // An offset from FIRST_CALL_TRANSACTION; the expected "transaction 1" means the
                // proxy sent sendEvent as FIRST_CALL_TRANSACTION + 1.
                received.add("transaction " + (code - IBinder.FIRST_CALL_TRANSACTION));
                sendEvent(data.readString(), data.readString(), data.readString());
                // Lets the proxy's read of the reply end without an exception.
                reply.writeNoException();
                return true;
            }

            @Override
            public void sendEvent(String cmd, String content, String value) {
                received.add(cmd + " | " + content + " | " + value);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        // The recorded "transaction 1" shows that the call went through a proxy and onTransact,
        // not straight to sendEvent.
        EventAidlInterface events = EventAidlInterface.Stub.asInterface(qaTool);
        events.sendEvent("GoogleBilling", "com.a.blitz.wartw", "[]");
        // The proxy hands back the binder it wraps.
        assertSame(qaTool, events.asBinder());
        assertEquals(List.of("transaction 1", "GoogleBilling | com.a.blitz.wartw | []"), received);
    }

    @Test
    public void postRequestTaskPostsItsFormWithTheTokenHeader() throws Exception {
        // The message holds a space and an "&", so it only arrives whole if the form is encoded.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("appid", "WARTW");
        form.put("message", "hello & welcome");
        // Waits for the task's result for at most ten seconds, so a request that never ends fails
        // the test instead of hanging it.
        String reply = new PostRequestTask(form, "token-42").execute("https://api-sdk.log.example/api/Log/SetLog").get(10, TimeUnit.SECONDS);
        assertEquals("{\"code\":1,\"msg\":\"Success\",\"Status\":1}", reply);
        List<ApiServer.Served> posts = harness.server().served("/api/Log/SetLog");
        assertEquals(1, posts.size());
        assertEquals("POST", posts.get(0).method);
        // The token passed to the constructor goes out as the "token" header.
        assertEquals("token-42", posts.get(0).headers.get("token"));
        assertEquals(form, posts.get(0).params);
    }
}
