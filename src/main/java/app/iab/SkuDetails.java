/*
 * Parses one JSON details entry and keeps its product id, type, price and currency code, plus the
 * raw JSON for toString; optString yields an empty string for any missing key.
 */
package app.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the billing service's DETAILS_LIST.
 */
public class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final String currencyCode;
    private final String json;

    SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        sku = o.optString("productId");
        String t = o.optString("type");
        // An entry with a missing or empty type takes the item type the caller passed in.
        type = t.length() == 0 ? itemType : t;
        price = o.optString("price");
        currencyCode = o.optString("price_currency_code");
    }

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getCurrencyCode() { return currencyCode; }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
