/*
 * Robolectric tests of the lesson screens. They cover answering by tapping grid words, the
 * statistic cells and counters, the coloured diff of a wrong answer, and unlocking the next lesson
 * at rating 4.5. Verb and lesson help pages, recognizer input and spoken feedback are checked too.
 * start() builds and idles a lesson; field() reads private fields up the class chain; answer()
 * taps the expected sentence's words, optionally one wrong. cell() reads the statistic index the
 * next answer writes. These helpers are package-private statics, open to the package's other
 * tests.
 */
package com.braladex.polyglotfullrusp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.braladex.polyglot1rusp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import com.braladex.polyglot.engine.HelpVerb;
import com.braladex.polyglot.engine.HtmlHelp;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.lesson.ExerciseActivity;
import app.lesson.WordBank;
import grammar.Tense;
import grammar.Verb;
import speech.AudioManager;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    static <T extends ExerciseActivity> ActivityController<T> start(Class<T> lesson) {
        Intent intent = new Intent().putExtra("title", "Урок").putExtra("lesson_id", 1);
        // setup runs create through resume, and idling runs posted work before the caller looks at
        // the screen.
        ActivityController<T> controller = Robolectric.buildActivity(lesson, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object target, String name) throws Exception {
        // Walks up superclasses until one declares the name, so fields of ExerciseActivity are
        // found from a lesson. A name declared nowhere ends in a NullPointerException once the
        // walk passes Object.
        Class<?> type = target.getClass();
        while (!hasField(type, name)) type = type.getSuperclass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    private static boolean hasField(Class<?> type, String name) {
        for (Field f : type.getDeclaredFields()) if (f.getName().equals(name)) return true;
        return false;
    }

    /** Taps the words in the grids; a word at wrongIndex is replaced by another of its options. */
    static void answer(ExerciseActivity activity, int wrongIndex) throws Exception {
        // The expected words, in order.
        List<String> words = field(activity, "sentenceWords");
        for (int i = 0; i < words.size(); i++) {
            boolean tapped = false;
            // Each word is looked for in grid 1, then grid 2, skipping grids with no adapter or
            // not visible; case is ignored.
            for (int id : new int[] { R.id.group_grid1, R.id.group_grid2 }) {
                GridView grid = activity.findViewById(id);
                if (grid.getAdapter() == null || grid.getVisibility() != View.VISIBLE) continue;
                for (int p = 0; p < grid.getAdapter().getCount() && !tapped; p++)
                    if (((String) grid.getAdapter().getItem(p)).equalsIgnoreCase(words.get(i))) {
                        // The wrong word taps the next item, wrapping at the end: with 4 items, a
                        // match at 3 taps 0. With one item, the same word is tapped.
                        int pick = i == wrongIndex ? (p + 1) % grid.getAdapter().getCount() : p;
                        grid.performItemClick(null, pick, 0);
                        tapped = true;
                    }
                if (tapped) break;
            }
            // A word offered in neither grid fails the test.
            assertTrue("word " + words.get(i) + " is offered", tapped);
        }
    }

    // The statistic cell that the next answer fills
    static int cell(int lesson) {
        // Byte 0 holds the index of the next cell to fill; with no data yet, the first answer
        // fills cell 1.
        byte[] cells = Program.getLessonData(lesson);
        return cells == null ? 1 : cells[0];
    }

    static String counter(ExerciseActivity activity, String name) throws Exception {
        return ((TextView) field(activity, name)).getText().toString();
    }

    @Test
    public void rightAnswerCountsAndFillsTheStatistic() throws Exception {
        Lesson01 lesson = start(Lesson01.class).get();
        String expected = field(lesson, "foreignSentence");
        int cell = cell(1);
        answer(lesson, -1);
        // After a right answer the answer view shows the expected sentence.
        assertEquals(expected, ((TextView) lesson.findViewById(R.id.answer)).getText().toString());
        byte[] cells = Program.getLessonData(1);
        assertEquals(1, cells[cell]);
        // For example, with byte 0 at 1, the answer sets cell 1 to 1 and byte 0 becomes 2.
        assertEquals(cell + 1, cells[0]);

        // Advancing the clock 1600 ms lets the delayed switch to the next sentence run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The next sentence is asked and the counters show the answer
        assertEquals("", ((TextView) lesson.findViewById(R.id.answer)).getText().toString());
        assertEquals("1", counter(lesson, "goodText"));
        assertEquals("0", counter(lesson, "badText"));
        // The rating shows with one decimal and an English decimal point, for example 4.5.
        assertEquals(String.format(java.util.Locale.ENGLISH, "%3.1f", Program.getLessonRating(1)), counter(lesson, "ratingText"));
    }

    @Test
    public void wrongAnswerShowsTheColouredDiff() throws Exception {
        Lesson01 lesson = start(Lesson01.class).get();
        List<String> words = field(lesson, "sentenceWords");
        int cell = cell(1);
        // Index 0 gets a neighbouring grid item, so only the first word is wrong.
        answer(lesson, 0);
        assertEquals("1", counter(lesson, "badText"));
        // A wrong answer writes 0 in its cell.
        assertEquals(0, Program.getLessonData(1)[cell]);

        Spanned mine = (Spanned) ((TextView) lesson.findViewById(R.id.answer)).getText();
        ForegroundColorSpan[] red = mine.getSpans(0, mine.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        // One span only, since one word differs; 0xffcc0000 is opaque red, while the right word
        // below uses opaque green 0xff009900.
        assertEquals(0xffcc0000, red[0].getForegroundColor());
        // The wrong first word is red, after the "¿" of a question
        String redWord = mine.subSequence(mine.getSpanStart(red[0]), mine.getSpanEnd(red[0])).toString();
        assertTrue(mine.toString().startsWith(redWord) || mine.toString().startsWith("¿" + redWord));
        assertFalse(redWord.equalsIgnoreCase(words.get(0)));
        Spanned right = (Spanned) ((TextView) lesson.findViewById(R.id.result)).getText();
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.result).getVisibility());
        ForegroundColorSpan[] green = right.getSpans(0, right.length(), ForegroundColorSpan.class);
        assertEquals(1, green.length);
        assertEquals(0xff009900, green[0].getForegroundColor());
        // The right sentence shown keeps the unchanged second word.
        assertTrue(right.toString().contains(words.get(1)));

        // The action button asks the next sentence
        lesson.findViewById(R.id.action_button).performClick();
        assertEquals(View.GONE, lesson.findViewById(R.id.result).getVisibility());
    }

    @Test
    public void everyLessonAcceptsARightAnswer() throws Exception {
        for (int n = 1; n <= 16; n++) {
            ActivityController<? extends ExerciseActivity> controller =
                    start(Class.forName(String.format("%s.Lesson%02d", Program.class.getPackage().getName(), n)).asSubclass(ExerciseActivity.class));
            ExerciseActivity lesson = controller.get();
            int cell = cell(n);
            answer(lesson, -1);
            assertEquals("lesson " + n, 1, Program.getLessonData(n)[cell]);
            // Each lesson is destroyed before the next starts.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void ratingOf45UnlocksTheNextLessonWithItsDialog() throws Exception {
        Lesson01 lesson = start(Lesson01.class).get();
        assertEquals(0, Program.getLessonState(2));
        // Lesson 2 stays locked through 17 right answers and unlocks on the 18th, at 0.25 each: 18
        // × 0.25 = 4.5.
        for (int i = 0; i < 18; i++) {
            assertEquals(0, Program.getLessonState(2));
            answer(lesson, -1);
            // Idling between answers loads the next sentence before the next taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        }
        assertEquals(4.5f, Program.getLessonRating(1), 0.001f);
        assertEquals(1, Program.getLessonState(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent holds the share intent under EXTRA_INTENT; its text ends with the
        // unlocked lesson's number.
        Intent share = shadowOf(lesson).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("2!"));
    }

    @Test
    public void helpMenuOpensTheVerbHintAndTheLessonHelp() throws Exception {
        Lesson01 lesson = start(Lesson01.class).get();
        shadowOf(lesson).clickMenuItem(R.id.menu_help_hint);
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        // The hint carries the verb as a parcelable under verbValue. Its page must show the
        // infinitive with its meaning and the present yo row, with no unfilled $foreign left.
        Verb verb = intent.getParcelableExtra("verbValue");
        String page = page(Robolectric.buildActivity(HelpVerb.class, intent).setup().get());
        assertTrue(page.contains(verb.infinitive + " — " + verb.meaning));
        assertTrue(page.contains("<td>" + verb.getForm(Tense.Present, "yo").first + "</td><td>" + verb.getForm(Tense.Present, "yo").second + "</td>"));
        assertFalse(page.contains("$foreign"));

        shadowOf(lesson).clickMenuItem(R.id.menu_help_full);
        // Full help opens the lesson's HTML page, which names "Урок 1".
        assertTrue(page(Robolectric.buildActivity(HtmlHelp.class, shadowOf(lesson).getNextStartedActivity()).setup().get()).contains("Урок 1"));
    }

    /** Asks the item of the given verb from the lesson's own data and opens its hint. */
    static Intent hint(Class<? extends ExerciseActivity> type, String items, String verb) throws Exception {
        ActivityController<? extends ExerciseActivity> controller = start(type);
        ExerciseActivity lesson = controller.get();
        // The list, currentItem and dictionary are static, read and written with a null target, so
        // they are shared by every instance of the lesson class.
        Field list = type.getDeclaredField(items), current = type.getDeclaredField("currentItem"), dictionary = type.getDeclaredField("dictionary");
        list.setAccessible(true);
        current.setAccessible(true);
        dictionary.setAccessible(true);
        // If several items have the verb, the last one wins; if none has it, currentItem keeps its
        // value.
        for (WordBank item : (List<WordBank>) list.get(null))
            if (verb.equals(item.lookup("verb"))) current.set(null, item);
        // Every word of the answer is offered from the lesson's dictionary
        java.lang.reflect.Method load = ExerciseActivity.class.getDeclaredMethod("loadSentence", WordBank.class, java.util.Hashtable.class);
        load.setAccessible(true);
        load.invoke(lesson, current.get(null), dictionary.get(null));
        shadowOf(lesson).clickMenuItem(R.id.menu_help_hint);
        controller.pause().stop().destroy();
        // The intent is read after teardown; the shadow still holds it.
        return shadowOf(lesson).getNextStartedActivity();
    }

    @Test
    public void verbHintsOfTheLessonItemsOpenFilledPages() throws Exception {
        // The "hay" items of lessons 6 and 7 open HtmlHelp pages with their own examples.
        assertTrue(page(Robolectric.buildActivity(HtmlHelp.class, hint(Lesson06.class, "testItems", "hay")).setup().get()).contains("hay un gato"));
        assertTrue(page(Robolectric.buildActivity(HtmlHelp.class, hint(Lesson07.class, "testItems", "hay")).setup().get()).contains("hay un perro"));

        Intent ir = hint(Lesson14.class, "testData", "ir");
        // Lesson 14's ir hint passes the present tense's ordinal under verbTime, and its page
        // conjugates "voy".
        assertEquals(Tense.Present.ordinal(), ir.getIntExtra("verbTime", -1));
        assertTrue(page(Robolectric.buildActivity(HelpVerb.class, ir).setup().get()).contains("<td>voy</td>"));

        String imperative = page(Robolectric.buildActivity(HelpVerb.class, hint(Lesson15.class, "testData", "hablar")).setup().get());
        // Lesson 15's hablar hint shows "hable" and leaves no $ placeholder.
        assertTrue(imperative.contains("<td>hable</td>"));
        assertFalse(imperative.contains("$"));
    }

    static String page(android.app.Activity help) {
        // The HTML last passed to loadDataWithBaseURL on the help screen's webView.
        return shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void spokenAnswerIsPickedFromTheRecognizerResults() throws Exception {
        Lesson01 lesson = start(Lesson01.class).get();
        String expected = field(lesson, "foreignSentence");
        int cell = cell(1);
        lesson.findViewById(R.id.answer).performClick();
        ShadowActivity.IntentForResult request = shadowOf(lesson).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        assertEquals("es-ES", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Tapping the answer view asks the recognizer for Spanish and up to 10 candidates.
        assertEquals(10, request.intent.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));

        ArrayList<String> results = new ArrayList<>();
        results.add("hola amigo");
        // The first candidate does not match; the second is the expected sentence without ¿, ? and
        // full stops. The screen picks the second and shows the full punctuated sentence.
        results.add(expected.replaceAll("[¿?.]", ""));
        shadowOf(lesson).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        assertEquals(expected, ((TextView) lesson.findViewById(R.id.answer)).getText().toString());
        // The action button confirms the spoken answer, which counts as right.
        lesson.findViewById(R.id.action_button).performClick();
        assertEquals(1, Program.getLessonData(1)[cell]);
    }

    @Test
    public void checkedSentenceIsSpokenAndTheNextFollowsWhenSpeechEnds() throws Exception {
        // Dropping any engine left by earlier tests makes the lesson create a new one, which
        // ShadowTextToSpeech records.
        AudioManager.getInstance().release();
        // Lets the language check in the init callback pass for a Spanish locale.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        Lesson01 lesson = start(Lesson01.class).get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calling onInit with SUCCESS marks the engine ready before the answer is given.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String expected = field(lesson, "foreignSentence");
        answer(lesson, -1);
        assertEquals(expected, shadowOf(tts).getLastSpokenText());
        // The next sentence comes when the speech ends, without the pause
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) lesson.findViewById(R.id.answer)).getText().toString());
    }
}
