/*
 * Builds a sentence from words, spacing them, then finishing it with a capital first letter and
 * end punctuation chosen by Form.
 */
package grammar;

import java.util.ArrayList;
import java.util.Random;

public class Sentence {
    private StringBuilder buffer = new StringBuilder();

    public Sentence append(String word) {
        if (word == null || word.length() == 0)
            return this;
        // Punctuation words attach with no space: appending "hola", "amigo" and "," gives "hola
        // amigo,".
        if (buffer.length() > 0 && !word.equals(".") && !word.equals("?") && !word.equals(","))
            buffer.append(' ');
        buffer.append(word);
        return this;
    }

    public Sentence appendAll(ArrayList<String> words) {
        for(String s : words){
            append(s);
        }
        return this;
    }

    public String build(Form form) {
        int length = buffer.length();
        if (length > 0)
            buffer.setCharAt(0, Character.toUpperCase(buffer.charAt(0)));
        // An empty buffer gives -1 on both sides, so nothing is added; text already ending in . or
        // ? is left as it is.
        if (buffer.lastIndexOf(".") != length - 1 && buffer.lastIndexOf("?") != length - 1) {
            // Questions also get an opening inverted question mark
            if (form == Form.Question)
                buffer.insert(0, '\u00bf');
            // With Question, "donde esta" becomes "¿Donde esta?", since the capital is set before
            // the inverted mark is inserted.
            buffer.append(form == Form.Question ? '?' : '.');
        }
        return buffer.toString();
    }

    @Override
    public String toString() {
        // Like build, this uppercases the first char in the buffer itself, not in a copy.
        if (buffer.length() > 0)
            buffer.setCharAt(0, Character.toUpperCase(buffer.charAt(0)));
        return buffer.toString();
    }

    public enum Form {
        Negative,
        Positive,
        Question;
        
        private static Random random = new Random();
    }
}
