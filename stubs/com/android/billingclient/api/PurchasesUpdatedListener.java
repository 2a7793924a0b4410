/* Stand-in for the Google Play Billing library (not rebuilt here): only the members BillingManager calls. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
