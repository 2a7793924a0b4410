/*
 * A purchase screen where the user picks one of three activation price options and buys it through
 * PurchaseHelper. A second route through PurchaseDialog appears only for market builds that are
 * priced in RUB under the Russian locale. PurchaseHelper reports back through the PurchaseListener
 * callbacks: price details fill in the radio labels and enable the activate button, errors open a
 * dialog, and a confirmed purchase closes the screen with RESULT_OK. The helper is created in
 * onCreate, receives every incoming intent and is disposed in onDestroy.
 */
package com.braladex.polyglotfullrusp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.braladex.polyglot1rusp.R;

import app.lesson.IconLoader;
import app.lesson.ThemeHelper;
import app.purchases.PurchaseDialog;
import billing.BillingManager;
import grammar.DictionaryKey;
import purchase.PurchaseHelper;
import settings.StoreUtils;

public class ActivationActivity extends AppCompatActivity implements View.OnClickListener,
        BillingManager.PurchaseListener
{
    private PurchaseHelper purchaseHelper = null;

    private RadioButton price1Button;

    private RadioButton price2Button;

    private RadioButton price5Button;

    TextView activateButton;

    TextView emailMessageView;

    TextView emailActionView;

    private RadioGroup priceGroup;

    private PurchaseDialog purchaseBanner;

    /**
     * RESULT_OK tells the calling activity that activation happened. The toast uses the
     * application context, so it still shows after finish().
     */
    private void finishWithActivation()
    {
        setResult(Activity.RESULT_OK);

        Toast.makeText(Program.getAppContext(), R.string.activated,
                    Toast.LENGTH_LONG)
                .show();

        finish();
    }

    private void showMessage(String text)
    {
        // Once the activity is destroyed, the method returns without building a dialog.
        if (isDestroyed())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text);
        builder.setPositiveButton("Ok", ActivationActivity::doNothing);
        builder.show();
    }

    /**
     * An empty handler, passed as a method reference in showMessage.
     */
    private static void doNothing(DialogInterface dialog, int id)
    {
    }

    @Override
    public void onSkuDetails(String skuItemId, String price, String currency)
    {
        // Each SKU id updates the label of its own radio button. An unknown id changes no label,
        // but it still reaches the code below.
        switch (skuItemId)
        {
        case "com.braladex.polyglot1rusp.activation":
            price1Button.setText(price);
            break;
        case "com.braladex.polyglot1rusp.activation.2":
            price2Button.setText(price);
            break;
        case "com.braladex.polyglot1rusp.activation.3":
            price5Button.setText(price);
            break;
        default:
        }

        // Any price callback enables the activate button, whatever SKU it carries.
        activateButton.setEnabled(true);
        // The extra purchase route is shown only when all three conditions hold. Its click also
        // goes to onClick.
        if (StoreUtils.isAppMarketBuild() &&
                "RUB".equalsIgnoreCase(currency) &&
                Program.getLocale().equals(DictionaryKey.Rus))
        {
            emailMessageView.setVisibility(View.VISIBLE);
            emailActionView.setVisibility(View.VISIBLE);
            emailActionView.setOnClickListener(this);
        }
    }

    @Override
    public void onError(String message)
    {
        showMessage(message);
    }

    @Override
    public void onPurchaseSuccess()
    {
        // The success callback alone is not enough: the activation state is checked again before
        // the screen closes.
        if (PurchaseHelper.isActivated(this))
            finishWithActivation();
    }

    @Override
    public void onBackPressed()
    {
        // PurchaseDialog gets the first chance to handle Back. The activity closes only when
        // handleBack returns false. The home arrow also ends up here.
        if (!purchaseBanner.handleBack())
            super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        // Both buttons share this handler, and the checked radio button decides the SKU. If none
        // is checked, nothing happens.
        String skuId = null;
        if (priceGroup.getCheckedRadioButtonId() == R.id.price1)
            skuId = "com.braladex.polyglot1rusp.activation";
        else if (priceGroup.getCheckedRadioButtonId() == R.id.price2)
            skuId = "com.braladex.polyglot1rusp.activation.2";
        else if (priceGroup.getCheckedRadioButtonId() == R.id.price5)
            skuId = "com.braladex.polyglot1rusp.activation.3";
        else
            return;

        if (view.equals(activateButton))
        {
            purchaseHelper.launchPurchaseFlow(this, skuId);
        }
        else if (view.equals(emailActionView))
        {
            // This route always passes the first activation id, while the amount comes from the
            // SKU of the checked option.
            purchaseBanner.startPurchase("com.braladex.polyglot1rusp.activation",
                    purchaseHelper.getPriceAmount(skuId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activate);

        // Кнопка "назад" в заголовке
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        priceGroup = findViewById(R.id.prices);
        price1Button = findViewById(R.id.price1);
        price2Button = findViewById(R.id.price2);
        price5Button = findViewById(R.id.price5);
        activateButton = findViewById(R.id.activate);

        // The second price option is preselected.
        priceGroup.check(R.id.price2);
        activateButton.setBackground(IconLoader.getTintedDrawable(this,
                R.drawable.badge_fill,
                ThemeHelper.themeAttrColor(this, R.attr.colorAccent)));
        // The text is black on the default theme and white on any other.
        activateButton.setTextColor(
                ThemeHelper.isDefaultTheme(this) ? Color.BLACK : Color.WHITE);
        activateButton.setOnClickListener(this);

        emailMessageView = findViewById(R.id.email_message);
        emailActionView = findViewById(R.id.email_action);
        emailActionView.setBackground(IconLoader.getTintedDrawable(this,
                R.drawable.badge_fill,
                ThemeHelper.themeAttrColor(this, R.attr.theme_color_400)));
        emailActionView.setTextColor(ThemeHelper.isDefaultTheme(this)
                ? Color.BLACK
                : Color.WHITE);

        // The banner is attached to the root RelativeLayout of this layout.
        purchaseBanner = new PurchaseDialog(
                (RelativeLayout)findViewById(R.id.rootLayout), getPackageName(),
                this);

        purchaseHelper = new PurchaseHelper(this, this);
        // The launch intent is handled only on a fresh start, so a recreated activity does not
        // hand it to the helper a second time.
        if (savedInstanceState == null)
        {
            purchaseHelper.handleIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy()
    {
        // The helper is released and set to null as the activity is destroyed.
        if (purchaseHelper != null)
            purchaseHelper.dispose();
        purchaseHelper = null;

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Intents delivered to the running instance also go to the helper.
        purchaseHelper.handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Возврат к предыдущему экрану
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
