/*
 * Base screen for exercises tied to one lesson, whose index is `currentLesson`. Each answer is
 * recorded in `Program` and the statistics are refreshed. A correct answer that lifts the lesson
 * rating to 4.5 or above unlocks the next locked lesson and offers a dialog. `onCreate` applies
 * the theme, statistics and answer-flow preferences before calling `super.onCreate`, then builds
 * the rating view that `onCreateOptionsMenu` places in the action bar. The add helpers fill a
 * lookup table that maps each lowercased word form to the whole group of forms it belongs to.
 */
package com.braladex.polyglotfullrusp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.lesson.ExerciseActivity;
import app.lesson.IconLoader;
import app.lesson.ThemeHelper;
import app.lesson.WordBank;
import grammar.Conjugation;
import grammar.Tense;
import grammar.Verb;
import app.util.ErrorReporter;

import com.braladex.polyglot1rusp.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

abstract class LessonActivity extends ExerciseActivity {

    /**
     * Index passed to every `Program` call in this class. It must be correct before `onCreate`
     * runs, since `onCreate` loads this lesson's statistics; otherwise lesson 0 is used.
     */
    protected int currentLesson = 0;
    /**
     * Inflated in `onCreate` and attached to the statistic menu item. `showScore` writes through
     * the three text views below, so it needs `onCreate` to have run first.
     */
    private View ratingView;
    private TextView ratingText;
    private TextView goodText;
    private TextView badText;

    @Override
    protected boolean isSpeechEnabled() {
        return true;
    }

    @Override
    protected void markWrong() {
        super.markWrong();
        // The answer is stored first so that the statistics pushed on the next line already
        // include it.
        Program.addWrongAnswer(currentLesson);
        setStatisticData(Program.getLessonData(currentLesson));
    }

    @Override
    protected void markCorrect() {
        super.markCorrect();
        Program.addRightAnswer(currentLesson);
        setStatisticData(Program.getLessonData(currentLesson));
        // Unlocking needs three things: a rating of at least 4.5, a next lesson still in state 0
        // (locked), and a current lesson other than 16. For example, lesson 3 rated 4.6 with
        // lesson 4 locked unlocks lesson 4 and shows the dialog.
        if (Program.getLessonRating(currentLesson) < 4.5F)
            return;

        if (Program.getLessonState(currentLesson + 1) != 0)
            return;

        // next lesson is locked
        if (currentLesson == 16)
            return;     // last lesson

        // The unlock is stored before the dialog appears, so it stays in effect whichever button
        // is pressed.
        Program.unlockLesson(currentLesson + 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.lesson_unlocked_title)
                .setMessage(R.string.lesson_unlocked_text)
                .setIcon(android.R.drawable.ic_dialog_info);
        // "Yes" closes this lesson screen.
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setNeutralButton(getString(R.string.share), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Any exception while building or starting the share chooser is caught and
                // dropped, so a share click cannot crash the screen.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    i.putExtra(Intent.EXTRA_SUBJECT, "Полиглот");
                    // The store link is joined directly to the localized text, which is formatted
                    // with `currentLesson + 1`, the number of the lesson just unlocked.
                    String text = "https://play.google.com/store/apps/details?id=com.braladex.polyglot1rusp" +
                            LessonActivity.this.getString(R.string.lesson_unlocked_share_text, currentLesson + 1);
                    i.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(i, LessonActivity.this.getResources().getString(R.string.share)));
                } catch(Exception e) {
                }
            }
        });
        // "No" has no listener, so it only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.no), null).show();
    }

    @Override
    protected void showScore(int good, int bad) {
        // The English locale forces a dot as the decimal separator, and one decimal place is kept;
        // a rating of 4.56 shows as "4.6".
        ratingText.setText(String.format(Locale.ENGLISH, "%3.1f", Program.getLessonRating(currentLesson)));
        goodText.setText(Integer.toString(good));
        badText.setText(Integer.toString(bad));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The preference flags are assigned before `super.onCreate`, so they are already in
            // place while the base class's `onCreate` runs.
            ThemeHelper.applyTheme(this);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            setStatisticData(Program.getLessonData(currentLesson));
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The defaults are: automatic checking and automatic advance on, speaking a picked
            // word off, speaking the checked sentence on.
            autoVerify = prefs.getBoolean("autoCheckTestResult", true);
            autoContinue = prefs.getBoolean("autoSwitchToNextTest", true);
            speakOnPick = prefs.getBoolean("speak_word", false);
            speakOnCheck = prefs.getBoolean("speak_sentence", true);
            super.onCreate(savedInstanceState);

            // add rating to title
            ratingView = getLayoutInflater().inflate(R.layout.rating, null);
            ratingText = ratingView.findViewById(R.id.rating);
            goodText = ratingView.findViewById(R.id.good);
            badText = ratingView.findViewById(R.id.bad);

            exitMessage = getString(R.string.on_exit_text);

            // title on action bar
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                // The title comes from the launching intent's `"title"` extra.
                String lessonTitle = getIntent().getStringExtra("title");
                ab.setTitle(lessonTitle);
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDisplayShowHomeEnabled(true);
            }
        } catch (Exception e) {
            // Any setup exception is reported and swallowed instead of closing the activity.
            ErrorReporter.report(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.lesson_menu, menu);

        // A tint of -1 is the color int 0xFFFFFFFF, which is opaque white.
        menu.findItem(R.id.menu_help_hint).setIcon(IconLoader.getTintedDrawable(this, R.drawable.menu_info, -1));
        menu.findItem(R.id.menu_help_full).setIcon(IconLoader.getTintedDrawable(this, R.drawable.menu_help, -1));
        menu.findItem(R.id.statistic).setActionView(ratingView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each form becomes a key that points to the same shared array, so a lookup by any form
     * returns the whole group. Keys are lowercased with the Spanish locale. A form already present
     * under another group is overwritten, so the last group added wins. For example,
     * {"hablar","hablo"} yields two keys that both map to that array.
     */
    void addForms(Hashtable<String, String[]> dictionary, String[] forms) {
        Locale locale = new Locale("es", "ES");
        for (int i=0; i<forms.length; i++) {
            dictionary.put(forms[i].toLowerCase(locale), forms);
        }
    }

    /**
     * The forms keep the list order of the conjugation texts.
     */
    void addSimpleForms(Hashtable<String, String[]> dictionary, ArrayList<Conjugation> list) {
        String[] forms = new String[list.size()];
        for (int i=0; i<list.size(); i++)
            forms[i] = list.get(i).text;
        addForms(dictionary, forms);
    }

    /**
     * Verbs without forms for the tense are skipped. The array holds the infinitive followed by
     * the yo, tú, él, nosotros, vosotros and ellos forms, taking `.first` of each form pair.
     */
    void addVerbForms(Hashtable<String, String[]> dictionary, ArrayList<Verb> list, Tense tense) throws Exception {
        for (Verb verb : list) {
            if (!verb.hasForms(tense))
                continue;
            String[] forms = new String[] {
                verb.infinitive,
                verb.getForm(tense, "yo").first,
                verb.getForm(tense, "tú").first,
                verb.getForm(tense, "él").first,
                verb.getForm(tense, "nosotros").first,
                verb.getForm(tense, "vosotros").first,
                verb.getForm(tense, "ellos").first};
            addForms(dictionary, forms);
        }
    }

    /**
     * Same as `addVerbForms`, but for the four imperative persons tú, usted, vosotros and ustedes
     * after the infinitive.
     */
    void addImperativeForms(Hashtable<String, String[]> dictionary, ArrayList<Verb> list) throws Exception {
        for (Verb verb : list) {
            if (!verb.hasForms(Tense.Imperative))
                continue;
            String[] forms = new String[] {
                verb.infinitive,
                verb.getForm(Tense.Imperative, "tú").first,
                verb.getForm(Tense.Imperative, "usted").first,
                verb.getForm(Tense.Imperative, "vosotros").first,
                verb.getForm(Tense.Imperative, "ustedes").first};
            addForms(dictionary, forms);
        }
    }

    /**
     * Empty by default, so the word bank adds nothing unless a subclass overrides this method.
     */
    protected void addWordBankForms(ArrayList<WordBank> wordBank, Hashtable<String, String[]> dictionary) {}

    /**
     * True only when the word exists, has a key for the native language, and that key differs from
     * the given translation; any null case gives false.
     */
    boolean hasDifferentTranslation(WordBank word, String translation) {
        return word != null && word.lookupKey(getNativeLanguage()) != null && !word.lookupKey(getNativeLanguage()).equals(translation);
    }

}
