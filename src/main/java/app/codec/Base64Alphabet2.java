package app.codec;

import java.util.Arrays;

/**
 * Maps the 64 symbols of an alphabet to their integer index values and vice versa.
 * <p>Builds a 128-entry reverse-lookup array {@code reverseIndex} for ASCII characters.
 * Methods: {@link #isSymbol}, {@link #indexOf}, {@link #symbolAt}.
 */
final class Base64Alphabet2 {

  private final char[] symbols;
  private final int[] reverseIndex;

  Base64Alphabet2(String alphabet) {
    // The length check comes before any table is built, so a wrong-sized alphabet fails before any
    // lookup is filled.
    symbols = alphabet.toCharArray();
    if (alphabet.length() != 64) {
      String message = "alphabet has incorrect length (should be 64, not " + alphabet.length() + ")";
      throw new IllegalArgumentException(message);
    }
    // The table covers 7-bit characters only. An entry of -1 marks a character that is not in the
    // alphabet.
    reverseIndex = new int[128];
    Arrays.fill(reverseIndex, -1);
    for (int j = 0; j < symbols.length; j++) {
      char c = symbols[j];
      if (c >= 128) {
        String message = "invalid character in alphabet: " + c;
        throw new IllegalArgumentException(message);
      }
      // If a character appears twice, the later index overwrites the earlier one, so indexOf
      // returns the last position.
      reverseIndex[c] = j;
    }
  }

  final boolean isSymbol(char candidate) {
    return candidate < 128 && candidate >= 0 && reverseIndex[candidate] >= 0;
  }

  final int indexOf(byte candidate) {
    // A Java byte is signed, so input bytes from 128 to 255 arrive negative and return -1 here.
    if (candidate < 128 && candidate >= 0) {
      return reverseIndex[candidate];
    }
    else {
      return -1;
    }
  }

  final byte symbolAt(int index) {
    // The narrowing cast keeps the value because the constructor admitted only characters below
    // 128. An index outside 0 to 63 throws.
    return (byte)symbols[index];
  }
}
