/*
 * Runs lesson 11, an exercise that mixes tenses, on LessonActivity. The dictionary gains pronoun
 * forms plus both present and past verb forms, because each test item names its own tense. Shared
 * lists and static data are loaded once, and then addWordBankForms runs. loadExercise sets time from every
 * drawn item until hasDifferentTranslation accepts one, so the hint menu uses the tense of the item on screen.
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

public class Lesson11 extends LessonActivity {

    /**
     * Static, so later instances skip reloading.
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
                // Read only while the shared verb list is null; otherwise the existing one is
                // used.
                ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson11_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
            }
            if (testItems == null) {
                testItems = TestDataLoader.load(res.getXml(R.xml.lesson11_test_data));
            }
            if (dictionary == null) {
                dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson11_dictionary));
                addSimpleForms(dictionary, ExerciseActivity.conjugationList);
                // Both tenses are merged because items may ask for either.
                addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Present);
                addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Past);
            }

            addWordBankForms(testItems, dictionary);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so parent setup can use it.
        currentLesson = 11;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadExercise() {
        try {
            // Each test item carries its own tense
            do {
                currentItem = ExerciseActivity.randomElement(testItems);
                // Tense.valueOf throws on a missing or unknown name. The catch then logs the error
                // and loadSentence is skipped. Because time is reset on every draw, after the loop
                // it matches the accepted item.
                time = Tense.valueOf(currentItem.lookup("tense"));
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
                // Null is stored too, which clears an earlier verb.
                ExerciseActivity.currentVerb = verb;
                if (verb != null) {
                    openHelpVerb(verb, form, time, "lesson11_hint");
                }
                break;
            case R.id.menu_help_full:
                intent = new Intent(this, HtmlHelp.class);
                intent.putExtra("fileName", "lesson11_help");
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
        }
        // The parent sees every selection.
        return super.onOptionsItemSelected(item);
    }



}
