/* Stand-in for the Google Play Billing library (not rebuilt here): only the members BillingManager calls. */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    private final JSONObject json;

    /**
     * The signature is dropped here; the library keeps it for getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    /** 1 purchased, 2 pending. */
    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.length(); i++)
            skus.add(ids.optString(i));
        return skus;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}
