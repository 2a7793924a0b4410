/*
 * Wraps a Play Billing client for the in-app and subscription SKUs a subclass supplies.
 * Construction connects the client and, once setup succeeds, loads SKU details and the user's
 * existing purchases. Acknowledged purchases are recorded in the private "in_apps" preferences as
 * a per-SKU token hashed with the device's ANDROID_ID, and static isPurchased recomputes that
 * token to answer ownership without a connection. Listener callbacks are forwarded to the main
 * thread, and destroy stops them.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BillingManager implements PurchasesUpdatedListener, SkuDetailsResponseListener {

    /**
     * Filled by onSkuDetailsResponse for both product types and keyed by SKU; launchPurchaseFlow
     * and getPriceAmount find nothing until a details reply has arrived.
     */
    private final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private BillingClient billingClient;
    /**
     * True only between a successful setup callback and a disconnect; runWhenConnected reads it to
     * decide whether to connect first.
     */
    private boolean connected = false;
    private final SharedPreferences prefs;
    private final ListenerForwarder listener;
    /**
     * Static so isPurchased can use it without an instance; it is mixed into every stored token,
     * tying the records to this device's ANDROID_ID.
     */
    private static String androidId;


    public BillingManager(Activity activity, PurchaseListener listener)
    {
        loadAndroidId(activity);
        // Mode 0 is MODE_PRIVATE; isPurchased opens the same "in_apps" file, so the two names must
        // match.
        prefs = activity.getApplicationContext().getSharedPreferences("in_apps", 0);
        this.listener = new ListenerForwarder(listener);
        // Registers this object as the PurchasesUpdatedListener, so the results of purchase flows
        // arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();

        // If setup fails, this instance never loads SKU details, though a later queryAllPurchases
        // can still connect on its own.
        connectClient(new Runnable() {
            @Override
            public void run() {
                querySkuDetails();
                queryAllPurchases();
            }
        });
    }

    public void handleIntent(Intent intent) {

    }

    protected abstract List<String> getInAppSkus();

    protected abstract List<String> getSubscriptionSkus();

    /**
     * Looks up ANDROID_ID only while the cached value is empty; a failed lookup is printed and
     * leaves the value unset.
     */
    private static void loadAndroidId(Context context) {
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the work at once on the caller's thread when connected, or after a fresh connection
     * otherwise; after destroy it is dropped, and a failed setup means it never runs.
     */
    private void runWhenConnected(Runnable runnable) {
        if (billingClient == null) {
            return;
        }
        if (connected) {
            runnable.run();
        }
        else {
            connectClient(runnable);
        }
    }

    // Device-bound token stored for a SKU to mark it as owned.
    private static String computeHash(String sku) {
        // MD5 yields 16 bytes, and each byte, masked with 0xFF so negative Java bytes become
        // 128–255, picks a table character by remainder on the table length, giving a 16-character
        // token; any exception returns the empty string.
        try {
            String hashStr = androidId + sku + "andghdjk123s";
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(hashStr.getBytes());
            byte[] bytes = digest.digest();

            StringBuilder stringBuilder = new StringBuilder();
            String str = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
            for (byte b : bytes) {
                stringBuilder.append(str.charAt((b & 0xFF) % str.length()));
            }

            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only prices containing the ruble sign change: everything from the first comma is cut and "
     * ₽" appended, so "149,00 ₽" becomes "149 ₽"; other prices pass through unchanged.
     */
    private static String formatPrice(String price) {
        if (!price.contains("₽")) {
            return price;
        }
        int index = price.indexOf(",");
        if (index == -1) {
            return price;
        }
        return price.substring(0, index) + " ₽";
    }

    /**
     * Acts only on state 1 (PURCHASED), so pending purchases wait for a later update or query.
     * Acknowledged purchases are just recorded; new ones are acknowledged first and recorded, with
     * onPurchaseSuccess, only when that returns OK.
     */
    private void handlePurchase(final Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            if (purchase.isAcknowledged()) {
                for (String sku : purchase.getSkus()) {
                    savePurchase(sku, true);
                }
            } else {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            for(String sku : purchase.getSkus()) {
                                savePurchase(sku, true);
                            }
                            listener.onPurchaseSuccess();
                        } else {
                            listener.onError(billingResult.getDebugMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Works without a connection. A missing entry reads as "", and a subscription reset by
     * savePurchase(sku, false) holds the hash of "-" + sku; neither equals computeHash(sku), so
     * both read as not purchased.
     */
    protected static boolean isPurchased(Context context, String sku)
    {
        loadAndroidId(context);
        SharedPreferences prefs = context.getSharedPreferences("in_apps", 0);
        String hash = prefs.getString(sku, "");
        String otherHash = computeHash(sku);
        return TextUtils.equals(hash, otherHash);
    }

    /**
     * A non-OK reply is ignored and leaves the stored records as they were.
     */
    private void queryPurchasesByType(final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(skuType).build();
                billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        if (billingResult.getResponseCode() != 0) {
                            return;
                        }
                        // Every configured subscription is marked not owned before the list is
                        // handled, so a lapsed one drops out while active ones are marked owned
                        // again; swapping the order would wipe active subscriptions.
                        if(TextUtils.equals("subs", skuType)) {
                            for (String subsSku : getSubscriptionSkus()) {
                                savePurchase(subsSku, false);
                            }
                        }
                        // Feeds the results through the purchase-update path with a synthetic OK
                        // result, so the listener gets onPurchaseSuccess even for an empty list.
                        onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), list);
                    }
                });
            }
        });
    }

    /**
     * Sends one details request per non-empty SKU list, and both replies go to
     * onSkuDetailsResponse.
     */
    private void querySkuDetails() {
        {
            List<String> skuList = getInAppSkus();
            if (!skuList.isEmpty()) {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList);
                params.setType("inapp");
                billingClient.querySkuDetailsAsync(params.build(), this);
            }
        }
        {
            List<String> skuList = getSubscriptionSkus();
            if (!skuList.isEmpty()) {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList);
                params.setType("subs");
                billingClient.querySkuDetailsAsync(params.build(), this);
            }
        }
    }

    /**
     * forever=true stores the hash of the SKU, which isPurchased accepts; false stores the hash of
     * "-" + sku, which it rejects. commit writes synchronously, before the caller continues.
     */
    private void savePurchase(String sku, boolean forever)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(sku, computeHash(forever ? sku : ("-" + sku)));
        editor.commit();
    }

    public interface PurchaseListener
    {
        void onSkuDetails(String sku, String price, String amount);
        void onPurchaseSuccess();
        void onError(String message);
    }

    /**
     * Posts every callback to the main looper and checks for null only at delivery, so callbacks
     * still queued when clearListener runs are dropped.
     */
    private static class ListenerForwarder implements PurchaseListener {

        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        private PurchaseListener listener;

        ListenerForwarder(PurchaseListener listener)
        {
            this.listener = listener;
        }

        void clearListener() {
            this.listener = null;
        }

        @Override
        public void onSkuDetails(final String sku, final String price, final String amount) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSkuDetails(sku, price, amount);
                    }
                }
            });
        }

        @Override
        public void onPurchaseSuccess() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPurchaseSuccess();
                    }
                }
            });
        }

        @Override
        public void onError(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(message);
                    }
                }
            });
        }
    }

    /**
     * Each type's reply goes through onPurchasesUpdated, so the listener may see onPurchaseSuccess
     * once per type.
     */
    public void queryAllPurchases()
    {
        queryPurchasesByType("inapp");
        queryPurchasesByType("subs");
    }

    /**
     * Does nothing for an empty SKU, after destroy, or before that SKU's details are in
     * skuDetailsMap; the flow's outcome arrives later in onPurchasesUpdated.
     */
    public void launchPurchaseFlow(final Activity activity, String sku)
    {
        if (billingClient == null || TextUtils.isEmpty(sku)) return;

        final SkuDetails details = skuDetailsMap.get(sku);
        if (details != null) {
            runWhenConnected(new Runnable() {
                @Override
                public void run() {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();

                    billingClient.launchBillingFlow(activity, flowParams);
                }
            });
        }
    }

    /**
     * Whole currency units, truncated: 149990000 micros gives 149; null until the SKU's details
     * are loaded.
     */
    public Integer getPriceAmount(String sku)
    {
        SkuDetails details = skuDetailsMap.get(sku);
        if (details != null) {
            return (int)(details.getPriceAmountMicros() / 1000000);
        }
        return null;
    }

    /**
     * The connection is ended and the client released only when it is ready, but the listener is
     * cleared in every case.
     */
    public void destroy()
    {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            connected = false;
            billingClient = null;
        }
        listener.clearListener();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Codes follow BillingClient.BillingResponseCode: 0 is OK, 7 ITEM_ALREADY_OWNED, 1
        // USER_CANCELED.
        if (billingResult.getResponseCode() == 0) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
            listener.onPurchaseSuccess();
        }
        else if (billingResult.getResponseCode() == 7) {
            // The item is owned but may not be recorded locally, so purchases are queried again to
            // restore the record.
            queryAllPurchases();
        }
        else if (billingResult.getResponseCode() != 1)
        {
            // User cancellation (code 1) stays silent; other failures are logged and reported.
            Log.e("##Purchase", "onPurchasesUpdated Error: " + billingResult.getDebugMessage());
            listener.onError(billingResult.getDebugMessage());
        }
    }

    /**
     * Runs onConnected inside the setup callback only on an OK result; a disconnect clears the
     * flag so the next runWhenConnected connects again.
     */
    private void connectClient(final Runnable onConnected)
    {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                if (billingResult.getResponseCode() == 0) {
                    connected = true;
                    if (onConnected != null) {
                        onConnected.run();
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Serves both in-app and subscription replies: each SKU's formatted price goes out with
        // the currency code as the third argument, and its details are cached. A failed reply or a
        // null list is reported as an error.
        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
            for(SkuDetails details: skuDetailsList) {
                listener.onSkuDetails(details.getSku(), formatPrice(details.getPrice()), details.getPriceCurrencyCode());
                skuDetailsMap.put(details.getSku(), details);
            }
        } else {
            Log.e("##Purchase", "onSkuDetailsResponse Error: " + billingResult.getDebugMessage());
            listener.onError(billingResult.getDebugMessage());
        }
    }
}
