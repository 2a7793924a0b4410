/*
 * Runs a multiple-choice word drill where the subclass supplies starting ratings and persists
 * changes, while this activity picks words, grades answers and redraws progress. onCreate loads
 * the lesson dictionary and seeds scores, then either shows a fresh word or rebuilds the current
 * word, choices, working set and recent history from the saved Bundle by word text. Each tap is
 * graded once, raises the score by one or drops it to 0, saves it, and after 1.5 s showNextWord
 * refills a working set of up to 8 unlearned words and draws one not shown recently. WordAdapter
 * renders the choices and colors the right and wrong picks.
 */
package app.lesson;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braladex.tools.common.RatingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.lesson.LessonData.Dictionary;
import app.lesson.LessonData.Section;
import app.lesson.LessonData.Word;
import loader.DictionaryLoader;
import com.braladex.polyglot1rusp.R;
import speech.AudioManager;

/**
 * Экран изучения слов: выбор перевода из нескольких вариантов
 */
public abstract class StudyActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * Показать следующее слово
	 */
	private void showNextWord() {
		// Nothing can be drawn until onCreate has loaded the dictionary.
		if (mDictionary == null)
			return;

		// The set is topped up before every pick, so words removed on reaching score 3 are
		// replaced by the next eligible ones.
		collectStudyingWords();

		if (mStudyingWords.isEmpty()) { // Таких слов больше нет. Либо все
										// изученные, либо пустой фильтр
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.noWordsTitle).setMessage(R.string.noWordsMessage).setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// OK leaves through the superclass back handling, bypassing any onBackPressed
					// override in this class chain.
					StudyActivity.super.onBackPressed();
				}
			});
			builder.show();
			return;
		}

		// The previous word joins a history capped at three entries, oldest dropped first, so the
		// next pick avoids recent words.
		if (mCurrentWord != null) {
			// Добавляем старые слова в список, который надо проверить
			mOldWords.add(mCurrentWord);
			if (mOldWords.size() > 3)
				mOldWords.remove(0);
		}

		// A recent word is rejected only while the history is smaller than the working set; e.g.
		// with 3 studying words and 3 in history, the first draw is accepted, which stops the loop
		// from spinning when every candidate is recent.
		do {
			// Случайным образом выбираем следующее слово
			mCurrentWord = mStudyingWords.get(mRandom.nextInt(mStudyingWords.size()));
			// пока оно не окажется новым
		} while (mOldWords.size() < mStudyingWords.size() && mOldWords.contains(mCurrentWord));

		// Формируем список вариантов ответа
		mCurrentVariants = mCurrentWord.buildChoices();
		mAdapter.setWords(mCurrentVariants);
		// Score 2 flips the direction: the prompt shows the word and the choices show
		// translations, while lower scores prompt with the translation and offer words.
		mAdapter.setShowNative(mCurrentWord.score == 2);
		// Clearing both highlights returns every choice to the neutral text color.
		mAdapter.setHighlight(null, null);

		// Отображаем слово и его рейтинг
		mWordView.setText(mCurrentWord.score == 2 ? mCurrentWord.word : mCurrentWord.translation);
		mRatingView.setRating(mCurrentWord.score);
	}

	/**
	 * Sets each non-learned word with a nonzero score back to 0 and persists it through
	 * saveRating; words already at 0 are not re-saved.
	 */
	private void resetStatistics() {
		// Обрабатываем все слова во всех уровнях
		for (Section section : mDictionary.sets) {
			for (Word w : section.cards) {
				// Если в текущем уровне слово является базовым, то оно не
				// сбрасывается
				if (!w.learned && w.score != 0) {
					w.score = 0;
					saveRating(w);
				}
			}
		}
		if (mCurrentWord != null)
			mRatingView.setRating(mCurrentWord.score);
		updateProgressBars();
	}

	/**
	 * Resolves word texts saved under name back to dictionary entries; an absent key gives an
	 * empty list.
	 */
	private List<Word> loadWordList(Bundle savedInstanceState, String name) {
		List<Word> result = new ArrayList<Word>();
		ArrayList<String> list = savedInstanceState.getStringArrayList(name);
		if (list == null)
			return result;
		for (String s : list)
			result.add(mDictionary.findCard(s));
		return result;
	}

	/**
	 * Only each word's text is stored; loadWordList maps it back to the dictionary's objects.
	 */
	private void saveWordList(Bundle outState, String name, List<Word> list) {
		ArrayList<String> result = new ArrayList<String>();
		for (Word w : list)
			result.add(w.word);
		outState.putStringArrayList(name, result);
	}

	/**
	 * getProgress is treated as a percentage: the two bars split the row by weights good and 100 -
	 * good, e.g. 37.5 gives 37.5 to 62.5 and the label "37.5%".
	 */
	private void updateProgressBars() {
		float good = mDictionary.getProgress();
		mProgressText.setText(String.format("%.1f%%", good));
		LinearLayout.LayoutParams goodParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		goodParams.weight = good;
		mGoodBar.setLayoutParams(goodParams);
		LinearLayout.LayoutParams badParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		badParams.weight = 100 - good;
		mBadBar.setLayoutParams(badParams);
	}

	/**
	 * Adds unlearned words scoring below 3 in dictionary order, skipping ones already present, and
	 * returns as soon as an add brings the set to 8 or more; e.g. starting from 6 it adds at most
	 * 2.
	 */
	private void collectStudyingWords() {
		for (Section section : mDictionary.sets) {
			for (Word w : section.cards) {
				if (w.learned)
					continue; // Слова базового уровня нельзя учить
				if (w.score >= 3)
					continue; // Изученные больше не учим
				if (mStudyingWords.contains(w))
					continue;
				mStudyingWords.add(w);
				if (mStudyingWords.size() >= 8) // Ограничиваем число изучаемых слов
					return;
			}
		}
	}

	/**
	 * Первоначальный расчет рейтинга
	 */
	protected abstract int initialRating(Word word);

	/**
	 * Called after every score change, both from answering and from resetting statistics.
	 */
	protected abstract void saveRating(Word word);

	protected int lessonId;
	protected String title;
	protected String subtitle;
	/**
	 * When true, correct answers are spoken and the speech engine is prepared in onResume.
	 */
	protected boolean speakEnabled;

	protected int subdictionaryId;

	private List<Word> mStudyingWords = new ArrayList<Word>(); // Текущий набор слов для изучения
	/**
	 * The up to three most recently shown words, oldest first, used to avoid immediate repeats.
	 */
	private List<Word> mOldWords = new ArrayList<Word>();
	private Dictionary mDictionary;

	private WordAdapter mAdapter = new WordAdapter();
	private TextView mWordView;
	private RatingView mRatingView;
	private GridView mVariantsGrid;
	private TextView mProgressText;
	private View mGoodBar;
	private View mBadBar;
	private Word mCurrentWord;
	private boolean mAnswered; // Ответ дан, следующее слово ещё не показано
	private List<Word> mCurrentVariants;
	private Random mRandom = new Random(System.currentTimeMillis());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the views are inflated
		// with it.
		ThemeHelper.applyTheme(this);
		setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);

		// Missing integer extras default to 0.
		lessonId = getIntent().getIntExtra("lesson_id", 0);
		title = getIntent().getStringExtra("title");
		subtitle = getIntent().getStringExtra("subtitle");
		subdictionaryId = getIntent().getIntExtra("subdictionary_id", 0);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.study);

		// Built in code as a 48 dp square with 12 dp padding, then placed in the action bar as the
		// rating item's action view.
		mRatingView = new RatingView(this);
		final int ratingSize = mRatingView.dpToPx(48);
		mRatingView.setLayoutParams(new ViewGroup.LayoutParams(ratingSize, ratingSize));
		final int ratingPadding = mRatingView.dpToPx(12);
		mRatingView.setPadding(ratingPadding, ratingPadding, ratingPadding, ratingPadding);

		mWordView = findViewById(R.id.wordText);
		mVariantsGrid = findViewById(R.id.variantsGrid);
		mVariantsGrid.setAdapter(mAdapter);
		mVariantsGrid.setOnItemClickListener(this);
		mProgressText = findViewById(R.id.progressText);
		mGoodBar = findViewById(R.id.goodBar);
		mBadBar = findViewById(R.id.badBar);

		// Portrait lays the choices out in 2 columns, any other orientation in 3.
		int columnCount = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? 2 : 3;
		mVariantsGrid.setNumColumns(columnCount);

		// Scores are seeded by refreshRatings before the progress bars are first drawn.
		mDictionary = DictionaryLoader.load(this, R.xml.words, lessonId).findLesson(subdictionaryId);
		refreshRatings();
		updateProgressBars();

		getSupportActionBar().setTitle(title);
		getSupportActionBar().setSubtitle(subtitle);

		// A bundle without "currentWord" counts as a fresh start, since onSaveInstanceState writes
		// nothing when no word was shown; the reset extra is honoured only in this case.
		if (savedInstanceState == null || !savedInstanceState.containsKey("currentWord")) {
			if (getIntent().getBooleanExtra("reset_statistic", false)) {
				resetStatistics();
			}
			showNextWord();
		} else {
			// Восстановление состояния
			mCurrentWord = mDictionary.findCard(savedInstanceState.getString("currentWord"));
			mCurrentVariants = loadWordList(savedInstanceState, "currentVariants");
			mStudyingWords = loadWordList(savedInstanceState, "studyingWords");
			mOldWords = loadWordList(savedInstanceState, "oldWords");

			mWordView.setText(mCurrentWord.score == 2 ? mCurrentWord.word : mCurrentWord.translation);
			mRatingView.setRating(mCurrentWord.score);
			// The adapter's highlight and direction are restored before the choices are set, so
			// the grid redraws with both in place.
			mAdapter.restoreState(savedInstanceState);
			mAdapter.setWords(mCurrentVariants);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.study, menu);

		// The action view is attached here and again in onPrepareOptionsMenu.
		menu.findItem(R.id.ratingItem).setActionView(mRatingView);

		return true;
	}

	@Override
	protected void onDestroy() {
		// The shared speech instance is released together with the activity.
		AudioManager.getInstance().release();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// mAnswered blocks further taps until the delayed runnable clears it, so each word is
		// graded once.
		if (mAnswered)
			return;
		mAnswered = true;
		Word chosen = (Word) mAdapter.getItem(position);
		// Choices are matched by word text, not object identity.
		if (mCurrentWord.word.equals(chosen.word)) {
			// Правильный выбор
			mAdapter.setHighlight(mCurrentWord.score == 2 ? mCurrentWord.translation : mCurrentWord.word, null);
			// Увеличиваем рейтинг; выученное слово убираем из изучаемых
			if (++mCurrentWord.score >= 3)
				mStudyingWords.remove(mCurrentWord);
			if (speakEnabled) {
				AudioManager.getInstance().speak(mCurrentWord.word, null);
			}

		} else {
			// Неправильный выбор
			mAdapter.setHighlight(mCurrentWord.score == 2 ? mCurrentWord.translation : mCurrentWord.word, (mCurrentWord.score == 2 ? chosen.translation : chosen.word));
			mCurrentWord.score = 0;
		}

		// Обновляем рейтинг и рейтинговые полосы
		mRatingView.setRating(mCurrentWord.score);
		updateProgressBars();

		saveRating(mCurrentWord); // Сохранение изменений

		// Показываем следующее слово через небольшую паузу
		mWordView.postDelayed(new Runnable() {
			public void run() {
				mAnswered = false;
				showNextWord();
			}
		}, 1500);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reset asks for confirmation first; the negative button only closes the dialog.
		if (item.getItemId() == R.id.resetItem) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.resetQuestion).setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					resetStatistics();
				}
			});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
			return true;
		} 
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.ratingItem).setActionView(mRatingView);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (speakEnabled) {
			// The speech locale is set to Spanish before the engine is initialised on each resume.
			AudioManager.locale = new Locale("es");
			AudioManager.getInstance().init(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mCurrentWord == null)
			return; // Слов для изучения нет: после восстановления диалог покажется снова
		// These keys must match the ones read back in onCreate.
		outState.putString("currentWord", mCurrentWord.word);
		saveWordList(outState, "currentVariants", mCurrentVariants);
		saveWordList(outState, "studyingWords", mStudyingWords);
		saveWordList(outState, "oldWords", mOldWords);
		mAdapter.saveState(outState);
	}

	/**
	 * Seeds each non-learned word's score from initialRating; learned words keep their loaded
	 * score.
	 */
	private void refreshRatings() {
		for (Section section : mDictionary.sets) {
			for (Word w : section.cards) {
				if (!w.learned)
					// Слово не базового уровня
					w.score = initialRating(w);
			}
		}
	}

	/**
	 * Adapter over the current answer choices; goodWord and badWord are compared with each cell's
	 * displayed text to pick its color.
	 */
	static class WordAdapter extends BaseAdapter {
		private List<Word> words;
		private String goodWord;
		private String badWord;
		private boolean showNative;

		public void restoreState(Bundle savedState) {
			goodWord = savedState.getString("goodWord", null);
			badWord = savedState.getString("badWord", null);
			// showNative falls back to false when the key is absent.
			showNative = savedState.getBoolean("showNative");
		}

		public void saveState(Bundle outState) {
			outState.putString("goodWord", goodWord);
			outState.putString("badWord", badWord);
			outState.putBoolean("showNative", showNative);
		}

		public void setWords(List<Word> words) {
			this.words = words;
			notifyDataSetChanged();
		}

		public void setHighlight(String good, String bad) {
			this.goodWord = good;
			this.badWord = bad;
			notifyDataSetChanged();
		}

		public void setShowNative(boolean showNative) {
			this.showNative = showNative;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return words == null ? 0 : words.size();
		}

		@Override
		public Object getItem(int position) {
			return words == null ? null : words.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.variant_item, parent, false);
			TextView textView = (TextView) convertView;
			Word word = words.get(position);
			// The same showNative choice decides the form stored in goodWord and badWord, so the
			// comparisons below line up.
			String text = showNative ? word.translation : word.word;
			textView.setText(text);
			if (text.equals(goodWord)) {
				textView.setTextColor(ThemeHelper.themeAttrColor(context, R.attr.goodWordColor));
				textView.setTypeface(null, Typeface.BOLD);
			} else if (text.equals(badWord)) {
				textView.setTextColor(ThemeHelper.themeAttrColor(context, R.attr.badWordColor));
				textView.setTypeface(null, Typeface.BOLD);
			} else {
				// With no highlight every cell uses the neutral color; once an answer is
				// highlighted, the remaining cells switch to the secondary text color.
				textView.setTextColor(ThemeHelper.themeAttrColor(context,
						(TextUtils.isEmpty(goodWord) && TextUtils.isEmpty(badWord)) ? R.attr.neutralTextColor : android.R.attr.textColorSecondary));
				textView.setTypeface(null, Typeface.NORMAL);
			}
			return convertView;
		}

	}

}
