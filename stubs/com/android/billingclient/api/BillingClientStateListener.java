/* Stand-in for the Google Play Billing library (not rebuilt here): only the members BillingManager calls. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
