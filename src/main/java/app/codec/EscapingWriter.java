/*
 * A Writer filter that escapes markup characters before passing text to the wrapped writer. Both
 * write overloads scan for runs of characters that need no escaping and copy each run in a single
 * call. They then emit a named entity for <, & and > (plus " in XML mode), or a hexadecimal
 * character reference for a control character below 32. In XML mode every control character is
 * referenced; otherwise tab, newline and carriage return pass through unchanged. close flushes and
 * then closes the wrapped writer.
 */
package app.codec;

import java.io.IOException;
import java.io.Writer;

public final class EscapingWriter extends Writer {

   private Writer out;
   /**
    * When true, " is also escaped, and tab, newline and carriage return become character
    * references instead of passing through.
    */
   private boolean xmlMode;

   public EscapingWriter(Writer out, boolean xmlMode) {
      this.out = out;
      this.xmlMode = xmlMode;
   }

   // Writes a named or hexadecimal character reference for the given code point.
   private void writeCharEntity(int ch) throws IOException {
      // Ten chars hold the longest result: "&#x", up to six hex digits, and ";".
      char[] buffer = new char[10];
      buffer[0] = '&';
      // Below 256, five characters get named entities and any other gets "&#x" with one or two hex
      // digits. For example, 0x1B gives a high digit of 1 and a low digit of 11, which becomes
      // 'B', so the output is "&#x1B;".
      if (ch < 256) {
         int length = 1;
         if (ch == 60) {
            buffer[length++] = 'l';
            buffer[length++] = 't';
         } else if (ch == 62) {
            buffer[length++] = 'g';
            buffer[length++] = 't';
         } else if (ch == 38) {
            buffer[length++] = 'a';
            buffer[length++] = 'm';
            buffer[length++] = 'p';
         } else if (ch == 34) {
            buffer[length++] = 'q';
            buffer[length++] = 'u';
            buffer[length++] = 'o';
            buffer[length++] = 't';
         } else if (ch == 39) {
            buffer[length++] = 'a';
            buffer[length++] = 'p';
            buffer[length++] = 'o';
            buffer[length++] = 's';
         } else {
            buffer[length++] = '#';
            buffer[length++] = 'x';
            int value;
            // Adding 48 maps 0–9 to '0'–'9', and adding 55 maps 10–15 to 'A'–'F'.
            if (ch >= 16) {
               value = ch >> 4;
               if (value < 10) {
                  value += 48;
               } else {
                  value += 55;
               }

               buffer[length++] = (char)value;
               ch &= 15;
            }

            if (ch < 10) {
               ch += 48;
            } else {
               ch += 55;
            }

            buffer[length++] = (char)ch;
         }

         buffer[length++] = ';';
         this.out.write(buffer, 0, length);
      } else {
         // From 256 upward, nibbles are read from bit 20 down. Zeros are skipped until the first
         // nonzero digit; after that, pos differs from 3, so inner zeros are kept. For example,
         // 0x20AC: shifts 20 and 16 give 0 and are skipped, 12 gives 2, 8 gives 0, 4 gives A, and
         // the last nibble gives C, producing "&#x20AC;".
         byte shift = 20;
         int pos = 3;
         buffer[1] = '#';
         buffer[2] = 'x';

         // Leading zero digits are skipped.
         do {
            int value = ch >> shift & 15;
            if (value > 0 || pos != 3) {
               if (value < 10) {
                  value += 48;
               } else {
                  value += 55;
               }

               buffer[pos++] = (char)value;
            }

            shift -= 4;
         } while (shift > 0);

         // The lowest nibble is always written, because the loop stops before shift reaches 0.
         ch &= 15;
         if (ch < 10) {
            ch += 48;
         } else {
            ch += 55;
         }

         buffer[pos++] = (char)ch;
         buffer[pos++] = ';';
         this.out.write(buffer, 0, pos);
      }
   }

   @Override
   public final void close() throws IOException {
      this.flush();
      this.out.close();
   }

   @Override
   public final void flush() throws IOException {
      this.out.flush();
   }

   @Override
   public final void write(char[] chars, int offset, int count) throws IOException {
      // endObd is the exclusive end of the range.
      int endObd = offset + count;

      while (offset < endObd) {
         String s = null;
         char val = 0;
         int start = offset;

         // The scan stops at the first character that needs escaping. s is set for a named entity;
         // otherwise val keeps the control character.
         while (start < endObd) {
            val = chars[start];
            if (val <= 62) {
               if (val < 32) {
                  if (this.xmlMode || val != '\n' && val != '\t' && val != '\r') {
                     break;
                  }
               } else if (val == 60) {
                  s = "&lt;";
                  break;
               } else if (val == 38) {
                  s = "&amp;";
                  break;
               } else if (val == 62) {
                  s = "&gt;";
                  break;
               } else if (this.xmlMode && val == 34) {
                  s = "&quot;";
                  break;
               }
            }

            ++start;
         }

         count = start - offset;
         if (count > 0) {
            this.out.write(chars, offset, count);
         }

         if (s != null) {
            this.out.write(s);
         } else if (start < endObd) {
            this.writeCharEntity(val);
         }

         // Skips the escaped character. After the last run, start equals endObd, so offset moves
         // past the end and the loop ends.
         offset = start + 1;
      }
   }

   @Override
   public final void write(String value) throws IOException {
      // A null string throws NullPointerException from length().
      this.write(value, 0, value.length());
   }

   @Override
   public final void write(String str, int offset, int count) throws IOException {
      // Same scan as the char-array overload, but reading from a String.
      int endObd = offset + count;

      while (offset < endObd) {
         String s = null;
         char val = 0;
         int start = offset;

         while (start < endObd) {
            val = str.charAt(start);
            if (val <= 62) {
               if (val < 32) {
                  if (this.xmlMode || val != '\n' && val != '\t' && val != '\r') {
                     break;
                  }
               } else if (val == 60) {
                  s = "&lt;";
                  break;
               } else if (val == 38) {
                  s = "&amp;";
                  break;
               } else if (val == 62) {
                  s = "&gt;";
                  break;
               } else if (this.xmlMode && val == 34) {
                  s = "&quot;";
                  break;
               }
            }

            ++start;
         }

         count = start - offset;
         if (count > 0) {
            this.out.write(str, offset, count);
         }

         if (s != null) {
            this.out.write(s);
         } else if (start < endObd) {
            this.writeCharEntity(val);
         }

         offset = start + 1;
      }
   }
}
