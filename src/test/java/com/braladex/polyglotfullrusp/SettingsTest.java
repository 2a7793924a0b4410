/*
 * Robolectric tests of what changes on the Settings screen do elsewhere in the app. Turning
 * auto-check off leaves a lesson's answer unstored until the check button is pressed. Choosing
 * another theme restarts Main in new colours. The cloud entry appears only when the device can
 * resolve and bind the sign-in service, which installSignInService fakes by registering the
 * component, its intent filter and a binder in the shadow package manager and application.
 */
package com.braladex.polyglotfullrusp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.TextView;

import com.braladex.polyglot1rusp.R;
import com.google.android.gms.signin.internal.SignInService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lesson.ThemeHelper;
import app.signin.SignInClientImpl;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** What the device does when it has the sign-in service: offers it for the service's intent. */
    static void installSignInService() throws Exception {
        // The component lives in the package the client binds to and names the real SignInService
        // class, so binding returns that service's binder.
        ComponentName service = new ComponentName(SignInClientImpl.SERVICE_PACKAGE, SignInService.class.getName());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
        // The intent filter lets queries for the service's action resolve to this component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(service, new IntentFilter(SignInClientImpl.SERVICE_ACTION));
        // This maps the exact intent the client binds with, action plus package, to the service's
        // onBind result, so bindService succeeds without a running service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(SignInClientImpl.SERVICE_ACTION).setPackage(SignInClientImpl.SERVICE_PACKAGE),
                service, new SignInService().onBind(null));
    }

    @Test
    public void autoCheckSwitchedOffLeavesTheAnswerToTheCheckButton() throws Exception {
        // Settings is built first so the preference exists; the unchecked value is then in place
        // before the lesson below starts.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("autoCheckTestResult")).setChecked(false);

        Lesson01 lesson = ExerciseTest.start(Lesson01.class).get();
        int cell = ExerciseTest.cell(1);
        ExerciseTest.answer(lesson, -1);
        // With auto-check off, answering stores nothing for lesson 1 yet.
        assertNull(Program.getLessonData(1));
        // The action button offers to verify instead of moving on.
        assertEquals(lesson.getString(R.string.common_verify), ((TextView) lesson.findViewById(R.id.action_label)).getText().toString());
        lesson.findViewById(R.id.action_button).performClick();
        // Only after the button press is a 1 stored at the answered cell.
        assertEquals(1, Program.getLessonData(1)[cell]);
    }

    @Test
    public void anotherThemeRestartsMainInItsColours() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((ListPreference) settings.findPreference("pref_key_theme")).setValue("Blue");
        // Setting the theme value restarts Main at once.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(Main.class.getName(), restart.getComponent().getClassName());
        // Masking checks only that CLEAR_TOP is set, so other flags on the intent don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Main is built from the restart intent so it comes up with the newly chosen theme.
        Main main = Robolectric.buildActivity(Main.class, restart).setup().get();
        assertFalse(ThemeHelper.isDefaultTheme(main));
        // Both the theme's primary colour and the window's status bar colour are compared as exact
        // ARGB values.
        assertEquals(0xff1565c0, ThemeHelper.themeAttrColor(main, R.attr.colorPrimary));
        assertEquals(0xff003c8f, main.getWindow().getStatusBarColor());
    }

    @Test
    public void cloudPreferenceShowsOnlyWithTheSignInService() throws Exception {
        // With no sign-in service registered, the cloud preference is removed from the screen.
        assertNull(Robolectric.buildActivity(Settings.class).setup().get().findPreference("pref_cloud"));
        installSignInService();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertNotNull(settings.findPreference("pref_cloud"));
        // The preference opens CloudActivity through its intent.
        assertEquals(CloudActivity.class.getName(), settings.findPreference("pref_cloud").getIntent().getComponent().getClassName());
    }
}
