/*
 * Presents lesson 9 as a past-tense exercise through LessonActivity. The shared pronoun and verb
 * lists and the static test items and dictionary are each loaded once per process, and the
 * dictionary gains pronoun and past verb forms before addWordBankForms. loadExercise shows the first drawn
 * item that hasDifferentTranslation accepts. Menu choices open a verb hint built from that item, or the whole
 * help page.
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

public class Lesson09 extends LessonActivity {

    /**
     * Being static, these survive recreation, so each is loaded only once.
     */
    private static ArrayList<WordBank> testItems;
    private static Hashtable<String, String[]> dictionary;
    private static WordBank currentItem;

    @Override
    protected void initExercise() {
        try {
            Resources res = getResources();
            // Conjugations must exist before VerbLoader, which takes them as input.
            if (ExerciseActivity.conjugationList == null) {
                ExerciseActivity.conjugationList = PronounLoader.load(res.getXml(R.xml.pronoun), getNativeLanguage());
            }
            if (ExerciseActivity.verbList == null) {
                ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson09_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
            }
            if (testItems == null) {
                testItems = TestDataLoader.load(res.getXml(R.xml.lesson09_test_data));
            }
            // Forms are merged only when the dictionary is first built, never again.
            if (dictionary == null) {
                dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson09_dictionary));
                addSimpleForms(dictionary, ExerciseActivity.conjugationList);
                addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Past);
            }

            // Not reached if loading throws; the exception is only logged.
            addWordBankForms(testItems, dictionary);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate so parent setup already sees it.
        currentLesson = 9;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadExercise() {
        try {
            time = Tense.Past;
            // Loops until hasDifferentTranslation accepts an item, with no limit on draws.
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
        String key;
        Verb verb;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_help_hint:
                key = currentItem.lookup("verb");
                verb = findVerb(ExerciseActivity.verbList, key);
                // Null is stored too, which resets any earlier verb.
                ExerciseActivity.currentVerb = verb;
                if (verb != null) {
                    openHelpVerb(verb, form, time, "lesson09_hint");
                }
                break;
            case R.id.menu_help_full:
                intent = new Intent(this, HtmlHelp.class);
                intent.putExtra("fileName", "lesson09_help");
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
        }
        // The parent handles every selection as well.
        return super.onOptionsItemSelected(item);
    }


}
