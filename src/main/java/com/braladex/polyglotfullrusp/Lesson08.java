/*
 * Runs lesson 8, a past-tense exercise on LessonActivity. initExercise fills the shared conjugation
 * and verb lists if they are unset, and also this lesson's static test items and dictionary, with
 * past verb forms merged in, before addWordBankForms. loadExercise keeps drawing items until hasDifferentTranslation
 * accepts one, then displays it. The menu offers a verb hint for the shown item or the full lesson
 * help.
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

public class Lesson08 extends LessonActivity {

    /**
     * Static fields keep the loaded data across activity instances, which the null checks rely on.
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
                // Skipped when another load has already set the shared list, in which case that
                // list is reused.
                ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson08_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
            }
            if (testItems == null) {
                testItems = TestDataLoader.load(res.getXml(R.xml.lesson08_test_data));
            }
            if (dictionary == null) {
                dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson08_dictionary));
                addSimpleForms(dictionary, ExerciseActivity.conjugationList);
                // Only past forms are merged, matching the tense loadExercise sets.
                addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Past);
            }

            addWordBankForms(testItems, dictionary);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent's setup reads this lesson's number.
        currentLesson = 8;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadExercise() {
        try {
            // Shared with the hint menu, which sends it to openHelpVerb.
            time = Tense.Past;
            // Draws at least once and has no retry limit.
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
                // Written even when null, clearing the verb from a previous hint.
                ExerciseActivity.currentVerb = verb;
                if (verb != null) {
                    openHelpVerb(verb, form, time, "lesson08_hint");
                }
                break;
            case R.id.menu_help_full:
                intent = new Intent(this, HtmlHelp.class);
                intent.putExtra("fileName", "lesson08_help");
                // The title comes from the launching intent and is null if it was never provided.
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
