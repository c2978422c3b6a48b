/*
 * Holds product details and purchases, each keyed by SKU. The package-private add methods fill it,
 * and callers read it back by SKU or by item type.
 */
package app.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory() { }
    /**
     * Scans purchases only, not product details; the result order follows the hash map's iteration
     * order, which is unspecified.
     */
    List<String> getSkusByType(String itemType) {
        List<String> results = new ArrayList<String>();
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(itemType)) results.add(p.getSku());
        }
        return results;
    }
    /**
     * A later purchase with the same SKU replaces the earlier one, so each SKU holds at most one
     * purchase.
     */
    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
    void addSkuDetails(SkuDetails details) {
        skuDetailsMap.put(details.getSku(), details);
    }
    public Purchase getPurchase(String sku) { return purchaseMap.get(sku); }
    public SkuDetails getSkuDetails(String sku) { return skuDetailsMap.get(sku); }
}
