/*
 * Holds the learner's lessons as a tree of dictionaries, sections and word cards, with lookups and
 * progress figures over it. Lookups walk the lists in order and return the first match or null,
 * and card lookups skip learned words. A word reaches its section through a weak reference when it
 * builds multiple-choice options.
 */
package app.lesson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class LessonData {

    public int version;

    // All dictionaries
    public List<Dictionary> lessons = new ArrayList<>();

    public Set<String> learnedWords = new HashSet<>();

    public Dictionary findLesson(int id) {
        for (int i = 0; i < lessons.size(); i++) {
            Dictionary d = lessons.get(i);
            if (d.id == id) return d;
        }
        return null;
    }

    public static class Dictionary {
        public String title;
        public String subtitle;
        public List<Section> sets = new ArrayList<>();
        public int id;

        public Word findCard(String word) {
            for (int i = 0; i < sets.size(); i++) {
                Section set = sets.get(i);
                Word card = set.findCard(word);
                if (card != null) return card;
            }
            return null;
        }

        /**
         * Only unlearned cards count, each worth at most 3 points; two such cards scoring 1 and 2
         * give 3 * 100 / 6 = 50. With no unlearned cards both sums stay 0, and 0f / 0 yields NaN.
         */
        public float getProgress() {
            int maxScore = 0;
            int curScore = 0;
            for (Section set : sets) {
                for (Word word : set.cards) {
                    if (word.learned) continue;
                    curScore += word.score;
                    maxScore += 3;
                }
            }
            return curScore * 100f / maxScore;
        }

        public boolean hasWeakCards() {
            for (Section set : sets) {
                for (Word word : set.cards) {
                    // A card is weak while it is unlearned and below the full score of 3.
                    if (!word.learned && word.score < 3) return true;
                }
            }
            return false;
        }
    }

    public static class Section {
        public String name;
        public List<Word> cards = new ArrayList<>();
        public boolean locked;
        /**
         * Seeded from the current time when the section is created.
         */
        private Random random = new Random(System.currentTimeMillis());

        public Word findCard(String word) {
            for (int i = 0; i < cards.size(); i++) {
                Word card = cards.get(i);
                if (!card.learned && card.word.equals(word)) return card;
            }
            return null;
        }

        public Word randomCard() {
            // Random.nextInt throws on an empty card list, and learned cards can be drawn too.
            return cards.get(random.nextInt(cards.size()));
        }
    }

    public static class Word {
        public int score;
        public String word;
        public String translation;
        public boolean learned;
        public WeakReference<Section> set;

        public List<Word> buildChoices() {
            Section set = this.set == null ? null : this.set.get();
            // Returns null when the back-reference was never set or its section has been
            // collected.
            if (set == null) return null;
            List<Word> cards = new ArrayList<>();
            cards.add(this);
            // Draws until six distinct cards are held; contains relies on equals, which Word
            // leaves as identity, so the loop only ends if the section holds at least six cards.
            while (cards.size() < 6) {
                Word random = set.randomCard();
                if (cards.contains(random)) continue;
                cards.add(random);
            }
            Collections.shuffle(cards);
            return cards;
        }
    }

}
