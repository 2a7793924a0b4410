/*
 * Holds a text label and a form string for each DictionaryKey and Person, indexed by their
 * ordinals.
 */
package grammar;

public class Conjugation {
    public String text;
    private String[][] forms = new String[DictionaryKey.values().length][Person.values().length];

    public void setForm(DictionaryKey key, Person person, String value){
        forms[key.ordinal()][person.ordinal()] = value;
    }
}
