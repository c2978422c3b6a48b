/*
 * Robolectric tests that drive the game's billing flows end to end: a Harness launches MyActivity,
 * forwards Unity calls, records Unity messages and runs a local ApiServer that keeps every request
 * and reply. Each test registers SKUs with InAppBillingService, signs in, and may make the app's
 * billing key match the store's public key by reflection. It then buys through BuyItem and checks
 * the served requests and their MD5 signs, the TradeStore of pending receipts and the printed log.
 * Purchase outcomes reach the results list through a lifecycle callback that reads each
 * AldaTiaGBillingV3 screen's result intent as the screen is destroyed. start registers that
 * callback before each test, and stop removes it, closes the harness and dismisses leftover
 * dialogs.
 */
package com.a.blitz.wartw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.a.blitz.wartw.GameConfig;
import com.a.blitz.wartw.MyActivity;
import com.a.blitz.wartw.start.Harness;
import com.aldatia.niceplaygb.AldaTiaGBillingV3;
import com.aldatia.niceplaygb.BillingApi;
import com.aldatia.niceplaygb.ConfirmDialog;
import com.aldatia.niceplaygb.SkuBillingHelper;
import com.aldatia.niceplaygb.TradeStore;
import com.android.vending.billing.InAppBillingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** Billing jobs 14-16 from the start: item prices, buying an item, pending receipts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillingJobsTest {
    /**
     * SKU ids used both for registering and in BuyItem's JSON; job14's expected price JSON spells
     * them out literally, so renaming one means editing that string too.
     */
    private static final String GEM = "wartw.gem.60";
    private static final String VIP = "wartw.vip.month";
    /**
     * Prefix of the CallLuaFunc payload: the JSON price array follows straight after the last
     * pipe.
     */
    private static final String LUA_PRICES = "Global.Data.VIPInfo|ReSetInfo|";

    /**
     * Collects everything the harness prints (window, click, activity and log lines); assertions
     * search it, and timeout messages include it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * One "code message" entry per ended purchase screen, in the order the screens were destroyed.
     */
    private final List<String> results = new ArrayList<String>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Harness harness;

    /** Each purchase screen's result as MyActivity.onActivityResult gets it: RETURN_CODE and its message. */
    private final Application.ActivityLifecycleCallbacks purchaseResults = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            // Read on destroy because the result intent is set by then; a screen that ends without
            // a result adds nothing.
            Intent result = shadowOf(activity).getResultIntent();
            if (activity instanceof AldaTiaGBillingV3 && result != null) {
                int code = result.getIntExtra(AldaTiaGBillingV3.RETURN_CODE, 0);
                // Code 1 is success and takes RESPONSE_DATA, giving "1 ok" in job15; any other
                // code takes RETURN_MESSAGE, e.g. "-11 Google Play Not Logined".
                results.add(code + " " + result.getStringExtra(code == 1 ? AldaTiaGBillingV3.RESPONSE_DATA : AldaTiaGBillingV3.RETURN_MESSAGE));
            }
        }

        public void onActivityCreated(Activity a, Bundle b) {}
        public void onActivityStarted(Activity a) {}
        public void onActivityResumed(Activity a) {}
        public void onActivityPaused(Activity a) {}
        public void onActivityStopped(Activity a) {}
        public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    };

    @Before
    public void start() {
        // Autoflush, so out is complete whenever it is read, even in the middle of a wait.
        harness = new Harness(new PrintStream(out, true));
        // Registered before any launch, so the first purchase screen is already observed.
        app.registerActivityLifecycleCallbacks(purchaseResults);
    }

    @After
    public void stop() {
        // Removed first, so the callback does not stay registered on the application after this
        // test.
        app.unregisterActivityLifecycleCallbacks(purchaseResults);
        harness.close();
        // the SDK client is a static singleton: a dialog left open would keep the next test's from showing
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    // ---- job 14: item prices

    @Test
    public void job14_itemPricesReachLua() {
        // Each SKU gets a type, a formatted price and a currency; the expected JSON shows
        // "NT$30.00" split into the symbol "NT$" and the price "30.00".
        InAppBillingService.register(GEM, "inapp", "NT$30.00", "TWD");
        InAppBillingService.register(VIP, "subs", "NT$150.00", "TWD");
        harness.launch();
        // Prices come back in the order item1, item2.
        harness.call("GetItemPrice", "{\"item1\":\"" + GEM + "\",\"item2\":\"" + VIP + "\"}");
        // Exactly one CallLuaFunc is expected, carrying both prices.
        assertEquals(List.of(LUA_PRICES + "[{\"id\":\"wartw.gem.60\",\"currencyCode\":\"TWD\",\"currencySymbol\":\"NT$\","
                + "\"price\":\"30.00\",\"type\":\"inapp\"},{\"id\":\"wartw.vip.month\",\"currencyCode\":\"TWD\","
                + "\"currencySymbol\":\"NT$\",\"price\":\"150.00\",\"type\":\"subs\"}]"), lua());
    }

    @Test
    public void priceQueryFailuresGiveTheirCodeAndNothingReachesLua() {
        harness.launch();
        // The game call reports nothing to Lua on failure, so a direct SkuBillingHelper setup with
        // the same SKU collects the code and message.
        List<String> codes = new ArrayList<String>();
        // the stand-in knows no SKU: the query finds none (0)
        harness.call("GetItemPrice", "{\"item1\":\"" + GEM + "\"}");
        new SkuBillingHelper().startSetup(harness.activity(), new String[] {GEM}, "key", (code, data, msg) -> codes.add(code + " " + msg));
        // Lets the asynchronous setup and query finish before the next case changes the
        // environment.
        harness.settle();
        // no billing service to bind: the set-up fails (-1)
        shadowOf(app).declareActionUnbindable(InAppBillingService.ACTION_BIND);
        InAppBillingService.register(GEM, "inapp", "$0.99", "USD");
        harness.call("GetItemPrice", "{\"item1\":\"" + GEM + "\"}");
        new SkuBillingHelper().startSetup(harness.activity(), new String[] {GEM}, "key", (code, data, msg) -> codes.add(code + " " + msg));
        harness.settle();
        assertEquals(List.of("0 Failed to query inventory", "-1 Failed to IabSetup"), codes);
        // Neither failure sends anything to Lua.
        assertEquals(List.of(), lua());
    }

    // ---- job 15: buy an item

    @Test
    public void job15_paidItemIsConsumedVerifiedAndReported() throws Exception {
        signInToPayGem();
        buy(GEM);
        // TradeID from the last create reply; the receipt must carry the same value as tradeid.
        String trade = reply("/IAP/MobileCreate").getString("TradeID");
        assertEquals(1, reply("/IAP/MobileReceipt").getInt("Status"));
        assertEquals(trade, last("/IAP/MobileReceipt").params.get("tradeid"));
        // The consume log line shows that an in-app item takes the consume path before
        // verification.
        assertTrue(out.toString().contains("functionname=OnConsumeFinishedListener, appid=WARTW, message=ConsumeFinished start"));
        // A verified receipt leaves no pending trade behind.
        assertEquals(0, pending().length());
        assertEquals(List.of("1 ok"), results);
    }

    @Test
    public void tradeRefusalsGiveTheirCodes() throws Exception {
        harness.launch();
        // not signed in yet (the privacy terms are still open): -414 gives -11, and MyActivity asks to bind
        buy(GEM);
        harness.back();
        agree();
        // the item is not on sale: -137 gives -10 after its message
        harness.server().set("unavailableItems", GEM);
        buy(GEM);
        // The refusal's message appears in a ConfirmDialog before any result; buy returns as soon
        // as that dialog shows.
        assertTrue(out.toString().contains("[window] dialog ConfirmDialog: [This item is not available for purchase right now. Please try again later., OK]"));
        // OK dismisses the message and ends the screen, which adds the -10 result.
        harness.click("OK");
        assertEquals(List.of("-11 Google Play Not Logined", "-10 This item is not available for purchase right now. Please try again later."), results);
        assertEquals(List.of(-414, -137), statuses("/IAP/MobileCreate"));
        // Every create request, refused ones included, is signed: MD5 of GameUID, "GOOGLE", the
        // package name, ItemID, ts and AppID joined with no separators.
        for (ApiServer.Served s : harness.server().served("/IAP/MobileCreate")) {
            Map<String, String> p = s.params;
            assertEquals(md5(p.get("GameUID") + "GOOGLE" + app.getPackageName() + p.get("ItemID") + p.get("ts") + p.get("AppID")), p.get("sign"));
        }
    }

    @Test
    public void subscriptionIsVerifiedWithoutConsumeThenRefusedAsSubscribed() throws Exception {
        signIn();
        // Key trusted before buying, so the subscription passes its signature check on the first
        // try.
        trustStore();
        InAppBillingService.register(VIP, "subs", "$4.99", "USD");
        InAppBillingService.markPaid(VIP);
        // The first buy is created (status 1) and verified.
        buy(VIP);
        // -415: the subscription is active
        buy(VIP);
        // OK dismisses the -415 message, which ends the screen with -5.
        harness.click("OK");
        assertEquals(List.of(1, -415), statuses("/IAP/MobileCreate"));
        // A subscription is never consumed.
        assertFalse(out.toString().contains("message=ConsumeFinished start"));
        assertEquals(List.of("1 ok", "-5 Item has been subscribed"), results);
    }

    @Test
    public void purchasesPassOnlyWithTheStoreKeyAndAnOwnedItemIsConsumedFirst() throws Exception {
        signIn();
        InAppBillingService.register(GEM, "inapp", "$0.99", "USD");
        InAppBillingService.markPaid(GEM);
        // the app's billing key is not the store's: the paid purchase fails its signature check, stays owned
        buy(GEM);
        // A failed signature check stops the flow before any receipt is sent.
        assertEquals(0, harness.server().served("/IAP/MobileReceipt").size());
        trustStore();
        // the owned item (its payload the first trade) is consumed, then bought again for the new trade
        buy(GEM);
        String second = reply("/IAP/MobileCreate").getString("TradeID");
        // ordernote holds the purchase JSON; its developerPayload being the second trade shows the
        // item was bought again, not resent under the first trade.
        JSONObject purchase = new JSONObject(last("/IAP/MobileReceipt").params.get("ordernote"));
        assertEquals(second, purchase.getString("developerPayload"));
        assertEquals(1, reply("/IAP/MobileReceipt").getInt("Status"));
        assertEquals(2, results.size());
        // Checked by prefix because the message goes on past this text; the assertion message
        // shows the actual entry.
        assertTrue(results.get(0), results.get(0).startsWith("-1 Error purchasing: IabResult: Signature verification failed"));
        assertEquals("1 ok", results.get(1));
    }

    // ---- job 16: pending receipts

    @Test
    public void job16_unverifiedReceiptIsResentAtTheNextStart() throws Exception {
        signInToPayGem();
        // Takes the receipt endpoint down, so verification fails and the receipt is kept.
        harness.server().set("down", "IAP/MobileReceipt");
        buy(GEM);
        // The buyer is still told 1 (paid), with a message that the receipt will be resent.
        assertEquals(List.of("1 resending recepit in background"), results);
        assertEquals(1, pending().length());
        harness.server().set("down", "");
        // A fresh launch with the endpoint back up resends whatever TradeStore holds.
        harness.launch();
        waitUntil(() -> pending().length() == 0);
        assertEquals(1, reply("/IAP/MobileReceipt").getInt("Status"));
        assertEquals(0, pending().length());
    }

    @Test
    public void resentReceiptsAreRemovedOnlyWhenVerified() throws Exception {
        signInToPayGem();
        buy(GEM);
        // left again after all: the verified receipt (-410 now) and one for a trade the server doesn't know (-411)
        JSONObject verified = new JSONObject();
        for (Map.Entry<String, String> e : last("/IAP/MobileReceipt").params.entrySet()) {
            if (!e.getKey().equals("ts") && !e.getKey().equals("sign")) {
                verified.put(e.getKey(), e.getValue());
            }
        }
        // Stores two pending trades: this one again, which the server now answers with -410, and a
        // copy under tradeid T0, which it answers with -411.
        TradeStore.saveTrade(app, BillingApi.receiptUrl, verified);
        TradeStore.saveTrade(app, BillingApi.receiptUrl, new JSONObject(verified.toString()).put("tradeid", "T0"));
        harness.launch();
        // Three receipts in all: the one from the buy plus the two resends.
        waitUntil(() -> harness.server().served("/IAP/MobileReceipt").size() == 3);
        // Replies in serve order: 1 from the buy, then -411 for T0 and -410 for the repeated
        // trade.
        assertEquals(List.of(1, -411, -410), statuses("/IAP/MobileReceipt"));
        // The -410 copy is dropped; T0, refused with -411, stays pending.
        assertEquals(1, pending().length());
        // Each pending entry wraps the saved receipt under "jobj".
        assertEquals("T0", pending().getJSONObject(0).getJSONObject("jobj").getString("tradeid"));
        for (ApiServer.Served s : harness.server().served("/IAP/MobileReceipt")) {
            // Receipt sign: MD5 of tradeid, ts and "buy" joined.
            assertEquals(md5(s.params.get("tradeid") + s.params.get("ts") + "buy"), s.params.get("sign"));
        }
        // the failure's log names its own trade, not the next one resent
        waitUntil(() -> harness.server().served("/api/Log/SetLog").stream()
                .anyMatch(s -> "VerifyReceiptError : -411".equals(s.params.get("message"))));
        // Every -411 log entry must carry T0 in key1.
        for (ApiServer.Served s : harness.server().served("/api/Log/SetLog")) {
            if ("VerifyReceiptError : -411".equals(s.params.get("message"))) {
                assertEquals("T0", s.params.get("key1"));
            }
        }
    }

    // ---- helpers

    private void signIn() {
        harness.launch();
        agree();
    }

    /** Agrees to the privacy terms; the guest login follows. */
    private void agree() {
        harness.click("Agree");
        // Sign-in is finished once Unity receives StartLaunch.
        waitUntil(() -> harness.unityMessages().stream().anyMatch(m -> m[1].equals("StartLaunch")));
    }

    /** Signed in, the app trusting the store, and the store selling the gem paid. */
    private void signInToPayGem() throws Exception {
        signIn();
        trustStore();
        InAppBillingService.register(GEM, "inapp", "$0.99", "USD");
        InAppBillingService.markPaid(GEM);
    }

    /** Only a test does this: the app's billing key (GameConfig.gameCode) becomes the store stand-in's public key. */
    private void trustStore() throws Exception {
        // config is a private field of MyActivity, hence reflection.
        Field config = MyActivity.class.getDeclaredField("config");
        config.setAccessible(true);
        ((GameConfig) config.get(harness.activity())).gameCode = InAppBillingService.publicKey();
    }

    /** Unity's BuyItem; returns once the purchase screen has ended (its result handed back) or shows its message. */
    private void buy(String sku) {
        // Results counted before the call, so only a result from this purchase ends the wait.
        int before = results.size();
        harness.call("BuyItem", "{\"ChannelItemId\":\"" + sku + "\",\"Server\":\"1\",\"level\":\"10\",\"Order\":\"G1001\",\"RoleId\":\"R77\"}");
        // Ends on a new result, or on a showing ConfirmDialog (a message shown before the result);
        // && binds tighter than ||.
        waitUntil(() -> results.size() > before || ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Lets the app run (its background work runs in real time: the billing retries wait seconds) until this holds. */
    private void waitUntil(BooleanSupplier what) {
        // 20-second deadline; the condition is checked before each settle, so one that already
        // holds returns without running the app.
        for (long end = System.currentTimeMillis() + 20000; !what.getAsBoolean(); harness.settle()) {
            assertTrue("timed out; the run:\n" + out, System.currentTimeMillis() < end);
            // Real 100 ms pauses give background threads time to progress between settles.
            harness.waitFor(100);
        }
    }

    private List<String> lua() {
        List<String> list = new ArrayList<String>();
        for (String[] m : harness.unityMessages()) {
            // m[1] is the message name, m[2] its payload.
            if (m[1].equals("CallLuaFunc")) {
                list.add(m[2]);
            }
        }
        return list;
    }

    private ApiServer.Served last(String path) {
        List<ApiServer.Served> served = harness.server().served(path);
        // Fails with the whole run's output when the path was never served.
        assertTrue("no " + path + " in\n" + out, !served.isEmpty());
        return served.get(served.size() - 1);
    }

    private JSONObject reply(String path) throws Exception {
        return new JSONObject(last(path).reply);
    }

    private List<Integer> statuses(String path) throws Exception {
        List<Integer> list = new ArrayList<Integer>();
        for (ApiServer.Served s : harness.server().served(path)) {
            // Status of each reply, in the order requests were served.
            list.add(new JSONObject(s.reply).getInt("Status"));
        }
        return list;
    }

    private JSONArray pending() {
        JSONArray trades = TradeStore.loadTrades(app);
        // loadTrades gives null when nothing is stored; an empty array lets callers use length()
        // as 0.
        return trades == null ? new JSONArray() : trades;
    }

    private static String md5(String text) throws Exception {
        // MD5 as 32 lowercase hex digits: signum 1 keeps the BigInteger positive and %032x
        // restores leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("ISO-8859-1"))));
    }
}
