package purchase;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.purchases.PurchaseManager;
import billing.BillingManager;

public class PurchaseHelper extends BillingManager {
    private static final List<String> ACTIVATION_SKUS = Arrays.asList(
            "com.braladex.polyglot1rusp.activation",
            "com.braladex.polyglot1rusp.activation.2",
            "com.braladex.polyglot1rusp.activation.3");

    public PurchaseHelper(Activity activity, PurchaseListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<String> getInAppSkus() {
        return ACTIVATION_SKUS;
    }

    @Override
    protected List<String> getSubscriptionSkus() {
        return Collections.emptyList();
    }

    public static boolean isActivated(Context context) {
        for (String sku : ACTIVATION_SKUS)
            if (isPurchased(context, sku) || PurchaseManager.checkUserFlag(sku))
                return true;
        return false;
    }

    public void dispose() {
        destroy();
    }
}
