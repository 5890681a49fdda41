/*
 * Turns one coded TIFF strip or tile into samples in an ImageLayout. A reader first calls the
 * setters to give the location of the coded bytes, the strip's image position and size, the sample
 * sizes, the channel maps, the sub-sampling and the destination region. Subclasses implement
 * decodeRaw to unpack the strip, and finishBlock drives it: it picks each needed pixel, optionally
 * converts its colour and writes the samples. The fields are mutable state reused between calls,
 * so any value that changes between strips must be set again before the next finishBlock.
 */
package app.codec;

import java.io.EOFException;
import java.nio.ByteOrder;

/**
 * Base of the TIFF strip and tile decompressors. The reader sets where the coded data lies
 * (stream, offset, byteCount) and the shape of the region (width pixels by rows rows); decodeRaw
 * then fills the caller's buffer with the packed rows, scanlineStride bytes apart. decodeBlock and
 * finishBlock then decode one strip or tile and store its samples in the image layout: destination
 * pixel (dx, dy) of the region sampleX, sampleY, regionWidth, regionHeight takes the source pixel
 * ((dx - minX) * stepX + originX, (dy - minY) * stepY + originY).
 */
public abstract class Decompressor {
    /** The image file. */
    DataStream stream;
    /** Where the coded strip or tile starts in stream. */
    long offset;
    /** Its coded length in bytes. */
    int byteCount;
    /** Pixels in a row of the region. */
    int width;
    /** Rows in the region. */
    int rows;
    /**
     * Set by setSamplesPerPixel, but finishBlock takes the channel count from bitsPerSample
     * instead.
     */
    int samplesPerPixel = 1;
    /** The TIFF Predictor: 1 none, 2 horizontal differencing. */
    int predictor = 1;
    /** Left and top of the coded strip or tile in image pixels. */
    int x;
    int y;
    /** The part of the strip or tile that the region needs (left, top, width, rows). */
    int newX;
    int newY;
    int newWidth;
    int newRows;
    /**
     * Bits of each channel in pixel order; for chunky data their sum is the bits per pixel, e.g.
     * {8, 8, 8} gives 24.
     */
    int[] bitsPerSample;
    /**
     * originX/originY, stepX/stepY and minX/minY map a destination pixel back to an image pixel as
     * source = (dest - min) * step + origin, so a step of 2 keeps every second pixel.
     */
    int originX;
    int originY;
    int stepX = 1;
    int stepY = 1;
    int minX;
    int minY;
    /** The destination region in layout pixels. */
    int sampleX;
    int sampleY;
    int regionWidth;
    int regionHeight;
    /**
     * For chunky data, destination channel k takes sample sourceChannels[k]; for planar data only
     * sourceChannels[0] is read, to pick the one channel's bit size.
     */
    int[] sourceChannels;
    int[] destChannels;
    /** Maps three samples (YCbCr, CIELab) to RGB before they are stored; null keeps them. */
    PointTransform transform;
    IfdDirectory directory;
    EndianReader reader;
    /**
     * Read only for byte-aligned 16-bit samples; every other sample size is read bit by bit from
     * the most significant end.
     */
    ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;
    ImageLayout layout;
    /** Planar configuration 2: each call decodes the one channel named by sourceChannels. */
    boolean planar;

    /**
     * Decodes the region into b from dstOffset, each row packed at bitsPerPixel and rows
     * scanlineStride bytes apart.
     */
    public abstract void decodeRaw(byte[] b, int dstOffset, int bitsPerPixel, int scanlineStride) throws Exception;

    /**
     * Exactly length bytes from the stream's position into b; the end of the stream throws.
     */
    final void readFully(byte[] b, int off, int length) throws Exception {
        // readBytes may return fewer bytes than asked, so the loop keeps reading; a return of 0
        // ends it with the same error as a negative one, so a stream that makes no progress cannot
        // spin here.
        int total = 0;
        while (total < length) {
            int n = stream.readBytes(b, off + total, length - total);
            if (n <= 0) {
                throw new EOFException("The TIFF strip ends early.");
            }
            total += n;
        }
    }

    /** Planar data follows: each strip holds one channel. */
    public void beginDecode() {
        // Nothing in this class sets planar back to false, so once switched, later blocks are
        // decoded as planar too.
        planar = true;
    }

    /** Called before finishBlock for each strip or tile. */
    public void decodeBlock() throws Exception {
    }

    /**
     * Decodes the strip or tile at offset and stores the region's samples in the layout.
     */
    public void finishBlock() throws Exception {
        // A planar strip carries one channel, so a pixel is just that channel's bits; chunky data
        // sums all channels.
        int[] bits = planar ? new int[] {bitsPerSample[sourceChannels[0]]} : bitsPerSample;
        int bitsPerPixel = 0;
        for (int b : bits) {
            bitsPerPixel += b;
        }
        // Rows are padded to whole bytes: width 3 at 1 bit per pixel gives (3 + 7) / 8 = 1 byte,
        // and width 5 at 24 bits gives 15.
        int stride = (width * bitsPerPixel + 7) / 8;
        // The whole strip or tile is decoded into one buffer before any sample is picked, so
        // stride * rows bytes are held at once.
        byte[] raw = new byte[stride * rows];
        decodeRaw(raw, 0, bitsPerPixel, stride);
        int[] samples = new int[bits.length];
        float[] point = new float[3];
        for (int dy = sampleY; dy < sampleY + regionHeight; dy++) {
            // Bit offset of the strip row that destination row dy comes from. With minY 0, stepY
            // 2, originY 1, strip top y 4 and dy 3, the row is 3 * 2 + 1 - 4 = 3, starting at bit
            // 3 * stride * 8; the long cast comes before the multiplication by the stride.
            long rowBit = (long) ((dy - minY) * stepY + originY - y) * stride * 8;
            for (int dx = sampleX; dx < sampleX + regionWidth; dx++) {
                // The same mapping across the row: the pixel's column inside the strip, times
                // bitsPerPixel, gives its first bit, and the channels then follow in order.
                long bit = rowBit + (long) ((dx - minX) * stepX + originX - x) * bitsPerPixel;
                for (int k = 0; k < bits.length; k++) {
                    samples[k] = readSample(raw, bit, bits[k]);
                    bit += bits[k];
                }
                // The transform needs three inputs, so it is skipped for fewer channels; only the
                // first three samples are replaced, so a fourth channel passes through unchanged.
                if (transform != null && samples.length >= 3) {
                    transform.transformPoint(samples[0], samples[1], samples[2], point);
                    for (int k = 0; k < 3; k++) {
                        // Results are rounded and held to 0..255: 262.6 becomes 255 and -0.4
                        // becomes 0.
                        samples[k] = Math.max(0, Math.min(255, Math.round(point[k])));
                    }
                }
                for (int k = 0; k < destChannels.length; k++) {
                    // In planar mode every destination channel gets the single decoded sample;
                    // otherwise destChannels[k] gets sample sourceChannels[k].
                    layout.setSample(dx, dy, destChannels[k], samples[planar ? 0 : sourceChannels[k]]);
                }
            }
        }
    }

    /** One sample of count bits at bit of the packed rows; 16-bit samples follow the byte order. */
    private int readSample(byte[] raw, long bit, int count) {
        // Fast path for byte-aligned 16-bit samples, the only case where the byte order matters:
        // bytes 0x12 0x34 give 0x1234 big-endian and 0x3412 little-endian.
        if (count == 16 && (bit & 7) == 0) {
            int i = (int) (bit >>> 3);
            int hi = raw[i] & 0xFF;
            int lo = raw[i + 1] & 0xFF;
            return byteOrder == ByteOrder.LITTLE_ENDIAN ? lo << 8 | hi : hi << 8 | lo;
        }
        // Any other width or alignment is read most significant bit first: from bit 2 of byte 0xB4
        // (10110100), three bits 1, 1, 0 give 6.
        int value = 0;
        for (int i = 0; i < count; i++, bit++) {
            value = value << 1 | (raw[(int) (bit >>> 3)] >>> (7 - (int) (bit & 7))) & 1;
        }
        return value;
    }

    public void setBitsPerSample(int[] bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setOriginX(int originX) {
        this.originX = originX;
    }

    public void setOriginY(int originY) {
        this.originY = originY;
    }

    public void setStepX(int stepX) {
        this.stepX = stepX;
    }

    public void setStepY(int stepY) {
        this.stepY = stepY;
    }

    public void setMinX(int minX) {
        this.minX = minX;
    }

    public void setMinY(int minY) {
        this.minY = minY;
    }

    public void setSamplesPerPixel(int samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }

    public void setTransform(PointTransform transform) {
        this.transform = transform;
    }

    /** An absent Predictor tag (-1) means 1, no prediction. */
    public void setPredictor(int predictor) {
        this.predictor = predictor == -1 ? 1 : predictor;
    }

    public void setSourceChannels(int[] sourceChannels) {
        this.sourceChannels = sourceChannels;
    }

    public void setDestChannels(int[] destChannels) {
        this.destChannels = destChannels;
    }

    /**
     * The strip's left and top in image pixels; finishBlock subtracts them to find rows and
     * columns inside the strip.
     */
    public void setTileLeft(int left) {
        this.x = left;
    }

    public void setTileTop(int top) {
        this.y = top;
    }

    /**
     * The decoded width and height of the strip; they fix the stride and buffer size in
     * finishBlock.
     */
    public void setTileWidth(int tileWidth) {
        this.width = tileWidth;
    }

    public void setTileHeight(int tileHeight) {
        this.rows = tileHeight;
    }

    public void setSampleX(int sampleX) {
        this.sampleX = sampleX;
    }

    public void setSampleY(int sampleY) {
        this.sampleY = sampleY;
    }

    public void setRegionWidth(int regionWidth) {
        this.regionWidth = regionWidth;
    }

    public void setRegionHeight(int regionHeight) {
        this.regionHeight = regionHeight;
    }

    public void setOutOffset(int left) {
        this.newX = left;
    }

    public void setOutRowOffset(int top) {
        this.newY = top;
    }

    public void setOutSpan(int span) {
        this.newWidth = span;
    }

    public void setOutRowSpan(int rowSpan) {
        this.newRows = rowSpan;
    }

    public void setDirectory(IfdDirectory directory) {
        this.directory = directory;
    }

    public void setDataSource(DataStream stream) {
        this.stream = stream;
    }

    public void setReader(EndianReader reader) {
        this.reader = reader;
    }

    public void setStripOffset(long offset) {
        this.offset = offset;
    }

    public void setByteOrder(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }

    public void setStripByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    public void setLayout(ImageLayout layout) {
        this.layout = layout;
    }
}
