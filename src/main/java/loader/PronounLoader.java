package loader;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

import grammar.Conjugation;
import grammar.DictionaryKey;
import grammar.Person;

/**
 * Reads pronoun.xml: {@code <pronoun text="yo" Rus.Nominative="я" .../>}, each attribute other
 * than text naming a language and a Person. Only the forms of the given language are kept.
 */
public class PronounLoader {
    public static ArrayList<Conjugation> load(XmlResourceParser parser, DictionaryKey language) throws Exception {
        ArrayList<Conjugation> result = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || !parser.getName().equals("pronoun"))
                continue;
            Conjugation conjugation = new Conjugation();
            conjugation.text = parser.getAttributeValue(null, "text");
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String[] key = parser.getAttributeName(i).split("\\.");
                if (key.length == 2 && key[0].equals(language.name()))
                    conjugation.setForm(language, Person.valueOf(key[1]), parser.getAttributeValue(i));
            }
            result.add(conjugation);
        }
        parser.close();
        return result;
    }
}
