/*
 * Cuts the string form of a byte array into rows of at most 76 characters, joined by a
 * caller-given terminator; nextChunk advances a shared cursor that isExhausted checks.
 */
package app.codec;

public final class Base64Chunker {
   private int position;
   private String text;

   public static String encodeChunked(byte[] raw, String rowEnd) {
      Base64Chunker chunker = new Base64Chunker(raw, raw.length);
      StringBuilder result = new StringBuilder();

      String chunk;
      do {
         chunk = chunker.nextChunk();
         StringAppender.appendIfNotNull(result, chunk);

         boolean pastEnd = chunker.isExhausted();
         if (pastEnd) {
            break;
         }

         StringAppender.appendIfNotNull(result, rowEnd);
      } while(true);

      // The terminator also follows the last row: 100 characters give 76, terminator, 24,
      // terminator, and empty input gives a lone terminator.
      StringAppender.appendIfNotNull(result, rowEnd);
      return result.toString();
   }

   public final String nextChunk() {
      int end = Math.min(76, this.text.length() - this.position);
      String result = this.text.substring(this.position, this.position + end);
      this.position += end;
      return result;
   }

   public final boolean isExhausted() {
      return this.position >= this.text.length();
   }

   public Base64Chunker(byte[] input, int length) {
      this.text = NumberConverter.bytesToStringAt(input, 0, length);
   }
}
