/*
 * The billing calls all go through the same gate. startSetup binds the service and sets setupDone.
 * After that, the inventory query, the consume and the purchase launch each run checkNotDisposed,
 * checkSetupDone and flagStartAsync before they call the bound service. Inventory queries and
 * consumes run in AsyncTasks whose onPostExecute clears the async flag. The purchase flow clears
 * it only on a failure branch or in handleActivityResult, so the activity must forward its result
 * there. Purchase data becomes a Purchase object and is kept only after verifyPurchase passes, and
 * every service bundle is read through getResponseCodeFromBundle.
 */
package app.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (API 3): binds it, checks billing support, queries
 * owned purchases and SKU details, launches the purchase screen and consumes purchases. Purchases are
 * accepted only when their signature verifies with the app's Base64 public key. Only one async
 * operation (inventory query, purchase flow, consume) runs at a time; results come on the main thread.
 */
public class IabHelper {
    // Billing service response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Only these two service codes are named here; any other code the service returns is passed on
     * to listeners as the raw int.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // IabHelper's own error codes
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Sent as the version argument on every service call, including the support checks during
     * setup.
     */
    static final int API_VERSION = 3;
    /**
     * startSetup pins the bind intent to BILLING_PACKAGE with setPackage, so only that package's
     * service is bound.
     */
    static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String BILLING_PACKAGE = "com.android.vending";

    // Keys of the service's bundles and of the purchase screen's result
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    private static final String TAG = "IabHelper";
    /**
     * Caps how many SKUs go in one getSkuDetails call; for example, 45 SKUs become three calls of
     * 20, 20 and 5.
     */
    private static final int SKU_DETAILS_PACK_SIZE = 20;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Thrown when an async operation is asked for while another one is still running. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** An inventory query step that failed, with its result. */
    private static class QueryFailure extends Exception {
        final IabResult result;

        QueryFailure(int response, String message) {
            super(message);
            result = new IabResult(response, message);
        }
    }

    /**
     * Not final because dispose sets it to null; after that, checkNotDisposed stops any further
     * use.
     */
    private Context context;
    private final String packageName;
    private final String signatureBase64;
    /**
     * Null until onServiceConnected, and again after a disconnect or dispose; background work
     * copies it into a local before calling it.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConn;
    private boolean setupDone = false;
    private boolean disposed = false;
    private boolean subscriptionsSupported = false;
    /**
     * Read and written only inside the synchronized flagStartAsync and flagEndAsync, so starting
     * an operation is a single check-and-set.
     */
    private boolean asyncInProgress = false;
    private String asyncOperation = "";

    // The purchase flow in progress
    private int requestCode;
    private String purchasingItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * Stores the application context rather than the one given, and takes the package name from it
     * for every service call.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        packageName = context.getPackageName();
        signatureBase64 = base64PublicKey;
    }

    /** Binds the billing service and checks that it supports in-app items (and whether subscriptions). */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // Setup may succeed only once per helper; calling this a second time after success throws.
        if (setupDone) throw new IllegalStateException("IAB helper is already set up.");

        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, and the setup listener is
                // never called.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    // In-app support is required for setup to succeed, while subscription support
                    // is optional and only recorded.
                    int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        subscriptionsSupported = false;
                        finishSetup(listener, new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS);
                    // This flag later decides whether subscription purchases are allowed and
                    // whether inventory queries include subscriptions.
                    subscriptionsSupported = response == BILLING_RESPONSE_RESULT_OK;
                    // setupDone is set before the success callback, so the listener can start an
                    // operation straight away without failing checkSetupDone.
                    setupDone = true;
                } catch (RemoteException e) {
                    finishSetup(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(BILLING_PACKAGE);
        // When binding fails, no connection callback will follow, so the failure is reported here
        // directly and serviceConn is cleared so dispose won't unbind it.
        if (!context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            serviceConn = null;
            finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private void finishSetup(OnIabSetupFinishedListener listener, IabResult result) {
        if (listener != null) listener.onIabSetupFinished(result);
    }

    /** Unbinds the service; the helper can't be used afterwards. */
    public void dispose() {
        // Unbinds while context is still set, then clears everything. A purchase result or task
        // finishing later then sees disposed and either throws or skips its listener.
        setupDone = false;
        if (serviceConn != null && context != null) {
            context.unbindService(serviceConn);
        }
        disposed = true;
        context = null;
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /**
     * Opens the purchase screen for the SKU with {@code extraData} as the developer payload; its result
     * comes back through {@link #handleActivityResult} with {@code requestCode}.
     */
    private void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                    OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // The flag is taken before the subscription and service checks, so each early exit below
        // calls flagEndAsync before it notifies the listener.
        flagStartAsync("launchPurchaseFlow");

        if (itemType.equals(ITEM_TYPE_SUBS) && !subscriptionsSupported) {
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
                    "Subscriptions are not available."), null);
            return;
        }

        try {
            // extraData goes to the service as the developer payload of this purchase.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, packageName, sku, itemType, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                Log.e(TAG, "Unable to buy item, Error response: " + ResponseDescriptions.describe(response));
                flagEndAsync();
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            if (pendingIntent == null) {
                flagEndAsync();
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "No buy intent in the response."), null);
                return;
            }
            // These three fields describe the flow in progress and are set only once a buy intent
            // exists; handleActivityResult reads them.
            this.requestCode = requestCode;
            purchaseListener = listener;
            purchasingItemType = itemType;
            // On success the async flag stays set after this returns; it is cleared only when the
            // result reaches handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "SendIntentException while launching purchase flow for sku " + sku);
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
                    "Failed to send intent."), null);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException while launching purchase flow for sku " + sku);
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Handles the purchase screen's result. Returns false when the request code is not the purchase
     * flow's, so the activity handles it itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The request-code check comes before the state checks and the flag clearing, so results
        // of other activity requests leave the purchase flow untouched.
        if (requestCode != this.requestCode) return false;

        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The flag is cleared before any listener call on every branch below, so a listener may
        // start another operation, such as a consume, right away.
        flagEndAsync();

        OnIabPurchaseFinishedListener listener = purchaseListener;
        if (data == null) {
            Log.e(TAG, "Null data in IAB activity result.");
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                    "Null data in IAB result"), null);
            return true;
        }

        // An intent without extras is read as an empty bundle, whose missing code counts as OK. In
        // that case a RESULT_OK with no purchase data ends in IABHELPER_UNKNOWN_ERROR below.
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // There are four outcomes: both codes OK means parse and verify; RESULT_OK with another
        // code forwards that code; RESULT_CANCELED becomes IABHELPER_USER_CANCELLED; any other
        // result code becomes IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                Log.e(TAG, "BUG: either purchaseData or dataSignature is null.");
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                // The item type recorded at launch is used, because the result intent itself does
                // not say whether the item was in-app or a subscription.
                purchase = new Purchase(purchasingItemType, purchaseData, dataSignature);
            } catch (JSONException e) {
                Log.e(TAG, "Failed to parse purchase data.");
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "Failed to parse purchase data."), null);
                return true;
            }
            // When verification fails, the parsed purchase is still given to the listener, but
            // with IABHELPER_VERIFICATION_FAILED, so callers must check the result before granting
            // the item.
            if (!verifyPurchase(signatureBase64, purchaseData, dataSignature)) {
                Log.e(TAG, "Purchase signature verification FAILED for sku " + purchase.getSku());
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                    "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(responseCode,
                    "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED,
                    "User canceled."), null);
        } else {
            Log.e(TAG, "Purchase failed. Result code: " + resultCode + ". Response: "
                    + ResponseDescriptions.describe(responseCode));
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Queries owned items and subscriptions and, when asked, the details of the owned SKUs and of the
     * given ones. The listener gets the inventory on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        // The flag is taken before the task starts and is cleared in the task's onPostExecute,
        // even if the query fails.
        flagStartAsync("refresh inventory");
        new QueryInventoryTask(querySkuDetails, moreItemSkus, moreSubsSkus, listener).execute();
    }

    /** Consumes an owned in-app item; the listener gets the result on the main thread. */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        new ConsumeTask(purchase, listener).execute();
    }

    /**
     * doInBackground runs the blocking service calls off the main thread; onPostExecute then
     * reports on the main thread.
     */
    private class QueryInventoryTask extends AsyncTask<Void, Void, Inventory> {
        final boolean querySkuDetails;
        final List<String> moreItemSkus;
        final List<String> moreSubsSkus;
        final QueryInventoryFinishedListener listener;
        /**
         * The result stays this success value unless a QueryFailure replaces it. In that case the
         * listener gets the failure together with a null inventory.
         */
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");

        QueryInventoryTask(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                           QueryInventoryFinishedListener listener) {
            this.querySkuDetails = querySkuDetails;
            this.moreItemSkus = moreItemSkus;
            this.moreSubsSkus = moreSubsSkus;
            this.listener = listener;
        }

        @Override
        protected Inventory doInBackground(Void... params) {
            try {
                return queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
            } catch (QueryFailure e) {
                result = e.result;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Inventory inventory) {
            flagEndAsync();
            // The flag is cleared even after dispose, but the listener is then skipped.
            if (!disposed && listener != null) listener.onQueryInventoryFinished(result, inventory);
        }
    }

    private class ConsumeTask extends AsyncTask<Void, Void, IabResult> {
        final Purchase purchase;
        final OnConsumeFinishedListener listener;

        ConsumeTask(Purchase purchase, OnConsumeFinishedListener listener) {
            this.purchase = purchase;
            this.listener = listener;
        }

        @Override
        protected IabResult doInBackground(Void... params) {
            // consume never throws; every failure, including a disconnected service, comes back as
            // an IabResult.
            return consume(purchase);
        }

        @Override
        protected void onPostExecute(IabResult result) {
            flagEndAsync();
            if (!disposed && listener != null) listener.onConsumeFinished(purchase, result);
        }
    }

    private Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus)
            throws QueryFailure {
        // The local copy keeps one reference for all the calls below, even if
        // onServiceDisconnected clears the field meanwhile. A null service fails straight away as
        // a remote exception.
        IInAppBillingService s = service;
        if (s == null) throw new QueryFailure(IABHELPER_REMOTE_EXCEPTION, "Billing service disconnected.");
        try {
            Inventory inv = new Inventory();
            // The steps run in order: owned items, item details, then owned subscriptions and
            // their details if supported. The first non-OK code stops the query and discards
            // everything gathered so far.
            int r = queryPurchases(s, inv, ITEM_TYPE_INAPP);
            if (r != BILLING_RESPONSE_RESULT_OK) throw new QueryFailure(r, "Error refreshing inventory (querying owned items).");
            if (querySkuDetails) {
                r = querySkuDetails(s, ITEM_TYPE_INAPP, inv, moreItemSkus);
                if (r != BILLING_RESPONSE_RESULT_OK) throw new QueryFailure(r, "Error refreshing inventory (querying prices of items).");
            }
            if (subscriptionsSupported) {
                r = queryPurchases(s, inv, ITEM_TYPE_SUBS);
                if (r != BILLING_RESPONSE_RESULT_OK) throw new QueryFailure(r, "Error refreshing inventory (querying owned subscriptions).");
                if (querySkuDetails) {
                    r = querySkuDetails(s, ITEM_TYPE_SUBS, inv, moreSubsSkus);
                    if (r != BILLING_RESPONSE_RESULT_OK) throw new QueryFailure(r, "Error refreshing inventory (querying prices of subscriptions).");
                }
            }
            return inv;
        } catch (RemoteException e) {
            throw new QueryFailure(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new QueryFailure(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
    }

    /** Adds the owned purchases of a type whose signature verifies; a failed verification is reported. */
    private int queryPurchases(IInAppBillingService s, Inventory inv, String itemType)
            throws RemoteException, JSONException {
        // A bad signature doesn't stop the loop. Verified purchases are still added, but the
        // method then returns IABHELPER_VERIFICATION_FAILED, so queryInventory discards the whole
        // inventory. For example, three owned items with one bad signature give a null inventory
        // and -1003.
        boolean verificationFailed = false;
        String continueToken = null;
        // Results come in pages. Each page's continuation token is sent back on the next call
        // until a page returns no token or an empty one.
        do {
            Bundle ownedItems = s.getPurchases(API_VERSION, packageName, itemType, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            // A page missing any of the three lists is rejected as a whole with
            // IABHELPER_BAD_RESPONSE.
            if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                return IABHELPER_BAD_RESPONSE;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            for (int i = 0; i < purchaseDataList.size(); i++) {
                String purchaseData = purchaseDataList.get(i);
                // The data and signature lists are paired by index, so entry i of one belongs to
                // entry i of the other.
                String signature = signatureList.get(i);
                if (verifyPurchase(signatureBase64, purchaseData, signature)) {
                    Purchase purchase = new Purchase(itemType, purchaseData, signature);
                    // A purchase without a token is still added and only logged; consume later
                    // rejects it with IABHELPER_MISSING_TOKEN.
                    if (TextUtils.isEmpty(purchase.getToken())) {
                        Log.w(TAG, "Purchase has no token: " + purchaseData);
                    }
                    inv.addPurchase(purchase);
                } else {
                    Log.w(TAG, "Purchase signature verification FAILED. Not adding item: " + purchaseData);
                    verificationFailed = true;
                }
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /** Adds the details of the owned SKUs of a type and of the given ones, asked in packs of 20. */
    private int querySkuDetails(IInAppBillingService s, String itemType, Inventory inv, List<String> moreSkus)
            throws RemoteException, JSONException {
        // The owned SKUs of the type come first, then the extra ones not already listed; for
        // example, owned [a, b] plus extra [b, c] gives [a, b, c].
        ArrayList<String> skuList = new ArrayList<String>(inv.getSkusByType(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) skuList.add(sku);
            }
        }
        // The end of each pack is clamped to the list size, so 45 SKUs are sent as ranges 0 to 20,
        // 20 to 40 and 40 to 45. An empty list makes no call and returns OK.
        for (int from = 0; from < skuList.size(); from += SKU_DETAILS_PACK_SIZE) {
            ArrayList<String> pack = new ArrayList<String>(
                    skuList.subList(from, Math.min(from + SKU_DETAILS_PACK_SIZE, skuList.size())));
            Bundle query = new Bundle();
            query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, pack);
            Bundle details = s.getSkuDetails(API_VERSION, packageName, itemType, query);
            // A null bundle gives IABHELPER_BAD_RESPONSE through getResponseCodeFromBundle. A
            // bundle without the details list returns its own code, or IABHELPER_BAD_RESPONSE if
            // that code reads as OK, and skips any remaining packs.
            if (details == null || !details.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
                int response = getResponseCodeFromBundle(details);
                return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
            }
            for (String json : details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
                inv.addSkuDetails(new SkuDetails(itemType, json));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private IabResult consume(Purchase purchase) {
        // Only in-app items are consumed; a subscription is refused here without calling the
        // service.
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
            return new IabResult(IABHELPER_INVALID_CONSUMPTION,
                    "Items of type '" + purchase.getItemType() + "' can't be consumed.");
        }
        String token = purchase.getToken();
        String sku = purchase.getSku();
        if (TextUtils.isEmpty(token)) {
            return new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + sku + " " + purchase);
        }
        IInAppBillingService s = service;
        if (s == null) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Billing service disconnected.");
        }
        try {
            // The purchase token, not the SKU, identifies what the service consumes.
            int response = s.consumePurchase(API_VERSION, packageName, token);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + sku);
            }
            return new IabResult(response, "Error consuming sku " + sku);
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
        }
    }

    /** True when the signature is the SHA1withRSA signature of signedData under the Base64 X.509 key. */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Missing key, data or signature fails at once, before any key is decoded.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            // The key is decoded from Base64 and rebuilt on every call; nothing is cached between
            // verifications.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the purchase JSON exactly as the service
            // sent it, not the parsed Purchase.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "Purchase verification failed: " + e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Purchase verification failed: bad Base64: " + e);
        } catch (java.io.UnsupportedEncodingException e) {
            Log.e(TAG, "Purchase verification failed: " + e);
        }
        // Every caught error lands here, so a malformed key or signature reads the same as a
        // signature that doesn't match.
        return false;
    }

    private int getResponseCodeFromBundle(Bundle b) {
        if (b == null) return IABHELPER_BAD_RESPONSE;
        Object o = b.get(RESPONSE_CODE);
        // A missing code counts as success, so a bundle or intent that simply omits RESPONSE_CODE
        // is treated as OK.
        if (o == null) return BILLING_RESPONSE_RESULT_OK;   // no code means OK
        if (o instanceof Integer) return ((Integer) o).intValue();
        // Some responses carry the code as a Long; it is narrowed to int.
        if (o instanceof Long) return (int) ((Long) o).longValue();
        Log.e(TAG, "Unexpected type for bundle response code: " + o.getClass().getName());
        return IABHELPER_BAD_RESPONSE;
    }

    private int getResponseCodeFromIntent(Intent i) {
        return getResponseCodeFromBundle(i.getExtras() == null ? new Bundle() : i.getExtras());
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    /**
     * The check and the set happen under one lock, so two operations starting on different threads
     * cannot both pass.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    /**
     * This is called on every ending path of the purchase flow, the inventory task and the consume
     * task, so a failed operation never leaves later calls blocked.
     */
    private synchronized void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }
}
