/*
 * Applies the PNG row filters to raw image bytes. encode reads the input in rows of rowBytes
 * bytes, filters each byte against its left neighbour, the byte above or both, and writes the PNG
 * filter type byte 0 to 4 before each row. Codes 10 to 14 select None, Sub, Up, Average and Paeth,
 * and mode 15 picks one per row. The row arrays are instance state that each encode call resets.
 */
package app.codec;

final class PngEncoder {
  /**
   * Holds the row encoded before the current one, all zeros for the first row; previousRow holds
   * the raw bytes of the row being encoded.
   */
  private byte[] currentRow;
  
  private int filterMode;
  
  private int channels;
  
  private int bitDepth;
  
  private int filterType;
  
  private int rowBytes;
  
  private int bytesPerPixel;
  
  private byte[] previousRow;
  
  private int width;
  
  /**
   * Average filter: subtracts the floor of (left + up) / 2, so x = 10, left = 20, up = 31 gives 10
   * − 25 = −15, stored as byte 0xF1.
   */
  private byte averagePredict(int paramInt1, int paramInt2) {
    return (byte)(int)(Math.floor(paramInt1 - (((paramInt2 - this.bytesPerPixel >= 0) ? (0xFF & this.previousRow[paramInt2 - this.bytesPerPixel]) : 0) + (0xFF & this.currentRow[paramInt2])) / 2) % 256.0D);
  }
  
  private byte filterByte(int paramInt1, int paramInt2, int paramInt3) {
    int i = paramInt2;
    int j = 0;
    int k = 0;
    byte b = 0;
    switch (paramInt1) {
      case 10:
        i = paramInt2;
        b = (byte)i;
        break;
      case 12:
        // Up filter: subtracts the byte above. Java % can give a negative value, but the byte cast
        // keeps the low eight bits, so 3 − 5 = −2 becomes 0xFE.
        i = (paramInt2 - (0xFF & this.currentRow[paramInt3])) % 256;
        b = (byte)i;
        break;
      case 11:
        i = (paramInt2 - ((paramInt3 - this.bytesPerPixel >= 0) ? (0xFF & this.previousRow[paramInt3 - this.bytesPerPixel]) : 0)) % 256;
        b = (byte)i;
        break;
      case 13:
        b = averagePredict(paramInt2, paramInt3);
        break;
      case 14:
        // Paeth: j is left, k is upper-left and m is above; the predictor closest to j + m − k
        // wins, with ties preferring left, then above.
        j = (paramInt3 - this.bytesPerPixel >= 0) ? (0xFF & this.previousRow[paramInt3 - this.bytesPerPixel]) : 0;
        k = (paramInt3 - this.bytesPerPixel >= 0) ? (0xFF & this.currentRow[paramInt3 - this.bytesPerPixel]) : 0;
        int m = 0xFF & this.currentRow[paramInt3];
        int n = j + m - k;
        int i1 = Math.abs(n - j);
        int i2 = Math.abs(n - m);
        int i3 = Math.abs(n - k);
        if (i1 <= i2 && i1 <= i3) {
          i = (paramInt2 - j) % 256;
        } else if (i2 <= i3) {
          i = (paramInt2 - m) % 256;
        } else {
          i = (paramInt2 - k) % 256;
        } 
        b = (byte)i;
        break;
      case 1:
        b = averagePredict(paramInt2, paramInt3);
        break;
      default:
        throw new IllegalStateException("Please report exception.");
    } 
    return b;
  }
  
  public PngEncoder(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    // Channels must be 1–4 and bit depth 1, 2, 4 or 8; filterMode is not checked here, and any
    // mode outside 10–15 throws once the first row is encoded.
    if (paramInt2 > 4 || paramInt2 <= 0)
      throw new IllegalArgumentException("Invalid color."); 
    if (paramInt4 != 1 && paramInt4 != 2 && paramInt4 != 4 && paramInt4 != 8)
      throw new IllegalArgumentException("Invalid bpp."); 
    this.channels = paramInt2;
    this.width = paramInt3;
    this.bitDepth = paramInt4;
    this.filterMode = paramInt1;
  }
  
  public final MemoryStream encode(MemoryStream paramByteStream) throws Exception {
    int b;
    MemoryStream byteStream = new MemoryStream((int)(paramByteStream.length() + MathUtils.roundToEven((double)paramByteStream.length() / (this.channels * this.width))));
    paramByteStream.seek(0L);
    byteStream.seek(0L);
    // Pixel stride for Sub, Average and Paeth, at least 1; 3 channels at depth 8 give 3.
    this.bytesPerPixel = Math.max(1, (this.channels * this.bitDepth + 7) / 8);
    // Bits per row rounded up to whole bytes, so 1 channel at depth 1 with width 10 gives 17 / 8 =
    // 2.
    this.rowBytes = (this.channels * this.bitDepth * this.width + 7) / 8;
    this.previousRow = new byte[this.rowBytes];
    this.currentRow = new byte[this.rowBytes];
    for (b = 0; b < this.bytesPerPixel; b++)
      this.currentRow[b] = 0; 
    byte[] arrayOfByte = new byte[this.rowBytes];
    while (paramByteStream.position() < paramByteStream.length()) {
      for (b = 0; b < this.rowBytes; b++) {
        int i = paramByteStream.read();
        if (i == -1)
          break; 
        this.previousRow[b] = (byte)i;
      } 
      int b1 = this.filterMode;
      // Mode 15 tries every filter and keeps the one with the lowest mean output.
      if (this.filterMode == 15) {
        double d = Double.POSITIVE_INFINITY;
        b1 = 1;
        byte[] arrayOfByte1 = new byte[this.rowBytes];
        // Filters read only the row fields, not the copy, so overwriting the copy in place does
        // not change later results; the strict < keeps the lower code on ties.
        for (int b2 = 10; b2 != 15; b2++) {
          int i;
          for (i = 0; i < this.rowBytes; i++)
            arrayOfByte1[i] = this.previousRow[i]; 
          for (i = 0; i < this.rowBytes; i++)
            arrayOfByte1[i] = filterByte(b2, 0xFF & arrayOfByte1[i], i); 
          double d1 = 0.0D;
          for (i = 0; i < this.rowBytes; i++)
            d1 += (0xFF & arrayOfByte1[i]); 
          d1 /= this.rowBytes;
          if (d1 < d) {
            b1 = b2;
            d = d1;
          } 
        } 
      } 
      this.filterType = b1;
      for (b = 0; b < this.rowBytes; b++)
        arrayOfByte[b] = filterByte(this.filterType, 0xFF & this.previousRow[b], b); 
      // Copied only after filtering, because the filters read this array as the row above.
      for (b = 0; b < this.rowBytes; b++)
        this.currentRow[b] = this.previousRow[b]; 
      switch (this.filterType) {
        case 10:
          b1 = 0;
          break;
        case 11:
          b1 = 1;
          break;
        case 12:
          b1 = 2;
          break;
        case 13:
          b1 = 3;
          break;
        case 14:
          b1 = 4;
          break;
        default:
          throw new IllegalArgumentException("Unsupported predictor type");
      } 
      byteStream.writeByte((byte)b1);
      byteStream.write(arrayOfByte, 0, this.rowBytes);
    } 
    return byteStream;
  }
}
