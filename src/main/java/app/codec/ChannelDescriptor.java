/*
 * Parses and writes a format-4 character-to-glyph table. read seeks to the record's offset, reads
 * the segment arrays and the trailing glyph-index words, then expands every segment into a
 * code-to-glyph map. The constructor passes that map to the superclass after dropping
 * supplementary codes. write emits the superclass's output map as format 4 with one single-code
 * segment per entry, plus a 0xFFFF end segment when that key is absent.
 */
package app.codec;

final class ChannelDescriptor extends ChannelSpec {
   public ChannelDescriptor(int platformId, int encodingId, ImageContext classSizes, int languageId) {
      // filterValid runs before super, so the stored map never holds an entry at or after the
      // first supplementary code.
      super(platformId, encodingId, languageId, filterValid(classSizes));
   }

   public static ChannelDescriptor read(BinaryReader br, CmapRecord record) throws Exception {
      ImageContext table = new ImageContext();
      br.getSource().seek(record.getOffset());
      // This skips the format word; the caller has already chosen this reader from the record.
      br.readUnsignedShort();
      int tableLen = br.readUnsignedShort() & '\uffff';
      int lang = br.readUnsignedShort() & '\uffff';
      // The field holds segCount times two, so it is halved. For example, 10 becomes 5 segments.
      int segCount = (br.readUnsignedShort() & '\uffff') / 2;
      // These three reads skip searchRange, entrySelector and rangeShift, which read does not
      // need.
      br.readUnsignedShort();
      br.readUnsignedShort();
      br.readUnsignedShort();
      int[] endCode = readArray(br, segCount);
      // This skips the reserved pad word between the endCode and startCode arrays.
      br.readUnsignedShort();
      int[] startCode = readArray(br, segCount);
      int[] idDelta = new int[segCount];

      for(int i = 0; i < segCount; ++i) {
         // idDelta is read signed, unlike the other arrays, so adding it can move a glyph id down.
         idDelta[i] = (int)br.readShort();
      }

      int[] idRangeOffset = readArray(br, segCount);
      int remainingLength = (int)record.getOffset() + tableLen;
      // This is the number of 2-byte words left between the current position and the table's
      // declared end. For example, offset 100, length 60 and position 140 give 10 words.
      int remainingLengthInWords = (remainingLength - (int)br.getSource().getPosition()) / 2;
      // When at least 4 more bytes exist past the declared end, two extra words are read into the
      // glyph array.
      if (remainingLength + 4 <= br.getSource().getLength()) {
         remainingLengthInWords += 2;
      }

      if (remainingLengthInWords < 0) {
         // A declared length shorter than the header already read would give a negative count, so
         // it is clamped to an empty glyph array.
         remainingLengthInWords = 0;
      }

      int[] glyphIds = readArray(br, remainingLengthInWords);

      for(int i = 0; i < segCount; ++i) {
         for(int j = startCode[i]; j <= endCode[i]; ++j) {
            int glyphId;
            // Code 0xFFFF always maps to glyph 0, whatever its segment says.
            if (j == 65535) {
               glyphId = 0;
            } else if (idRangeOffset[i] != 0) {
               if (idRangeOffset[i] == '\uffff') {
                  glyphId = 0;
               } else {
                  // The offset counts from segment i's own idRangeOffset slot, which lies segCount
                  // - i words before glyphIds. For example, segCount 3, i 1, offset 6 and j =
                  // start give 3 + 0 - 3 + 1 = index 1. Out-of-range indexes give glyph 0.
                  int glyphIndex = idRangeOffset[i] / 2;
                  glyphIndex += j - startCode[i];
                  glyphIndex -= segCount;
                  glyphIndex += i;
                  glyphId = glyphIndex >= 0 && glyphIndex < glyphIds.length ? glyphIds[glyphIndex] : 0;
                  if (glyphId != 0) {
                     // The delta applies only to nonzero glyphs from the array and wraps modulo
                     // 65536.
                     glyphId += idDelta[i];
                     glyphId &= 65535;
                  }
               }
            } else {
               // For example, code 65 with delta -36 gives glyph 29. A result of 0xFFFF is treated
               // as missing.
               glyphId = j + idDelta[i] & '\uffff';
               if (glyphId == 65535) {
                  glyphId = 0;
               }
            }

            table.set(j, glyphId);
         }
      }

      return new ChannelDescriptor(record.getPlatformId(), record.getEncodingId(), table, lang);
   }

   private static int[] readArray(BinaryReader br, int len) throws Exception {
      int[] result = new int[len];

      for(int i = 0; i < len; ++i) {
         result[i] = br.readUnsignedShort() & '\uffff';
      }

      return result;
   }

   /**
    * The loop stops at the first supplementary key rather than skipping it, so every later entry
    * is dropped as well.
    */
   private static ImageContext filterValid(ImageContext sizes) {
      ImageContext filteredSizes = new ImageContext();

      for(int i = 0; i < sizes.getCount(); ++i) {
         int code = sizes.keyAt(i);
         if (CodePoints.isSupplementary(code)) {
            break;
         }

         filteredSizes.add(code, sizes.valueAt(i));
      }

      return filteredSizes;
   }

   private static void writeArray(int[] values, ByteWriter bw) throws Exception {
      for(int value : values) {
         bw.writeShort(value);
      }

   }

   @Override
   public final void write(ByteWriter bw) throws Exception {
      bw.getTracker().mark();
      bw.writeShort(4);
      // A format-4 table must end with a 0xFFFF segment, so one is added when the map lacks that
      // key.
      boolean needsEndCode = !this.getOutput().containsKey(65535) ? true : false;
      int segCount = this.getOutput().getCount() + (needsEndCode ? 1 : 0);
      int count2 = segCount * 2;
      // searchRange is 2 times the largest power of two not above segCount. For example, segCount
      // 5 gives 2 << 2 = 8, then entrySelector log2(8 / 2) = 2 and rangeShift 10 - 8 = 2.
      int searchRange = 2 << (int)Math.floor(Math.log((double)segCount) / Math.log(2.0));
      int entrySelector = (int)(Math.log((double)searchRange / (double)2.0F) / Math.log(2.0));
      int rangeShift = count2 - searchRange;
      int[] endCode = new int[segCount];
      int[] startCode = new int[segCount];
      int[] idDelta = new int[segCount];
      int[] idRangeOffset = new int[segCount];
      int[] glyphId = new int[0];

      for(int i = 0; i < this.getOutput().getCount(); ++i) {
         int curCode = this.getOutput().keyAt(i);
         int curIndex = (Integer)this.getOutput().valueAt(i);
         endCode[i] = curCode;
         startCode[i] = curCode;
         // Each segment covers one code, so code plus this delta gives its glyph index modulo
         // 65536.
         idDelta[i] = -curCode + curIndex;
      }

      if (needsEndCode) {
         // The decrement turns segCount into the last array index. The already-computed count2 and
         // header fields keep the full count.
         --segCount;
         endCode[segCount] = '\uffff';
         startCode[segCount] = '\uffff';
         idDelta[segCount] = -'\uffff';
      }

      int length = 0;
      length += 16;
      // This counts the 16 header bytes plus four 2-byte arrays of segCount words each.
      length += count2 * 4;
      bw.writeShort(length);
      // This value fills the slot that read takes as the language.
      bw.writeShort(this.getLength());
      bw.writeShort(count2);
      bw.writeShort(searchRange);
      bw.writeShort(entrySelector);
      bw.writeShort(rangeShift);
      writeArray(endCode, bw);
      // This is the reserved pad word between endCode and startCode.
      bw.writeShort(0);
      writeArray(startCode, bw);
      writeArray(idDelta, bw);
      // idRangeOffset stays all zero and glyphId is empty, so every segment is resolved through
      // idDelta alone.
      writeArray(idRangeOffset, bw);
      writeArray(glyphId, bw);
      bw.getTracker().mark();
   }
}
