/*
 * Handles lesson 12, a present-tense exercise on LessonActivity. initExercise builds, only while
 * each is null, the shared pronoun and verb lists and this lesson's static test items and
 * dictionary, which gets pronoun and present verb forms, then calls addWordBankForms. loadExercise draws
 * items until hasDifferentTranslation accepts one, then shows it. The options menu offers a hint for the
 * current item's verb or the full help page.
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

public class Lesson12 extends LessonActivity {

    /**
     * Static, so loaded data outlasts each activity instance.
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
                // Kept from an earlier load if set; this file is read only when the list is null.
                ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson12_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
            }
            if (testItems == null) {
                testItems = TestDataLoader.load(res.getXml(R.xml.lesson12_test_data));
            }
            if (dictionary == null) {
                dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson12_dictionary));
                addSimpleForms(dictionary, ExerciseActivity.conjugationList);
                // Merged only on first build, and only in the present tense used by loadExercise.
                addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Present);
            }

            addWordBankForms(testItems, dictionary);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the parent's setup can read it.
        currentLesson = 12;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void loadExercise() {
        try {
            time = Tense.Present;
            // At least one draw, and no retry limit until hasDifferentTranslation accepts.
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
                // Written even when null, so an earlier verb is cleared.
                ExerciseActivity.currentVerb = verb;
                if (verb != null) {
                    openHelpVerb(verb, form, time, "lesson12_hint");
                }
                break;
            case R.id.menu_help_full:
                intent = new Intent(this, HtmlHelp.class);
                intent.putExtra("fileName", "lesson12_help");
                // The title is null if the launching intent did not supply one.
                intent.putExtra("title", getIntent().getStringExtra("title"));
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
