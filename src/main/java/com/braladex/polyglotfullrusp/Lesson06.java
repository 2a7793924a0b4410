/*
 * Drives lesson 6, a present-tense exercise built on LessonActivity. Shared conjugation and verb
 * lists load once per process, and so do the static test items and dictionary; addWordBankForms then
 * receives them. loadExercise chooses an item that hasDifferentTranslation accepts and displays it. The hint menu
 * has its own path for the "hay" key, and any other verb goes to the verb hint screen.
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

public class Lesson06 extends LessonActivity {

    /**
     * Kept static so that repeat creations of the activity skip reloading.
     */
    private static ArrayList<WordBank> testItems;
    private static Hashtable<String, String[]> dictionary;
    private static WordBank currentItem;

    @Override
    protected void initExercise() {
        try {
            Resources res = getResources();
            // Pronouns come first because VerbLoader needs the conjugation list as input.
            if (ExerciseActivity.conjugationList == null) {
                ExerciseActivity.conjugationList = PronounLoader.load(res.getXml(R.xml.pronoun), getNativeLanguage());
            }
            if (ExerciseActivity.verbList == null) {
                ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson06_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
            }
            if (testItems == null) {
                testItems = TestDataLoader.load(res.getXml(R.xml.lesson06_test_data));
            }
            // Forms are added only on the first build, so the merged entries appear once.
            if (dictionary == null) {
                dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson06_dictionary));
                addSimpleForms(dictionary, ExerciseActivity.conjugationList);
                addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Present);
            }

            // Skipped if any load above throws; the error is logged and nothing is started.
            addWordBankForms(testItems, dictionary);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the parent's creation code can read it.
        currentLesson = 6;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadExercise() {
        try {
            time = Tense.Present;
            // Repeats until hasDifferentTranslation accepts an item; there is no cap on attempts.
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
        String key;
        switch (item.getItemId()) {
            case R.id.menu_help_hint:
                // Depends on loadExercise having set currentItem first.
                key = currentItem.lookup("verb");
                // "hay" opens a dedicated page instead of a verb table. Calling equals on the
                // literal is null-safe, so a missing key falls through to findVerb.
                if ("hay".equals(key)) {
                    intent = new Intent(this, HtmlHelp.class);
                    intent.putExtra("fileName", "lesson06_hint_hay");
                    // This path neither changes ExerciseActivity.currentVerb nor sends a title
                    // extra.
                    startActivity(intent);
                } else {
                    verb = findVerb(ExerciseActivity.verbList, key);
                    // Assigned even when null, which clears any verb from an earlier hint.
                    ExerciseActivity.currentVerb = verb;
                    if (verb != null) {
                        openHelpVerb(verb, form, time, "lesson06_hint");
                    }
                }
                break;
            case R.id.menu_help_full:
                intent = new Intent(this, HtmlHelp.class);
                intent.putExtra("fileName", "lesson06_help");
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
