/*
 * Splits a sentence into tokens with a four-state machine: brace-wrapped keywords such as "{x}"
 * are kept whole with their braces, runs of other characters become words, and the spaces and
 * punctuation listed in nextToken separate them. A word holding one apostrophe is looked up,
 * lowercased, in the shared variants table and replaced by its listed forms when found. Malformed
 * input throws an Exception naming the text and position.
 */
package app.lesson;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Hashtable;

public class TextParser {
	private enum ParserState {
		S_0, S_keywordStart, S_keyword, S_word
	}

	private enum TokenType {
		Symbol, OpenBrace, CloseBrace, Delimiter, Apostrophe, End
	}

	/**
	 * Shared by all parsers; keys are lowercase words and values replace the word in listed order.
	 */
	private static Hashtable<String, String[]> variants = newTable();

	private String text;
	private int position = 0;
	private StringBuilder buffer;
	/**
	 * Holds the character last returned by nextToken; the states append it from here.
	 */
	private char current;
	private boolean expandVariants = false;

	@SuppressLint("DefaultLocale")
	private void flush(ArrayList<String> result, StringBuilder sb) {
		final String text = sb.toString();
		if (!expandVariants) {
			result.add(text);
			return;
		}
		String[] v = variants.get(text.toLowerCase());
		if (v == null) {
			result.add(text);
			return;
		}
		for (int i = 0; i < v.length; i++) {
			result.add(v[i]);
		}
	}

	private static Hashtable<String, String[]> newTable() {
		return new Hashtable<String, String[]>();
	}

	private void error() throws Exception {
		throw new Exception("Неверное предложение: " + text + " pos=" + position);
	}

	private TokenType nextToken() {
		if (position >= text.length())
			return TokenType.End;
		// Both the ASCII and the typographic apostrophe map to Apostrophe; words always store the
		// ASCII one.
		char c = text.charAt(position++);
		current = c;
		switch (c) {
		case '{':
			return TokenType.OpenBrace;
		case '}':
			return TokenType.CloseBrace;
		case '\'':
		case '\u2019':
			return TokenType.Apostrophe;
		case ' ':
		case '\t':
		case '\n':
		case '\r':
		case '.':
		case ',':
		case '?':
		case '!':
		case '¡':
		case '¿':
			return TokenType.Delimiter;
		default:
			return TokenType.Symbol;
		}
	}

	public ArrayList<String> parse(String text) throws Exception {
		this.text = text;
		this.position = 0;
		ParserState state = ParserState.S_0;
		buffer = new StringBuilder();
		ArrayList<String> result = new ArrayList<String>();
		TokenType token;
		while (true) {
			token = nextToken();
			switch (state) {
			case S_0:
				switch (token) {
				case OpenBrace:
					buffer.append(current);
					state = ParserState.S_keywordStart;
					break;
				case CloseBrace:
					error();
					break;
				case Symbol:
					buffer.append(current);
					// Each new word starts with the apostrophe flag cleared.
					expandVariants = false;
					state = ParserState.S_word;
					break;
				default:
				}
				break;
			case S_keywordStart:
				switch (token) {
				case Symbol:
					buffer.append(current);
					state = ParserState.S_keyword;
					break;
				case OpenBrace:
				case CloseBrace:
				case End:
					error();
					break;
				// Delimiters and apostrophes right after "{" are skipped, so "{ a}" yields "{a}".
				default:
				}
				break;
			case S_keyword:
				switch (token) {
				case CloseBrace:
					buffer.append(current);
					state = ParserState.S_0;
					result.add(buffer.toString());
					buffer = new StringBuilder();
					break;
				case OpenBrace:
				case End:
					error();
					break;
				// Inside a keyword delimiters are kept, so "{a b}" stays one token; reaching End
				// before "}" is an error.
				default:
					buffer.append(current);
					break;
				}
				break;
			case S_word:
				switch (token) {
				case Symbol:
					buffer.append(current);
					break;
				case Apostrophe:
					// A second apostrophe in one word is an error.
					if (expandVariants)
						error();
					expandVariants = true;
					buffer.append('\'');
					break;
				case End:
				// End also flushes, so a final word with no trailing delimiter is still emitted
				// before the loop stops.
				case Delimiter:
					state = ParserState.S_0;
					flush(result, buffer);
					buffer = new StringBuilder();
					break;
				case CloseBrace:
				case OpenBrace:
					error();
					break;
				}
				break;
			default:
				throw new Exception("Неизвестное состояние");
			}
			if (token == TokenType.End)
				break;
		}
		return result;
	}
}
