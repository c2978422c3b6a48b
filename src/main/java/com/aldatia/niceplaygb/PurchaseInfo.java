/*
 * Plain serializable holder for seven purchase strings, each set and read through its own getter
 * and setter with no checks.
 */
package com.aldatia.niceplaygb;

import java.io.Serializable;

public class PurchaseInfo implements Serializable {
    /**
     * All fields start as null, and default Java serialization writes every one of them, price
     * included.
     */
    private String itemType, purchaseToken, orderId, signature, developerPayload, packageName, price;
    
    public String getItemType() {
        return itemType;
    }
    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
    public String getPurchaseToken() {
        return purchaseToken;
    }
    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public String getSignature() {
        return signature;
    }
    public void setSignature(String signature) {
        this.signature = signature;
    }
    public String getDeveloperPayload() {
        return developerPayload;
    }
    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	

}
