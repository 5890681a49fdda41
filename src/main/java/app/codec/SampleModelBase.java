/*
 * Converts pixel samples to ARGB. Subclasses decode one packed pixel value into red, green, blue
 * and alpha; the sample methods here first unpack that value from a one-element array of the
 * transfer type. The class also builds byte and short lookup tables between linear RGB and sRGB
 * from ColorSpaceBase's conversion functions.
 */
package app.codec;

/**
 * A colour model: turns the samples of one pixel (an array of the transfer type, as a SampleModel
 * gives them) into an ARGB value through its colour space.
 */
public abstract class SampleModelBase {
    /** Bits per pixel. */
    protected int sampleSize;
    /** Bits of each component, colour components first, then alpha. */
    protected int[] bitsPerBand;
    protected ColorSpaceBase colorSpace;
    protected boolean alphaPresent;
    protected boolean premultipliedAlpha;
    /** Array type of the samples: 0 byte, 1 unsigned short, 2 short, 3 int, 4 float, 5 double. */
    protected int transferType;
    /** Components with alpha. */
    protected int numBands;
    /** Colour components. */
    protected int colorBands;
    /** The colour space's type: 5 RGB, 6 gray. */
    protected int imageType;
    /** sRGB samples that only need rescaling to 8 bits. */
    protected boolean directSampling;

    protected SampleModelBase(int pixelBits, int[] bits, ColorSpaceBase colorSpace, boolean hasAlpha,
                              boolean premultiplied, int transparency, int transferType) {
        this.sampleSize = pixelBits;
        this.colorSpace = colorSpace;
        this.alphaPresent = hasAlpha;
        this.premultipliedAlpha = premultiplied;
        this.transferType = transferType;
        this.colorBands = colorSpace.getNumComponents();
        // Alpha adds one band, so a three-component space with alpha gives numBands 4.
        this.numBands = hasAlpha ? colorBands + 1 : colorBands;
        // The array is cloned, so later changes to the caller's array don't reach this model; null
        // becomes an empty array.
        this.bitsPerBand = bits != null ? bits.clone() : new int[0];
        this.imageType = colorSpace.getType();
        // This compares by reference, so it holds only for the very instance create(CS_SRGB)
        // returns. It also holds only for byte, unsigned short, short and int samples.
        this.directSampling = colorSpace == ColorSpaceBase.create(ColorSpaceBase.CS_SRGB) && transferType <= 3;
    }

    /** The colour space. */
    public final ColorSpaceBase getColorSpace() {
        return colorSpace;
    }

    public abstract int getRed(int pixel);

    public abstract int getGreen(int pixel);

    public abstract int getBlue(int pixel);

    public abstract int getAlpha(int pixel);

    /** The pixel value of a one-element sample array. */
    private int pixelOf(Object samples) {
        // Only byte, unsigned short and int arrays are read; short (2) and the floating types
        // throw. The masks make the first two unsigned: a byte of -1 gives 255.
        switch (transferType) {
            case 0:
                return ((byte[]) samples)[0] & 0xFF;
            case 1:
                return ((short[]) samples)[0] & 0xFFFF;
            case 3:
                return ((int[]) samples)[0];
            default:
                throw new UnsupportedOperationException("Transfer type " + transferType);
        }
    }

    public int getRedSample(Object samples) {
        return getRed(pixelOf(samples));
    }

    public int getGreenSample(Object samples) {
        return getGreen(pixelOf(samples));
    }

    public int getBlueSample(Object samples) {
        return getBlue(pixelOf(samples));
    }

    public int getAlphaSample(Object samples) {
        return getAlpha(pixelOf(samples));
    }

    /** The pixel as ARGB, 8 bits each. */
    public int getRgb(Object samples) {
        // This assumes each getter returns 0 to 255. Alpha lands in the top 8 bits, and each
        // getter unpacks the sample array again.
        return getAlphaSample(samples) << 24 | getRedSample(samples) << 16 | getGreenSample(samples) << 8
                | getBlueSample(samples);
    }

    /** A sample model for a w by h image of this colour model. */
    public SampleModel createOutput(int w, int h) {
        throw new UnsupportedOperationException();
    }

    /** Whether samples in the space go through the linear RGB tables. */
    static boolean isByteCompatible(ColorSpaceBase space) {
        return space == ColorSpaceBase.create(ColorSpaceBase.CS_LINEAR_RGB);
    }

    /** Linear RGB 8-bit to sRGB 8-bit. */
    static byte[] createByteTable() {
        return linearTable(256, 255f);
    }

    /** sRGB 8-bit to linear RGB 8-bit. */
    static byte[] createLowByteTable() {
        byte[] table = new byte[256];
        for (int i = 0; i < 256; i++) {
            // The result is stored in a signed byte, so values above 127 read back negative unless
            // masked with 0xFF.
            table[i] = (byte) Math.round(ColorSpaceBase.srgbToLinear(i / 255f) * 255f);
        }
        return table;
    }

    /** Linear RGB 16-bit to sRGB 8-bit. */
    static byte[] createIndexTable() {
        return linearTable(65536, 65535f);
    }

    /** sRGB 8-bit to linear RGB 16-bit. */
    static short[] createShortTable() {
        short[] table = new short[256];
        for (int i = 0; i < 256; i++) {
            // Results above 32767 wrap to negative shorts, but the 16 bits still hold the unsigned
            // value.
            table[i] = (short) Math.round(ColorSpaceBase.srgbToLinear(i / 255f) * 65535f);
        }
        return table;
    }

    /** Gray 8-bit samples of the space to sRGB 8-bit. */
    final byte[] createByteTableFrom(ColorSpaceBase space) {
        return linearTable(256, 255f);
    }

    /** Gray 16-bit samples of the space to sRGB 8-bit. */
    final byte[] createShortTableFrom(ColorSpaceBase space) {
        return linearTable(65536, 65535f);
    }

    /** Whether the space's first component spans 0..1. */
    final boolean isIdentity(ColorSpaceBase space) {
        // This is an exact float comparison, so a range of 0 to 0.9999 does not count as the
        // identity.
        return space.getMin(0) == 0f && space.getMax(0) == 1f;
    }

    private static byte[] linearTable(int size, float max) {
        byte[] table = new byte[size];
        for (int i = 0; i < size; i++) {
            // i / max spreads the indices over 0 to 1: in the 256-entry table, index 51 becomes
            // 0.2 before conversion and scaling to 255.
            table[i] = (byte) Math.round(ColorSpaceBase.linearToSrgb(i / max) * 255f);
        }
        return table;
    }
}
