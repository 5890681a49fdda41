package app.codec;

/**
 * Writes a bitmap image as a baseline little-endian TIFF: one strip of uncompressed 8-bit RGBA
 * samples with unassociated alpha, resolution from the image's DPI.
 */
final class EncoderJob {
    /** IFD entries written, in ascending tag order. */
    private static final int ENTRY_COUNT = 14;

    /**
     * @param encoding the requested compression; the strip is always written uncompressed
     * @param flags unused options of the caller
     */
    void encode(BitmapImage image, DataStream output, int encoding, int flags) throws Exception {
        int width = image.getWidth();
        int height = image.getHeight();
        int stripBytes = width * height * 4;
        int ifdOffset = 8;
        int ifdSize = 2 + ENTRY_COUNT * 12 + 4;
        int bitsOffset = ifdOffset + ifdSize;
        int resolutionOffset = bitsOffset + 8;
        int stripOffset = resolutionOffset + 16;
        LittleEndianWriter out = new LittleEndianWriter(output);
        out.writeBytes(new byte[] {'I', 'I', 42, 0});
        out.writeIntLE(ifdOffset);
        out.writeShortLE((short) ENTRY_COUNT);
        entry(out, 256, 4, 1, width);
        entry(out, 257, 4, 1, height);
        entry(out, 258, 3, 4, bitsOffset);
        entry(out, 259, 3, 1, 1);
        entry(out, 262, 3, 1, 2);
        entry(out, 273, 4, 1, stripOffset);
        entry(out, 277, 3, 1, 4);
        entry(out, 278, 4, 1, height);
        entry(out, 279, 4, 1, stripBytes);
        entry(out, 282, 5, 1, resolutionOffset);
        entry(out, 283, 5, 1, resolutionOffset + 8);
        entry(out, 284, 3, 1, 1);
        entry(out, 296, 3, 1, 2);
        entry(out, 338, 3, 1, 2);
        out.writeIntLE(0);
        for (int i = 0; i < 4; i++) {
            out.writeShortLE((short) 8);
        }
        out.writeIntLE(Math.round(image.getDpiX() * 100));
        out.writeIntLE(100);
        out.writeIntLE(Math.round(image.getDpiY() * 100));
        out.writeIntLE(100);
        byte[] row = new byte[width * 4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = image.getPixel(x, y);
                row[4 * x] = (byte) (argb >> 16);
                row[4 * x + 1] = (byte) (argb >> 8);
                row[4 * x + 2] = (byte) argb;
                row[4 * x + 3] = (byte) (argb >>> 24);
            }
            out.writeBytes(row);
        }
    }

    /** One IFD entry; a SHORT value sits in the low half of the value field. */
    private static void entry(LittleEndianWriter out, int tag, int type, int count, int value) throws Exception {
        out.writeShortLE((short) tag);
        out.writeShortLE((short) type);
        out.writeIntLE(count);
        if (type == 3 && count == 1) {
            out.writeShortLE((short) value);
            out.writeShortLE((short) 0);
        } else {
            out.writeIntLE(value);
        }
    }
}
