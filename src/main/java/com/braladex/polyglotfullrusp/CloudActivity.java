/*
 * A SettingsActivity that only applies the app theme before the base class creates its screen.
 */
package com.braladex.polyglotfullrusp;

import android.os.Bundle;

import app.lesson.ThemeHelper;
import settings.SettingsActivity;

public class CloudActivity extends SettingsActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
    }
}
