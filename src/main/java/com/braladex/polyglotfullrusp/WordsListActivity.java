/*
 * Shows one sub-dictionary's words as a single flat list, grouped by section. Each section has a
 * header row followed by one row per word, and each word row shows its rating, the word and its
 * translation. onCreate reads the lesson and sub-dictionary ids from the intent, loads the lesson,
 * finds the sub-dictionary, and refreshes ratings once before building the adapter. WordsAdapter
 * maps flat list positions to sections through each SectionItem's starting offset.
 */
package com.braladex.polyglotfullrusp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.braladex.polyglot1rusp.R;
import com.braladex.tools.common.RatingView;
import app.lesson.LessonData;
import app.lesson.ThemeHelper;
import loader.DictionaryLoader;

import java.util.ArrayList;
import java.util.List;

public class WordsListActivity extends AppCompatActivity {
	private LessonData.Dictionary subdictionary;
	protected int lessonId;
	protected int subdictionaryId;
	protected String title;

	/**
	 * Only unlearned words are re-rated. This runs only in onCreate, not on resume.
	 */
	private void refreshRatings() {
		for (LessonData.Section section : this.subdictionary.sets) {
			for (LessonData.Word word : section.cards) {
				if (!word.learned)
					word.score = Program.getWordRating(this.lessonId, this.subdictionaryId, word);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ThemeHelper.applyTheme(this);

		this.lessonId = getIntent().getIntExtra("lesson_id", 0);
		this.title = getIntent().getStringExtra("title");
		this.subdictionaryId = getIntent().getIntExtra("subdictionary_id", 0);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.words_list_activity);

		LessonData lesson = DictionaryLoader.load(this, R.xml.words, this.lessonId);
		// The sub-dictionary is looked up by the id passed in subdictionary_id, which defaults to
		// 0.
		this.subdictionary = lesson.findLesson(this.subdictionaryId);

		refreshRatings();

		ListView lv = findViewById(R.id.list);
		lv.setAdapter(new WordsAdapter(subdictionary));

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(this.title);
			actionBar.setSubtitle(R.string.words_list);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	static class WordsAdapter extends BaseAdapter {

		// One header row for the section, followed by one row per word
		final class SectionItem {
			/**
			 * Flat list position of this section's header row.
			 */
			private int start;
			private String title;
			private List<LessonData.Word> words;

			SectionItem(int start, String title, List<LessonData.Word> words) {
				this.start = start;
				this.title = title;
				this.words = words;
			}

			int getStart() {
				return this.start;
			}

			/**
			 * The range is half-open: start is included and getEnd() is excluded.
			 */
			boolean containsPosition(int position) {
				return getStart() <= position && position < getEnd();
			}

			int getEnd() {
				return this.start + getRowCount();
			}

			LessonData.Word getWordAt(int position) {
				return this.words.get(toWordIndex(position));
			}

			/**
			 * Adds one row for the header.
			 */
			int getRowCount() {
				return this.words.size() + 1;
			}

			String getTitle() {
				return this.title;
			}

			/**
			 * Subtracts the start and then the header row. For example, a section that starts at 4
			 * with 3 words covers positions 4 to 7, and position 6 gives (6 - 4) - 1 = 1, the
			 * second word.
			 */
			int toWordIndex(int position) {
				return (position - getStart()) - 1;
			}
		}

		private ArrayList<SectionItem> items = new ArrayList<>();

		/**
		 * Each section starts where the previous one ended. For example, sections with 2 and 3
		 * words start at 0 and 3. Row 0 is a header, rows 1 and 2 are words, row 3 is a header and
		 * rows 4 to 6 are words, so getCount returns 7.
		 */
		public WordsAdapter(LessonData.Dictionary dictionary) {
			SectionItem item = null;
			for (LessonData.Section section : dictionary.sets) {
				item = new SectionItem(item == null ? 0 : item.getEnd(), section.name, section.cards);
				items.add(item);
			}
		}

		/**
		 * Recomputed on every call as the sum of each section's words plus its header.
		 */
		@Override
		public int getCount() {
			int count = 0;
			for (SectionItem item : this.items) {
				count += item.getRowCount();
			}
			return count;
		}

		/**
		 * Linear scan over the sections. Returns the SectionItem at a header position, a Word at
		 * any other position in range, and null past the end.
		 */
		@Override
		public Object getItem(int position) {
			for (SectionItem sectionItem : this.items) {
				if (sectionItem.containsPosition(position)) {
					if (sectionItem.getStart() == position) {
						return sectionItem;
					} else {
						return sectionItem.getWordAt(position);
					}
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		/**
		 * Type 0 is a header and type 1 is a word. Together with getViewTypeCount returning 2,
		 * this makes ListView hand back only recycled views of the same type, so the casts in
		 * getView hold.
		 */
		@Override
		public int getItemViewType(int position) {
			if (getItem(position) instanceof SectionItem) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			Object item = getItem(position);
			if (item instanceof SectionItem) {
				TextView tv;
				if (convertView == null) {
					tv = new TextView(context);
					// Header rows are built in code rather than inflated: padding m_padding on all
					// four sides, with the theme's theme_color_100 as background.
					int p = context.getResources().getDimensionPixelSize(R.dimen.m_padding);
					tv.setPadding(p, p, p, p);
					tv.setBackgroundColor(ThemeHelper.themeAttrColor(context, R.attr.theme_color_100));
				} else {
					tv = (TextView) convertView;
				}
				tv.setText(((SectionItem) item).getTitle());
				return tv;
			}
			ViewHolder viewHolder;
			LessonData.Word word;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.word_list_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.ratingView = convertView.findViewById(R.id.rating);
				viewHolder.titleView = convertView.findViewById(R.id.title);
				viewHolder.descView = convertView.findViewById(R.id.desc);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			word = (LessonData.Word) item;
			// The word's score, as refreshed in onCreate, is shown in the RatingView.
			viewHolder.ratingView.setRating(word.score);
			viewHolder.titleView.setText(word.word);
			viewHolder.descView.setText(word.translation);

			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		static class ViewHolder {
			RatingView ratingView;
			TextView titleView;
			TextView descView;
		}
	}
}
