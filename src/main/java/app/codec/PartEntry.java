/*
 * Holds one named part's type and raw bytes. getData returns the stored array itself, so later
 * changes to it are shared.
 */
package app.codec;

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
      return this.type;
   }

   final byte[] getData() {
      return this.data;
   }

   final String getName() {
      return this.name;
   }
}
