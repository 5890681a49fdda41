/*
 * String and byte helpers: ASCII-only case changes, byte/char conversions that keep one byte per
 * char, and a hand-written UTF-8 decoder. The platform line separator is read once at class load.
 */
package app.codec;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class StringUtils2 {
   private static String LINE_SEPARATOR;

   /**
    * Only A to Z change, so accented letters are left alone. When nothing changes, the same String
    * instance is returned.
    */
   public static String toLowerCase(String s) {
      char[] chal = s.toCharArray();
      boolean changed = false;
      int i = 0;

      for(int chl = chal.length; i != chl; ++i) {
         char ch = chal[i];
         if ('A' <= ch && 'Z' >= ch) {
            changed = true;
            chal[i] = (char)(ch - 65 + 97);
         }
      }

      if (changed) {
         return new String(chal);
      } else {
         return s;
      }
   }

   public static String getLineSeparator() {
      return LINE_SEPARATOR;
   }

   /**
    * Each char is narrowed to its low 8 bits, so 'é' (0xE9) becomes byte 0xE9 and chars above 255
    * lose their high bits.
    */
   public static byte[] toBytes(String s) {
      byte[] bs = new byte[s.length()];

      for(int i = 0; i != bs.length; ++i) {
         bs[i] = (byte)s.charAt(i);
      }

      return bs;
   }

   /**
    * Decodes in two passes: the first sizes the char array and the second fills it. Both passes
    * must advance i the same way for each lead byte, or out would not end at cs.length.
    */
   public static String fromUtf8(byte[] bytes) {
      int i = 0;
      int length = 0;

      // First pass counts the chars, four-byte sequences need a surrogate pair.
      while(i < bytes.length) {
         ++length;
         // A lead byte 0xF0 or higher takes 4 bytes and two chars, 0xE0 or higher takes 3, and
         // 0xC0 or higher takes 2. Any other byte, including a stray continuation byte, counts as
         // one char.
         if ((bytes[i] & 240) == 240) {
            ++length;
            i += 4;
         } else if ((bytes[i] & 224) == 224) {
            i += 3;
         } else if ((bytes[i] & 192) == 192) {
            i += 2;
         } else {
            ++i;
         }
      }

      char[] cs = new char[length];

      int out = 0;
      for(i = 0; i < bytes.length; ) {
         char ch;
         int codePoint;
         if ((bytes[i] & 240) == 240) {
            codePoint = (bytes[i] & 3) << 18 | (bytes[i + 1] & 63) << 12 | (bytes[i + 2] & 63) << 6 | bytes[i + 3] & 63;
            // Splits the code point into a surrogate pair. U+1F600 gives U = 0xF600, a high
            // surrogate of 0xD83D and a low one of 0xDE00.
            int U = codePoint - 65536;
            char W1 = (char)('\ud800' | U >> 10);
            ch = (char)('\udc00' | U & 1023);
            i += 4;
            cs[out++] = W1;
         } else if ((bytes[i] & 224) == 224) {
            // Three-byte form with 4+6+6 bits, so E2 82 AC decodes to U+20AC.
            ch = (char)((bytes[i] & 15) << 12 | (bytes[i + 1] & 63) << 6 | bytes[i + 2] & 63);
            i += 3;
         } else if ((bytes[i] & 208) == 208) {
            ch = (char)((bytes[i] & 31) << 6 | bytes[i + 1] & 63);
            i += 2;
         } else if ((bytes[i] & 192) == 192) {
            // Two-byte form with 5+6 bits, so C3 A9 decodes to U+00E9.
            ch = (char)((bytes[i] & 31) << 6 | bytes[i + 1] & 63);
            i += 2;
         } else {
            ch = (char)(bytes[i] & 255);
            ++i;
         }
         cs[out++] = ch;
      }

      return new String(cs);
   }

   /**
    * The mirror of toLowerCase: only a to z change, and the input instance is returned when
    * nothing changes.
    */
   public static String toUpperCase(String s) {
      char[] chal = s.toCharArray();
      boolean changed = false;
      int i = 0;

      for(int chl = chal.length; i != chl; ++i) {
         char ch = chal[i];
         if ('a' <= ch && 'z' >= ch) {
            changed = true;
            chal[i] = (char)(ch - 97 + 65);
         }
      }

      if (changed) {
         return new String(chal);
      } else {
         return s;
      }
   }

   public static String fromLatin1(byte[] bytes) {
      return new String(latin1ToChars(bytes));
   }

   private static char[] latin1ToChars(byte[] bytes) {
      int bl = bytes.length;
      char[] cs = new char[bl];

      for(int i = 0; i != bl; ++i) {
         // Masking with 255 maps each byte to a char from 0 to 255, so 0xE9 becomes 'é' rather
         // than a negative value.
         cs[i] = (char)(bytes[i] & 255);
      }

      return cs;
   }

   static {
      // Reads the property inside a privileged block. If that throws, it falls back to
      // String.format("%n") and then to "\n".
      try {
         LINE_SEPARATOR = (String)AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public final Object run() {
               return System.getProperty("line.separator");
            }
         });
      } catch (Exception e) {
         try {
            LINE_SEPARATOR = String.format("%n");
         } catch (Exception e1) {
            LINE_SEPARATOR = "\n";
         }
      }

   }
}
