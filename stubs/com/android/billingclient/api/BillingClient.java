/*
 * Stand-in for the Google Play Billing library's client (not rebuilt here): it connects at once,
 * prices the SKUs from its own small table in roubles, and answers every purchase as pending, so
 * nothing is ever paid. Only the members BillingManager calls.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int DEVELOPER_ERROR = 5;
    private static final String[][] PRICES = {
            { "com.braladex.polyglot1rusp.activation", "149" },
            { "com.braladex.polyglot1rusp.activation.2", "299" },
            { "com.braladex.polyglot1rusp.activation.3", "499" } };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> purchases = new ArrayList<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library needs it to bind the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // No service is bound here: the client is ready at once and setup always reports OK.
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(result(OK, "")));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skus)
                for (String[] price : PRICES)
                    if (price[0].equals(sku) && "inapp".equals(params.type))
                        details.add(new SkuDetails(new JSONObject().put("productId", sku)
                                .put("price", price[1] + ",00 ₽").put("price_amount_micros", Long.parseLong(price[1]) * 1000000)
                                .put("price_currency_code", "RUB").toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result(OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // Purchases live only in this client's list, so a new client finds none, unlike the
        // library.
        List<Purchase> found = new ArrayList<>("inapp".equals(params.productType) ? purchases : new ArrayList<>());
        handler.post(() -> responseListener.onQueryPurchasesResponse(result(OK, ""), found));
    }

    /** Every purchase stays pending: the payment never completes here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null)
            return result(DEVELOPER_ERROR, "No SKU details");
        try {
            Purchase purchase = new Purchase(new JSONObject().put("purchaseState", 2).put("acknowledged", false)
                    .put("productIds", new JSONArray().put(params.skuDetails.getSku()))
                    .put("purchaseToken", "pending." + params.skuDetails.getSku() + "." + purchases.size()).toString(), "");
            purchases.add(purchase);
            List<Purchase> updated = new ArrayList<>();
            updated.add(purchase);
            handler.post(() -> listener.onPurchasesUpdated(result(OK, ""), updated));
            return result(OK, "");
        } catch (JSONException e) {
            return result(ITEM_UNAVAILABLE, e.getMessage());
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Unlike the library, a successful answer leaves the purchase's acknowledged flag
        // unchanged.
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseToken().equals(params.purchaseToken) && purchase.getPurchaseState() == 1) {
                handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(OK, "")));
                return;
            }
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(ITEM_UNAVAILABLE, "Purchase is not paid")));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The library's build throws unless pending purchases were enabled and a listener set;
         * this one builds regardless.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
