/*
 * Constants whose ordinals index the first dimension of Conjugation's form table.
 */
package grammar;

public enum DictionaryKey {
    Rus,
    Spa,
    Eng
}
