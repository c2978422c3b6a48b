// Stand-in for the platform's HTTP API (a game's server): the billing service (IAP/MobileCreate opens a trade for an item, IAP/MobileReceipt verifies the store's receipt for it).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Trades: one per purchase attempt, for an account (GameUID) and an item. The receipt names the
 * trade; it is verified when the store's purchase data is for the trade's item with the trade id
 * as payload, and (when the Play billing stand-in is present) its signature is the store's.
 * Status: 1 success, -414 account not signed in, -137 item not on sale (setting
 * unavailableItems), -415 subscription already active, -100 sign error, -411 unknown trade,
 * -410 trade already verified, -412 receipt not valid for the trade.
 */
final class IapApi {

    static final class Trade {
        final String id;
        final String appId;
        final String gameUid;
        final String itemId;
        final Map<String, String> request;
        String state = "created";
        String orderId = "";

        Trade(String id, String appId, String gameUid, String itemId, Map<String, String> request) {
            this.id = id;
            this.appId = appId;
            this.gameUid = gameUid;
            this.itemId = itemId;
            this.request = request;
        }
    }

    private final ApiServer server;
    final Map<String, Trade> trades = new LinkedHashMap<String, Trade>();
    /** Active subscriptions: game uid + "/" + item. */
    final List<String> subscriptions = new ArrayList<String>();

    IapApi(ApiServer server) {
        this.server = server;
        server.route("/IAP/MobileCreate", this::create);
        server.route("/IAP/MobileReceipt", this::receipt);
    }

    private static Response status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        return Response.json(o);
    }

    private Response create(Request r) {
        ApiServer.App app = server.app(r.param("AppID"));
        if (app == null) {
            return status(-101, "AppIDError");
        }
        String packageName = app.packageName != null ? app.packageName : "";
        String sign = ApiServer.md5(r.param("GameUID") + "GOOGLE" + packageName + r.param("ItemID") + r.param("ts") + r.param("AppID"));
        if (!sign.equalsIgnoreCase(r.param("sign"))) {
            return status(-100, "SignError");
        }
        MemberApi.Account account = server.member.byGameUid(r.param("GameUID"));
        if (account == null || account.token.isEmpty()) {
            return status(-414, "Account not signed in");
        }
        String item = r.param("ItemID");
        if (item.isEmpty() || Arrays.asList(server.setting("unavailableItems").split(",")).contains(item)) {
            return status(-137, "Item not on sale");
        }
        if (subscriptions.contains(account.gameUid + "/" + item)) {
            return status(-415, "Item has been subscribed");
        }
        String id = "T" + (trades.size() + 100001) + server.randomText(4, "0123456789");
        trades.put(id, new Trade(id, app.id, account.gameUid, item, new LinkedHashMap<String, String>(r.params)));
        JsonObject o = new JsonObject();
        o.addProperty("Status", 1);
        o.addProperty("Message", "Success");
        o.addProperty("TradeID", id);
        return Response.json(o);
    }

    private Response receipt(Request r) {
        String tradeId = r.param("tradeid");
        if (!ApiServer.md5(tradeId + r.param("ts") + "buy").equalsIgnoreCase(r.param("sign"))) {
            return status(-100, "SignError");
        }
        Trade trade = trades.get(tradeId);
        if (trade == null) {
            return status(-411, "Trade not found");
        }
        if (trade.state.equals("paid")) {
            return status(-410, "Trade already verified");
        }
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(r.param("ordernote")).getAsJsonObject();
        } catch (RuntimeException e) {
            return status(-412, "Receipt not valid");
        }
        String sku = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
        String payload = purchase.has("developerPayload") ? purchase.get("developerPayload").getAsString() : "";
        if (!sku.equals(trade.itemId) || !payload.equals(trade.id) || !storeSigned(r.param("ordernote"), r.param("receipt"))) {
            return status(-412, "Receipt not valid");
        }
        trade.state = "paid";
        trade.orderId = purchase.has("orderId") ? purchase.get("orderId").getAsString() : r.param("billingorder");
        if (purchase.has("autoRenewing") || "subs".equals(trade.request.get("Type"))) {
            subscriptions.add(trade.gameUid + "/" + trade.itemId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Status", 1);
        o.addProperty("Message", "Success");
        o.addProperty("TradeID", trade.id);
        return Response.json(o);
    }

    /** Checks the store's signature with the Play billing stand-in's key, when that stand-in is in the build. */
    private static boolean storeSigned(String data, String signature) {
        String key;
        try {
            Class<?> store = Class.forName("com.android.vending.billing.InAppBillingService");
            key = (String) store.getMethod("publicKey").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return true;
        }
        try {
            java.security.PublicKey publicKey = java.security.KeyFactory.getInstance("RSA")
                    .generatePublic(new java.security.spec.X509EncodedKeySpec(java.util.Base64.getDecoder().decode(key)));
            java.security.Signature s = java.security.Signature.getInstance("SHA1withRSA");
            s.initVerify(publicKey);
            s.update(data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return s.verify(java.util.Base64.getDecoder().decode(signature));
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
