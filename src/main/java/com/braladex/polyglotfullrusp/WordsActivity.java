/*
 * Study screen for one sub-dictionary. Word ratings are read and saved through Program, keyed by
 * the lesson and sub-dictionary ids. The speak preference is read before the base class sets up,
 * and the menu can open the word list for the same sub-dictionary.
 */
package com.braladex.polyglotfullrusp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.braladex.polyglot1rusp.R;
import app.lesson.LessonData;
import app.lesson.StudyActivity;

public class WordsActivity extends StudyActivity {
	@Override
	protected int initialRating(LessonData.Word word) {
		return Program.getWordRating(lessonId, subdictionaryId, word);
	}

	@Override
	protected void saveRating(LessonData.Word word) {
		Program.saveWordRating(lessonId, subdictionaryId, word);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// While this screen is in front, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true when the preference has never been set. It is assigned before
		// super.onCreate so the value is already in place while the base onCreate runs.
		speakEnabled = prefs.getBoolean("speak_word_in_words", true);

		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Passes the same lesson_id, title and subdictionary_id extras that WordsListActivity
		// reads. Handled items return true.
		if (item.getItemId() == R.id.words_list) {
			Intent listIntent = new Intent(this, WordsListActivity.class);
			listIntent.putExtra("lesson_id", this.lessonId);
			listIntent.putExtra("title", this.title);
			listIntent.putExtra("subdictionary_id", this.subdictionaryId);
			startActivity(listIntent);
		} else if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
