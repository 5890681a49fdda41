/*
 * Returns true only for U+202A, U+202B, U+202D and U+202E; U+202C passes the first test but is
 * excluded by the return.
 */
package app.codec;

public final class BidiCharacters {
   public static boolean isBidiControl(char c) {
      boolean matches;
      if (c != '\u202a' && c != '\u202b' && c != '\u202d' && c != '\u202e' && c != '\u202c') {
         matches = false;
      } else {
         matches = true;
      }

      return matches && c != '\u202c';
   }
}
