// Stand-in for the Play Store's in-app billing service: answers unpaid (nothing owned, no SKU known) unless a test registers SKUs or marks them paid.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The billing service the app binds with {@link #ACTION_BIND} in {@link #PACKAGE}. Under Robolectric the
 * start wires that bind to this service's binder (an instance made with Robolectric.setupService, so the
 * service has a context for the buy intent's PendingIntent).
 * <p>
 * Its state is static and empty at first: getSkuDetails knows only SKUs a test {@link #register}s, the
 * purchase screen ({@link PurchaseActivity}, answering through {@link #answer}) ends not paid (user
 * cancelled) unless a test {@link #markPaid}s the SKU, and only a paid purchase is owned until consumed.
 * Purchases are signed with a key made per process; {@link #publicKey()} is its Base64 X.509 form, the
 * value an app's billing key must hold for the app to accept them.
 */
public class InAppBillingService extends Service {
    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int BILLING_UNAVAILABLE = 3;
    static final int DEVELOPER_ERROR = 5;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;

    static final String EXTRA_SKU = "sku";
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_PAYLOAD = "developerPayload";
    static final String EXTRA_PACKAGE = "packageName";

    private static final Map<String, JSONObject> registered = new HashMap<String, JSONObject>();
    private static final Set<String> paid = new HashSet<String>();
    /** Owned purchases by purchase token. */
    private static final Map<String, Owned> owned = new LinkedHashMap<String, Owned>();
    private static int purchaseCount = 0;
    private static KeyPair keyPair;

    private static final class Owned {
        final String sku, type, data, signature;

        Owned(String sku, String type, String data, String signature) {
            this.sku = sku;
            this.type = type;
            this.data = data;
            this.signature = signature;
        }
    }

    // ---- for tests ------------------------------------------------------------------------------

    /** Makes the SKU known to getSkuDetails: type "inapp" or "subs", price as shown (e.g. "$0.99"). */
    public static synchronized void register(String sku, String type, String price, String currencyCode) {
        JSONObject o = new JSONObject();
        try {
            o.put("productId", sku);
            o.put("type", type);
            o.put("price", price);
            o.put("price_currency_code", currencyCode);
            o.put("title", sku);
            o.put("description", sku);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        registered.put(sku, o);
    }

    /** From now on the purchase screen ends paid for this SKU. */
    public static synchronized void markPaid(String sku) {
        paid.add(sku);
    }

    /** Back to the empty state: nothing registered, paid or owned. */
    public static synchronized void reset() {
        registered.clear();
        paid.clear();
        owned.clear();
    }

    /** The Base64 X.509 public key that verifies this stand-in's purchase signatures. */
    public static synchronized String publicKey() {
        return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * The purchase screen's answer to a buy request: fills {@code result} and returns the activity result
     * code. Not paid: RESULT_CANCELED with RESPONSE_CODE 1. Paid: RESULT_OK with RESPONSE_CODE 0, the
     * purchase data and its signature, and the item is owned from then on.
     */
    public static synchronized int answer(Intent buyIntent, Intent result) {
        String sku = buyIntent.getStringExtra(EXTRA_SKU);
        if (sku == null || !paid.contains(sku)) {
            result.putExtra("RESPONSE_CODE", USER_CANCELED);
            return Activity.RESULT_CANCELED;
        }
        String type = buyIntent.getStringExtra(EXTRA_TYPE);
        purchaseCount++;
        String token = "standin-token-" + purchaseCount;
        JSONObject o = new JSONObject();
        try {
            o.put("orderId", "standin-order-" + purchaseCount);
            o.put("packageName", buyIntent.getStringExtra(EXTRA_PACKAGE));
            o.put("productId", sku);
            o.put("purchaseTime", System.currentTimeMillis());
            o.put("purchaseState", 0);
            o.put("developerPayload", buyIntent.getStringExtra(EXTRA_PAYLOAD));
            o.put("purchaseToken", token);
            if ("subs".equals(type)) {
                o.put("autoRenewing", true);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String data = o.toString();
        String signature = sign(data);
        owned.put(token, new Owned(sku, type, data, signature));
        result.putExtra("RESPONSE_CODE", OK);
        result.putExtra("INAPP_PURCHASE_DATA", data);
        result.putExtra("INAPP_DATA_SIGNATURE", signature);
        return Activity.RESULT_OK;
    }

    // ---- the service ----------------------------------------------------------------------------

    private static KeyPair keys() {
        if (keyPair == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                keyPair = g.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    private static String sign(String data) {
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(keys().getPrivate());
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean knownType(String type) {
        return "inapp".equals(type) || "subs".equals(type);
    }

    /**
     * packageName is ignored by every call here; the Play Store checks it against the calling app.
     */
    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && knownType(type) ? OK : BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle reply = new Bundle();
            ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (apiVersion < 3 || !knownType(type) || skus == null) {
                reply.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
                return reply;
            }
            ArrayList<String> details = new ArrayList<String>();
            synchronized (InAppBillingService.class) {
                for (String sku : skus) {
                    JSONObject o = registered.get(sku);
                    if (o != null && type.equals(o.optString("type"))) {
                        details.add(o.toString());
                    }
                }
            }
            reply.putInt("RESPONSE_CODE", OK);
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle reply = new Bundle();
            if (apiVersion < 3 || !knownType(type) || sku == null) {
                reply.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
                return reply;
            }
            synchronized (InAppBillingService.class) {
                for (Owned p : owned.values()) {
                    if (p.sku.equals(sku)) {
                        reply.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
                        return reply;
                    }
                }
                Intent screen = new Intent(InAppBillingService.this, PurchaseActivity.class);
                screen.putExtra(EXTRA_SKU, sku);
                screen.putExtra(EXTRA_TYPE, type);
                screen.putExtra(EXTRA_PAYLOAD, developerPayload);
                screen.putExtra(EXTRA_PACKAGE, packageName);
                PendingIntent pending = PendingIntent.getActivity(InAppBillingService.this, purchaseCount, screen,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                reply.putInt("RESPONSE_CODE", OK);
                reply.putParcelable("BUY_INTENT", pending);
            }
            return reply;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle reply = new Bundle();
            if (apiVersion < 3 || !knownType(type)) {
                reply.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
                return reply;
            }
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            synchronized (InAppBillingService.class) {
                for (Owned p : owned.values()) {
                    if (p.type.equals(type)) {
                        items.add(p.sku);
                        data.add(p.data);
                        signatures.add(p.signature);
                    }
                }
            }
            reply.putInt("RESPONSE_CODE", OK);
            reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            // Always null here: every owned purchase comes in one reply, while the Play Store may
            // split a long list and give a token for the rest.
            reply.putString("INAPP_CONTINUATION_TOKEN", null);
            return reply;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            if (apiVersion < 3 || purchaseToken == null) {
                return DEVELOPER_ERROR;
            }
            synchronized (InAppBillingService.class) {
                Owned p = owned.get(purchaseToken);
                if (p != null && "inapp".equals(p.type)) {
                    owned.remove(purchaseToken);
                    return OK;
                }
            }
            return ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
