package app.codec;

final class MatrixBuilder {
    /**
     * A null mask, or one whose bytes are all 0xFF, yields the background colour and one whose bytes
     * are all 0x00 the foreground colour, instead of an image.
     */
    public static Brush encodeBits(byte[] maskBits, RgbColor foregroundColor, RgbColor backgroundColor) throws Exception {
        if (maskBits == null || allBytesEqual(maskBits, (byte) 255)) {
            return new ColorSource(backgroundColor);
        }
        if (allBytesEqual(maskBits, (byte) 0)) {
            return new ColorSource(foregroundColor);
        }
        return new CompressedImage(buildBitmap(maskBits, foregroundColor, backgroundColor), 0);
    }

    private static boolean allBytesEqual(byte[] values, byte expected) {
        for (byte value : values) {
            if (value != expected) {
                return false;
            }
        }
        return true;
    }

    // Renders the 8x8 pattern: one byte per row, the most significant bit is the leftmost pixel.
    private static byte[] buildBitmap(byte[] maskBits, RgbColor foregroundColor, RgbColor backgroundColor) throws Exception {
        BitmapImage image = new BitmapImage(8, 8);
        try {
            // Reads eight rows, so maskBits needs at least eight bytes or indexing throws.
            for (int row = 0; row < 8; row++) {
                for (int column = 0; column < 8; column++) {
                    // The & 255 keeps the byte unsigned, and 128 >> column maps column 0 to the
                    // top bit: 0x81 sets columns 0 and 7.
                    boolean pixelIsSet = (maskBits[row] & 255 & (128 >> column)) > 0;
                    image.setPixel(column, row, pixelIsSet ? backgroundColor : foregroundColor);
                }
            }
            MemoryStream os = new MemoryStream();
            image.saveInFormat(os, 6);
            return PaddingUtil.toByteArray(os);
        } finally {
            // Runs even if encoding throws, so the image is always released.
            image.dispose();
        }
    }
}
