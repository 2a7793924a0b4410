/*
 * Tenses whose ordinals select the per-tense map inside Verb, so their order matters.
 */
package grammar;

public enum  Tense {
    Past,
    Present,
    Future,
    Imperative
}
