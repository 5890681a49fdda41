package app.codec;

/**
 * Provides methods to decompress and compress MTX font data.
 * 
 */
final class MtxCodec {

  /**
   * Decompresses MTX data and returns the 
   * resulting byte buffer.
   * 
   * @param data
   * The MTX data.
   */
  static public byte[] decompress(byte[] data) throws Exception
  {
    final MemoryStream buf = new MemoryStream(data);
    BinaryReader input = null;
    try 
    {
      short ver;
      input = new BinaryReader(buf);
      // The first byte is the version. Only 3 is accepted.
      ver =  (short)(input.readFlag() & 0xFF);
      if (ver != 3) 
        throw new IllegalStateException("Unsupported MTX version.");      
      // Skip the first 24-bit field, then read the block offsets
      input.readInt24();
      int block1 = input.readInt24();
      int block2 = input.readInt24();
      // Offsets must be ordered and inside the data, or the block reads below would get negative
      // lengths.
      if (block1 > block2 || block2 >= data.length)
        throw new IllegalStateException("The MTX data is not valid.");  
      // block1 and block2 are absolute offsets, so each read takes bytes up to the next offset
      // from the current position.
      byte [] block1Data = input.readBuffer(block1-(int)buf.getPosition());
      byte [] block2Data = input.readBuffer(block2-(int)buf.getPosition());
      byte [] block3Data = input.readBuffer(data.length-(int)buf.getPosition());
      // Return MTX post-filter applied buffer
      return FontTransformer.transform(DataDecompressor.decompressAll(block1Data),
          DataDecompressor.decompressAll(block2Data), DataDecompressor.decompressAll(block3Data));
    }
    finally
    {
      // The stream is closed even when a check throws.
      buf.close();
    }
  }

  /**
   * Compresses the given font data to MTX and returns the 
   * resulting byte buffer.
   * 
   * @param data
   * The font data.
   */
  static public byte[] compress(byte[] data) throws Exception
  {
    final MemoryStream buf = new MemoryStream();

    ByteWriter output = null;
    try 
    { 
      output = new ByteWriter(buf);
      output.writeByte((byte)0x003);
      
      output.writeInt24(0x00FFFFFF);      
                        
      final ChannelSet subset = TrueTypeSubsetter.subset(data);
      // With no subset, null is returned instead of a header with no blocks.
      if (subset == null)
         return null;
      byte[] top = DataCompressor.compressData(subset.getGreen());
      byte[] green = DataCompressor.compressData(subset.getBlue());
      byte[] blue = DataCompressor.compressData(subset.getRed());

      // Block offsets follow the 10-byte header
      int pos = 10 + top.length;
      int pos2 = pos + green.length;
      
      // These offsets are what decompress reads back as block1 and block2. Blocks follow in the
      // order top, green, blue.
      output.writeInt24(pos);
      output.writeInt24(pos2);
                
      output.write(top);
      output.write(green);
      output.write(blue);
      
      return buf.toByteArray();
    }
    finally
    {
      buf.close();
    }
  }
  
}
