/*
 * Shows one lesson as a list and routes each row tap to a different screen. The lesson_id, title,
 * desc and class_name extras are read in onCreate, and the lesson's dictionaries are loaded from
 * R.xml.words. Row 0 starts the activity named by class_name. The last row opens the lesson's HTML
 * help page. Each row in between opens WordsActivity for dictionary number position - 1. onResume
 * reloads word ratings before redrawing, so scores changed on other screens show up when the user
 * returns.
 */
package com.braladex.polyglotfullrusp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.braladex.polyglot.engine.HtmlHelp;
import com.braladex.polyglot1rusp.R;
import app.lesson.LessonData;
import app.lesson.ThemeHelper;
import loader.DictionaryLoader;

public class SublessonsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{
	private LessonListAdapter adapter;
	private LessonData lesson;
	private int lessonId;
	private String title;
	private String desc;
	/**
	 * Fully qualified activity class name, resolved with Class.forName when row 0 is tapped.
	 */
	private String className;
	
	/**
	 * Only words that are not learned get their score reloaded, keyed by lessonId, the dictionary
	 * id and the word. Learned words keep their current score.
	 */
	private void refreshRatings() {
		for (LessonData.Dictionary d : this.lesson.lessons) {
			for (LessonData.Section section : d.sets) {
				for (LessonData.Word word : section.cards) {
					if (!word.learned)
						word.score = Program.getWordRating(this.lessonId, d.id, word);
				}
			}
		}
	}

	/**
	 * resetStatistic is true only when the user has confirmed starting over on a dictionary that
	 * has no weak cards.
	 */
	private void openWords(final LessonData.Dictionary dictionary, boolean resetStatistic) {
		Intent wordIntent = new Intent(this, WordsActivity.class);
		wordIntent.putExtra("lesson_id", this.lessonId);
		wordIntent.putExtra("title", this.title);
		wordIntent.putExtra("subtitle", dictionary.subtitle);
		wordIntent.putExtra("subdictionary_id", dictionary.id);
		wordIntent.putExtra("reset_statistic", resetStatistic);
		startActivity(wordIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ThemeHelper.applyTheme(this);
		this.lessonId = getIntent().getIntExtra("lesson_id", 0);
		this.title = getIntent().getStringExtra("title");
		this.desc = getIntent().getStringExtra("desc");
		this.className = getIntent().getStringExtra("class_name");
		
		try {
			lesson = DictionaryLoader.load(this, R.xml.words, this.lessonId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new LessonListAdapter(this.lesson.lessons, this.lessonId);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_lessons);
		
		TextView tv = findViewById(R.id.title);
		tv.setText(this.desc);

		ListView lv = findViewById(R.id.list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(this.title);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
		Intent intent;
		try {
			// Row mapping: row 0 is the leading entry, rows 1 to count - 2 map to
			// lesson.lessons[position - 1], and the last row is help. For example, if the adapter
			// reports 5 rows, positions 1 to 3 map to indices 0 to 2 and position 4 opens help.
			if (position == 0) {
				intent = new Intent(this, Class.forName(this.className));
				
				intent.putExtra("lesson_id", this.lessonId);
				intent.putExtra("title", this.title);
				intent.putExtra("desc", this.desc);
				startActivity(intent);
			} else if (position != adapter.getCount() - 1) {
				final LessonData.Dictionary dictionary = lesson.lessons.get(position - 1);
				// When hasWeakCards() is false the user is asked first. Yes reopens the dictionary
				// with reset_statistic set to true, and No only closes the dialog.
				if (dictionary.hasWeakCards()) {
					openWords(dictionary, false);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.all_words_learned_text2).setIcon(android.R.drawable.ic_dialog_alert);
					builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							openWords(dictionary, true);
						}
					});
					builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					builder.show();
				}
			} else {
				intent = new Intent(this, HtmlHelp.class);
				// The id is padded to two digits. Lesson 7 gives "lesson07_help" and lesson 12
				// gives "lesson12_help".
				intent.putExtra("fileName", String.format("lesson%02d_help", this.lessonId));
				intent.putExtra("title", this.title);
				startActivity(intent);
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Ratings are refreshed before notifyDataSetChanged so that the redrawn rows show the new
		// scores.
		refreshRatings();
		adapter.notifyDataSetChanged();
		
		super.onResume();
	}
}
