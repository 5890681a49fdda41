/*
 * Maps pixel indices to opaque ARGB colors taken from red, green and blue byte tables. The
 * constructor checks the bit count, fills the palette through buildPalette and derives indexMask
 * from sampleSize. Each color getter masks the pixel with indexMask, looks up that palette entry
 * and extracts one 8-bit channel.
 */
package app.codec;

public final class IndexedColorModel extends SampleModelBase {
    private static int[] ARGB_BITS = {8, 8, 8, 8};
    private static int[] RGB_BITS = {8, 8, 8};

    private int[] palette;
    private int transparentIndex = -1;
    private int indexMask;
    private boolean grayscale;
    private int mapSize;

    private IndexedColorModel(int numBits, int size,
                              byte[] r, byte[] g, byte[] b) {
        super(numBits, RGB_BITS,
                ColorSpaceBase.fromType(1000), false, false, 1,
                numBits <= 8 ? 0 : numBits <= 16 ? 1 : numBits <= 32 ? 3 : 32);

        // This check runs after super has already received numBits, so values outside 1 to 16 fail
        // here.
        if (numBits <= 0 || numBits > 16) {
            throw new IllegalArgumentException("Number of bits must be between 1 and 16.");
        }

        buildPalette(size, r, g, b);

        // Rounds the sample width up before building the mask: 3 becomes 4, and 5 to 7 become 8,
        // so sampleSize 6 gives mask 255.
        int sampleBits = sampleSize;
        if (sampleBits == 3) {
            sampleBits = 4;
        } else if (sampleBits > 4 && sampleBits < 8) {
            sampleBits = 8;
        }

        indexMask = (1 << sampleBits) - 1;
    }

    public IndexedColorModel(int numBits, int size,
                             byte[] r, byte[] g, byte[] b, byte unused) {
        this(numBits, size, r, g, b);
    }

    private void buildPalette(int size, byte[] reds,
                              byte[] greens, byte[] blues) {
        if (size <= 0) {
            throw new IllegalArgumentException("Map size (" + size + ") " + "must be >= 1");
        }
        this.mapSize = size;
        // The palette has at least 256 entries and at least 1 << sampleSize, so any masked index
        // is in range; entries past size stay 0, which the getters report as alpha 0 and black.
        this.palette = new int[Math.max(Math.max(1 << sampleSize, size), 256)];

        boolean gray = true;
        // Each table must hold at least size entries; grayscale stays true only if every entry has
        // equal red, green and blue.
        for (int i = 0; i < size; i++) {
            int r = reds[i] & 0xff;
            int g = greens[i] & 0xff;
            int b = blues[i] & 0xff;

            gray = gray && (r == g) && (g == b);

            palette[i] = 0xFF << 24 | r << 16 | g << 8 | b;
        }

        this.grayscale = gray;

        if (numBands != 1) {
            numBands = 1;
            colorBands = 3;
            alphaPresent = false;
            bitsPerBand = RGB_BITS;
        }
    }

    @Override
    public final int getBlue(int pixel) {
        int rgb = palette[(pixel & indexMask)];

        return rgb & 0xff;
    }

    @Override
    public final int getGreen(int pixel) {
        int rgb = palette[(pixel & indexMask)];

        return (rgb >> 8) & 0xff;
    }

    @Override
    public final int getAlpha(int pixel) {
        int rgb = palette[(pixel & indexMask)];

        return (rgb >> 24) & 0xff;
    }

    @Override
    public final int getRed(int pixel) {
        int rgb = palette[(pixel & indexMask)];

        return (rgb >> 16) & 0xff;
    }
}
