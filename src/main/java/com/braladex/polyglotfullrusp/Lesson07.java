/*
 * Handles lesson 7 as a present-tense exercise on LessonActivity. On load it builds the shared
 * pronoun and verb lists if they are absent, plus its own static test items and dictionary, and
 * hands them to addWordBankForms. Each loadExercise call draws items until hasDifferentTranslation accepts one, then
 * shows it. Help from the menu routes "hay" to a fixed page, and other verbs to openHelpVerb.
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

public class Lesson07 extends LessonActivity {

    /**
     * Static, so the data loaded once is reused by later instances.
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
            // The verb file here is read only when the shared list is null; otherwise the existing
            // list is kept.
            if (ExerciseActivity.verbList == null) {
                ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson07_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
            }
            if (testItems == null) {
                testItems = TestDataLoader.load(res.getXml(R.xml.lesson07_test_data));
            }
            // Pronoun forms and present-tense verb forms join the dictionary only on its first
            // build.
            if (dictionary == null) {
                dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson07_dictionary));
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
        // Given before super.onCreate so the parent already has it during setup.
        currentLesson = 7;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadExercise() {
        try {
            // Kept in time so the hint menu can pass the same tense to openHelpVerb.
            time = Tense.Present;
            // At least one draw; the loop ends only when hasDifferentTranslation returns true.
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
                key = currentItem.lookup("verb");
                // A null key fails this test safely and goes on to findVerb.
                if ("hay".equals(key)) {
                    intent = new Intent(this, HtmlHelp.class);
                    intent.putExtra("fileName", "lesson07_hint_hay");
                    // Unlike the verb path, this leaves currentVerb as it was and passes no title.
                    startActivity(intent);
                } else {
                    verb = findVerb(ExerciseActivity.verbList, key);
                    ExerciseActivity.currentVerb = verb;
                    if (verb != null) {
                        openHelpVerb(verb, form, time, "lesson07_hint");
                    }
                }
                break;
            case R.id.menu_help_full:
                intent = new Intent(this, HtmlHelp.class);
                intent.putExtra("fileName", "lesson07_help");
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
        }
        // Runs for every item, so the parent sees handled selections too.
        return super.onOptionsItemSelected(item);
    }


}
