/*
 * Parses a hexadecimal long starting at a position the caller holds in a one-element array, and
 * moves that position past the characters it scanned.
 */
package app.codec;

public class HexParser {
   /**
    * A sign is skipped only when it stands at position i.
    */
   private static int scanHexDigits(String s, int i) {
      if (i < s.length() && s.charAt(i) == '-') {
         ++i;
      }

      while(i < s.length() && Character.digit(s.charAt(i), 16) != -1) {
         ++i;
      }

      return i;
   }

   /**
    * pos[0] is both the start index and, on return, the end index. With s = "1f;" and pos[0] = 0,
    * the scan stops at 2, pos[0] becomes 2 and 31 is returned. If no hex digit follows,
    * Long.parseLong throws NumberFormatException after pos[0] has already been moved.
    */
   public static long parseHexLong(String s, int[] pos) {
      if (s == null) {
         throw new IllegalArgumentException("s");
      } else {
         int startIndex = pos[0];
         int endIndex = scanHexDigits(s, startIndex);
         String digits = s.substring(startIndex, endIndex);
         pos[0] = endIndex;
         return Long.parseLong(digits, 16);
      }
   }
}
