/*
 * Shows a static help page from the assets in a zoomable WebView. The file is chosen from the
 * "fileName" extra and the app's language string, and the screen title comes from the "title"
 * extra. One CSS rule is removed before the page is shown. I/O errors are printed, and the page
 * stays blank.
 */
package com.braladex.polyglot.engine;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.lesson.ThemeHelper;

import java.io.IOException;
import java.io.InputStream;

import com.braladex.polyglot1rusp.R;

public class HtmlHelp extends AppCompatActivity
{
    /**
     * The WebView is kept as a field after it is looked up in onCreate.
     */
    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setContentView(R.layout.help);

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        String fileName = getIntent().getStringExtra("fileName");

        String lang = getString(R.string.language);
        try
        {
            // The path is built the same way as in HelpVerb: lang/fileName_lang.html.
            InputStream is = getAssets().open(lang + "/" + fileName + "_" + lang + ".html");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String fmt = new String(buffer, "utf-8");
            // Убираем CSS-правило, скрывающее элементы android
            fmt = fmt.replace("android {display:none;}", "");
            webView.loadDataWithBaseURL(null, fmt, "text/html", "utf-8", null);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's home arrow is treated as Back.
        if (item.getItemId() == android.R.id.home)
        {
            // Возврат к предыдущему экрану
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
