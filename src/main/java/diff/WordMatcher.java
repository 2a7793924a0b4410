/*
 * Decides whether two words or whole texts count as the same, allowing differences of case and
 * synonym pairs looked up in either direction.
 */
package diff;

import app.lesson.TextParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public class WordMatcher {

    final private static Hashtable<String, String> synonyms = createSynonyms();

    static public boolean equalTexts(String originalText, String translatedText) throws Exception {
        ArrayList<String> originalTokens = new TextParser().parse(originalText);
        ArrayList<String> translatedTokens = new TextParser().parse(translatedText);
        // Texts match only with the same token count and every pair matching in order, both
        // lowercased in the English locale first.
        if (translatedTokens.size() != originalTokens.size()) return false;
        for (int i = 0; i < originalTokens.size(); i++) {
            String a = originalTokens.get(i);
            String b = translatedTokens.get(i);
            if (!wordsMatch(a.toLowerCase(Locale.ENGLISH), b.toLowerCase(Locale.ENGLISH))) return false;
        }
        return true;
    }

    static public boolean wordsMatch(String original, String translated) {
        if (original.equalsIgnoreCase(translated)) return true;
        // The key lookup is case-sensitive, while the comparison with the synonym ignores case.
        String s = synonyms.get(original);
        if (s != null && s.equalsIgnoreCase(translated)) return true;
        s = synonyms.get(translated);
        if (s != null && s.equalsIgnoreCase(original)) return true;
        return false;
    }

    private static Hashtable<String, String> createSynonyms() {
        return new Hashtable<>();
    }
}
