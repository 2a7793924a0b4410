/*
 * Preference screen whose content view, menu inflater, title and several lifecycle callbacks are
 * all routed through an AppCompatDelegate. This gives a plain PreferenceActivity the AppCompat
 * styling and action bar. onCreate loads the settings XML, registers the activity as a listener on
 * the default SharedPreferences, and removes the cloud entry when the cloud feature is
 * unsupported. The listener is unregistered in onDestroy. A change to the theme preference starts
 * Main with CLEAR_TOP.
 */
package com.braladex.polyglotfullrusp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import cloud.CloudHelper;
import com.braladex.polyglot1rusp.R;
import app.lesson.ThemeHelper;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	// AppCompat delegate gives this PreferenceActivity the AppCompat look and action bar
	private AppCompatDelegate delegate;

	/**
	 * Creates the delegate lazily. Every override goes through this method, so the delegate exists
	 * even when a framework call arrives before onCreate.
	 */
	private AppCompatDelegate getDelegate() {
		if (delegate == null) {
			delegate = AppCompatDelegate.create(this, null);
		}
		return delegate;
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().addContentView(view, params);
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getDelegate().getMenuInflater();
	}

	@Override
	public void invalidateOptionsMenu() {
		getDelegate().invalidateOptionsMenu();
	}

	/**
	 * Returns true for every fragment name, so no fragment name passed to this activity is
	 * rejected.
	 */
	@Override
	protected boolean isValidFragment(String fragmentName) {
		return true;
	}

	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		// Skips super and applies the style with force set to true, so the style's attributes
		// overwrite any that are already set on the theme.
		theme.applyStyle(resid, true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		getDelegate().onConfigurationChanged(newConfig);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The theme and the delegate's view factory must be in place before
		// super.onCreate, and before any inflation, so that the inflated views pick them up.
		ThemeHelper.applyTheme(this);
		getDelegate().installViewFactory();
		getDelegate().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Removes the preference declared with key pref_cloud in R.xml.settings whenever
		// CloudHelper reports no support.
		if (!CloudHelper.isSupported())
			getPreferenceScreen().removePreference(findPreference("pref_cloud"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so that this activity stops receiving
		// preference changes once it is destroyed.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
		getDelegate().onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up button behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDelegate().onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		getDelegate().onPostResume();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only the theme key triggers this. With CLEAR_TOP, if Main is already in the task, the
		// activities above it, including this one, are finished.
		if(key.equals("pref_key_theme")) 
		{
			Intent mainIntent = new Intent (this, Main.class);
			mainIntent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		getDelegate().onStop();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Passes the title on to the delegate so that the AppCompat action bar shows it.
		getDelegate().setTitle(title);
	}

	@Override
	public void setContentView(int layoutResID) {
		getDelegate().setContentView(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		getDelegate().setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
	}
}
