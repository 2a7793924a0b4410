/*
 * Runs a sentence-translation drill: a native-language prompt is shown, the learner assembles the
 * foreign sentence by tapping words in two option grids (or a subclass view) or by speech
 * recognition, and the result is compared word by word with the expected sentence. Subclasses
 * supply each exercise through the abstract hooks and can fill the sentence fields with
 * loadSentence. Progress is tracked by step, which advances once per picked word until Check, and
 * by substep, which is 0 while waiting for verification, 1 after a correct answer, 2 after a wrong
 * one and -1 briefly while a new exercise loads. The lists foreignWords, steps, positionHistory
 * and sentenceGroupsHistory act as undo stacks that grow together on each pick. Each state change
 * ends in updateUi, which redraws every view from these fields, and the same fields are written to
 * and read back from the instance Bundle.
 */
package app.lesson;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braladex.polyglot.engine.HelpVerb;

import androidx.appcompat.app.AppCompatActivity;

import diff.Diff;
import diff.DiffOp;
import diff.WordMatcher;
import grammar.Conjugation;
import grammar.DictionaryKey;
import grammar.Person;
import grammar.Sentence;
import grammar.Tense;
import grammar.Verb;
import com.braladex.polyglot1rusp.R;
import speech.AudioManager;
import speech.SpeechLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

/**
 * Abstract base for drill screens; it is its own item-click listener for both option grids, and
 * the grid that was tapped is identified by comparing the adapter view.
 */
public abstract class ExerciseActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {

    /**
     * ByWord leaves word display to the subclass's updateWordView; ByWordWithGroups draws
     * groupGrid1 and groupGrid2 from sentenceGroups.
     */
    protected enum TestMethod { ByWord, ByWordWithGroups }

    /**
     * Static, so these settings and lists are shared by every instance and outlive activity
     * recreation; currentVerb is additionally written to the saved Bundle.
     */
    protected static Verb currentVerb;
    /**
     * When true, picking the word that moves step to Check runs checkAnswer at once instead of
     * waiting for the action button.
     */
    protected static boolean autoVerify = true;
    /**
     * When true, a correct answer loads the next exercise without a tap, through delayedCheck.
     */
    protected static boolean autoContinue = true;
    protected static boolean speakOnPick;
    protected static boolean speakOnCheck;
    /**
     * Set from a theme attribute in onCreate and reused by updateUi to reset text colours changed
     * by the Check states.
     */
    private static int textColor;
    protected static ArrayList<Conjugation> conjugationList;
    protected static ArrayList<Verb> verbList;
    /**
     * resetExercise replaces this with a freshly time-seeded instance at the start of each
     * exercise.
     */
    protected static Random random = new Random();

    private Hashtable<Person, String[]> wordCache = new Hashtable<>();
    
    /**
     * Loaded from a string-array resource; updateUi shows one entry at random after a correct
     * answer.
     */
    private String[] hintTexts;
    private TextView hintView;
    protected String exitMessage;
    
    private GridView groupGrid1;
    private GridView groupGrid2;
    private GridView statisticGrid;
    private TextView promptView;
    private EditText answerField;
    private ImageView answerIcon;
    private Drawable startIcon;
    private Drawable nextIcon;
    private Drawable checkIcon;
    private View actionButton;
    private TextView actionLabel;
    private TextView resultView;
    private Drawable normalBackground;
    private Drawable errorBackground;
    /**
     * Null hides the statistic grid; set through setStatisticData and kept across recreation in
     * the Bundle.
     */
    private byte[] statisticData;
    private CellAdapter statisticAdapter;
    private int gridCellPadding;
    private int gridSpacing;

    /**
     * Words chosen so far, in order; a speech answer is stored as one entry holding the whole
     * recognized sentence.
     */
    private ArrayList<String> foreignWords = new ArrayList<>();
    /**
     * Ordinal of the step that was current before each pick, so undoStep can return to it; its
     * size is the number of picks, and zero means nothing to undo.
     */
    private ArrayList<Integer> steps = new ArrayList<>();
    /**
     * Only pushed in group mode: the group a grid showed before a tap replaced it, paired by index
     * with positionHistory, which holds 0 or 1 for the grid that was tapped.
     */
    private ArrayList<String[]> sentenceGroupsHistory = new ArrayList<>();
    private ArrayList<Integer> positionHistory = new ArrayList<>();
    
    protected String nativeSentence;
    protected String foreignSentence;
    protected LessonStep step;
    private int substep;
    /**
     * Tokens of the expected foreign sentence; updateGroupGrids uses its size to decide when the
     * next pick ends the exercise.
     */
    private ArrayList<String> sentenceWords;
    /**
     * Built by checkAnswer only when the answer is wrong, and read by showDiffResults while
     * substep is 2.
     */
    private ArrayList<DiffWord> userErrorReport;
    private ArrayList<DiffWord> correctErrorReport;
    
    protected Sentence.Form form = Sentence.Form.Positive;
    protected Tense time = Tense.Present;
    protected TestMethod testMethod = TestMethod.ByWord;
    /**
     * Options currently offered by each grid; null makes setupGridAdapter hide that grid.
     */
    private String[] wordGroup1;
    private String[] wordGroup2;
    /**
     * One option array per expected word, in sentence order; onItemClick indexes it by
     * step.ordinal() + 1 to refill a grid.
     */
    private ArrayList<String[]> sentenceGroups;
    private int correctCount = 0;
    private int wrongCount = 0;

    /**
     * Shared by the answer field and its icon. At Check with substep 0 a tap undoes the last pick
     * so the answer can be revised; after a result it only speaks the expected sentence; at Step1
     * it starts speech input; on other steps it undoes one pick.
     */
    private View.OnClickListener answerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (step) {
                case Check:
                    if (substep == 0) {
                        undoStep();
                        updateUi();
                    } else {
                        if (speakOnCheck)
                            AudioManager.getInstance().speak(foreignSentence, null);
                    }
                    break;
                case Step1:
                    startSpeechRecognition();
                    break;
                default:
                    undoStep();
                    updateUi();
            }
        }
    };
    
    /**
     * resetExercise calls loadExercise for every new exercise, after setting testMethod to ByWord,
     * and onCreate calls initExercise once before the first reset; updateWordView is called by
     * updateUi only in ByWord mode.
     */
    protected abstract void loadExercise();
    protected abstract void initExercise();
    protected abstract void updateWordView();

    /**
     * Speech input stays off unless a subclass overrides this; startSpeechRecognition does nothing
     * while it returns false.
     */
    protected boolean isSpeechEnabled() {
        return false;
    }

    /**
     * Loads the next exercise after a correct answer. The step check makes it a no-op if the user
     * has left Check by undoing before it runs. It is either posted with a delay or passed to the
     * speech engine as a completion callback, and onSaveInstanceState removes any pending post.
     */
    private Runnable delayedCheck = new Runnable() {
        @Override public void run() {
            if (step != LessonStep.Check)
                return;
            resetExercise();
            updateUi();
        }
    };

    /**
     * Confirms leaving the drill. Yes calls the superclass onBackPressed directly, because this
     * class's override would only show the dialog again while no words are picked.
     */
    protected void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.exercise_exit_title))
                .setMessage(exitMessage)
                .setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(getString(R.string.dialog_yes), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExerciseActivity.super.onBackPressed();
                    }
                }).setNegativeButton(getString(R.string.dialog_no), null).show();
    }

    /**
     * Linear search with case-insensitive comparison of infinitives; returns the first match or
     * null, and verbInf must not be null since its equalsIgnoreCase is called.
     */
    protected Verb findVerb(ArrayList<Verb> list, String verbInf) {
        for (Verb verb : list)
            if (verbInf.equalsIgnoreCase(verb.infinitive))
                return verb;
        return null;
    }

    /**
     * Only at Check is the text formatted with build(form); while words are still being picked the
     * field shows the plain toString of the partial sentence.
     */
    protected String buildAnswerText() {
        Sentence answerSentence = new Sentence();
        answerSentence.appendAll(foreignWords);
        if (step == LessonStep.Check)
            return answerSentence.build(form);
        return answerSentence.toString();
    }

    /**
     * Nothing to draw at Check because updateUi hides both grids there. Each grid's tag is set to
     * the step a tap will move to; a next step whose ordinal exceeds the word count is replaced by
     * Check, so with three expected words a next step of ordinal 4 becomes Check and that pick
     * finishes the answer.
     */
    private void updateGroupGrids() {
        if (step == LessonStep.Check) return;
        LessonStep nextStep = step.next();
        if (nextStep.ordinal() > sentenceWords.size())
            nextStep = LessonStep.Check;
        setupGrid(groupGrid1, nextStep, wordGroup1);
        setupGrid(groupGrid2, nextStep, wordGroup2);
    }

    /**
     * Both texts are split into words and Diff produces an edit script from the user's words to
     * the expected ones; an empty script means the answer is correct. On a mismatch each word is
     * wrapped in a DiffWord and typed from the script: DELETE marks user words from oldStart,
     * INSERT marks expected words from newStart, and CHANGE marks both sides. For example a CHANGE
     * with oldStart 1, oldCount 1, newStart 1, newCount 1 marks only the second word of each line.
     */
    private void checkAnswer() {
        boolean good = false;

        try {
            ArrayList<String> yourWords = new TextParser().parse(buildAnswerText());
            ArrayList<String> correctWords = new TextParser().parse(foreignSentence);
            List<DiffOp> script = Diff.diff(yourWords, correctWords);
            good = script.isEmpty();
            if (!good) {
                // The first words are capitalised only after the comparison, so that the report
                // lines read as sentences.
                yourWords.set(0, capitalize(yourWords.get(0)));
                correctWords.set(0, capitalize(correctWords.get(0)));
                userErrorReport = new ArrayList<>();
                for (String word : yourWords)
                    userErrorReport.add(new DiffWord(word));
                correctErrorReport = new ArrayList<>();
                for (String word : correctWords)
                    correctErrorReport.add(new DiffWord(word));
                
                for (DiffOp diff : script)
                    if (DiffOp.OpType.DELETE.equals(diff.type))
                        for (int i = 0; i < diff.oldCount; i++)
                            userErrorReport.get(diff.oldStart + i).type = diff.type;
                    else if (DiffOp.OpType.CHANGE.equals(diff.type)) {
                        for (int i = 0; i < diff.oldCount; i++)
                            userErrorReport.get(diff.oldStart + i).type = diff.type;
                        for (int i = 0; i < diff.newCount; i++)
                            correctErrorReport.get(diff.newStart + i).type = diff.type;
                    }
                    else if (DiffOp.OpType.INSERT.equals(diff.type))
                        for (int i = 0; i < diff.newCount; i++)
                            correctErrorReport.get(diff.newStart + i).type = diff.type;
            }
        }
        catch (Exception e) {
            // A parse or diff failure replaces the prompt text with an error message followed by
            // the exception text; good stays false, so the answer is counted as wrong.
            nativeSentence = "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u0440\u0430\u0437\u0431\u043e\u0440\u0435 \u043e\u0442\u0432\u0435\u0442\u0430: "
                    + e.getMessage();
        }
        
        if (good) {
            markCorrect();
            updateUi();
            // With auto-continue the next exercise starts when speech finishes; if speaking on
            // check is off or speak returns false, the same runnable is posted after 1500 ms
            // instead.
            if (autoContinue) {
                if (!speakOnCheck || !AudioManager.getInstance().speak(foreignSentence, delayedCheck))
                    answerField.postDelayed(delayedCheck, 1500);
            } else {
                if (speakOnCheck)
                    AudioManager.getInstance().speak(foreignSentence, null);
                updateUi();
            }
        } else {
            markWrong();
            updateUi();
            if (speakOnCheck)
                AudioManager.getInstance().speak(foreignSentence, null);
        }
    }

    /**
     * Clears the undo stacks and answer text and returns to Step1. testMethod is reset to ByWord
     * before loadExercise, so group mode applies only if that exercise switches it (as
     * loadSentence does when given a part-of-speech table). The first two groups are then taken
     * for the grids, which requires sentenceGroups to hold at least two entries.
     */
    private void resetExercise() {
        positionHistory.clear();
        steps.clear();
        foreignWords.clear();
        answerField.setText(null);
        step = LessonStep.Step1;
        testMethod = TestMethod.ByWord;
        random = new Random(System.currentTimeMillis());
        loadExercise();
        if (testMethod == TestMethod.ByWordWithGroups) {
            wordGroup1 = sentenceGroups.get(0);
            wordGroup2 = sentenceGroups.get(1);
        }
    }

    /**
     * Recognition language is fixed to Spanish (es-ES); the recognized text comes back through
     * onActivityResult.
     */
    private void startSpeechRecognition() {
        if (isSpeechEnabled()) {
            SpeechLauncher.language = "es-ES";
            SpeechLauncher.launch(this, 10);
        }
    }

    /**
     * With no picks nothing happens, and a Check with a shown result (substep not 0) is left
     * alone. Otherwise the last pick is reversed: step goes back to its stored ordinal, the last
     * word is dropped, and in group mode the tapped grid gets back the group it showed before.
     */
    private void undoStep() {
        if (steps.size() == 0)
            return;

        if (step != LessonStep.Check || substep == 0) {
            LessonStep[] values = LessonStep.values();
            step = values[steps.remove(steps.size() - 1)];
            foreignWords.remove(foreignWords.size() - 1);
            if (testMethod == TestMethod.ByWordWithGroups && !positionHistory.isEmpty()) {
                int pos = positionHistory.remove(positionHistory.size() - 1);
                String[] group = sentenceGroupsHistory.remove(sentenceGroupsHistory.size() - 1);
                if (pos == 0)
                    wordGroup1 = group;
                else
                    wordGroup2 = group;
            }
        }
    }

    /**
     * Expects the builder to end with the space appended after the last word: that character
     * becomes '.' or '?', and a question also gets an inverted question mark at the front, so "Yo
     * como pan " becomes "Yo como pan.". The builder must not be empty.
     */
    private void appendPunctuation(SpannableStringBuilder sb) {
        if (form == Sentence.Form.Question) {
            sb.insert(0, "\u00bf");
            sb.replace(sb.length() - 1, sb.length(), "?");
        } else
            sb.replace(sb.length() - 1, sb.length(), ".");
    }

    /**
     * Chooses among recognizer variants. An exact text match with the expected sentence wins
     * outright. Otherwise a sentence is assembled per expected word position: the first variant
     * whose word at that position matches is used, else the first variant's word there if it has
     * one. Variants are parsed lazily and cached in parsedVariants, whose setSize fills the slots
     * with null. Any failure outside the inner loop returns the first raw variant.
     */
    private String pickBestAnswer(ArrayList<String> variants) {
        try {
            for (int i = 0; i < variants.size(); i++)
                if (WordMatcher.equalTexts(variants.get(i), foreignSentence))
                    return variants.get(i);

            ArrayList<String> expectedWords = new TextParser().parse(foreignSentence);
            Sentence pickedSentence = new Sentence();
            Vector<ArrayList<String>> parsedVariants = new Vector<>();
            // Example: variants "yo coma pan" and "tú como pan" against "yo como pan" give "yo"
            // from the first, "como" from the second and "pan" from the first, provided wordsMatch
            // accepts those pairs; variant words past the expected length are ignored.
            parsedVariants.setSize(variants.size());
            for (int i = 0; i < expectedWords.size(); i++) {
                boolean found = false;
                for (int j = 0; j < variants.size(); j++) {
                    try {
                        ArrayList<String> variantWords = parsedVariants.get(j);
                        if (variantWords == null) {
                            variantWords = new TextParser().parse(variants.get(j));
                            parsedVariants.set(j, variantWords);
                        }
                        if (variantWords.size() > i && WordMatcher.wordsMatch(variantWords.get(i),
                                expectedWords.get(i))) {
                            found = true;
                            pickedSentence.append(variantWords.get(i));
                            break;
                        }
                    } catch (Exception ignored) { }
                }
                if (!found)
                    if (parsedVariants.get(0).size() > i)
                        pickedSentence.append(parsedVariants.get(0).get(i));
            }

            return pickedSentence.build(form);
        } catch (Exception e) {
            return variants.get(0);
        }
    }

    /**
     * An empty word is returned unchanged.
     */
    private String capitalize(String word) {
        StringBuilder sb = new StringBuilder(word);
        if (sb.length() > 0)
            sb.setCharAt(0, Character.toUpperCase(word.charAt(0)));
        return sb.toString();
    }

    /**
     * A recognized answer is stored as one word and step jumps straight to Check with substep 0,
     * skipping the per-word steps, so undoing it removes the whole sentence. autoVerify is held
     * false only while updateUi runs and restored afterwards; the answer waits for the action
     * button to be verified.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SpeechLauncher.REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results.size() > 0) {
                String selectedText = pickBestAnswer(results);
                foreignWords.add(selectedText);
                steps.add(step.ordinal());
                step = LessonStep.Check;
                substep = 0;
                boolean mode = autoVerify;
                autoVerify = false;
                updateUi();
                autoVerify = mode;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty list makes nextInt throw, so callers must pass at least one element.
     */
    protected static <T> T randomElement(ArrayList<T> list) {
        return list.get(random.nextInt(list.size()));
    }

    /**
     * Back with no picks asks to exit; after a shown result it starts a new exercise; otherwise it
     * undoes one pick.
     */
    @Override
    public void onBackPressed() {
        if (steps.size() == 0)
            showExitDialog();
        else {
            if (step == LessonStep.Check && substep != 0)
                resetExercise();
            else
                undoStep();
            updateUi();
        }
    }

    /**
     * Saved fields are restored before initExercise and before the reset decision below, both of
     * which depend on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            restoreState(savedInstanceState);

        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        textColor = ThemeHelper.themeAttrColor(this, R.attr.answerTextColor);
        normalBackground = new ColorDrawable(ThemeHelper.themeAttrColor(this, R.attr.answerBackground));
        errorBackground = new ColorDrawable(ThemeHelper.themeAttrColor( this, R.attr.answerErrorBackground));
        exitMessage = getString(R.string.exercise_exit_message);
        hintTexts = resources.getStringArray(R.array.hint_texts);

        setContentView(R.layout.exercise);
        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            // Обработка нажатия кнопки "Проверить ответ" или "Повторить"
            @Override
            public void onClick(View v) {
                // After a result (substep 1 or 2) the button starts a new exercise, with substep
                // set to -1 in the meantime; at 0 it verifies; for any other value it only
                // redraws.
                switch (substep) {
                    case 1:
                    case 2:
                        substep = -1;
                        resetExercise();
                        break;
                    case 0:
                        checkAnswer();
                        break;
                }
                updateUi();
            }
        });
        // updateUi makes the button clickable only in the Check states that offer it.
        actionButton.setClickable(false);
        
        promptView = findViewById(R.id.prompt); 
        promptView.setTextColor(textColor);
        answerField = findViewById(R.id.answer);
        answerField.setTextColor(textColor);
        answerIcon = findViewById(R.id.answer_icon);
        // With no key listener and no cursor the field cannot be typed into; taps on it act
        // through answerClickListener.
        answerField.setKeyListener(null);
        answerField.setCursorVisible(false);
        answerField.setOnClickListener(answerClickListener);
        answerIcon.setOnClickListener(answerClickListener);
        // Opaque grey, applied to all three answer icons.
        int iconColor = 0xff999999;
        startIcon = IconLoader.getTintedDrawable(this, R.drawable.ic_start, iconColor);
        nextIcon = IconLoader.getTintedDrawable(this, R.drawable.ic_next, iconColor);
        checkIcon = IconLoader.getTintedDrawable(this, R.drawable.ic_check, iconColor);
        resultView = findViewById(R.id.result);
        hintView = findViewById(R.id.hint);
        actionLabel = findViewById(R.id.action_label);
        
        groupGrid1 = findViewById(R.id.group_grid1);
        groupGrid1.setOnItemClickListener(this);
        groupGrid2 = findViewById(R.id.group_grid2);
        groupGrid2.setOnItemClickListener(this);
        gridCellPadding = resources.getDimensionPixelSize(R.dimen.statistic_cell_padding);
        // Lower bounds of 2 px padding and 1 px spacing keep statistic cells apart even when the
        // dimension resolves to less.
        if (gridCellPadding < 2) gridCellPadding = 2;
        gridSpacing = resources.getDimensionPixelSize(R.dimen.statistic_spacing);
        if (gridSpacing < 1) gridSpacing = 1;
        statisticGrid = findViewById(R.id.statistic_grid);
        statisticAdapter = new CellAdapter(this, gridCellPadding);
        statisticGrid.setAdapter(statisticAdapter);
        statisticGrid.setVerticalSpacing(gridSpacing);
        statisticGrid.setHorizontalSpacing(gridSpacing);
        // Portrait shows 20 statistic cells per row; any other orientation shows 50.
        int numColumns = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? 20 : 50;
        statisticGrid.setNumColumns(numColumns);
        statisticGrid.setColumnWidth(statisticGrid.getWidth() / numColumns - gridSpacing);

        initExercise();
        // A new exercise is loaded on a fresh start, and also when restoring a correct answer
        // under auto-continue, because onSaveInstanceState removed the pending delayedCheck and
        // the action button is not clickable in that state.
        if (savedInstanceState == null || step == LessonStep.Check
                && autoContinue && substep == 1)
            resetExercise();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine and drops the shared static lists, so a later instance must
        // load them again.
        AudioManager.getInstance().release();

        verbList = null;
        conjugationList = null;

        super.onDestroy();
    }

    // Обработка нажатий в таблице выбора вариантов ответов
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each grid's tag holds the step to move to, set in setupGridAdapter. In group mode the
        // tapped grid's current group is pushed to history and replaced by the group at
        // step.ordinal() + 1, or by null (hiding that grid) when no group remains.
        String text = (String) adapterView.getItemAtPosition(position);
        foreignWords.add(text);
        if (speakOnPick)
            AudioManager.getInstance().speak(text, null);

        if (testMethod == TestMethod.ByWordWithGroups)
            if (adapterView.equals(groupGrid1)) {
                positionHistory.add(0);
                sentenceGroupsHistory.add(wordGroup1);
                int next = step.ordinal() + 1;
                wordGroup1 = next < sentenceGroups.size() ? sentenceGroups.get(next) : null;
            }
            else {
                positionHistory.add(1);
                sentenceGroupsHistory.add(wordGroup2);
                int next = step.ordinal() + 1;
                wordGroup2 = next < sentenceGroups.size() ? sentenceGroups.get(next) : null;
            }

        // The old step is pushed before the step changes so undoStep can return to it. When the
        // new step is Check and auto-verify is on, checkAnswer redraws the screen itself, hence
        // the early return.
        steps.add(step.ordinal());
        step = (LessonStep) adapterView.getTag();
        if (step == LessonStep.Check) {
            if (autoVerify) {
                checkAnswer();
                return;
            } else
                substep = 0;
        }
        updateUi();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The superclass restores view state, such as the field text, and the redraw then makes
        // the views match the restored fields again.
        super.onRestoreInstanceState(savedInstanceState);
        updateUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUi();
        // Text-to-speech is started, in Spanish, only when some speaking option is on.
        if (speakOnPick || speakOnCheck) {
            AudioManager.locale = new Locale("es");
            AudioManager.getInstance().init(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Removing the pending auto-advance first keeps it from running on an instance that
            // may be destroyed; onCreate reloads the exercise instead. Keys here must match
            // restoreState, enums are stored as ordinals, and any failure is only logged.
            answerField.removeCallbacks(delayedCheck);
            super.onSaveInstanceState(outState);
            outState.putStringArrayList("foreignWords", foreignWords);
            outState.putIntegerArrayList("steps", steps);
            outState.putString("nativeVerificationText", nativeSentence);
            outState.putString("foreignVerificationText", foreignSentence);
            outState.putInt("currentStep", step.ordinal());
            outState.putInt("currentSubstep", substep);
            outState.putStringArrayList("sentenceStrings", sentenceWords);
            outState.putInt("currentForm", form.ordinal());
            outState.putInt("currentTime", time.ordinal());
            outState.putParcelable("currentVerb", currentVerb);
            outState.putInt("counterGood", correctCount);
            outState.putInt("counterBad", wrongCount);
            outState.putInt("testMethod", testMethod.ordinal());
            outState.putParcelableArrayList("userAnswerErrorReport", userErrorReport);
            outState.putParcelableArrayList("correctAnswerErrorReport", correctErrorReport);
            outState.putSerializable("sentenceStringGroups", sentenceGroups);
            outState.putSerializable("sentenceStringGroupsHistory", sentenceGroupsHistory);
            outState.putStringArray("wordGroup1", wordGroup1);
            outState.putStringArray("wordGroup2", wordGroup2);
            outState.putIntegerArrayList("positionHistory", positionHistory);
            outState.putByteArray("statistic", statisticData);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void restoreState(Bundle savedInstanceState) {
        try {
            foreignWords= savedInstanceState.getStringArrayList("foreignWords");
            steps = savedInstanceState.getIntegerArrayList("steps");
            nativeSentence = savedInstanceState.getString("nativeVerificationText");
            foreignSentence = savedInstanceState.getString("foreignVerificationText");
            step = LessonStep.values()[savedInstanceState.getInt("currentStep")];
            substep = savedInstanceState.getInt("currentSubstep");
            sentenceWords = savedInstanceState.getStringArrayList("sentenceStrings");
            form = Sentence.Form.values()[savedInstanceState.getInt("currentForm")];
            time = Tense.values()[savedInstanceState.getInt("currentTime")];
            currentVerb = savedInstanceState.getParcelable("currentVerb");
            correctCount = savedInstanceState.getInt("counterGood");
            wrongCount = savedInstanceState.getInt("counterBad");
            testMethod = TestMethod.values()[savedInstanceState.getInt("testMethod")];
            userErrorReport = savedInstanceState.getParcelableArrayList("userAnswerErrorReport");
            correctErrorReport = savedInstanceState.getParcelableArrayList("correctAnswerErrorReport");
            sentenceGroups = (ArrayList<String[]>) savedInstanceState.getSerializable("sentenceStringGroups");
            sentenceGroupsHistory = (ArrayList<String[]>) savedInstanceState.getSerializable("sentenceStringGroupsHistory");
            wordGroup1 = savedInstanceState.getStringArray("wordGroup1");
            wordGroup2 = savedInstanceState.getStringArray("wordGroup2");
            positionHistory = savedInstanceState.getIntegerArrayList("positionHistory");
            statisticData = savedInstanceState.getByteArray("statistic");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The user line marks extra words (DELETE) red and struck through and replaced words (CHANGE)
     * red; the expected line marks replacements green and missing words (INSERT) green and
     * underlined. Every word is followed by a space, which appendPunctuation then turns into the
     * final mark; for example a user answer "Yo come pan" against "Yo como pan" is shown with
     * "come" in red on the first line and "como" in green on the second.
     */
    private void showDiffResults() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        CharacterStyle style;
        for (int i = 0; i < userErrorReport.size(); i++) {
            DiffWord word = userErrorReport.get(i);
            int start = sb.length();
            sb.append(word.text);
            if (DiffOp.OpType.DELETE.equals(word.type)) {
                sb.setSpan(new ForegroundColorSpan(0xffcc0000), start, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style = new StrikethroughSpan();
                sb.setSpan(style, start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (DiffOp.OpType.CHANGE.equals(word.type)) {
                style = new ForegroundColorSpan(0xffcc0000);
                sb.setSpan(style, start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sb.append(' ');
        }
        appendPunctuation(sb);
        SpannableStringBuilder correctText = new SpannableStringBuilder();
        for (int i = 0; i < correctErrorReport.size(); i++) {
            DiffWord word = correctErrorReport.get(i);
            int start = correctText.length();
            correctText.append(word.text);
            if (DiffOp.OpType.CHANGE.equals(word.type)) {
                style = new ForegroundColorSpan(0xff009900);
                correctText.setSpan(style, start, correctText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (DiffOp.OpType.INSERT.equals(word.type)) {
                style = new ForegroundColorSpan(0xff009900);
                correctText.setSpan(style, start, correctText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style = new UnderlineSpan();
                correctText.setSpan(style, start, correctText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            correctText.append(' ');
        }
        appendPunctuation(correctText);
        answerField.setText(sb);
        resultView.setText(correctText);
    }

      // Обновление текша в таблице результатов
    private void showScoreIfDone() {
        // The score is redrawn on every non-Check step and after a wrong answer, but not while
        // waiting for verification or after a correct answer.
        if (step != LessonStep.Check || substep == 2)
            showScore(correctCount, wrongCount);
    }

    // Обновление основных элементов пользовательского интерфейса
    private void updateUi() {
        // Views that only some states use are hidden first and then re-enabled per state, so no
        // state inherits visibility from the previous one.
        updateStatistic();
        hintView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        actionLabel.setVisibility(View.GONE);
        answerField.setText(buildAnswerText());
        promptView.setText(nativeSentence);
        promptView.setTextColor(textColor);
        switch (step) {
            case Check:
                groupGrid1.setVisibility(View.INVISIBLE);
                groupGrid2.setVisibility(View.INVISIBLE);
                switch (substep) {
                    case 2:
                        // Masking the alpha byte to 0x5f (about 37% opacity) dims the prompt while
                        // the corrected answer is shown.
                        promptView.setTextColor(textColor & 0x5fffffff);
                        resultView.setVisibility(View.VISIBLE);
                        answerField.setBackgroundDrawable(errorBackground);
                        showDiffResults();
                        actionButton.setClickable(true);
                        actionLabel.setVisibility(View.VISIBLE);
                        actionLabel.setText(getString(R.string.exercise_next));
                        break;
                    case 1:
                        answerField.setTextColor(0xff009900);
                        answerField.setBackgroundDrawable(normalBackground);
                        // A random hint is shown with each correct answer; the falls-through below
                        // also gives a correct answer the Next button when auto-continue is off.
                        hintView.setText(hintTexts[random.nextInt(hintTexts.length)]);
                        hintView.setVisibility(View.VISIBLE);
                        if (autoContinue) {
                            actionButton.setClickable(false);
                            break;
                        }
                    // Without auto continue the action button is shown as well
                    case 0:
                        actionButton.setClickable(true);
                        actionLabel.setVisibility(View.VISIBLE);
                        // The same case serves substep 0, labelled Verify, and substep 1 reached
                        // by fall-through, labelled Next.
                        actionLabel.setText(substep == 0 ? getString(R.string.common_verify)
                                : getString(R.string.exercise_next)
                        );
                        break;
                }
                break;
            default:
                answerField.setTextColor(textColor);
                answerField.setBackgroundDrawable(normalBackground);
                actionButton.setClickable(false);
        }
        
        // Only the word view of the active test method is refreshed; the icon and score are
        // updated after it because they depend on the step and substep set above.
        if (testMethod == TestMethod.ByWord)
            updateWordView();
        else if (testMethod == TestMethod.ByWordWithGroups)
            updateGroupGrids();
        updateIconAndPadding();
        showScoreIfDone();
    }

    /**
     * At Check with a shown result the icon appears only when speaking on check is on, since a tap
     * then replays the sentence; otherwise Step1 shows the start icon and other states show the
     * next icon. The right padding grows when an icon is shown so the text stays clear of it.
     */
    private void updateIconAndPadding() {
        Drawable icon;
        if (step == LessonStep.Check)
            if (substep != 0)
                icon = speakOnCheck ? checkIcon : null;
            else
                icon = nextIcon;
        else if (step == LessonStep.Step1)
            icon = startIcon;
        else
            icon = nextIcon;

        int defaultPadding = (int) getResources().getDimension(R.dimen.answer_padding);
        int verifyPadding = icon == null ? defaultPadding
                : (int) getResources().getDimension(R.dimen.answer_padding_with_icon);
        answerIcon.setImageDrawable(icon);
        answerField.setPadding(defaultPadding, defaultPadding,
                verifyPadding, defaultPadding);
    }

    /**
     * Both view invalidations force existing cells to redraw with the new states.
     */
    private void updateStatistic() {
        if (statisticData != null) {
            statisticGrid.setVisibility(View.VISIBLE);
            statisticAdapter.setStates(statisticData);
            statisticGrid.invalidateViews();
            statisticGrid.invalidate();
        } else
            statisticGrid.setVisibility(View.GONE);
    }

    private void setupGrid(GridView grid, LessonStep nextStep, String[] items) {
        // Option grids always use two columns.
        setupGridAdapter(grid, nextStep, items, 2);
    }

    /**
     * A new adapter is built on every call; the tag stores the step a tap will move to, which
     * onItemClick reads back.
     */
    private void setupGridAdapter(GridView grid, LessonStep nextStep, String[] items, int columns) {
        if (items == null) {
            grid.setVisibility(View.INVISIBLE);
            return;
        }
        grid.setVisibility(View.VISIBLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.grid_item, R.id.grid_item_text, items);
        grid.setNumColumns(columns);
        grid.setTag(nextStep);
        grid.setAdapter(adapter);
        grid.invalidateViews();
        grid.invalidate();
    }
    
    /**
     * Called from showScoreIfDone with the running counts of correct and wrong answers.
     */
    protected abstract void showScore(int good, int bad);

    /**
     * substep 2 makes updateUi show the diff report and the Next button.
     */
    protected void markWrong() {
        substep = 2;
        wrongCount++;
    }

    /**
     * substep 1 makes updateUi show the answer in green with a hint, and possibly the Next button.
     */
    protected void markCorrect() {
        substep = 1;
        correctCount++;
    }

    protected void setStatisticData(byte[] data)
    {
      statisticData = data;
    }

    /**
     * Takes up to maxWords consecutive entries from a random start and, if wordText is not among
     * them (ignoring case), overwrites a random slot with it. With 10 words and maxWords 4, start
     * is nextInt(6), so 0 to 5, and four words are copied; with 3 words, start is 0 and all three
     * are used.
     */
    protected String[] pickWordOptions(String[] words, String wordText, int maxWords) {
        int start = words.length > maxWords ? random.nextInt(words.length - maxWords) : 0;
        int count = words.length < maxWords ? words.length : maxWords;
        boolean found = false;
        final String[] resultWords = new String[count];
        for (int i = 0; i < count; i++) {
            resultWords[i] = words[start + i];
            if (resultWords[i].equalsIgnoreCase(wordText))
                found = true;
        }
        if (!found)
            resultWords[random.nextInt(count)] = wordText;
        return resultWords;
    }

    /**
     * Only the resource value "ru" selects Russian prompts; any other value falls back to English.
     */
    protected DictionaryKey getNativeLanguage() {
        DictionaryKey language;
        switch (getString(R.string.language)) {
            case "ru":
                language = DictionaryKey.Rus;
                break;
            default:
                language = DictionaryKey.Eng;
                break;
        }
        return language;
    }

    /**
     * The prompt's final character decides the form: '?' makes a question, anything else a
     * positive sentence, and an empty prompt makes charAt throw. The Spanish text is tokenized and
     * rebuilt with that form to give the expected answer.
     */
    protected void loadSentence(WordBank wordBank, Hashtable<String, String[]> partOfSpeech) throws Exception {
        nativeSentence = wordBank.lookupKey(getNativeLanguage());
        char lastChar = nativeSentence.charAt(nativeSentence.length() - 1);
        form = lastChar != '?' ? Sentence.Form.Positive : Sentence.Form.Question;
        String expectedText = wordBank.lookupKey(DictionaryKey.Spa);
        sentenceWords = new SentenceParser().tokenize(expectedText);
        Sentence expectedSentence = new Sentence();
        expectedSentence.appendAll(sentenceWords);
        foreignSentence = expectedSentence.build(form);
        // With a part-of-speech table every word needs a lowercase entry (Spanish locale), and a
        // missing one aborts with an exception naming the word. Arrays.asList writes through to
        // the table's own array, so the shuffle also reorders the array stored in the table before
        // four options are picked.
        if (partOfSpeech != null) {
            testMethod = TestMethod.ByWordWithGroups;
            sentenceGroups = new ArrayList<>();

            Locale locale = new Locale("es", "ES");
            for (int i = 0; i < sentenceWords.size(); i++) {
                String word = sentenceWords.get(i);
                String[] options = partOfSpeech.get(word.toLowerCase(locale));
                if (options == null)
                    throw new Exception("The key '" + word + "' is not found");
                Collections.shuffle(Arrays.asList(options));
                options = pickWordOptions(options, word, 4);
                sentenceGroups.add(options);
            }
        }
    }

    /**
     * Enums are passed as ordinals, the title is forwarded from this activity's own intent, and
     * fileName is added only when a help file is given.
     */
    protected void openHelpVerb(Verb verb, Sentence.Form form, Tense tense, String helpFile) {
        Intent intent = new Intent(this, HelpVerb.class);
        intent.putExtra("verbValue", verb);
        intent.putExtra("verbForm", form.ordinal());
        intent.putExtra("verbTime", tense.ordinal());
        intent.putExtra("title", getIntent().getStringExtra("title"));
        if (helpFile != null)
            intent.putExtra("fileName", helpFile);
        startActivity(intent);
    }
}
