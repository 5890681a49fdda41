/*
 * Writes an animated GIF89a image to a stream, one Android bitmap per frame. Calls must go start,
 * then addFrame for each frame, then finish. The fields hold the state these calls share,
 * including the stream, whether the first frame is still pending, and the frame size. Each frame's
 * pixels are reduced to a 256-entry palette by NeuQuantizer, mapped to indexes and passed to
 * LzwEncoder. The first frame's palette becomes the global color table, and each later frame
 * carries its own local table.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;
import java.io.OutputStream;

public final class GifEncoder
{
  protected int width;
  protected int height;
  protected int transIndex;
  protected byte[] pixels;
  protected byte[] indexedPixels;
  protected int codeSize;
  protected byte[] colorTable;
  protected int offsetX = 0;
  protected int offsetY = 0;
  protected Bitmap image;
  protected OutputStream out;
  /**
   * An RGB int, or -1 for no transparency; when set, analyzePixels picks the nearest used palette
   * entry as transIndex.
   */
  protected int transparentColor = -1;
  /**
   * Loop count for the Netscape extension; -1 leaves the extension out, and 0 is the usual GIF
   * value for looping forever.
   */
  protected int repeat = -1;
  protected int delay = 0;
  protected boolean started = false;
  protected boolean[] usedEntry = new boolean[256];
  /**
   * GIF size field: the table holds 2^(paletteDepth+1) entries, so 7 means 256.
   */
  protected int paletteDepth = 7;
  protected int disposal = -1;
  protected boolean closeStream = false;
  protected boolean firstFrame = true;
  /**
   * Once the first frame sets the size it stays fixed; finish does not clear this flag, so a later
   * start keeps that size.
   */
  protected boolean sizeSet = false;
  protected int sampleFactor = 10;
  
  private void writeColorTable()
    throws IOException
  {
    this.out.write(this.colorTable, 0, this.colorTable.length);
    // The table is always written as 256 RGB triples (768 bytes), padded with zeros when the
    // quantizer returns fewer entries, to match paletteDepth 7.
    int n = 3 * 256 - this.colorTable.length;
    for (int i = 0; i < n; i++) {
      this.out.write(0);
    }
  }
  
  private void writeShort(int value)
    throws IOException
  {
    // GIF stores 16-bit values low byte first, e.g. 320 is written as 0x40 then 0x01.
    this.out.write(value & 0xFF);
    this.out.write(value >> 8 & 0xFF);
  }
  
  private void writeString(String s)
    throws IOException
  {
    for (int i = 0; i < s.length(); i++) {
      // Only the low byte of each char is written, which suits ASCII signatures such as GIF89a.
      this.out.write((byte)s.charAt(i));
    }
  }
  
  private void analyzePixels()
  {
    int len = this.pixels.length;
    int nPix = len / 3;
    this.indexedPixels = new byte[nPix];
    // pixels holds three bytes per pixel, so nPix is a third of its length; the quantizer learns a
    // palette from them and is then asked for the nearest entry for each pixel.
    NeuQuantizer nq = new NeuQuantizer(this.pixels, len, this.sampleFactor);
    nq.learn();
    nq.unbiasNetwork();
    nq.buildNetIndex();
    this.colorTable = nq.colormap();
    // Swaps the first and third byte of each three-byte entry, since pixels were packed blue,
    // green, red; usedEntry is cleared here before this frame's indexes are marked.
    for (int i = 0; i < this.colorTable.length; i += 3)
    {
      byte temp = this.colorTable[i];
      this.colorTable[i] = this.colorTable[(i + 2)];
      this.colorTable[(i + 2)] = temp;
      this.usedEntry[(i / 3)] = false;
    }
    int k = 0;
    for (int i = 0; i < nPix; i++)
    {
      // k advances by three per call, reading one pixel's bytes in the order they were packed.
      int index = nq.nearestIndex(this.pixels[k++] & 0xFF, this.pixels[k++] & 0xFF, this.pixels[k++] & 0xFF);
      
      this.usedEntry[index] = true;
      this.indexedPixels[i] = ((byte)index);
    }
    this.pixels = null;
    this.codeSize = 8;
    this.paletteDepth = 7;
    if (this.transparentColor != -1)
    {
      int bestColor = -1;
      if (this.colorTable != null)
      {
        int r2 = this.transparentColor >> 16 & 0xFF;
        int g2 = this.transparentColor >> 8 & 0xFF;
        int b2 = this.transparentColor >> 0 & 0xFF;
        // Starts above the largest possible squared distance, 3 × 255² = 195075, so the first used
        // entry always wins; if no entry is used, bestColor stays 0.
        int minDiff = 16777216;
        bestColor = 0;
        for (int i = 0; i < this.colorTable.length;)
        {
          int r = this.colorTable[(i++)] & 0xFF;
          int g = this.colorTable[(i++)] & 0xFF;
          // i has already moved past two bytes here, yet i / 3 is still this entry's index: for
          // the entry starting at byte 6, i is 8 and 8 / 3 is 2.
          int index = i / 3;
          int b = this.colorTable[(i++)] & 0xFF;
          // Only entries that some pixel of this frame was mapped to are compared.
          if (this.usedEntry[index])
          {
            int diff = (r2 - r) * (r2 - r) + (g2 - g) * (g2 - g) + (b2 - b) * (b2 - b);
            if (diff < minDiff)
            {
              minDiff = diff;
              bestColor = index;
            }
          }
        }
      }
      this.transIndex = bestColor;
    }
  }
  
  public final boolean finish()
  {
    // Returns false without writing if start has not succeeded or finish already ran.
    if (!this.started) {
      return false;
    }
    boolean ok = true;
    this.started = false;
    try
    {
      // GIF trailer
      this.out.write(59);
      // The stream is closed only when closeStream is set, and start always clears it.
      this.out.flush();
      if (this.closeStream) {
        this.out.close();
      }
    }
    catch (IOException e)
    {
      ok = false;
    }
    // Clears the per-run state so the next start writes a new header and treats its next frame as
    // the first.
    this.transIndex = 0;
    this.out = null;
    this.image = null;
    this.pixels = null;
    this.indexedPixels = null;
    this.colorTable = null;
    this.closeStream = false;
    this.firstFrame = true;
    return ok;
  }
  
  public final boolean start(OutputStream os)
  {
    boolean ok = true;
    this.closeStream = false;
    this.out = os;
    try
    {
      writeString("GIF89a");
    }
    catch (IOException e)
    {
      ok = false;
    }
    // started records whether the signature was written; addFrame and finish do nothing until it
    // is true.
    return this.started = ok;
  }
  
  public final boolean addFrame(Bitmap im)
  {
    if ((im == null) || (!this.started)) {
      return false;
    }
    boolean ok = true;
    try
    {
      // The first frame fixes the canvas size; a nonpositive dimension falls back to 320 by 240.
      if (!this.sizeSet)
      {
        int w = im.getWidth();
        int h = im.getHeight();
        this.width = w;
        this.height = h;
        if (w <= 0) {
          this.width = 320;
        }
        if (h <= 0) {
          this.height = 240;
        }
        this.sizeSet = true;
      }
      Bitmap temp = im;
      this.image = im;
      // A frame of another size is drawn at the top-left of a new RGB_565 bitmap of the canvas
      // size, so larger frames are cut off and smaller ones leave the rest at the new bitmap's
      // initial color.
      if ((temp.getWidth() != this.width) || (temp.getHeight() != this.height))
      {
        Bitmap formatted = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
        Canvas g = new Canvas(formatted);
        g.drawBitmap(temp, 0.0F, 0.0F, new Paint());
        temp = formatted;
        this.image = temp;
      }
      int w = temp.getWidth();
      int h = temp.getHeight();
      int nPix = w * h;
      int[] img = new int[nPix];
      temp.getPixels(img, 0, w, 0, 0, w, h);
      this.pixels = new byte[3 * nPix];
      int count = 0;
      for (int i = 0; i < nPix; i++)
      {
        int color = img[i];
        // Each ARGB int is stored as blue, green, red bytes; alpha is dropped.
        this.pixels[(count++)] = ((byte)(color >> 0 & 0xFF));
        this.pixels[(count++)] = ((byte)(color >> 8 & 0xFF));
        this.pixels[(count++)] = ((byte)(color >> 16 & 0xFF));
      }
      analyzePixels();
      if (this.firstFrame)
      {
        // logical screen descriptor
        writeShort(this.width);
        writeShort(this.height);
        // Packed field 0xF7: global table present, 8-bit color resolution, unsorted, and 2^(7+1) =
        // 256 entries; then background index 0 and aspect ratio 0.
        this.out.write(240 | this.paletteDepth);
        this.out.write(0);
        this.out.write(0);
        writeColorTable();
        // The Netscape application block is written only for a repeat count of 0 or more:
        // introducer 0x21, label 0xFF, an 11-byte ID, then a 3-byte sub-block holding ID 1 and the
        // loop count.
        if (this.repeat >= 0)
        {
          // Netscape application extension for looping
          this.out.write(33);
          this.out.write(255);
          this.out.write(11);
          writeString("NETSCAPE2.0");
          this.out.write(3);
          this.out.write(1);
          writeShort(this.repeat);
          this.out.write(0);
        }
      }
      // graphic control extension
      this.out.write(33);
      // Graphic control extension: introducer 0x21, label 0xF9 and a 4-byte block.
      this.out.write(249);
      this.out.write(4);
      int transp;
      int disp;
      // With a transparent color, disposal defaults to 2, restore to background; an explicit
      // disposal of 0 or more overrides it, keeping only its low three bits.
      if (this.transparentColor == -1)
      {
        transp = 0;
        disp = 0;
      }
      else
      {
        transp = 1;
        disp = 2;
      }
      if (this.disposal >= 0) {
        disp = this.disposal & 0x7;
      }
      // Disposal occupies bits 2 to 4 of the packed byte and transparency bit 0, so disposal 2
      // with transparency gives 0x09.
      disp <<= 2;
      
      this.out.write(0 | disp | 0 | transp);
      // Delay is counted in hundredths of a second, as GIF defines it.
      writeShort(this.delay);
      this.out.write(this.transIndex);
      this.out.write(0);
      // image descriptor
      this.out.write(44);
      // Image descriptor, after introducer 0x2C: position, size, then a packed byte.
      writeShort(this.offsetX);
      writeShort(this.offsetY);
      writeShort(this.width);
      writeShort(this.height);
      // The first frame uses the global table (packed 0); later frames set the local-table flag
      // with size 7 and write their own 256-entry table.
      if (this.firstFrame) {
        this.out.write(0);
      } else {
        this.out.write(0x80 | this.paletteDepth);
      }
      if (!this.firstFrame) {
        writeColorTable();
      }
      new LzwEncoder(this.width, this.height, this.indexedPixels, this.codeSize).encode(this.out);
      // Reached only after the whole frame is written; an IOException leaves firstFrame unchanged
      // and makes addFrame return false.
      this.firstFrame = false;
    }
    catch (IOException e)
    {
      ok = false;
    }
    return ok;
  }
}
