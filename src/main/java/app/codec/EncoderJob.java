/*
 * Writes a bitmap as a TIFF in one forward pass with one seek back. The header points at a
 * directory placed right after it, and IfdDirectory writes the tag entries and returns where the
 * pixel strip begins. That position is then written back into the directory. Finally, every row is
 * converted from packed ARGB ints to R, G, B, A bytes and appended.
 */
package app.codec;

import java.nio.ByteOrder;

/**
 * Writes a bitmap image as a baseline little-endian TIFF: one strip of uncompressed 8-bit RGBA
 * samples with unassociated alpha, resolution from the image's DPI. The directory is written by
 * {@link IfdDirectory#writeDirectory}; the strip follows it and its offset is patched in.
 */
final class EncoderJob {
    /**
     * @param encoding the requested compression; the strip is always written uncompressed
     * @param flags unused options of the caller
     */
    void encode(BitmapImage image, DataStream output, int encoding, int flags) throws Exception {
        int width = image.getWidth();
        int height = image.getHeight();
        IfdOutput out = new IfdOutput(ByteOrder.LITTLE_ENDIAN, output);
        // Little-endian byte order mark and the number 42, followed by the offset of the first
        // directory, 8, which is just past these eight header bytes.
        out.writeRaw(new byte[] {'I', 'I', 42, 0}, 0, 4);
        out.writeInt(8);
        IfdDirectory directory = new IfdDirectory();
        directory.setWidthOverride(width);
        directory.setLengthOverride(height);
        directory.setBitsPerSample(new char[] {8, 8, 8, 8});
        directory.setCompression(1);
        directory.setEntry(262, 3, new char[] {2}); // RGB
        directory.setEntry(273, 4, new long[] {0});
        directory.setSamplesPerPixel(4);
        directory.setRowsPerStrip(height);
        // Strip size in bytes, 4 per pixel; width is widened to long first so the product can't
        // overflow int, e.g. 100 x 50 gives 20000.
        directory.setEntry(279, 4, new long[] {(long) width * height * 4});
        directory.setXResolutionValue(image.getDpiX());
        directory.setYResolutionValue(image.getDpiY());
        directory.setEntry(296, 3, new char[] {2}); // inch
        directory.setExtraSamples(new char[] {2}); // unassociated alpha
        // writeDirectory returns the position where the strip data will begin.
        long stripOffset = directory.writeDirectory(out);
        out.writeInt(0); // no next directory
        // The strip position is only known once the directory is written, so it is stored at
        // getDataOffset afterwards, and output then resumes at the strip.
        out.seek(directory.getDataOffset());
        out.writeInt((int) stripOffset);
        out.seek(stripOffset);
        byte[] row = new byte[width * 4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // e.g. 0x80FF0000 becomes the bytes FF 00 00 80: red, green, blue, then alpha
                // taken with an unsigned shift.
                int argb = image.getPixel(x, y);
                row[4 * x] = (byte) (argb >> 16);
                row[4 * x + 1] = (byte) (argb >> 8);
                row[4 * x + 2] = (byte) argb;
                row[4 * x + 3] = (byte) (argb >>> 24);
            }
            out.writeRaw(row, 0, row.length);
        }
    }
}
