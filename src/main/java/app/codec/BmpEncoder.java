/*
 * Writes an ARGB_8888 Bitmap as an uncompressed 24-bit BMP stream through a little-endian writer.
 * setOutput must be called before encode, because encode writes the header and every row straight
 * to that writer and then flushes it through finish. encode reads each pixel row, bottom row
 * first, into an int array of red, green and blue values using readPixels. writeRow then reverses
 * each triple into rowBuffer, writes it and appends zero padding. The fields rowBuffer, width,
 * height and bitmap are set on each encode call and reused by the helpers.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteOrder;

public final class BmpEncoder {
    private int height;
    private int compression;
    private boolean topDown;

    private EndianDataWriter output;
    private int width;
    private byte[] rowBuffer;
    private Bitmap bitmap;

    /**
     * Copies an h by w block with getPixels into a scratch array, then expands each pixel into
     * three ints (red, green, blue) in out, so out needs at least 3*w*h entries; alpha is dropped.
     */
    private void readPixels(int x, int y, int w, int h, int[] out) {
        int n = w * h;
        int[] ferryRGB = new int[n];

        bitmap.getPixels(ferryRGB, 0, w, x, y, w, h);

        int i = 0;
        int count = ferryRGB.length;
        int j = 0;
        while (i < count) {
            int r = ferryRGB[i++];

            out[j++] = Color.red(r);
            out[j++] = Color.green(r);
            out[j++] = Color.blue(r);
        }
    }

    /**
     * Reads n ints from ferryRGB starting at index row and writes them to rowBuffer as bytes in
     * blue, green, red order; n must be a multiple of 3 and no larger than rowBuffer. Zero padding
     * follows only for compression 0 or 3, and encode sets 0.
     */
    private void writeRow(int row, int n, int[] ferryRGB, int padding) throws Exception {
        int dst;
        int y;

        dst = 0;
        y = 0;
        // BMP rows are stored as BGR
        while (dst < n) {
            rowBuffer[y++] = (byte) ferryRGB[row + 2];
            rowBuffer[y++] = (byte) ferryRGB[row + 1];
            rowBuffer[y++] = (byte) ferryRGB[row];

            row += 3;
            dst += 3;
        }

        output.writeRaw(rowBuffer, 0, n);

        if (compression == 0 || compression == 3) {
            for (int zn = 0; zn < padding; zn++) {
                output.writeByte((byte) 0);
            }
        }
    }

    public final void finish() {
        output.flush();
    }

    public final void encode(Bitmap image) throws Exception {
        if (image == null) {
            throw new IllegalArgumentException("Image cannot be null");
        } else {
            bitmap = image;
        }

        if (image.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("ARGB_8888 is supported only.");
        }

        this.compression = 0;
        IntRect bounds = new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        BmpHeader header = new BmpHeader(bitmap);

        // Both expressions reduce to the bitmap's width and height, and the offsets below reduce
        // to 0.
        this.width = (bounds.getWidth() + 1 - 1) / 1;
        this.height = (bounds.getHeight() + 1 - 1) / 1;

        int leftOffset = bounds.getLeftEdge() % 1;
        int topOffset = bounds.getTop() % 1;
        int rowBytes = this.width * 3;
        int fileSize = header.fileSize;
        int dataOffset = header.dataOffset;
        int headerSize = header.headerSize;

        if (headerSize <= 0) {
            headerSize = 0;
        }

        // rows are padded to a multiple of 4 bytes
        int padding = rowBytes % 4;
        // Example: width 5 gives rowBytes 15, and 15 % 4 is 3, so padding becomes 1 and each
        // stored row takes 16 bytes; imageSize is then 16 * height.
        if (padding != 0) {
            padding = 4 - padding;
        }

        int imageSize = (rowBytes + padding) * this.height;

        this.topDown = false;
        output.writeByte((byte) 66);
        output.writeByte((byte) 77);
        // The file-size field is imageSize plus the fixed 54 that is also written as the data
        // offset below.
        output.writeInt(imageSize + 54);
        output.writeInt(0);
        output.writeInt(54);
        output.writeInt(40);
        output.writeInt(this.width);

        if (this.topDown) {
            output.writeInt(-this.height);
        } else {
            output.writeInt(this.height);
        }

        output.writeShort((short) 1);
        output.writeShort((short) 24);
        output.writeInt(this.compression);
        output.writeInt(imageSize);
        // These three fields take the values read from BmpHeader, with headerSize clamped to no
        // less than 0.
        output.writeInt(fileSize);
        output.writeInt(dataOffset);
        output.writeInt(headerSize);
        output.writeInt(0);

        int rowLength = this.width * 3;
        int[] rowRGB = new int[rowLength * 1];

        this.rowBuffer = new byte[rowBytes];
        for (int row = 0; row < this.height; ++row) {
            // With topDown false the height is written as a positive value and output row 0 comes
            // from the bitmap's last row: for height 4, rows 3, 2, 1, 0 are read in turn.
            int sourceRow = row + 0;

            if (!this.topDown) {
                sourceRow = this.height + 0 - row - 1;
            }

            IntRect rect = new IntRect(leftOffset + 0, sourceRow * 1 + topOffset, (this.width - 1) * 1 + 1, 1);
            readPixels(rect.getLeftEdge(), rect.getTop(), rect.getWidth(), rect.getHeight(), rowRGB);
            writeRow(0, rowLength, rowRGB, padding);
        }

        // Flushes the writer once all rows are written.
        finish();
    }

    public final void setOutput(DataStream stream) throws Exception {
        if (stream == null) {
            throw new IllegalStateException("output == null!");
        } else {
            // All multi-byte header fields go out little-endian through this wrapper, which
            // replaces any earlier writer.
            output = new EndianDataWriter(ByteOrder.LITTLE_ENDIAN, stream);
        }
    }
}
