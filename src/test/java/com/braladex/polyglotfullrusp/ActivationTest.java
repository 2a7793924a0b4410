/*
 * Robolectric tests of the activation screen: prices and the buy button after start, and a
 * purchase that stays unpaid until the fake billing client's entry is swapped for a paid one. They
 * also cover the result that makes Main hide its activate item. The invoice route must be offered
 * only for a market install with Russian resources and roubles, and it must show an error without
 * a connection. Back first closes the invoice view and only then the screen. Helpers read private
 * fields by reflection to reach the billing client's purchase list and the banner's WebView.
 */
package com.braladex.polyglotfullrusp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.braladex.polyglot1rusp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.purchases.PurchaseDialog;
import billing.BillingManager;
import purchase.PurchaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private static ActivationActivity start() {
        // setup runs create, start and resume; idling the main looper then runs work posted during
        // start before any assertion.
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activation;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at fields declared on the object's own class, not inherited ones.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Inflates the main menu into a detached RoboMenu and lets Main prepare it, so visibility
     * reflects the current activation state.
     */
    private static boolean activateOffered(Main main) {
        RoboMenu menu = new RoboMenu(main);
        main.getMenuInflater().inflate(R.menu.main, menu);
        main.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.activate).isVisible();
    }

    @Test
    public void pricesFillTheButtons() {
        ActivationActivity activation = start();
        assertEquals("149 ₽", text(activation, R.id.price1));
        assertEquals("299 ₽", text(activation, R.id.price2));
        assertEquals("499 ₽", text(activation, R.id.price5));
        // The buy button is usable once the prices are in.
        assertTrue(activation.findViewById(R.id.activate).isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyStaysUnpaidUntilThePaymentGoesThroughThenMainStopsOfferingActivation() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(activateOffered(main));
        shadowOf(main).clickMenuItem(R.id.activate);
        // The intent Main started for a result builds the activation screen and later carries the
        // result back to Main.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activation.findViewById(R.id.activate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click the purchase is only pending, so nothing is activated and the screen
        // stays open.
        assertFalse(PurchaseHelper.isActivated(activation));
        assertFalse(activation.isFinishing());

        // The payment goes through: the billing service's pending purchase becomes paid
        PurchaseHelper helper = (PurchaseHelper) field(activation, "purchaseHelper");
        // billingClient is declared on BillingManager, so it is looked up there; field() checks
        // only the helper's own class.
        Field clientField = BillingManager.class.getDeclaredField("billingClient");
        clientField.setAccessible(true);
        BillingClient client = (BillingClient) clientField.get(helper);
        List<Purchase> purchases = (List<Purchase>) field(client, "purchases");
        purchases.set(0, new Purchase("{\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"paid\","
                + "\"productIds\":[\"com.braladex.polyglot1rusp.activation.2\"]}", ""));
        // Re-querying makes the helper read the swapped entry, and the screen then finishes with
        // RESULT_OK.
        helper.queryAllPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activation.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activation).getResultCode());

        // Delivering RESULT_OK to Main makes it stop offering activation.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertFalse(activateOffered(main));
    }

    /**
     * Sets the installer that StoreUtils.isAppMarketBuild compares with APP_MARKET.
     */
    private static void installedFromTheMarket() {
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.huawei.appmarket");
    }

    /**
     * The email action opens the invoice route; it counts as offered only when VISIBLE.
     */
    private static boolean invoiceOffered(ActivationActivity activation) {
        return activation.findViewById(R.id.email_action).getVisibility() == View.VISIBLE;
    }

    @Test
    @Config(qualifiers = "ru")
    public void invoiceRouteNeedsTheMarketBuildRoublesAndRussian() {
        // With Russian resources but no market installer, the route stays hidden.
        assertFalse(invoiceOffered(start()));
        installedFromTheMarket();
        ActivationActivity activation = start();
        assertTrue(invoiceOffered(activation));

        // A price in another currency does not offer it
        activation.findViewById(R.id.email_action).setVisibility(View.GONE);
        activation.onSkuDetails("com.braladex.polyglot1rusp.activation", "2 $", "USD");
        assertFalse(invoiceOffered(activation));
        // The label still takes the new price.
        assertEquals("2 $", text(activation, R.id.price1));
    }

    @Test
    public void invoiceRouteOutsideRussianIsNotOffered() {
        // Without the ru qualifier a market install alone does not offer the route.
        installedFromTheMarket();
        assertFalse(invoiceOffered(start()));
    }

    @Test
    @Config(qualifiers = "ru")
    public void invoiceWithoutConnectionShowsTheError() throws Exception {
        installedFromTheMarket();
        ActivationActivity activation = start();
        activation.findViewById(R.id.email_action).performClick();
        // The dialog may appear only after work off the main thread. The loop polls up to 100
        // times with 50 ms sleeps, about five seconds, idling the looper each time.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Отсутствует интернет соединение", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    /**
     * Overload for views such as a dialog's decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void backClosesTheInvoiceViewBeforeTheScreen() throws Exception {
        ActivationActivity activation = start();
        // purchaseBanner holds the PurchaseDialog whose webView shows the invoice; making it
        // visible stands for an open invoice.
        WebView invoice = (WebView) field((PurchaseDialog) field(activation, "purchaseBanner"), "webView");
        invoice.setVisibility(View.VISIBLE);
        // The first back only hides the invoice; the second finishes the screen.
        activation.onBackPressed();
        assertEquals(View.GONE, invoice.getVisibility());
        assertFalse(activation.isFinishing());
        activation.onBackPressed();
        assertTrue(activation.isFinishing());
    }
}
