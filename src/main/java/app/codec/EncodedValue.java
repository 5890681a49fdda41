/*
 * Wraps a file path string as a Source: read opens the file through CalendarFactory, and length
 * reports the file's length, or 0 when the path is null or cannot be opened.
 */
package app.codec;

public final class EncodedValue extends Source {

   private String value;

   public EncodedValue(String value) {
      this.value = value;
   }

   @Override
   public final int length() {
      return !this.isOpen() ? 0 : (int)new FileLengthReader(this.value).getLength();
   }

   @Override
   public final DataStream read() throws Exception {
      return CalendarFactory.openFile(this.value);
   }

   @Override
   public final boolean isOpen() {
      return this.value != null && CalendarFactory.isOpenable(this.value);
   }

   public final String getValue() {
      return this.value;
   }
}
