/*
 * Drives lesson 10 as a past-tense exercise on LessonActivity. It loads the shared conjugation and
 * verb lists, the static test items and a dictionary with past forms merged in, each only while
 * still null, and then calls addWordBankForms. loadExercise draws items until hasDifferentTranslation approves one and
 * loads it on screen. The menu opens a hint for the current verb or the full lesson help.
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

public class Lesson10 extends LessonActivity {

    /**
     * Static, so data loaded once is kept for later instances of the activity.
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
            if (ExerciseActivity.verbList == null) {
                // A shared list set earlier is kept; this file is read only when it is null.
                ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson10_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
            }
            if (testItems == null) {
                testItems = TestDataLoader.load(res.getXml(R.xml.lesson10_test_data));
            }
            if (dictionary == null) {
                dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson10_dictionary));
                addSimpleForms(dictionary, ExerciseActivity.conjugationList);
                // Past forms only, consistent with the tense used in loadExercise.
                addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Past);
            }

            addWordBankForms(testItems, dictionary);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the parent sees it during creation.
        currentLesson = 10;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadExercise() {
        try {
            time = Tense.Past;
            // There is always at least one draw, and no bound on retries.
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
                // Expects loadExercise to have set currentItem already.
                key = currentItem.lookup("verb");
                verb = findVerb(ExerciseActivity.verbList, key);
                // Stored even when null, so a stale verb does not linger.
                ExerciseActivity.currentVerb = verb;
                if (verb != null) {
                    openHelpVerb(verb, form, time, "lesson10_hint");
                }
                break;
            case R.id.menu_help_full:
                intent = new Intent(this, HtmlHelp.class);
                intent.putExtra("fileName", "lesson10_help");
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
