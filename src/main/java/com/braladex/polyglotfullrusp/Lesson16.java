/*
 * Runs a second imperative practice screen built from lesson16 resources. Pronoun and verb lists
 * shared across lessons, the test items and a dictionary with imperative and present forms are
 * read lazily into static fields. loadExercise picks an accepted item and loads its sentence. The
 * options menu leads to the help page or to an imperative hint for the current verb.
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

public class Lesson16 extends LessonActivity {

	private static java.util.ArrayList<WordBank> testData;
	private static Hashtable<String, String[]> dictionary;
	private static WordBank currentItem;
	
	@Override
	protected void loadExercise() {
		try {
			time = Tense.Imperative;		
			do {
				// Picks again whenever hasDifferentTranslation rejects the item, so only an accepted item
				// reaches loadSentence.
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
				// The lesson16 verb file is used only if verbList is still empty; otherwise the
				// list left by an earlier lesson stays in place.
				ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson16_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
			}
			if (testData == null) {
				testData = TestDataLoader.load(res.getXml(R.xml.lesson16_test_data));
			}
			if (dictionary == null) {
				dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson16_dictionary));			
				addSimpleForms(dictionary, ExerciseActivity.conjugationList);			
				// Because the forms are merged only on the first dictionary read, restarting the
				// activity does not append them a second time.
				addImperativeForms(dictionary, ExerciseActivity.verbList);
				addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Present);
			}
			// Executed on every load, independent of whether anything new was read.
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
		// Set before super.onCreate, so base-class code run during creation already sees lesson
		// 16.
		currentLesson = 16;
		super.onCreate(savedInstanceState);		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_help_full: 
        	Intent viewInfo = new Intent(this, HtmlHelp.class);
 			viewInfo.putExtra("fileName","lesson16_help");
 			viewInfo.putExtra("title", getIntent().getStringExtra("title"));
 			this.startActivity(viewInfo);            
            break;
        case R.id.menu_help_hint:
        	// Needs currentItem from loadExercise. A failed findVerb lookup stores null in
        	// currentVerb, and the hint is skipped.
        	String verbInf = currentItem.lookup("verb"); 
    	    ExerciseActivity.currentVerb = findVerb(ExerciseActivity.verbList, verbInf);
            if(ExerciseActivity.currentVerb != null){
            	openHelpVerb(ExerciseActivity.currentVerb, form, time, "lesson16_hint");
            }        
            break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing beyond the base state is written; the cached lesson data stays in static fields
		// rather than the bundle.
		super.onSaveInstanceState(outState);		
	}

}
