/*
 * Parses a CFF table that holds exactly one font into its header, its name, Top DICT, string and
 * global subroutine indexes, its CharStrings index and an optional charset. It then passes these
 * to one of two concrete writers, chosen by whether the Top DICT has ROS. After parsing,
 * retainGlyphs may replace the charstrings of glyphs that are not kept. toBytes and writeTo then
 * serialise through the subclass's writeBody, so retainGlyphs must run before writing for the
 * subset to take effect.
 */
package app.codec;

import java.util.ArrayList;

abstract class CffFont {

   private static byte[] fallbackBytes = new byte[]{(byte)14};
   protected StreamData header;
   protected OffsetByteTable nameIndex;
   protected DictData topDict;
   protected OffsetByteTable stringIndex;
   protected OffsetByteTable globalSubrs;
   protected OffsetByteTable charStrings;
   private CffCharset charset;

   protected CffFont(StreamData header, OffsetByteTable nameIndex, DictData topDict, OffsetByteTable stringIndex, OffsetByteTable globalSubrs, OffsetByteTable charStrings, CffCharset charset) {
      this.header = header;
      this.nameIndex = nameIndex;
      this.topDict = topDict;
      this.stringIndex = stringIndex;
      this.globalSubrs = globalSubrs;
      this.charStrings = charStrings;
      this.charset = charset;
   }

   /**
    * The header and the Name, Top DICT, String and Global Subr indexes are read one after another.
    * The CharStrings, encoding and charset are then reached by seeking to offsets stored in the
    * Top DICT. A Name or Top DICT index whose count is not 1 throws, and so does a CharStrings
    * offset of 0.
    */
   public static CffFont parse(BinaryReader source) throws Exception {
      TableReader2 reader = new TableReader2(source);
      StreamData header = StreamData.read(reader);
      OffsetByteTable nameIndex = OffsetByteTable.read(reader);
      if (nameIndex.getCount() != 1) {
         throw new IllegalStateException("CFF data with multiple fonts is not supported.");
      }
      OffsetByteTable topDictIndex = OffsetByteTable.read(reader);
      if (topDictIndex.getCount() != 1) {
         throw new IllegalStateException("CFF data with multiple fonts is not supported.");
      }
      DictData topDict = CffDictCodec.decodeDict(topDictIndex.getEntry(0));
      OffsetByteTable stringIndex = OffsetByteTable.read(reader);
      OffsetByteTable globalSubrs = OffsetByteTable.read(reader);
      if (topDict.getCharStrings() == 0) {
         throw new IllegalStateException("Invalid CFF data.");
      }
      reader.seek(topDict.getCharStrings());
      OffsetByteTable charStrings = OffsetByteTable.read(reader);
      int encodingOffset = topDict.getEncoding();
      EncodingBase encoding;
      // Values 0 and 1 denote a predefined encoding instead of an offset.
      if (encodingOffset == 0 || encodingOffset == 1) {
         encoding = new PredefinedEncoding(encodingOffset);
      } else {
         reader.seek(encodingOffset);
         encoding = CffEncoding.read(reader);
      }
      // A charset offset of 0 leaves charset null, so getCharset can return null. The glyph count
      // passed in comes from the CharStrings index.
      CffCharset charset = null;
      if (topDict.getCharset() != 0) {
         reader.seek(topDict.getCharset());
         charset = CffCharset.parse(reader, charStrings.getCount());
      }
      // ROS (a CID-keyed font) picks the writer; only the other writer receives the encoding.
      if (topDict.hasRos()) {
         return new CffFontWriter(reader, header, nameIndex, topDict, stringIndex, globalSubrs, charStrings, charset);
      }
      return new CffTableWriter(reader, header, nameIndex, topDict, stringIndex, globalSubrs, charStrings, charset, encoding);
   }

   /**
    * The stream is closed even when writeTo throws; the bytes are copied out before close runs.
    */
   public final byte[] toBytes() throws Exception {
      MemoryStream output = new MemoryStream();

      try {
         this.writeTo(output);
         return output.toByteArray();
      } finally {
         output.close();
      }
   }

   public final CffCharset getCharset() {
      return this.charset;
   }

   /**
    * Builds a one-entry INDEX from the Top DICT's current bytes, so the output reflects any
    * changes made to topDict after parsing.
    */
   protected final void writeIndexes(ByteSink sink) throws Exception {
      ArrayList entries = new ArrayList();
      Lists.addAndGetIndex(entries, this.topDict.toBytes());
      (new OffsetByteTable(entries)).write(sink);
   }

   // Glyphs that are not kept get a minimal one-byte charstring.
   public final void retainGlyphs(ImageContext glyphs) throws Exception {
      // The glyph count and order stay unchanged, so glyph IDs and the charset still line up. For
      // example, with 5 glyphs and a kept set of {0,3}, entries 1, 2 and 4 become the one-byte
      // fallback.
      ArrayList entries = new ArrayList();

      for (int glyph = 0; glyph < this.charStrings.getCount(); ++glyph) {
         byte[] entry = glyphs.contains(glyph) ? this.charStrings.getEntry(glyph) : fallbackBytes;
         Lists.addAndGetIndex(entries, entry);
      }

      // Replaces the shared index that writeBody later serialises.
      this.charStrings = new OffsetByteTable(entries);
   }

   public final void writeTo(DataStream stream) throws Exception {
      ByteWriter writer = new ByteWriter(stream);
      this.writeBody(writer);
   }

   public abstract void writeBody(ByteWriter out) throws Exception;

   public abstract boolean isCidKeyed();
}
