/*
 * Plain JUnit checks, with no Android runtime, that exercise checking can rely on its pieces. The
 * word diff between an old and a new sentence is checked op by op. Both parsers must keep grouped
 * words together and reject malformed braces with one error prefix. Word matching and sentence
 * building are then checked on short Spanish examples.
 */
package app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import diff.Diff;
import diff.DiffOp;
import diff.WordMatcher;
import grammar.Sentence;

/** The rules the exercise check rests on: the word diff, the parsers, word matching, sentences. */
public class LessonRulesTest {
    /**
     * Splits on single spaces; the first text is the old word list and the second the new one.
     */
    private static List<DiffOp> diff(String a, String b) {
        return Diff.diff(Arrays.asList(a.split(" ")), Arrays.asList(b.split(" ")));
    }

    /**
     * Starts are word indexes into each list and counts are numbers of words.
     */
    private static void assertOp(DiffOp op, DiffOp.OpType type, int oldStart, int oldCount, int newStart, int newCount) {
        assertEquals(type, op.type);
        assertEquals(oldStart, op.oldStart);
        assertEquals(oldCount, op.oldCount);
        assertEquals(newStart, op.newStart);
        assertEquals(newCount, op.newCount);
    }

    @Test
    public void diffFindsChangesDeletionsAndInsertions() {
        // Only letter case differs, so the diff compares words ignoring case.
        assertTrue(diff("yo hablo español", "Yo HABLO español").isEmpty());
        List<DiffOp> change = diff("yo hablo ruso", "yo hablo español");
        assertEquals(1, change.size());
        // "ruso" at index 2 becomes "español": one old word and one new word at the same index.
        assertOp(change.get(0), DiffOp.OpType.CHANGE, 2, 1, 2, 1);
        List<DiffOp> delete = diff("yo no hablo", "yo hablo");
        assertEquals(1, delete.size());
        // Dropping "no" at old index 1 leaves zero new words at new index 1.
        assertOp(delete.get(0), DiffOp.OpType.DELETE, 1, 1, 1, 0);
        List<DiffOp> insert = diff("yo español", "yo hablo español");
        assertEquals(1, insert.size());
        // Adding "hablo" takes zero old words at index 1 and one new word.
        assertOp(insert.get(0), DiffOp.OpType.INSERT, 1, 0, 1, 1);
        // Changes come nearest the end first
        List<DiffOp> two = diff("tú hablo ruso", "yo hablo español");
        // Words 0 and 2 differ but "hablo" matches between them, giving two ops, the one at index
        // 2 listed first.
        assertEquals(2, two.size());
        assertEquals(2, two.get(0).oldStart);
        assertEquals(0, two.get(1).oldStart);
    }

    private static void assertFails(String sentence, boolean sentenceParser) {
        try {
            // fail throws an AssertionError, which the Exception handler does not catch, so a
            // sentence that parses fails the test.
            if (sentenceParser) new SentenceParser().tokenize(sentence); else new TextParser().parse(sentence);
            fail(sentence);
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("Неверное предложение"));
        }
    }

    @Test
    public void sentenceParserKeepsBracketsTogetherAndRejectsBadOnes() throws Exception {
        // Brackets keep "ice cream" as one token, and the braces and final full stop are stripped.
        assertEquals(Arrays.asList("I", "like", "ice cream"), new SentenceParser().tokenize("I {like} [ice cream]."));
        // The inverted question mark, the final question mark and the double space leave no empty
        // tokens.
        assertEquals(Arrays.asList("Hablas", "español"), new SentenceParser().tokenize("¿Hablas  español?"));
        assertTrue(new SentenceParser().tokenize("").isEmpty());
        // Empty groups, groups glued to a word, and unmatched opening or closing signs are all
        // rejected.
        for (String bad : new String[] { "{}", "[]", "a{b}", "{open", "[open", "close]", "a}" })
            assertFails(bad, true);
    }

    @Test
    public void textParserKeepsKeywordsAndRejectsBadBraces() throws Exception {
        // TextParser keeps the braces on a keyword but drops the surrounding exclamation marks.
        assertEquals(Arrays.asList("Yo", "{hablo}", "español"), new TextParser().parse("¡Yo {hablo} español!"));
        // The typographic apostrophe comes back as a plain one.
        assertEquals(Arrays.asList("don't"), new TextParser().parse("don’t"));
        for (String bad : new String[] { "}", "{", "{a", "a{b}", "it's'n" })
            assertFails(bad, false);
    }

    @Test
    public void wordMatcherComparesTokensIgnoringCaseAndPunctuation() throws Exception {
        assertTrue(WordMatcher.equalTexts("¿Hablas español?", "hablas ESPAÑOL"));
        assertFalse(WordMatcher.equalTexts("hablas español", "hablas"));
        assertFalse(WordMatcher.equalTexts("hablas español", "hablo español"));
        assertTrue(WordMatcher.wordsMatch("Madrid", "madrid"));
        assertFalse(WordMatcher.wordsMatch("Madrid", "Moscú"));
    }

    @Test
    public void sentenceCapitalisesAndClosesOnce() {
        // The empty word is dropped from the built text.
        Sentence question = new Sentence().appendAll(new java.util.ArrayList<>(Arrays.asList("tú", "hablas", "", "español")));
        assertEquals("¿Tú hablas español?", question.build(Sentence.Form.Question));
        // A second build gives the same text, so building does not stack another pair of question
        // marks.
        assertEquals("¿Tú hablas español?", question.build(Sentence.Form.Question));
        // The comma attaches to the previous word without a space.
        assertEquals("Yo, hablo.", new Sentence().append("yo").append(",").append("hablo").build(Sentence.Form.Positive));
        // An empty sentence builds to an empty string with no full stop.
        assertEquals("", new Sentence().build(Sentence.Form.Positive));
    }
}
