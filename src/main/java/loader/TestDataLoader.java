package loader;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

import app.lesson.WordBank;

/**
 * Reads lessonNN_test_data.xml: one {@code <test Rus="..." Spa="..." verb="..."/>} an item, each
 * attribute stored in the item's WordBank under its name.
 */
public class TestDataLoader {
    public static ArrayList<WordBank> load(XmlResourceParser parser) throws Exception {
        ArrayList<WordBank> result = new ArrayList<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || !parser.getName().equals("test"))
                continue;
            WordBank item = new WordBank();
            for (int i = 0; i < parser.getAttributeCount(); i++)
                item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            result.add(item);
        }
        parser.close();
        return result;
    }
}
