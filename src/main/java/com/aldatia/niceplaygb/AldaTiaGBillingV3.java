package com.aldatia.niceplaygb;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.adjust.EventTracker;
import app.iab.IabBroadcastReceiver;
import app.iab.IabHelper;
import app.iab.Purchase;

/**
 * The purchase screen that MyActivity.BuyItem starts for a result with {@link #REQUEST_CODE}.
 * <p>
 * Flow: progress dialog → CreateTradeTask (IAP/MobileCreate) gives the trade id → {@link #createIabHelper}
 * binds the billing service (BillingSetupListener registers the broadcast receiver and queries the
 * inventory) → InventoryQueryListener consumes an item still owned from an earlier purchase, else launches
 * the purchase flow with the trade id as developer payload → PurchaseFinishedListener keeps the receipt in
 * TradeStore (PurchaseSubmitter) and consumes the item → ConsumeFinishedListener → {@link #verifyReceipt}
 * (ParseInfoSender, VerifyReceiptTask: IAP/MobileReceipt) → {@link #finishWithResult}.
 * <p>
 * Request extras: GAME_CODE the app's billing key (the Base64 public key purchases are verified with),
 * ITEM_SKU, GAME_UID, SERVER_ID, ROLE_ID, ORDER_ID (the game's order), "Level", LANGUAGE (the app id:
 * BuyItem passes the GameConfig value that setupApplication takes as the app id) and FLAG_ENABLED (the
 * billing log switch). The result carries RETURN_CODE ({@link #RESULT_OK} or an error code), RETURN_MESSAGE,
 * RESPONSE_DATA on success and the request extras as the "Data" bundle.
 */
public class AldaTiaGBillingV3 extends Activity implements IabBroadcastReceiver.IabBroadcastListener {

    // Request extras
    public static final String GAME_CODE = "GAME_CODE";
    public static final String ITEM_SKU = "ITEM_SKU";
    public static final String GAME_UID = "GAME_UID";
    public static final String SERVER_ID = "SERVER_ID";
    public static final String FLAG_ENABLED = "FLAG_ENABLED";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String ROLE_ID = "ROLE_ID";
    public static final String ORDER_ID = "ORDER_ID";

    /** The request code this screen is started with (AldaTiaClient's paymentRequestCode). */
    public static final int REQUEST_CODE = 9002;

    // Result extras
    public static final String RETURN_CODE = "RETURN_CODE";
    public static final String RETURN_MESSAGE = "RETURN_MESSAGE";
    public static final String RESPONSE_DATA = "RESPONSE_DATA";

    // Result codes
    public static final int RESULT_OK = 1;
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_INVALID_TRADE = -2;
    public static final int ERROR_SETUP = -3;
    public static final int ERROR_CREATE_TRADE = -4;
    public static final int ERROR_ALREADY_SUBSCRIBED = -5;
    public static final int ERROR_UNAVAILABLE = -10;
    public static final int ERROR_NOT_LOGGED_IN = -11;

    static final String TAG = "AldaTiaGBillingV3";

    /**
     * The trade id from CreateTradeTask; the purchase flow sends it as the developer payload.
     */
    String tradeId = null;
    String itemId = null;
    /** Set once the purchase went through: a finished consume then verifies instead of buying. */
    boolean busy = false;
    ProgressDialogHelper progressDialog = null;
    IabHelper iabHelper = null;
    IabBroadcastReceiver broadcastReceiver = null;
    /** Request code of the purchase flow's screen. */
    int requestCodeBase = 10001;
    String errorMessage = "";
    EventTracker billingPayment = null;
    private String billingKey = null;

    /**
     * These are built once per screen and reused for every query, purchase and consume.
     */
    IabHelper.QueryInventoryFinishedListener inventoryQueryListener = new InventoryQueryListener(this);
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this);
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new ConsumeFinishedListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras every request value reads as null instead of crashing.
        if (extras == null) {
            extras = new Bundle();
        }
        // This runs first so all later debug lines follow the caller's log switch.
        Logger.setDebugMode(extras.getBoolean(FLAG_ENABLED, false));
        itemId = extras.getString(ITEM_SKU);
        billingKey = extras.getString(GAME_CODE);
        errorMessage = ResourceUtils.getStringByName(this, "np_billing_unavailable");
        billingPayment = new EventTracker(this);

        progressDialog = ProgressDialogHelper.showProgressDialog(this);
        // Back cannot close the dialog while the trade runs; only finishWithResult,
        // showErrorDialog or onDestroy dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Bundle trade = new Bundle();
        // The trade's AppID comes from the LANGUAGE extra, which carries the app id.
        trade.putString("AppID", extras.getString(LANGUAGE));
        trade.putString("GameUID", extras.getString(GAME_UID));
        trade.putString("ItemID", itemId);
        trade.putString("ServerID", extras.getString(SERVER_ID));
        trade.putString("RoleID", extras.getString(ROLE_ID));
        trade.putString("OrderID", extras.getString(ORDER_ID));
        trade.putString("Level", extras.getString("Level"));
        Logger.debug("create trade : " + trade);
        // Billing is bound only after the trade exists, through createIabHelper.
        new CreateTradeTask(this, trade).execute();
    }

    /** Called once the trade exists: binds the billing service; BillingSetupListener goes on. */
    void createIabHelper() {
        // billingKey is the Base64 public key the helper checks purchase signatures with.
        iabHelper = new IabHelper(this, billingKey);
        iabHelper.startSetup(new BillingSetupListener(this));
    }

    @Override
    public void receivedBroadcast() {
        Logger.debug("Received broadcast notification. Querying inventory.");
        // A broadcast that arrives before setup or after onDestroy has no helper to query with.
        if (iabHelper == null) {
            return;
        }
        List<String> skuList = new ArrayList<String>();
        // The same one-SKU list is passed as both the item and the subscription SKUs.
        skuList.add(itemId);
        try {
            iabHelper.queryInventoryAsync(true, skuList, skuList, inventoryQueryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            // The broadcast's query is dropped here and not retried.
            Logger.error("Error querying inventory. Another async operation in progress.");
        }
    }

    /** Sends the purchase's receipt to the platform for verification (with the device's advertising id). */
    void verifyReceipt(Purchase purchase) {
        if (progressDialog != null) {
            // Reopens the dialog for the verification round trip.
            progressDialog.show();
        }
        AdIdHelper helper = new AdIdHelper();
        // ParseInfoSender gets the advertising id (or "None_advertising") and continues the
        // verification.
        helper.init(this, new ParseInfoSender(this, purchase));
        helper.fetchAsync();
    }

    void postVerifyRequest(Bundle bundle) {
        new VerifyReceiptTask(this, bundle).execute();
    }

    /** Ends the screen with the result extras. */
    void finishWithResult(int code, String message) {
        Logger.debug("finishWithResult code = " + code + " message = " + message);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Bundle b = new Bundle();
        b.putInt(RETURN_CODE, code);
        b.putString(RETURN_MESSAGE, message);
        if (code == RESULT_OK) {
            b.putString(RESPONSE_DATA, message);
        }
        // The request extras come back as "Data" so the caller can match the result to its order.
        b.putBundle("Data", getIntent().getExtras());
        Intent data = new Intent();
        data.putExtras(b);
        // Only this class's RESULT_OK maps to Activity.RESULT_OK; every error code maps to
        // RESULT_CANCELED, with the exact code in RETURN_CODE.
        setResult(code == RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        finish();
    }

    /** Shows the message; its button ends the screen with the code. */
    void showErrorDialog(int code, String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        // Not cancelable, so the dialog's button is the only way out, and it ends the screen with
        // this code.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setClickListener(new ItemClickListener(this, code, message));
        dialog.show();
    }

    /** Posts a billing log line (function, key, status, message) to the platform's log API. */
    static void startPurchaseTask(String tag, String action, String status, String detail) {
        // Plain execute() queues on the serial executor behind the trade and verify tasks; the
        // pool lets log posts run alongside them.
        new ServerLogTask(tag, action, status, detail).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The developer-payload check: a purchase made here carries its trade id as payload. Logs the payload
     * and accepts the purchase only when it has one.
     */
    static boolean runAndReport(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        // The payload is logged in the "key" slot with status "Log".
        startPurchaseTask("verifyDeveloperPayload", payload, "Log", "sku = " + purchase.getSku());
        // A null or empty payload rejects the purchase; any non-empty payload is accepted here.
        return payload != null && payload.length() != 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
        // Until the helper exists, every result goes straight to the activity.
        if (iabHelper == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The purchase screen's result goes to the helper; anything else to the activity.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            // The receiver is unregistered here so it does not outlive the activity.
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (iabHelper != null) {
            // dispose unbinds the billing service.
            iabHelper.dispose();
            iabHelper = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            // A dialog still showing when the activity is destroyed would leak its window.
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
