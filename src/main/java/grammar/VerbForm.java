/*
 * Mutable pair of strings that Verb stores for each tense and pronoun.
 */
package grammar;

public class VerbForm {
    public String first;
    public String second;

    public VerbForm(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
