/*
 * A mutable pair of package-visible ints, start and end, that the reader updates in place letter
 * by letter, with no checks of its own.
 */
package app.codec;

/**
 * Progress of reading a Hebrew gematria number letter by letter: start is the state row of
 * HebrewGematria's transition table (0 at the beginning), end the value of the letters read.
 */
final class GematriaState {
    int start;
    int end;
}
