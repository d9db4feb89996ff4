// Stand-in for Google Play Billing: a product as the client stand-in reports it.
package com.android.billingclient.api;

public class SkuDetails {
    private final String originalJson;
    private final String sku;

    SkuDetails(String originalJson, String sku) {
        this.originalJson = originalJson;
        this.sku = sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return sku;
    }
}
