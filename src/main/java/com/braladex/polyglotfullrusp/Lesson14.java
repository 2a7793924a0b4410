/*
 * Runs a future-tense practice screen whose dictionary also carries present-tense forms. Shared
 * pronoun and verb lists, this lesson's test items and its dictionary are loaded lazily into
 * static fields, so a later instance reuses them. loadExercise then picks an accepted item and
 * builds its sentence. The menu opens the help page or a verb hint, which switches to the present
 * tense for two verbs.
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

public class Lesson14 extends LessonActivity {

	private static java.util.ArrayList<WordBank> testData;
	private static Hashtable<String, String[]> dictionary;
	private static WordBank currentItem;
	
	@Override
	protected void loadExercise() {
		try {
			time = Tense.Future;		
			do {
				// The pick is repeated until hasDifferentTranslation returns true for it; only that accepted
				// item is passed on to loadSentence.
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
				// This reads the lesson14 verb file only when verbList is still null, because
				// another lesson may already have filled the shared list.
				ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson14_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
			}
			if (testData == null) {
				testData = TestDataLoader.load(res.getXml(R.xml.lesson14_test_data));
			}
			if (dictionary == null) {
				dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson14_dictionary));			
				addSimpleForms(dictionary, ExerciseActivity.conjugationList);			
				// Future forms and then present forms are merged once, on the first read of the
				// dictionary, so a cached dictionary is not extended again.
				addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Future);
				addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Present);
			}
			// Called even when every list came from a cache, so the base class always receives the
			// current data.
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
		// Set ahead of super.onCreate, so base-class setup run from there already sees lesson 14.
		currentLesson = 14;
		super.onCreate(savedInstanceState);		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_help_full: 
        	Intent viewInfo = new Intent(this, HtmlHelp.class);
 			viewInfo.putExtra("fileName","lesson14_help");
 			viewInfo.putExtra("title", getIntent().getStringExtra("title"));
 			this.startActivity(viewInfo);            
            break;
        case R.id.menu_help_hint:
        	// currentItem comes from loadExercise. A verb that findVerb cannot match leaves
        	// currentVerb null and shows nothing.
        	String verbInf = currentItem.lookup("verb"); 
    	    ExerciseActivity.currentVerb = findVerb(ExerciseActivity.verbList, verbInf);
            if(ExerciseActivity.currentVerb != null){
            	Tense t = time;
            	// For the infinitives "ir" and "estar" the hint shows present-tense forms; every
            	// other verb keeps the lesson's future tense.
            	if (ExerciseActivity.currentVerb.infinitive.equals("ir") || ExerciseActivity.currentVerb.infinitive.equals("estar"))
            		t = Tense.Present;
            	openHelpVerb(ExerciseActivity.currentVerb, form, t, "lesson14_hint");
            }        
            break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		
	}

}
