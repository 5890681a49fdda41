/*
 * Holds two shorts, set directly or read in order, first then second, from a BinaryReader.
 */
package app.codec;

final class ShortPair2 {
   short first;
   short second;

   ShortPair2(short first, short second) {
      this.first = first;
      this.second = second;
   }

   ShortPair2(BinaryReader reader) throws Exception {
      this.first = reader.readShort();
      this.second = reader.readShort();
   }
}
