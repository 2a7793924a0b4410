/*
 * Splits a sentence into tokens with a character-level state machine. nextToken sorts each
 * character into a token kind and stores it in lastChar, and tokenize runs those kinds through
 * TokenizerState transitions. Characters collect in buffer, which is emitted whenever a word,
 * keyword or compound ends, and misplaced brackets make it throw. For example, "I {go home}, [ice
 * cream]!" yields I, go home and ice cream.
 */
package app.lesson;

import java.util.ArrayList;

/*
    Splits a sentence into words; [compound word] and {keyword}
    each become a single token without the braces.
 */

public class SentenceParser {

    enum TokenizerState {
        S_0,
        S_keywordStart,
        S_keyword,
        S_compoundWordStart,
        S_compoundWord,
        S_word,
    }

    enum TokenType {
        Symbol,
        OpenBrace,
        CloseBrace,
        Delimiter,
        OpenSquareBrace,
        CloseSquareBrace,
        End,
    }

    /**
     * This parser state is shared by nextToken and tokenize, and each tokenize call resets it, so
     * two calls must not run on one instance at once.
     */
    private StringBuilder buffer;
    private String input;
    private int pos = 0;
    private char lastChar;

    private void fail() throws Exception {
        throw new Exception("Неверное предложение: " + input + " pos=" + pos);
    }

    private TokenType nextToken() {
        // End is returned without advancing pos or changing lastChar, so it can be asked for
        // again.
        if (pos >= input.length()) return TokenType.End;
        char c = input.charAt(pos++);
        lastChar = c;
        switch (c) {
            case ' ':
            case '!':
            // The apostrophe splits plain words, so don't becomes don and t, but inside brackets
            // it is kept.
            case '\'':
            case ',':
            case '.':
            case '?':
            case '¡':
            case '¿':
                return TokenType.Delimiter;
            case '{':
                return TokenType.OpenBrace;
            case '[':
                return TokenType.OpenSquareBrace;
            case '}':
                return TokenType.CloseBrace;
            case ']':
                return TokenType.CloseSquareBrace;
            default:
                return TokenType.Symbol;
        }
    }

    public ArrayList<String> tokenize(String input) throws Exception {
        this.input = input;
        TokenizerState state = TokenizerState.S_0;
        pos = 0;
        buffer = new StringBuilder();
        ArrayList<String> result = new ArrayList<>();
        while (true) {
            TokenType token = nextToken();
            switch (state) {
                // Between words, delimiters and End match no case and are skipped, so leading,
                // trailing and repeated separators produce no empty tokens.
                case S_0:
                    switch (token) {
                        case OpenBrace:
                            state = TokenizerState.S_keywordStart;
                            break;
                        case OpenSquareBrace:
                            state = TokenizerState.S_compoundWordStart;
                            break;
                        case Symbol:
                            buffer.append(lastChar);
                            state = TokenizerState.S_word;
                            break;
                        case CloseBrace:
                        case CloseSquareBrace:
                            // A closing bracket with no opener before it is rejected.
                            fail();
                            break;
                    }
                    break;
                case S_keywordStart:
                    // Delimiters right after an opening brace match no case and are dropped, so {
                    // go} yields go; End or any bracket here throws.
                    switch (token) {
                        case Symbol:
                            buffer.append(lastChar);
                            state = TokenizerState.S_keyword;
                            break;
                        case CloseBrace:
                        case CloseSquareBrace:
                        case OpenBrace:
                        case OpenSquareBrace:
                        case End:
                            fail();
                            break;
                    }
                    break;
                case S_keyword:
                    switch (token) {
                        // The closing brace emits everything collected, spaces and punctuation
                        // included.
                        case CloseBrace:
                            state = TokenizerState.S_0;
                            result.add(buffer.toString());
                            buffer = new StringBuilder();
                            break;
                        case Delimiter:
                        case Symbol:
                            buffer.append(lastChar);
                            break;
                        case OpenBrace:
                        case OpenSquareBrace:
                        // Nested or mismatched brackets, or a keyword still open at End, throw.
                        case CloseSquareBrace:
                        case End:
                            fail();
                            break;
                    }
                    break;
                case S_compoundWordStart:
                    switch (token) {
                        case Symbol:
                            buffer.append(lastChar);
                            state = TokenizerState.S_compoundWord;
                            break;
                        case OpenBrace:
                        case OpenSquareBrace:
                        case CloseBrace:
                        case CloseSquareBrace:
                        case End:
                            fail();
                            break;
                    }
                    break;
                case S_compoundWord:
                    // This works like the keyword state but closes only on a square bracket.
                    switch (token) {
                        case Delimiter:
                        case Symbol:
                            buffer.append(lastChar);
                            break;
                        case CloseSquareBrace:
                            state = TokenizerState.S_0;
                            result.add(buffer.toString());
                            buffer = new StringBuilder();
                            break;
                        case OpenBrace:
                        case OpenSquareBrace:
                        case CloseBrace:
                        case End:
                            fail();
                            break;
                    }
                    break;
                case S_word:
                    switch (token) {
                        case Symbol:
                            buffer.append(lastChar);
                            break;
                        // The delimiter that ends a word is consumed and not kept; at End the last
                        // word is emitted before the loop stops.
                        case Delimiter:
                        case End:
                            state = TokenizerState.S_0;
                            result.add(buffer.toString());
                            buffer = new StringBuilder();
                            break;
                        // A bracket that touches a word with no delimiter between them throws, as
                        // in a{b}.
                        case CloseBrace:
                        case CloseSquareBrace:
                        case OpenBrace:
                        case OpenSquareBrace:
                            fail();
                            break;
                    }
                    break;
                default:
                    throw new Exception("Неизвестное состояние");
            }
            // The check comes after the switch so each state still sees End and can emit or reject
            // pending text.
            if (token == TokenType.End) break;
        }
        return result;
    }

}
