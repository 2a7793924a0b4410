/*
 * Runs lesson 5 as a present-tense exercise on top of LessonActivity. initExercise fills the shared
 * pronoun and verb lists once per process, and also this class's static test items and dictionary,
 * then passes them to addWordBankForms. loadExercise picks the next item that hasDifferentTranslation accepts and
 * shows it with loadSentence. The options menu opens either a verb hint for that item or the
 * lesson's full help page.
 */
package com.braladex.polyglotfullrusp;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.braladex.polyglot.engine.HtmlHelp;
import com.braladex.polyglot1rusp.R;

import java.util.ArrayList;
import java.util.Hashtable;

import app.lesson.ExerciseActivity;
import app.lesson.WordBank;
import grammar.Tense;
import grammar.Verb;
import logging.Logger;
import loader.PronounLoader;
import loader.TestDataLoader;
import loader.VerbLoader;
import dictionary.DictionaryLoader;

public class Lesson05 extends LessonActivity {

    /**
     * Static, so loaded data outlives each activity instance; the null checks in initExercise depend
     * on this.
     */
    private static ArrayList<WordBank> testItems;
    private static Hashtable<String, String[]> dictionary;
    private static WordBank currentItem;

    @Override
    protected void initExercise() {
        try {
            Resources res = getResources();
            if (ExerciseActivity.conjugationList == null) {
                ExerciseActivity.conjugationList = PronounLoader.load(res.getXml(R.xml.pronoun), getNativeLanguage());
            }
            // Read from this lesson's verb file only while the shared list is still null; a list
            // already set is reused as it is.
            if (ExerciseActivity.verbList == null) {
                ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson05_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
            }
            if (testItems == null) {
                testItems = TestDataLoader.load(res.getXml(R.xml.lesson05_test_data));
            }
            // Pronoun and verb forms are merged in only when the dictionary is first built, so a
            // second call never adds them twice.
            if (dictionary == null) {
                dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson05_dictionary));
                addSimpleForms(dictionary, ExerciseActivity.conjugationList);
                addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Present);
            }

            addWordBankForms(testItems, dictionary);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the parent's setup already sees this lesson's number.
        currentLesson = 5;

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadExercise() {
        try {
            time = Tense.Present;
            // Always draws at least one item, and keeps drawing with no retry limit until
            // hasDifferentTranslation accepts one against nativeSentence.
            do {
                currentItem = ExerciseActivity.randomElement(testItems);

            } while (!hasDifferentTranslation(currentItem, nativeSentence));

            loadSentence(currentItem, dictionary);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void updateWordView() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Verb verb;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_help_hint:

                verb = findVerb(ExerciseActivity.verbList, currentItem.lookup("verb"));
                // Stored even when null, so a failed lookup clears the verb left over from an
                // earlier hint.
                ExerciseActivity.currentVerb = verb;
                if (verb != null) {
                    openHelpVerb(verb, form, time, "lesson05_hint");
                }
                break;
            case R.id.menu_help_full:
                intent = new Intent(this, HtmlHelp.class);
                intent.putExtra("fileName", "lesson05_help");
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
        }
        // Reached for every item, so the parent still sees selections that were handled here.
        return super.onOptionsItemSelected(item);
    }


}
