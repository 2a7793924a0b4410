/*
 * Runs an imperative practice screen. initExercise caches the pronoun and verb lists shared
 * through ExerciseActivity, plus this lesson's test items and a dictionary extended with
 * imperative and present forms. loadExercise picks an item that hasDifferentTranslation accepts and loads
 * its sentence. The menu shows the lesson help page or the imperative hint for the current item's
 * verb.
 */
package com.braladex.polyglotfullrusp;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.braladex.polyglot.engine.HtmlHelp;
import com.braladex.polyglot1rusp.R;

import java.util.Hashtable;

import app.lesson.ExerciseActivity;
import app.lesson.WordBank;
import grammar.Tense;
import loader.PronounLoader;
import loader.TestDataLoader;
import loader.VerbLoader;
import dictionary.DictionaryLoader;
import logging.Logger;

public class Lesson15 extends LessonActivity {

	private static java.util.ArrayList<WordBank> testData;
	private static Hashtable<String, String[]> dictionary;
	private static WordBank currentItem;
	
	@Override
	protected void loadExercise() {
		try {
			// Set before the pick loop so that hasDifferentTranslation and loadSentence, which run later, can
			// read the imperative tense.
			time = Tense.Imperative;		
			do {
				currentItem = ExerciseActivity.randomElement(testData);
			}	while (!hasDifferentTranslation(currentItem, nativeSentence));
			
			loadSentence(currentItem, dictionary);
			
		} catch (Exception ex) {
			Logger.e(ex);
		}
	}
	
	@Override
	protected void initExercise() {
		try {			
			Resources res = getResources();
			// load common data
			if (ExerciseActivity.conjugationList == null) {
				ExerciseActivity.conjugationList = PronounLoader.load(res.getXml(R.xml.pronoun), getNativeLanguage());
			}			
			if (ExerciseActivity.verbList == null) {
				// Skipped when another lesson already filled the shared verbList, so this lesson
				// then works with that earlier list.
				ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson15_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
			}
			if (testData == null) {
				testData = TestDataLoader.load(res.getXml(R.xml.lesson15_test_data));
			}
			if (dictionary == null) {
				dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson15_dictionary));			
				addSimpleForms(dictionary, ExerciseActivity.conjugationList);			
				// Imperative and present forms are added once, when the dictionary is first read.
				// A cached dictionary skips this step, so no forms are duplicated.
				addImperativeForms(dictionary, ExerciseActivity.verbList);
				addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Present);
			}
			// Always handed to the base class, including when both tables came from the static
			// fields.
			addWordBankForms(testData, dictionary);
			
		} catch (Exception ex) {
			Logger.e(ex);
		}
	}
	
	@Override
	protected void updateWordView() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before the base onCreate runs, so anything it reads during creation sees 15.
		currentLesson = 15;
		super.onCreate(savedInstanceState);		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_help_full: 
        	Intent viewInfo = new Intent(this, HtmlHelp.class);
 			viewInfo.putExtra("fileName","lesson15_help");
 			viewInfo.putExtra("title", getIntent().getStringExtra("title"));
 			this.startActivity(viewInfo);            
            break;
        case R.id.menu_help_hint:
        	// Looks up the verb of the item set by loadExercise. When nothing matches,
        	// currentVerb is null and no hint is shown.
        	String verbInf = currentItem.lookup("verb"); 
    	    ExerciseActivity.currentVerb = findVerb(ExerciseActivity.verbList, verbInf);
            if(ExerciseActivity.currentVerb != null){
            	openHelpVerb(ExerciseActivity.currentVerb, form, time, "lesson15_hint");
            }        
            break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only delegates; the static lesson data lives outside the bundle and survives without
		// being saved.
		super.onSaveInstanceState(outState);		
	}

}
