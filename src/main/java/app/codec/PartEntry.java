package app.codec;

/**
 * Holds a part's name, type and raw bytes. The array is returned as stored, not copied.
 */
final class PartEntry {
   private String name;
   private PageBox2 type;
   private byte[] data;

   PartEntry(String name, PageBox2 type, byte[] data) {
      this.name = name;
      this.type = type;
      this.data = data;
   }

   final PageBox2 getType() {
      PageBox2 type = this.type;
      return type;
   }

   final byte[] getData() {
      byte[] data = this.data;
      return data;
   }

   final String getName() {
      String name = this.name;
      return name;
   }
}
