package com.braladex.polyglotfullrusp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braladex.polyglot1rusp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Test
    public void listsSixteenLessonsWithOnlyTheFirstOpen() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        LinearLayout list = main.findViewById(R.id.list);
        // 16 lessons, 2 other apps outside a Russian locale, the rate row
        assertEquals(16 + 2 + 1, list.getChildCount());
        assertEquals("Урок 16", ((TextView) list.getChildAt(15).findViewById(R.id.title)).getText().toString());

        list.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SublessonsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("lesson_id", 0));
        assertEquals(Lesson01.class.getName(), intent.getStringExtra("class_name"));
    }
}
