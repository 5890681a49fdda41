package app.codec;

public class HexParser {
   /**
    * A sign is skipped only when the whole string starts with '-', whatever i is.
    */
   private static int scanHexDigits(String s, int i) {
      if (s.charAt(0) == '-') {
         ++i;
      }

      while(i < s.length() && Character.digit(s.charAt(i), 16) != -1) {
         ++i;
      }

      return i;
   }

   /**
    * Parses from pos[0] and moves pos[0] past the digits. For example, "1f;" from 0 gives 31 and
    * pos 2. Empty or overflowing input throws NumberFormatException.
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
