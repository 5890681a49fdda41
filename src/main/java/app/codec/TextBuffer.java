/*
 * A growable char buffer with a cached String view. Callers can write into the array from getChars
 * and set the length themselves. reset and append clear the cache.
 */
package app.codec;

public final class TextBuffer {
   private char[] buffer;
   private int length;
   private String cachedString;

   public TextBuffer(int widthHint) {
      // The capacity is the hint times 16, clamped to 60 to 120: a hint of 3 gives 60, 5 gives 80
      // and 10 gives 120.
      int size = widthHint << 4;
      if (size < 60) {
         size = 60;
      } else if (size > 120) {
         size = 120;
      }

      this.buffer = new char[size];
   }

   public final int getLength() {
      return this.length;
   }

   public final void reset() {
      this.length = 0;
      this.cachedString = null;
   }

   public final char[] grow() {
      char[] old = this.buffer;
      // grow marks the whole old array as used by setting length to the old capacity. This makes
      // minGrowth 1, so even a zero-length array grows.
      int cur = this.length = old.length;
      int expand = cur >> 1;
      int minGrowth = 1 - (cur - this.length);
      if (expand < minGrowth) {
         expand = minGrowth;
      }

      // Grows by half, so 60 becomes 90 and 90 becomes 135.
      this.buffer = new char[cur + expand];
      System.arraycopy(old, 0, this.buffer, 0, cur);
      return this.buffer;
   }

   public final String getString() {
      if (this.cachedString == null) {
         this.cachedString = new String(this.buffer, 0, this.length);
      }

      return this.cachedString;
   }

   public final char[] getChars() {
      return this.buffer;
   }

   public final void setLength(int length) {
      this.length = length;
   }

   @Override
   public final String toString() {
      return new String(this.buffer, 0, this.length);
   }

   /** Appends count chars of chars from offset, growing as needed. */
   public final void append(char[] chars, int offset, int count) {
      // grow resets length to the old capacity, so the used count is saved and restored on each
      // round until count more chars fit.
      while (this.length + count > this.buffer.length) {
         int used = this.length;
         grow();
         this.length = used;
      }
      System.arraycopy(chars, offset, this.buffer, this.length, count);
      this.length += count;
      // The cached string no longer matches the buffer after the copy.
      this.cachedString = null;
   }
}
