/*
 * Lesson 1 drill screen. On first use it loads pronouns, the lesson's verbs, its test items and
 * its dictionary from XML resources into static fields that outlive any single activity instance.
 * It then keeps picking a present-tense test that the current nativeSentence allows and shows it. The
 * menu opens a conjugation hint for the verb of the current test, or the lesson's full HTML help.
 * conjugationList and verbList are shared statics on ExerciseActivity and are loaded only while
 * they are still null, so they keep whatever was loaded into them first.
 */
package com.braladex.polyglotfullrusp;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import app.lesson.ExerciseActivity;
import app.lesson.WordBank;
import com.braladex.polyglot.engine.HtmlHelp;
import com.braladex.polyglot1rusp.R;
import dictionary.DictionaryLoader;
import grammar.Tense;
import loader.PronounLoader;
import loader.TestDataLoader;
import loader.VerbLoader;
import logging.Logger;

import java.util.ArrayList;
import java.util.Hashtable;

public class Lesson01 extends LessonActivity
{
    // Данные для тренировки сохранены как static
    private static ArrayList<WordBank> testData;
    /**
     * The dictionary also receives the pronoun and present-tense verb entries right after it is
     * loaded.
     */
    private static Hashtable<String, String[]> dictionary;
    /**
     * The current test is kept static because the hint menu reads its "verb" entry.
     */
    private static WordBank currentTest;

    @Override
    protected void loadExercise()
    {
        try
        {
            // The loop draws again until hasDifferentTranslation accepts the test for nativeSentence, and it
            // resets the tense to Present on every pass.
            do
            {
                currentTest = ExerciseActivity.randomElement(testData);
                time = Tense.Present;
            } while (!hasDifferentTranslation(currentTest, nativeSentence));

            loadSentence(currentTest, dictionary);
        }
        catch (Exception e)
        {
            // If anything fails, the error is logged and no new test is shown.
            Logger.e(e);
        }

    }

    @Override
    protected void updateWordView()
    {
    }

    @Override
    protected void initExercise()
    {
        try
        {
            Resources resources = getResources();
            if (ExerciseActivity.conjugationList == null)
            {
                // Pronouns must be loaded before verbs, because VerbLoader is given
                // conjugationList.
                ExerciseActivity.conjugationList = PronounLoader.load(resources.getXml(R.xml.pronoun), getNativeLanguage());
            }
            if (ExerciseActivity.verbList == null)
            {
                ExerciseActivity.verbList = VerbLoader.load(resources.getXml(R.xml.lesson01_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
            }
            if (testData == null)
            {
                testData = TestDataLoader.load(resources.getXml(R.xml.lesson01_test_data));
            }

            if (dictionary == null)
            {
                dictionary = DictionaryLoader.load(
                                resources.getXml(R.xml.lesson01_dictionary));

                // Pronouns and verbs are added only when the dictionary is freshly loaded, so
                // later creations do not add them twice.
                addSimpleForms(dictionary, ExerciseActivity.conjugationList);
                addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Present);
            }

            // This call runs on every init, even when all the data is already cached.
            addWordBankForms(testData, dictionary);
        }
        catch (Exception e)
        {
            Logger.e(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // currentLesson is set before super.onCreate, so it is already in place while the base
        // class is created.
        currentLesson = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.menu_help_hint:
            // The verb is looked up by the current test's "verb" entry. If it is not found, no
            // hint is shown.
            ExerciseActivity.currentVerb = findVerb(ExerciseActivity.verbList, currentTest.lookup("verb"));
            if (ExerciseActivity.currentVerb != null)
                openHelpVerb(ExerciseActivity.currentVerb, form, time, "lesson01_hint");
            break;
        case R.id.menu_help_full:

            // The full help opens HtmlHelp with this lesson's base name and passes this screen's
            // title along.
            Intent intent = new Intent(this, HtmlHelp.class);

            intent.putExtra("fileName", "lesson01_help");
            intent.putExtra("title", getIntent().getStringExtra("title"));
            startActivity(intent);
            break;
        default:
            break;
        }

        // Handled items still go on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

}
