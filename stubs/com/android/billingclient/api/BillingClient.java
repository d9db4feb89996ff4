// Stand-in for Google Play Billing's client (v4 API): no store here, so a purchase flow ends unpaid (USER_CANCELED) unless a test pays.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
    }

    private static boolean testPurchasesPaid;

    /** For tests only: whether the next purchase flows end paid. */
    public static void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    private final PurchasesUpdatedListener listener;
    private final List<PurchaseHistoryRecord> history = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored, whereas the library's client binds to the store through it.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            // Does nothing, whereas the library's build fails without this call.
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once on the calling thread, whereas the library answers after its service
        // connects.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // Every SKU asked for comes back with only its id and type, whereas the library
            // returns only products set up in the store, with prices.
            details.add(new SkuDetails("{\"productId\":" + JSONObject.quote(sku)
                    + ",\"type\":" + JSONObject.quote(params.type) + "}", sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!testPurchasesPaid) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            String sku = params.skuDetails.getSku();
            String token = UUID.randomUUID().toString();
            history.add(new PurchaseHistoryRecord("{\"productId\":" + JSONObject.quote(sku)
                    + ",\"purchaseToken\":" + JSONObject.quote(token) + "}", token));
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(new Purchase(sku, token)));
        }
        // Always OK, with the listener already called, whereas the library reports the outcome
        // later.
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Log.d("BillingClient", "consumed " + params.purchaseToken);
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(history));
    }
}
