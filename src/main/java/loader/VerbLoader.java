package loader;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

import grammar.Conjugation;
import grammar.DictionaryKey;
import grammar.Tense;
import grammar.Verb;

/**
 * Reads lessonNN_verbs.xml: {@code <verb inf="ser" Rus="быть">} holding
 * {@code <tense name="Present">} elements of {@code <form pronoun="yo" Spa="soy" Rus="я есть"/>}.
 * The meaning and the second form are taken in the given language.
 */
public class VerbLoader {
    public static ArrayList<Verb> load(XmlResourceParser parser, ArrayList<Conjugation> conjugations, DictionaryKey language) throws Exception {
        ArrayList<Verb> result = new ArrayList<>();
        Verb verb = null;
        Tense tense = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG)
                continue;
            switch (parser.getName()) {
                case "verb":
                    verb = new Verb();
                    verb.infinitive = parser.getAttributeValue(null, "inf");
                    verb.meaning = parser.getAttributeValue(null, language.name());
                    result.add(verb);
                    break;
                case "tense":
                    tense = Tense.valueOf(parser.getAttributeValue(null, "name"));
                    break;
                case "form":
                    String pronoun = parser.getAttributeValue(null, "pronoun");
                    Conjugation conjugation = null;
                    for (Conjugation c : conjugations)
                        if (c.text.equals(pronoun))
                            conjugation = c;
                    if (conjugation == null)
                        throw new Exception("Unknown pronoun " + pronoun + " in verb " + verb.infinitive);
                    verb.addForm(tense, conjugation, parser.getAttributeValue(null, "Spa"),
                            parser.getAttributeValue(null, language.name()));
                    break;
            }
        }
        parser.close();
        return result;
    }
}
