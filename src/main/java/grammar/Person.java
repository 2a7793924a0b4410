/*
 * Case constants whose ordinals index the second dimension of Conjugation's table.
 */
package grammar;

public enum Person {
    None,
    Nominative,
    Genitive,
    Dative,
    Accusative,
    Instrumental,
    Prepositional
}
