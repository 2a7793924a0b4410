package dictionary;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Reads lessonNN_dictionary.xml: {@code <group words="casa|perro|gato"/>}, words offered together.
 * Each word, lower-cased, maps to its whole group.
 */
public class DictionaryLoader {
    public static Hashtable<String, String[]> load(XmlResourceParser parser) throws Exception {
        Hashtable<String, String[]> result = new Hashtable<>();
        Locale locale = new Locale("es", "ES");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || !parser.getName().equals("group"))
                continue;
            String[] words = parser.getAttributeValue(null, "words").split("\\|");
            for (String word : words)
                result.put(word.toLowerCase(locale), words);
        }
        parser.close();
        return result;
    }
}
