/*
 * Robolectric tests of the Main activity's lesson list. They check the row count, which changes
 * with the locale, and the rating shown on the first lesson. They also check that the second
 * lesson is locked, that opening the first lesson starts SublessonsActivity with the lesson's id
 * and class name, and that the rows for other apps and for rating open store pages.
 */
package com.braladex.polyglotfullrusp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braladex.polyglot1rusp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void listsSixteenLessonsWithOnlyTheFirstOpen() {
        // Two right answers are recorded for lesson 1 before the activity is built, and the first
        // row then shows 0.5.
        Program.addRightAnswer(1);
        Program.addRightAnswer(1);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        LinearLayout list = main.findViewById(R.id.list);
        // 16 lessons, 2 other apps outside a Russian locale, the rate row
        assertEquals(16 + 2 + 1, list.getChildCount());
        assertEquals("Урок 16", ((TextView) list.getChildAt(15).findViewById(R.id.title)).getText().toString());

        assertEquals("0.5", ((TextView) list.getChildAt(0).findViewById(R.id.ratingValue)).getText().toString());
        // A lesson that is not open shows no rating, and clicking its row must start nothing.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.ratingValue).getVisibility());
        list.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Clicking the first row hands the lesson id and the class name of the exercise to
        // SublessonsActivity as extras.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SublessonsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("lesson_id", 0));
        assertEquals(Lesson01.class.getName(), intent.getStringExtra("class_name"));
    }

    @Test
    @Config(qualifiers = "ru")
    public void otherAppsAndRateOpenTheirStorePagesWithTheAdLabelWhileNotInstalled() {
        PackageInfo german = new PackageInfo();
        german.packageName = "com.braladex.polyglotgerman.lite";
        // Only the package name is set. Going by the test name, an app that counts as installed
        // loses its ad label, which is why row 17 is expected to have its label gone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(german);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        LinearLayout list = main.findViewById(R.id.list);
        // With the Russian qualifier the list holds 16 lessons, 5 other apps and the rate row, so
        // rows 16 to 20 are apps and row 21 is the rate row.
        assertEquals(16 + 5 + 1, list.getChildCount());

        assertEquals(View.VISIBLE, list.getChildAt(16).findViewById(R.id.ad_label).getVisibility());
        assertEquals(View.GONE, list.getChildAt(17).findViewById(R.id.ad_label).getVisibility());
        list.getChildAt(16).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.braladex.spanishwords", store.getDataString());
        list.getChildAt(20).performClick();
        assertEquals("market://details?id=com.braladex.polyglotfrench", shadowOf(main).getNextStartedActivity().getDataString());

        list.getChildAt(21).performClick();
        // The last row rates this app itself, so its URI carries the running package name.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
