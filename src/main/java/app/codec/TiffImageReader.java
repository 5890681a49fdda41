/*
 * Parses a TIFF stream, decodes its first image into memory, then converts it to an Android ARGB
 * bitmap. read() takes the byte order and the first directory offset from the header, fills an
 * IfdDirectory from the directory entries, and hands it to readImage. readImage configures one
 * Decompressor and walks the tile or strip grid, calling decodeTile for each cell. decodeTile
 * computes the sampled region of its cell, looks up that cell's data offset and length, and runs
 * the decompressor on it, sharing the stream, reader and ImageLayout held in fields. toBitmap
 * reads that layout, so it only works after read has completed.
 */
package app.codec;

import android.graphics.Bitmap;

import java.io.EOFException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class TiffImageReader
{
   //~ Instance fields ------------------------------------------------------------------------------------------

   /** Data source. */
   private DataStream dataSource;

   /** Object for reading data from dataSource. */
   private EndianReader reader;

   /** Image file directory read from TIFF. */
   private IfdDirectory directory;

   /** Subsampling steps. */
   private int stepX = 1;
   /**
    * With both steps at 1, every pixel of a tile is sampled, and the sample coordinates equal the
    * tile coordinates.
    */
   private int stepY = 1;

   /** Decoder that processes the strip or tile data. */
   private Decompressor decompressor;

   /** Color model, sample model and pixel data associated with this image. */
   private ImageLayout layout;

   /**
    * Set from the left and top of the image region in readImage, which start at 0.
    */
   private int originX;
   private int originY;

   /**
    * Offsets added to sample coordinates in decodeTile and subtracted again when mapping back to
    * output positions.
    */
   private int minX;
   private int minY;

   /** Temporary variables used for reading and processing TIFF data. */
   private byte[] header = new byte[12];
   /**
    * Holds -1 until read() has taken the offset from the header.
    */
   private long firstIfdOffset = -1;
   /**
    * These four are recomputed by each decodeTile call and passed to the decompressor, so they
    * only describe the most recent tile.
    */
   private int sampleX;
   private int sampleY;
   private int regionWidth;
   private int regionHeight;
   /**
    * Grid size computed in readImage; decodeTile needs tilesAcross and tilesDown to turn a grid
    * position into a data index.
    */
   private int tilesAcross = -1;
   private int tilesDown = -1;
   private ByteOrder byteOrder;

   //~ Methods --------------------------------------------------------------------------------------------------

   /**
    * Read the tag values
    *
    * @param    ifd                 a  IfdDirectory
    *
    * @throws Exception the exception
    */
   private void readTagValues (IfdDirectory ifd)
                throws Exception
   {
      // read() has already positioned the stream at the directory, which begins with its entry
      // count.
      int numEntries = reader.readUnsignedShort();
      // Entries start here, 12 bytes each; the seek at the top of the loop is needed because
      // reading an out-of-line value moves the stream elsewhere.
      long entryOffset = dataSource.getPosition();

      for (int i = 0; i < numEntries; i++)
      {
         dataSource.seekTo(entryOffset);

         int tagId = reader.readUnsignedShort();
         int format = reader.readUnsignedShort();
         long count = reader.readUnsignedInt();

         // The count is an unsigned 32-bit value, and casting a larger one to int would turn it
         // negative.
         if (count > Integer.MAX_VALUE)
         {
            throw new EOFException("Tag value count exceeds the data: " + count);
         }

         int vectorSize = (int) count;
         // Computed as a long so a large count cannot overflow. For example, a type of size 2 with
         // count 3 gives 6 bytes.
         long byteCount = (long) TiffTypes.sizeOf(format) * vectorSize;

         // Values larger than 4 bytes do not fit in the entry, so its last field is an offset;
         // requireBytes probes the value's last byte and then leaves the stream at its start.
         // Smaller values are read in place from the entry.
         if (byteCount > 4)
         {
            long tagOffset = reader.readUnsignedInt();
            requireBytes(tagOffset, byteCount);
         }

         Object value = null; // Value of a tag

         switch (format)
         {
         case 1 :
         case 6 :
         case 7 :
         {
            // Formats 1, 6 and 7 are kept as raw bytes.
            byte[] bytes = new byte[vectorSize];
            value = bytes;
            reader.readFully(bytes, 0, vectorSize);

            break;
         }

         case 2 :
         {
            // Get all strings from tag value but
            // all bytes after a zero byte will be skipped
            byte[] bytes = new byte[vectorSize];
            reader.readFully(bytes, 0, vectorSize);

            List strings = new ArrayList();
            boolean foundString = false;
            int stringStart = 0;

            // The loop runs one step past the data so that c == vectorSize ends a last string that
            // has no terminating zero. For example, "ab", 0, 0, "cd" gives the strings "ab" and
            // "cd", because runs of zeros produce no empty strings.
            for (int c = 0; c <= vectorSize; c++)
            {
               if (((c == vectorSize) || (bytes[c] == 0)))
               {
                  if (foundString)
                  {
                     int length = (c - stringStart);
                     strings.add(new String(bytes, stringStart, length));
                     foundString = false;
                  }
               } else if (!foundString)
               {
                  stringStart = c;
                  foundString = true;
               }
            }

            int asize = strings.size();

            if (asize != 0)
            {
               String[] array = new String[asize];
               value = array;

               for (int s = 0; s < asize; s++)
               {
                  array[s] = (String) strings.get(s);
               }
            } else
            {
               // When no non-empty string is found, the value is one empty string rather than an
               // empty array.
               value = new String[] { "" };
            }

            break;
         }

         case 3 :
         {
            char[] array = new char[vectorSize];
            value = array;

            for (int s = 0; s < vectorSize; s++)
            {
               // The unsigned 16-bit value is held in a char, which covers 0 to 65535 without sign
               // loss.
               array[s] = (char) reader.readUnsignedShort();
            }

            break;
         }

         // Formats 4 and 13 are read as unsigned 32-bit values into longs so that the high values
         // stay positive.
         case 4 :
         case 13 :
         {
            long[] array = new long[vectorSize];
            value = array;

            for (int s = 0; s < vectorSize; s++)
            {
               array[s] = reader.readUnsignedInt();
            }

            break;
         }

         case 5 :
         {
            // Each element is a pair of unsigned 32-bit values read in order.
            long[][] array = new long[vectorSize][2];
            value = array;

            for (int s = 0; s < vectorSize; s++)
            {
               array[s][0] = reader.readUnsignedInt();
               array[s][1] = reader.readUnsignedInt();
            }

            break;
         }

         case 8 :
         {
            short[] array = new short[vectorSize];
            value = array;

            for (int s = 0; s < vectorSize; s++)
            {
               array[s] = reader.readShort();
            }

            break;
         }

         case 9 :
         {
            int[] array = new int[vectorSize];
            value = array;

            for (int s = 0; s < vectorSize; s++)
            {
               array[s] = reader.readInt();
            }

            break;
         }

         case 10 :
         {
            // Same pairing as format 5, but signed.
            int[][] array = new int[vectorSize][2];
            value = array;

            for (int s = 0; s < vectorSize; s++)
            {
               array[s][0] = reader.readInt();
               array[s][1] = reader.readInt();
            }

            break;
         }

         case 11 :
         {
            float[] array = new float[vectorSize];
            value = array;

            for (int s = 0; s < vectorSize; s++)
            {
               array[s] = reader.readFloat();
            }

            break;
         }

         case 12 :
         {
            double[] array = new double[vectorSize];
            value = array;

            for (int s = 0; s < vectorSize; s++)
            {
               array[s] = reader.readDouble();
            }

            break;
         }

         default :
            // For an unknown format the value stays null and is still stored under its tag; the
            // loop carries on because the next entry is found through entryOffset.
            System.out.println("BAD TAG VALUE: " + format);
         }

         ifd.setEntry(tagId, format, value); // one Tag is Set
         // The next entry is always 12 bytes further on, however many bytes this entry's value
         // used.
         entryOffset += 12;
      }

      try
      {
         // Reads the next-directory offset at the current stream position; a zero offset is not
         // stored, and running out of data is taken to mean this is the last directory.
         long offset = reader.readUnsignedInt();

         if (offset > 0)
         {
            ifd.setOffset(offset);
         }
      } catch (EOFException e)
      { // nextOffset is missing. So it is the last directory
         System.err.println(e.getMessage() + " but it seems to be ok. There is no other images.");
      }
   }

   /**
    * Makes sure that the stream holds byteCount bytes from start on and positions it at start.
    */
   private void requireBytes (long start, long byteCount)
                throws Exception
   {
      // Reading the final byte first means a value that runs past the end of the data fails here,
      // before its arrays are allocated and filled.
      dataSource.seekTo(start + byteCount - 1);
      reader.readFully(new byte[1], 0, 1);
      dataSource.seekTo(start);
   }

   private void readImage (IfdDirectory ifd)
                    throws Exception
   {
      // Get the tile and image dimensions
      int tileWidth = ifd.getWidth();
      // getWidth and getLength give the size of one grid cell, while getImageWidth and
      // getImageLength give the whole image.
      int tileHeight = ifd.getLength();

      int imageWidth = ifd.getImageWidth();
      int imageHeight = ifd.getImageLength();
      final int[] numBits = ifd.getBitsPerSample();
      int numSamples = ifd.getSamplesPerPixel();
      int planarConfig = ifd.getLayout();

      IntRect imageRegion = new IntRect(0, 0, imageWidth, imageHeight);

      originX = imageRegion.getLeftEdge();
      originY = imageRegion.getTop();
      // Ceiling division: an image 100 wide with cells 32 wide needs (100 + 31) / 32 = 4 columns.
      tilesAcross = ((imageWidth + tileWidth) - 1) / tileWidth;
      tilesDown = ((imageHeight + tileHeight) - 1) / tileHeight;

      layout = ImageLayout.create(ifd);

      // An ICC profile is only reported and is not applied to the colors.
      if ((directory.getIccProfile() != null) && (layout.getColorModel() instanceof RasterSampleReader))
      {
         System.err.println("ICC_Profile has been read from the TIFF image but it cannot be applied at the moment.");
      }

      decompressor = ifd.getCompressor(layout);

      PointTransform transform = null;
      final int photoInt = ifd.getPhotometricInterpretation();

      // No transform when the decompressor is a YCbCrDecompressor or the compression is 6 or 7;
      // photometric 8 with a color space of type 5 gets a LabToRgbConverter; any other photometric
      // 6 gets a CurveSegmentAdapter.
      if ((photoInt == 6) && ((decompressor instanceof YCbCrDecompressor) ||
                   (ifd.getCompression() == 7) || (ifd.getCompression() == 6)))
      {
         transform = null;
      } else if ((photoInt == 8) &&
                 (layout.getColorModel().getColorSpace().getType() == 5))
      {
         transform = new LabToRgbConverter();
      } else if (photoInt == 6)
      {
         transform = new CurveSegmentAdapter(ifd);
      }

      // Settings that hold for the whole image are set once here; settings for each tile are set
      // in decodeTile.
      decompressor.setBitsPerSample(numBits);
      decompressor.setOriginX(originX);
      decompressor.setOriginY(originY);
      decompressor.setStepX(stepX);
      decompressor.setStepY(stepY);
      decompressor.setMinX(minX);
      decompressor.setMinY(minY);

      decompressor.setSamplesPerPixel(numSamples);
      decompressor.setTransform(transform);
      decompressor.setPredictor(ifd.getPredictor());

      // Because the region starts at 0, these give 0 to tilesAcross - 1; for width 100 and cells
      // 32 wide, maxTileX = 99 / 32 = 3.
      int minTileX = BitMath.floorDivideBy(imageRegion.getLeftEdge(), tileWidth);
      int minTileY = BitMath.floorDivide(imageRegion.getTop(), tileHeight);
      int maxTileX = BitMath.floorDivideBy((imageRegion.getLeftEdge() + imageRegion.getWidth()) - 1, tileWidth);
      int maxTileY = BitMath.floorDivide((imageRegion.getTop() + imageRegion.getHeight()) - 1, tileHeight);
      int sourceChans = ifd.getSamplesPerPixel();
      final int[] sourceBands = new int[sourceChans];

      // Source and destination channels map one to one, channel c to channel c.
      for (int c = 0; c < sourceChans; c++)
      {
         sourceBands[c] = c;
      }

      final int[] destBands = new int[sourceChans];

      for (int c = 0; c < sourceChans; c++)
      {
         destBands[c] = c;
      }

      decompressor.setSourceChannels(sourceBands);
      decompressor.setDestChannels(destBands);

      // Separate planes: each channel is stored and decoded on its own
      if (planarConfig == 2)
      {
         // Only this branch calls beginDecode. Each cell is then decoded once per channel, with
         // the channel mapping narrowed to that single channel before the call.
         decompressor.beginDecode();

         final int[] oneSourceBand = new int[1];
         final int[] oneDestBand = new int[1];

         for (int tileY = minTileY; tileY <= maxTileY; ++tileY)
         {
            for (int tileX = minTileX; tileX <= maxTileX; ++tileX)
            {
               for (int c = 0; c < sourceChans; c++)
               {
                  oneSourceBand[0] = sourceBands[c];
                  decompressor.setSourceChannels(oneSourceBand);
                  oneDestBand[0] = destBands[c];
                  decompressor.setDestChannels(oneDestBand);
                  decodeTile(tileX, tileY, c, ifd);
               }
            }
         }
      } else
      {
         for (int tileY = minTileY; tileY <= maxTileY; ++tileY)
         {
            for (int tileX = minTileX; tileX <= maxTileX; ++tileX)
            {
               // All channels are decoded together; -1 is passed as the band because decodeTile
               // only uses it when the layout is 2.
               decodeTile(tileX, tileY, -1, ifd);
            }
         }
      }
   }

   private void decodeTile (int tileX, int tileY, int sourceBand, IfdDirectory ifd)
                     throws Exception
   {
      // The cell's rectangle in image coordinates, found from its grid position and the cell size.
      IntRect originalDestRect = new IntRect(ifd.getWidth() * tileX, ifd.getLength() * tileY, ifd.getWidth(),
                                             ifd.getLength());

      // A tile width of -1 in the directory marks the image as stored in strips rather than tiles.
      final boolean isTiled = directory.getTileWidth() != -1;

      if (!isTiled)
      {
         // we need to make sure that right/bottom tiles region doesn't overflow over the image
         final IntRect imageRegion = new IntRect(0, 0, ifd.getImageWidth(), ifd.getImageLength());
         // A strip in the last row can reach past the image bottom, so it is clipped; tiles keep
         // their full size here.
         originalDestRect = IntRect.intersect(originalDestRect, imageRegion);
      }

      if ((originalDestRect.getWidth() > 0) && (originalDestRect.getHeight() > 0))
      {
         int tileX0 = originalDestRect.getLeftEdge();
         int tileY0 = originalDestRect.getTop();
         int tileWidth = originalDestRect.getWidth();
         int tileHeight = originalDestRect.getHeight();
         // First sampled column at or after the cell's left edge. With origin 0 and step 1, a cell
         // at x = 64 of width 32 gives sampleX 64, dstEndX 95 and a region width of 32.
         sampleX = BitMath.ceilDiv(tileX0 - originX, stepX);

         final int sampleXX0 = sampleX;
         final int dstEndX = BitMath.floorDivSigned(tileX0 + tileWidth - 1 - originX, stepX);
         sampleY = BitMath.ceilDiv(tileY0 - originY, stepY);

         final int sampleYY0 = sampleY;
         final int dstEndY = BitMath.floorDivSigned(tileY0 + tileHeight - 1 - originY, stepY);
         regionWidth = dstEndX - sampleXX0 + 1;
         regionHeight = dstEndY - sampleYY0 + 1;
         sampleX += minX;
         sampleY += minY;

         // The sample region is clipped to the image. For an image 100 wide, a cell from 96 to 127
         // keeps only width 4.
         final IntRect tileRect = new IntRect(sampleX, sampleY, regionWidth, regionHeight);
         final IntRect imageBounds = new IntRect(0, 0, ifd.getImageWidth(), ifd.getImageLength());
         final IntRect intersection = IntRect.intersect(tileRect, imageBounds);
         sampleX = intersection.getLeftEdge();
         sampleY = intersection.getTop();
         regionWidth = intersection.getWidth();
         regionHeight = intersection.getHeight();

         if ((regionWidth > 0) && (regionHeight > 0))
         {
            // Maps the clipped samples back to image coordinates for the output offset and span;
            // with steps of 1 and zero origin and minimum, processMinX equals sampleX.
            int processMinX = (sampleX - minX) * stepX + originX;
            int processMaxX = ((sampleX + regionWidth) - 1 - minX) * stepX + originX;
            int segmentWidth = processMaxX - processMinX + 1;
            int processMinY = (sampleY - minY) * stepY + originY;
            int processMaxY = ((sampleY + regionHeight) - 1 - minY) * stepY + originY;
            int segmentHeight = processMaxY - processMinY + 1;
            // Cells are indexed row by row: with 4 across, cell (1, 2) is index 9. In layout 2
            // each channel's cells follow the previous channel's, so in a 4 by 3 grid channel 1
            // adds 12, giving 21.
            int index = (tilesAcross * tileY) + tileX;

            if (ifd.getLayout() == 2)
            {
               index += (tilesAcross * sourceBand) * tilesDown;
            }

            long stripOffset = ifd.getStripOffset(index);
            long stripByteCount = ifd.getStripByteCount(index);

            decompressor.setTileLeft(tileX0);
            decompressor.setTileTop(tileY0);
            decompressor.setTileWidth(tileWidth);
            decompressor.setTileHeight(tileHeight);
            decompressor.setSampleX(sampleX);
            decompressor.setSampleY(sampleY);
            decompressor.setRegionWidth(regionWidth);
            decompressor.setRegionHeight(regionHeight);
            decompressor.setOutOffset(processMinX);
            decompressor.setOutRowOffset(processMinY);
            decompressor.setOutSpan(segmentWidth);
            decompressor.setOutRowSpan(segmentHeight);
            decompressor.setDirectory(directory);
            decompressor.setDataSource(dataSource);
            decompressor.setReader(reader);
            decompressor.setStripOffset(stripOffset);
            decompressor.setByteOrder(ifd.getByteOrder());
            // The byte count is narrowed to int for the decompressor.
            decompressor.setStripByteCount((int) stripByteCount);
            decompressor.setLayout(layout);
            decompressor.decodeBlock();

            // The position left by decodeBlock is saved and restored, so any seeking done inside
            // finishBlock does not change where the stream stands afterwards.
            long pos = dataSource.getPosition();
            decompressor.finishBlock();
            dataSource.seekTo(pos);
         }
      }
   }

   public final Bitmap toBitmap ()
   {
      // The layout is only created in readImage, so this method needs read() to have run first.
      int w = layout.getWidth();
      int h = layout.getHeight();
      final Bitmap.Config config = Bitmap.Config.ARGB_8888;
      final SampleModelBase r = layout.getColorModel();
      final SampleModel sampleModel = layout.getSampleModel();
      final PackedArray rgba = layout.getPackedArray();
      int pixels[] = new int[w * h];
      Object element = null;

      for (int y = 0, p = 0; y < h; y++)
      {
         for (int x = 0; x < w; x++, p++)
         {
            // The element buffer from the previous pixel is passed back in, which lets
            // getDataElements reuse it instead of allocating one per pixel.
            element = sampleModel.getDataElements(x, y, element, rgba);
            // Pixels are stored row by row, p = y * w + x, as packed ARGB ints from getRgb.
            pixels[p] = r.getRgb(element);
         }
      }

      // A stride of w means rows follow one another in the array with no padding.
      return Bitmap.createBitmap(pixels, 0, w, w, h, config);
   }

   public final void read (DataStream in)
            throws Exception
   {
      dataSource = in;

      dataSource.readBytes(header, 0, 2);

      // The first two bytes are combined high byte first; each accepted marker has both bytes
      // equal, so the result does not depend on byte order.
      int byteOrderValue = ((header[0] & 0xFF) << 8) | ((header[1] & 0xFF) << 0);

      if (byteOrderValue == 0x4d4d)
      {
         byteOrder = ByteOrder.BIG_ENDIAN;
      } else if (byteOrderValue == 0x4949)
      {
         byteOrder = ByteOrder.LITTLE_ENDIAN;
      } else
      {
         System.err.println("Bad byte order flag. Use LITTLE_ENDIAN by default");
      }

      reader = new EndianReader(byteOrder, dataSource);

      // A wrong magic number is only reported, and parsing continues.
      int magic = reader.readUnsignedShort();

      if (magic != 42)
      {
         System.err.println("Bad magic number: " + magic);
      }

      // The offset is an unsigned 32-bit value read in the header's byte order.
      firstIfdOffset = reader.readUnsignedInt();
      dataSource.seekTo(firstIfdOffset);

      directory = new IfdDirectory();
      directory.setByteOrder(byteOrder);

      // Tags must be read first, because readImage takes every size, layout and offset from the
      // filled directory.
      readTagValues(directory);
      readImage(directory);
   }
}
