package loader;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.lang.ref.WeakReference;

import app.lesson.LessonData;
import logging.Logger;

/**
 * Reads the word sets of one lesson from words.xml: {@code <lesson id>} holds
 * {@code <set id title subtitle>}, which holds {@code <section name>} with
 * {@code <word text tr learned/>} elements.
 */
public class DictionaryLoader {
    public static LessonData load(Context context, int xmlId, int lessonId) {
        LessonData data = new LessonData();
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            boolean inLesson = false;
            LessonData.Dictionary set = null;
            LessonData.Section section = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                switch (parser.getName()) {
                    case "lesson":
                        inLesson = parser.getAttributeIntValue(null, "id", 0) == lessonId;
                        break;
                    case "set":
                        if (!inLesson) break;
                        set = new LessonData.Dictionary();
                        set.id = parser.getAttributeIntValue(null, "id", 0);
                        set.title = parser.getAttributeValue(null, "title");
                        set.subtitle = parser.getAttributeValue(null, "subtitle");
                        data.lessons.add(set);
                        break;
                    case "section":
                        if (!inLesson) break;
                        section = new LessonData.Section();
                        section.name = parser.getAttributeValue(null, "name");
                        set.sets.add(section);
                        break;
                    case "word":
                        if (!inLesson) break;
                        LessonData.Word word = new LessonData.Word();
                        word.word = parser.getAttributeValue(null, "text");
                        word.translation = parser.getAttributeValue(null, "tr");
                        word.learned = parser.getAttributeBooleanValue(null, "learned", false);
                        word.set = new WeakReference<>(section);
                        section.cards.add(word);
                        if (word.learned)
                            data.learnedWords.add(word.word);
                        break;
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            parser.close();
        }
        return data;
    }
}
