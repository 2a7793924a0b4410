/*
 * Shows the conjugation help page for one verb. It reads a language-specific HTML template from
 * the app assets, fills in the verb's infinitive, its meaning and up to eight person forms for the
 * tense named in the intent, and shows the result in a zoomable WebView. The caller passes the
 * verb as the parcelable "verbValue", the tense ordinal as "verbTime", a title as "title" and,
 * optionally, a template base name as "fileName". Any failure while loading or filling the
 * template is only logged, and the WebView is left empty.
 */
package com.braladex.polyglot.engine;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.lesson.ThemeHelper;

import grammar.Tense;
import grammar.Verb;
import grammar.VerbForm;

import java.io.InputStream;

import logging.Logger;

import com.braladex.polyglot1rusp.R;

public class HelpVerb extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate so that the activity is created with it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.verbHelp);
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setContentView(R.layout.help);

        Intent intent = getIntent();
        Verb verb = intent.getParcelableExtra("verbValue");
        // "verbTime" carries the enum ordinal, so 0 selects the first Tense constant.
        Tense tense = Tense.values()[intent.getIntExtra("verbTime", -1)];
        String filename = intent.getStringExtra("fileName");
        if (filename == null) filename = "help_verb";

        String lang = getString(R.string.language);
        try
        {
            // The path has the form lang/base_lang.html. For example, lang "xx" and base "a" give
            // "xx/a_xx.html".
            InputStream is = getAssets().open(lang + "/" + filename + "_" + lang + ".html");
            // The buffer size comes from available(), and the whole asset is read in a single
            // call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            WebView wvMessage = findViewById(R.id.webView);
            WebSettings webSettings = wvMessage.getSettings();
            webSettings.setBuiltInZoomControls(true);
            String fmt = new String(buffer, "utf-8");
            // String.replace changes every occurrence, so a placeholder may appear more than once
            // in the template.
            fmt = fmt.replace("$foreignInf", verb.infinitive).replace("$nativeInf", verb.meaning);
            VerbForm vf;
            // The pronoun keys fill slots 1 to 8 in this order, with vf.first going into $foreignN
            // and vf.second into $nativeN. When a form is missing, that slot's placeholders stay
            // in the page unchanged.
            if ((vf = verb.findForm(tense, "yo")) != null)
            {
                fmt = fmt.replace("$foreign1", vf.first).replace("$native1", vf.second);
            }
            if ((vf = verb.findForm(tense, "tú")) != null)
            {
                fmt = fmt.replace("$foreign2", vf.first).replace("$native2", vf.second);
            }
            if ((vf = verb.findForm(tense, "él")) != null)
            {
                fmt = fmt.replace("$foreign3", vf.first).replace("$native3", vf.second);
            }
            if ((vf = verb.findForm(tense, "usted")) != null)
            {
                fmt = fmt.replace("$foreign4", vf.first).replace("$native4", vf.second);
            }
            if ((vf = verb.findForm(tense, "nosotros")) != null)
            {
                fmt = fmt.replace("$foreign5", vf.first).replace("$native5", vf.second);
            }
            if ((vf = verb.findForm(tense, "vosotros")) != null)
            {
                fmt = fmt.replace("$foreign6", vf.first).replace("$native6", vf.second);
            }
            if ((vf = verb.findForm(tense, "ellos")) != null)
            {
                fmt = fmt.replace("$foreign7", vf.first).replace("$native7", vf.second);
            }
            if ((vf = verb.findForm(tense, "ustedes")) != null)
            {
                fmt = fmt.replace("$foreign8", vf.first).replace("$native8", vf.second);
            }
            // The page is passed as a string with a null base URL and declared as utf-8.
            wvMessage.loadDataWithBaseURL(null, fmt, "text/html", "utf-8", null);
        }
        catch (Exception ex)
        {
            Logger.e(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar's home arrow is handled the same way as the Back key.
        if (item.getItemId() == android.R.id.home)
        {
            // Возврат к предыдущему экрану
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
