/*
 * Robolectric tests of a lesson's menu and its word study. The menu shows three rows in Russian,
 * with the word set in the middle, and two rows otherwise. A study run answers every word of set 1
 * through the variants grid until the finish dialog appears, then checks the stored ratings in the
 * word list, the repeated dialog after a recreate, and a reset. lessonIntent supplies the same
 * extras to every screen, and idle advances the main looper's clock so that delayed steps run.
 */
package com.braladex.polyglotfullrusp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braladex.polyglot.engine.HtmlHelp;
import com.braladex.polyglot1rusp.R;
import com.braladex.tools.common.RatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import app.lesson.LessonData;
import app.lesson.StudyActivity;
import loader.DictionaryLoader;
import speech.AudioManager;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {
    /**
     * The extras point every screen at lesson 1, subdictionary 1 and the Lesson01 exercise.
     */
    private static Intent lessonIntent() {
        return new Intent().putExtra("lesson_id", 1).putExtra("title", "Урок 1").putExtra("desc", "Описание")
                .putExtra("subdictionary_id", 1).putExtra("class_name", Lesson01.class.getName());
    }

    /**
     * idleFor runs every task posted to the main looper whose delay falls within the given time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    @Config(qualifiers = "ru")
    public void lessonMenuOpensTheExerciseTheWordSetsAndTheDescription() {
        SublessonsActivity menu = Robolectric.buildActivity(SublessonsActivity.class, lessonIntent()).setup().get();
        ListView list = menu.findViewById(R.id.list);
        // In Russian the menu has three rows: start the exercise, the word set and the
        // description.
        assertEquals(3, list.getAdapter().getCount());
        TextView row0 = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals(menu.getString(R.string.start_lesson), row0.getText().toString());
        TextView percent = list.getAdapter().getView(1, null, list).findViewById(R.id.ratingValue);
        // The word set row reads 0% before any word is studied.
        assertEquals("0%", percent.getText().toString());

        shadowOf(list).performItemClick(0);
        assertEquals(Lesson01.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(1);
        Intent words = shadowOf(menu).getNextStartedActivity();
        assertEquals(WordsActivity.class.getName(), words.getComponent().getClassName());
        assertEquals(1, words.getIntExtra("subdictionary_id", 0));
        shadowOf(list).performItemClick(2);
        Intent help = shadowOf(menu).getNextStartedActivity();
        assertEquals(HtmlHelp.class.getName(), help.getComponent().getClassName());
        // The description opens HtmlHelp with the lesson's help file name.
        assertEquals("lesson01_help", help.getStringExtra("fileName"));
    }

    @Test
    public void outsideARussianLocaleTheMenuHasTheExerciseAndTheDescription() {
        SublessonsActivity menu = Robolectric.buildActivity(SublessonsActivity.class, lessonIntent()).setup().get();
        ListView list = menu.findViewById(R.id.list);
        // Without the Russian qualifier the word set row is absent, so the description moves up to
        // position 1.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals(HtmlHelp.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    private static LessonData.Word currentWord(StudyActivity study) throws Exception {
        // The current word is read from the private field mCurrentWord, so renaming that field
        // breaks this test.
        Field field = StudyActivity.class.getDeclaredField("mCurrentWord");
        field.setAccessible(true);
        return (LessonData.Word) field.get(study);
    }

    @Test
    public void wordSetIsStudiedToTheEndAndTheRatingsStay() throws Exception {
        // The shared AudioManager instance is released before the activity is built.
        AudioManager.getInstance().release();
        // Spanish is marked as available on the shadow speech engine.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        WordsActivity study = Robolectric.buildActivity(WordsActivity.class, lessonIntent()).setup().get();
        // The device's speech engine comes up
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Runs the tasks the engine's start posted before the grid is read.
        idle(0);
        GridView variants = study.findViewById(R.id.variantsGrid);
        boolean wrongDone = false;
        // At most 40 steps are made; the loop ends as soon as the finish dialog is shown, so a
        // dialog that never comes fails at the asserts instead of looping forever.
        for (int step = 0; step < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; step++) {
            LessonData.Word word = currentWord(study);
            int right = -1;
            // The right variant is the grid item that is the same object as the current word,
            // compared with ==.
            for (int p = 0; p < variants.getAdapter().getCount(); p++)
                if (variants.getAdapter().getItem(p) == word) right = p;
            // The wrong branch runs once, on the first word that has reached a score of 1.
            if (!wrongDone && word.score == 1) {
                // A wrong pick drops the word's rating back to 0
                variants.performItemClick(null, (right + 1) % 6, 0);
                assertEquals(0, word.score);
                wrongDone = true;
            } else {
                int before = word.score;
                variants.performItemClick(null, right, 0);
                // A second tap during the pause changes nothing
                variants.performItemClick(null, right, 0);
                // Despite two taps the score rises by exactly one.
                assertEquals(before + 1, word.score);
                // A right answer speaks the word.
                assertEquals(word.word, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
            }
            // The stored rating for lesson 1, set 1 must match the score held in memory after each
            // answer.
            assertEquals(word.score, Program.getWordRating(1, 1, word));
            // 1600 ms lets the pause after an answer pass so the next word is shown.
            idle(1600);
        }
        // Proves that the wrong-answer branch was reached.
        assertTrue(wrongDone);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(study.getString(R.string.noWordsTitle), shadowOf(done).getTitle().toString());
        // Once every word is done the progress reads 100.0%.
        assertEquals("100.0%", ((TextView) study.findViewById(R.id.progressText)).getText().toString());

        // The word list reads the stored ratings
        WordsListActivity list = Robolectric.buildActivity(WordsListActivity.class, lessonIntent()).setup().get();
        ListView rows = list.findViewById(R.id.list);
        // Row 0 is a plain TextView header; the word rows follow from position 1.
        assertEquals("Дом", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
        for (int p = 1; p < rows.getAdapter().getCount(); p++) {
            LessonData.Word word = (LessonData.Word) rows.getAdapter().getItem(p);
            RatingView rating = rows.getAdapter().getView(p, null, rows).findViewById(R.id.rating);
            // Learned words are expected to show a rating of 0 and the rest 3, and the word is the
            // assert message.
            assertEquals(word.word, word.learned ? 0 : 3, rating.getRating());
        }

        // Opened again with nothing left to study, the screen is rotated and asks again
        ActivityController<WordsActivity> again = Robolectric.buildActivity(WordsActivity.class, lessonIntent()).setup();
        // Clearing the recorded dialogs ensures the dialog checked next comes from the recreated
        // activity.
        ShadowAlertDialog.reset();
        // Recreating the activity stands for a rotation.
        again.recreate();
        assertEquals(study.getString(R.string.noWordsTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Reset clears the set's ratings
        shadowOf(study).clickMenuItem(R.id.resetItem);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the confirmed reset posted before the progress is read.
        idle(0);
        assertEquals("0.0%", ((TextView) study.findViewById(R.id.progressText)).getText().toString());
        // Every card of the lesson's first set, loaded fresh from the dictionary, must have a
        // stored rating of 0.
        for (LessonData.Word word : DictionaryLoader.load(study, R.xml.words, 1).findLesson(1).sets.get(0).cards)
            assertEquals(0, Program.getWordRating(1, 1, word));
    }
}
