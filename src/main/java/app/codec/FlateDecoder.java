/*
 * Decompresses one Deflate-compressed TIFF strip into a caller's pixel buffer. decodeRaw checks
 * the predictor and the strip geometry in the inherited fields. It then reads byteCount bytes from
 * stream at this.offset, inflates them, undoes horizontal differencing when predictor is 2, and
 * lays the rows out at the given stride. One Inflater serves every strip this decoder handles.
 */
package app.codec;

import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class FlateDecoder extends Decompressor {
   private Inflater inflater;

   public FlateDecoder() throws IOException {
      this.inflater = new Inflater();
   }

   @Override
   public final void decodeRaw(byte[] buffer, int offset, int bitsPerPixel, int stride) throws Exception {
      if (this.predictor != 1 && this.predictor != 2) {
         throw new IOException("Illegal value for Predictor in TIFF file");
      } else {
         if (this.byteCount < 0 || this.width < 0 || this.rows < 0 || bitsPerPixel < 0) {
            throw new IOException("Invalid strip dimensions in TIFF file");
         }

         // Bits are rounded up to whole bytes in long arithmetic so large widths cannot wrap:
         // width 10 at 12 bits per pixel gives (120 + 7) / 8 = 15 bytes per row.
         long rowBytes = ((long)this.width * bitsPerPixel + 7L) / 8L;
         long stripBytes = rowBytes * this.rows;
         if (rowBytes > Integer.MAX_VALUE || stripBytes > Integer.MAX_VALUE) {
            throw new IOException("Invalid strip dimensions in TIFF file");
         }

         int bytesPerRow = (int)rowBytes;
         if (offset < 0 || offset > buffer.length) {
            throw new IOException("Invalid strip dimensions in TIFF file");
         }

         // Contiguous rows need rows × bytesPerRow bytes after offset; strided rows need the last
         // row, starting at offset + (rows − 1) × stride, to fit whole.
         if (bytesPerRow == stride) {
            if ((long)offset + stripBytes > buffer.length) {
               throw new IOException("Invalid strip dimensions in TIFF file");
            }
         } else if (this.rows > 0
               && (stride < 0 || (long)offset + (long)(this.rows - 1) * stride + bytesPerRow > buffer.length)) {
            throw new IOException("Invalid strip dimensions in TIFF file");
         }

         this.stream.seek(this.offset);
         byte[] compressed = new byte[this.byteCount];
         readFully(compressed, 0, compressed.length);
         int row = 0;
         byte[] source;
         int start;
         byte[] inflated;
         // Contiguous rows inflate straight into the destination; strided rows go to a packed
         // scratch array that the final loop spreads out.
         if (bytesPerRow == stride) {
            inflated = buffer;
            start = offset;
            source = buffer;
         } else {
            inflated = new byte[this.rows * bytesPerRow];
            start = 0;
            source = inflated;
         }

         this.inflater.setInput(compressed);

         try {
            this.inflater.inflate(inflated, start, this.rows * bytesPerRow);
         } catch (DataFormatException e) {
            throw new IOException("Error inflating data.", e);
         }

         // reset clears the finished stream so the next call can feed a new strip to the same
         // Inflater.
         this.inflater.reset();
         int index;
         int column;
         int position;
         // Horizontal differencing: each sample is stored as the delta to the previous pixel's sample.
         if (this.predictor == 2) {
            if (this.samplesPerPixel < 0
                  || (long)start + (long)this.rows * this.width * this.samplesPerPixel > inflated.length) {
               throw new IOException("Invalid strip dimensions in TIFF file");
            }

            for(index = 0; index < this.rows; ++index) {
               // Each row starts at its second pixel, since the first has no left neighbour: with
               // width 4 and 3 samples per pixel, row 1 starts at start + (4 + 1) × 3 = start +
               // 15. The byte additions wrap modulo 256.
               position = start + (index * this.width + 1) * this.samplesPerPixel;

               for(column = this.samplesPerPixel; column < this.width * this.samplesPerPixel; ++column) {
                  inflated[position] += inflated[position - this.samplesPerPixel];
                  ++position;
               }
            }
         }

         if (bytesPerRow != stride) {
            index = 0;

            for(; row < this.rows; ++row) {
               System.arraycopy(source, index, buffer, offset, bytesPerRow);
               index += bytesPerRow;
               offset += stride;
            }

         }
      }
   }
}
