/*
 * Holds raw image samples with an optional soft mask, a translucency flag, a color space code and
 * bits per component. expand converts the samples to four-byte groups made by ColorMath.toCmyk. It
 * reads space 0 as packed three-byte samples and space 1 as palette indexes. Any other space is
 * returned unchanged.
 */
package app.codec;

public final class ImageData {
    private byte[] data;
    private byte[] softMask;
    private boolean translucent;
    private int colorSpace;
    private int bitsPerComponent;
    private RgbColor[] palette;

    public ImageData(byte[] imageBytes, byte[] maskBytes, boolean translucentFlag, int space, int bits) {
        data = imageBytes;
        softMask = maskBytes;
        translucent = translucentFlag;
        colorSpace = space;
        // Indexed space 1 accepts only 1, 4 or 8 bits, so that 8 / bits in expand divides evenly.
        if (space == 1 && bits != 1 && bits != 4 && bits != 8) {
            throw new IllegalArgumentException("Wrong bitsPerComponent value with indexed color model");
        }
        bitsPerComponent = bits;
        palette = null;
    }

    private static void writeGroup(byte first, byte second, byte third, byte[] target, int offset) {
        byte[] group = ColorMath.toCmyk(first, second, third);
        target[offset] = group[0];
        target[offset + 1] = group[1];
        target[offset + 2] = group[2];
        target[offset + 3] = group[3];
    }

    final ImageData expand() {
        if (colorSpace == 0) {
            int index = 0;
            // Every three input bytes become four output bytes, so a length of 9 gives 12.
            byte[] expanded = new byte[data.length / 3 * 4];
            while (index < data.length) {
                int target = index / 3 * 4;
                ImageData.writeGroup(data[index], data[index + 1], data[index + 2], expanded, target);
                index += 3;
            }
            // Both conversions produce space 3 with 8 bits per component and keep the mask and
            // flag.
            return new ImageData(expanded, softMask, translucent, 3, 8);
        }
        if (colorSpace == 1) {
            // With 4 bits there are two indexes per byte, so each input byte yields 8 output
            // bytes.
            int samplesPerByte = 8 / bitsPerComponent;
            byte[] expanded = new byte[data.length * samplesPerByte * 4];
            int target = 0;
            for (int i = 0; i < data.length; ++i) {
                for (int j = 0; j < samplesPerByte; ++j) {
                    int shift;
                    int range = 1 << bitsPerComponent;
                    // The shift is j times bits, so the lowest bits of a byte are read first; with
                    // 4 bits, byte 0x2B gives index 11 and then 2.
                    RgbColor color = palette[((data[i] & 255) & (range - 1 << (shift = j * bitsPerComponent % 8))) >> shift];
                    ImageData.writeGroup((byte) color.red(), (byte) color.green(), (byte) color.blue(), expanded, target);
                    target += 4;
                }
            }
            return new ImageData(expanded, softMask, translucent, 3, 8);
        }
        return this;
    }

    public final void setSoftMask(byte[] mask) {
        softMask = mask;
    }

    final int getBitsPerComponent() {
        return bitsPerComponent;
    }

    public final void markOpaque() {
        translucent = false;
    }

    final int getColorSpace() {
        return colorSpace;
    }

    public final byte[] getData() {
        return data;
    }

    public final RgbColor[] getPalette() {
        return palette;
    }

    public final byte[] getSoftMask() {
        return softMask;
    }

    public final boolean isTranslucent() {
        return translucent;
    }
}
