/*
 * Keeps a flat string table for lookups plus a list of per-level tables filled by index.
 */
package app.lesson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import grammar.DictionaryKey;

public class WordBank {

	private static Random random = new Random();

	private Hashtable<String, String> words = new Hashtable<String, String>();
	private ArrayList<Hashtable<String, String>> levels = new ArrayList<Hashtable<String, String>>();

	public String lookup(String key) {
		return words.get(key);
	}

	public String lookupKey(DictionaryKey key) {
		// Enum keys are looked up by their constant name.
		return lookup(key.name());
	}

	public void putAtLevel(int levelIndex, String key, String value) {
		// Levels up to levelIndex are padded with empty tables; e.g. on an empty list, index 2
		// adds two empty tables then the new one at index 2.
		Hashtable<String, String> level = (levelIndex >= levels.size()) ? null : levels.get(levelIndex);
		if (level == null) {
			level = new Hashtable<String, String>();
			while (levels.size() < levelIndex)
				levels.add(new Hashtable<String, String>());
			levels.add(level);
		}
		level.put(key, value);
	}

	public void put(String key, String value) {
		words.put(key, value);
	}

	public void putAll(Hashtable<String, String> other) {
		words.putAll(other);
	}

}
