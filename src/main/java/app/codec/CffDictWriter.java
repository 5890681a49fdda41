/*
 * Holds CFF DICT bytes behind a read cursor and groups operands under their operators. readByte
 * advances the offset and throws once the data runs out. The int and real operand methods fill a
 * pending list, and addOperator moves that list into an int-keyed map, so operands must be added
 * before the operator they belong to.
 */
package app.codec;

import java.util.ArrayList;

final class CffDictWriter {
   private int offset;
   private ArrayList operands = new ArrayList();
   private IntObjectMap output = new IntObjectMap();
   private byte[] data;

   public CffDictWriter(byte[] data) {
      this.data = data;
   }

   public final boolean isAtEnd() {
      return this.offset >= this.data.length;
   }

   public final byte readByte() {
      int index = this.offset;
      // The bounds check comes before the increment, so offset never passes data.length, and
      // isAtEnd turns true once offset equals the length.
      if (index < this.data.length) {
         this.offset = index + 1;
         return this.data[index];
      } else {
         throw new IllegalStateException("Invalid CFF DICT data.");
      }
   }

   public final void addRealOperand(double d) {
      Lists.addAndGetIndex(this.operands, d);
   }

   // Stores the collected operands under the operator and starts a new operand list.
   public final void addOperator(int i) {
      this.output.add(i, this.operands);
      this.operands = new ArrayList();
   }

   public final IntObjectMap getData() {
      return this.output;
   }

   public final void addIntOperand(int i) {
      Lists.addAndGetIndex(this.operands, i);
   }
}
