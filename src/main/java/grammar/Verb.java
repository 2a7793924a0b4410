/*
 * Verb entry with an infinitive, a meaning and, for each Tense, a map from pronoun text to a
 * VerbForm pair, which can pass through an Android Parcel. addForm fills the maps under
 * Conjugation.text, findForm and getForm read them, and writeToParcel and readFromParcel must keep
 * the same field order.
 */
package grammar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class Verb implements Parcelable {
    public String infinitive;
    public String meaning;

    /**
     * Slot i holds the forms of the Tense with ordinal i; the constructor makes one map per Tense,
     * and every lookup depends on that. Hashtable throws NullPointerException on a null key or
     * value.
     */
    private ArrayList<Hashtable<String, VerbForm>> forms = new ArrayList<>();

    public Verb() {
        for (int i = 0; i < Tense.values().length; i++)
            forms.add(new Hashtable<String, VerbForm>());
    }

    public VerbForm findForm(Tense tense, String pronoun) throws Exception {
        Hashtable<String, VerbForm> tenseForms = forms.get(tense.ordinal());
        if (tenseForms == null)
            throw new Exception("Verb " + infinitive + " for " + pronoun + " " + tense.toString() + " not found");

        VerbForm form = tenseForms.get(pronoun);
        if (form != null)
            return form;

        // Example: findForm(Present, "Ella") with only "él" stored returns the "él" form; a miss
        // returns null rather than throwing.
        if (pronoun.equalsIgnoreCase("ella")) {
            form = tenseForms.get("\u00e9l");
            if (form != null)
                return form;
        }

        return null;
    }

    public VerbForm getForm(Tense tense, String pronoun) throws Exception {
        VerbForm form = findForm(tense, pronoun);
        if (form == null)
            throw new Exception("Verb " + infinitive + " for " + pronoun + " " + tense.toString() + " not found");
        return form;
    }

    public boolean hasForms(Tense tense) {
        Hashtable<String, VerbForm> tenseForms = forms.get(tense.ordinal());
        return tenseForms != null && !tenseForms.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void addForm(Tense tense, Conjugation conjugation, String first, String second) {
        // A second form for the same tense and text replaces the first.
        forms.get(tense.ordinal()).put(conjugation.text, new VerbForm(first, second));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(infinitive);
        dest.writeString(meaning);
        // Layout: infinitive, meaning, tense count, then for each tense an entry count and key,
        // first, second triples.
        dest.writeInt(forms.size());
        for (int i = 0; i < forms.size(); i++) {
            Set<Map.Entry<String, VerbForm>> tenseRecord = forms.get(i).entrySet();
            dest.writeInt(tenseRecord.size());
            for (Map.Entry<String, VerbForm> entry : tenseRecord){
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue().first);
                dest.writeString(entry.getValue().second);
            }
        }
    }

    private static Verb readFromParcel(Parcel source) {
        Verb verb = new Verb();
        verb.infinitive = source.readString();
        verb.meaning = source.readString();
        int t = source.readInt();
        for (int i = 0; i < t; i++) {
            // Relies on the new Verb already having one map per Tense; a parcel with more tenses
            // than Tense has goes out of range here.
            Hashtable<String, VerbForm> tenseRecord = verb.forms.get(i);
            int p = source.readInt();
            for (int j = 0; j < p; j++) {
                // Java evaluates arguments left to right, so key, first and second are read in the
                // order they were written.
                tenseRecord.put(source.readString(),
                        new VerbForm(source.readString(), source.readString()));
            }
        }
        return verb;
    }

    public static final Creator<Verb> CREATOR = new Creator<Verb>() {
        @Override
        public Verb createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Verb[] newArray(int size) {
            return new Verb[size];
        }
    };
}
