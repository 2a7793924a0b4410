/*
 * Runs a future-tense practice screen. initExercise fills the pronoun and verb lists shared
 * through ExerciseActivity, then this lesson's test items and dictionary. loadExercise picks an
 * item the answer view accepts and builds its sentence from that dictionary. The options menu
 * opens either the lesson help page or a verb hint for the current item. The test data, dictionary
 * and current item are static, so they outlive one activity instance and are read only once per
 * process.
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

public class Lesson13 extends LessonActivity {

	private static java.util.ArrayList<WordBank> testData;
	private static Hashtable<String, String[]> dictionary;
	private static WordBank currentItem;
	
	@Override
	protected void loadExercise() {
		try {
			time = Tense.Future;		
			do {
				// The loop repeats for as long as hasDifferentTranslation returns false, so the item that ends
				// it is the one the answer view was set up for.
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
			// verbList is shared by every lesson, so this lesson's verb file is read only if no
			// earlier load filled it. VerbLoader takes conjugationList, so the pronouns must be
			// loaded first.
			if (ExerciseActivity.verbList == null) {
				ExerciseActivity.verbList = VerbLoader.load(res.getXml(R.xml.lesson13_verbs), ExerciseActivity.conjugationList, getNativeLanguage());
			}
			if (testData == null) {
				testData = TestDataLoader.load(res.getXml(R.xml.lesson13_test_data));
			}
			if (dictionary == null) {
				// Pronouns and future verb forms are merged in only when the dictionary is first
				// read, so later starts do not add them twice.
				dictionary = DictionaryLoader.load(res.getXml(R.xml.lesson13_dictionary));			
				addSimpleForms(dictionary, ExerciseActivity.conjugationList);			
				addVerbForms(dictionary, ExerciseActivity.verbList, Tense.Future);
			}
			// Runs on every load, including when all the data came from the static fields.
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
		// Assigned before super.onCreate, so any use of it inside the base creation already sees
		// 13.
		currentLesson = 13;
		super.onCreate(savedInstanceState);		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_help_full: 
        	Intent viewInfo = new Intent(this, HtmlHelp.class);
 			viewInfo.putExtra("fileName","lesson13_help");
 			viewInfo.putExtra("title", getIntent().getStringExtra("title"));
 			this.startActivity(viewInfo);            
            break;
        case R.id.menu_help_hint:
        	// Relies on loadExercise having set currentItem. If no verb matches that infinitive,
        	// currentVerb becomes null and no hint opens.
        	String verbInf = currentItem.lookup("verb"); 
    	    ExerciseActivity.currentVerb = findVerb(ExerciseActivity.verbList, verbInf);
            if(ExerciseActivity.currentVerb != null){
            	openHelpVerb(ExerciseActivity.currentVerb, form, time, "lesson13_hint");
            }        
            break;
        }
        // Both menu cases fall through to the base handler, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		
	}

}
