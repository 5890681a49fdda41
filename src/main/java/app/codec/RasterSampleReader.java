/*
 * Converts one pixel's raw samples (byte, short, signed short, int, float or double arrays, chosen
 * by transferType) into 8-bit colour channels and packed ARGB ints. The constructor picks a
 * strategy once in initialize: direct scaling, a lookup table, a gray table for image type 6, or
 * the general route through toFloatSamples and the colour space's toRgb. For transfer types 0 to
 * 3, computeTables runs lazily on the first getRgb or readSample call and can switch the flags
 * back to the general route. scaleSample and getAlphaSample do the bit-depth rescaling and
 * premultiplied-alpha division these paths share.
 */
package app.codec;

public final class RasterSampleReader extends SampleModelBase {
    private boolean hasAlpha;
    /**
     * Per colour band, the colour space minimum and the width max minus min; toFloatSamples maps a
     * normalized v to base + scale * v, so for a range of -1 to 1 the value 0.5 becomes 0. Left
     * null unless initialize finds a band whose range is not 0 to 1.
     */
    private float[] baseValues;
    private float[] baseScales;
    /**
     * Lookup table indexed by the scaled sample on the table and gray paths of readSample; entries
     * are read as unsigned bytes.
     */
    private byte[] byteTable;
    private short[] shortTable;
    private boolean useTable;
    private boolean useByteLookup;
    private byte[] lowByteTable;
    private boolean passThrough;
    /**
     * Set true only when a colour band's range is found not to be 0 to 1, by initialize over all
     * bands or by computeTables for band 0.
     */
    private boolean isDefaultRange;
    /**
     * Set by the constructor for transfer types 0 to 3 and cleared at the start of computeTables,
     * so the range check runs once.
     */
    private boolean needsRecompute;
    private boolean useShortSamples;
    private boolean seekable;
    /**
     * Per-band minimum and reciprocal of max minus min, stored by computeTables; a range of -1 to
     * 1 gives -1 and 0.5.
     */
    private float[] minValues;
    private float[] rangeScales;

    /**
     * Passes null band bits, so allocateLevels gives every band, alpha included, the transfer
     * type's full bit width.
     */
    public RasterSampleReader(ColorSpaceBase colorSpace, boolean alphaPresent, boolean premultipliedAlpha,
                              int width, int transferType) {
        this(colorSpace, null, alphaPresent, premultipliedAlpha, width, transferType);
    }

    /**
     * Returns one colour component as 0 to 255. The range check runs first because computeTables
     * may clear passThrough and useTable, changing which path is taken below.
     */
    private int readSample(Object sampleArray, int component) {
        int scaleFactor;
        if (needsRecompute) {
            computeTables();
        }
        if (passThrough) {
            return scaleSample(sampleArray, component, 8);
        }
        // The sample is rescaled to a 16-bit index, except byte samples, which stay 8-bit because
        // scaleSample forces targetBits to 8 for transfer type 0.
        if (useTable) {
            scaleFactor = scaleSample(sampleArray, component, 16);
            return byteTable[scaleFactor] & 0xFF;
        }
        // This path always reads band 0, so every component of one pixel gives the same value.
        if (seekable) {
            scaleFactor = scaleSample(sampleArray, 0, 16);
            return byteTable[scaleFactor] & 0xFF;
        }
        // toRgb yields fractions that are scaled to 255 and rounded, e.g. 0.5 gives 127.5 + 0.5,
        // so 128.
        float[] floats = toFloatSamples(sampleArray);
        float[] rgb = colorSpace.toRgb(floats);
        return (int) (rgb[component] * 255.0f + 0.5f);
    }

    /**
     * Chooses the conversion strategy from the constructor, in order of precedence: direct
     * sampling, a byte-compatible colour space, image type 6 over a FloatPairArray, and otherwise
     * the range setup.
     */
    private void initialize() {
        if (directSampling) {
            passThrough = true;
            isDefaultRange = false;
            return;
        }
        if (isByteCompatible(colorSpace)) {
            useTable = true;
            isDefaultRange = false;
            if (transferType == 0) {
                byteTable = createByteTable();
                lowByteTable = createLowByteTable();
            } else {
                byteTable = createIndexTable();
                shortTable = createShortTable();
            }
            return;
        }
        if (imageType == 6 && colorSpace instanceof FloatPairArray) {
            colorSpace.getMin(0);
            colorSpace.getMax(0);
            FloatPairArray ranges = (FloatPairArray) colorSpace;
            seekable = true;
            isDefaultRange = false;
            shortTable = createShortTable();
            if (isIdentity(ranges)) {
                useByteLookup = true;
                if (transferType == 0) {
                    byteTable = createByteTableFrom(ranges);
                } else {
                    byteTable = createShortTableFrom(ranges);
                }
            } else {
                // Non-identity ranges are not supported for this image type
                if (transferType == 0) {
                    byteTable = createByteTableFrom(ranges);
                    throw new UnsupportedOperationException();
                }
                byteTable = createShortTableFrom(ranges);
                throw new UnsupportedOperationException();
            }
        } else {
            // Only transfer types 0 to 3 get here, since the constructor leaves needsRecompute
            // false for float and double samples.
            if (needsRecompute) {
                isDefaultRange = false;
                // One band with a range other than 0 to 1 is enough to build the base arrays for
                // all colour bands.
                for (int i = 0; i < colorBands; i++) {
                    if (colorSpace.getMin(i) != 0.0f || colorSpace.getMax(i) != 1.0f) {
                        isDefaultRange = true;
                        break;
                    }
                }
                if (isDefaultRange) {
                    baseValues = new float[colorBands];
                    baseScales = new float[colorBands];
                    for (int i = 0; i < colorBands; i++) {
                        baseValues[i] = colorSpace.getMin(i);
                        baseScales[i] = colorSpace.getMax(i) - baseValues[i];
                    }
                }
            }
        }
    }

    /**
     * Rescales one band of a pixel to targetBits bits, rounding to nearest. Integer samples are
     * masked to the band's width; signed short, float and double samples are fractions of 32767,
     * 1.0 and 1.0. With premultiplied alpha the colour is divided by alpha first, and zero alpha
     * gives 0.
     */
    private int scaleSample(Object sampleArray, int component, int targetBits) {
        int maskedSample;
        int alphaValue;
        boolean premulAlpha = alphaPresent && premultipliedAlpha;
        alphaValue = 0;

        int componentMask = (1 << bitsPerBand[component]) - 1;
        switch (transferType) {
            case 0: {
                byte[] bytes = (byte[]) sampleArray;
                maskedSample = bytes[component] & componentMask;
                targetBits = 8;
                if (premulAlpha) {
                    alphaValue = bytes[colorBands] & componentMask;
                }
                break;
            }
            case 1: {
                short[] shorts = (short[]) sampleArray;
                maskedSample = shorts[component] & componentMask;
                if (premulAlpha) {
                    alphaValue = shorts[colorBands] & componentMask;
                }
                break;
            }
            case 2: {
                short[] shorts = (short[]) sampleArray;
                // Signed shorts return from here as a fraction of 32767, or of alpha when
                // premultiplied; 16384 at 8 bits gives 255 * 0.500015 + 0.5, so 128.
                float scale = (1 << targetBits) - 1;
                if (premulAlpha) {
                    int alpha = shorts[colorBands];
                    if (alpha == 0) return 0;
                    return (int) (scale * (shorts[component] / (float) alpha) + 0.5f);
                }
                return (int) (scale * (shorts[component] / 32767.0f) + 0.5f);
            }
            case 3: {
                int[] ints = (int[]) sampleArray;
                maskedSample = ints[component];
                if (premulAlpha) {
                    alphaValue = ints[colorBands];
                }
                break;
            }
            case 4: {
                float[] floats = (float[]) sampleArray;
                float scale = (1 << targetBits) - 1;
                if (premulAlpha) {
                    float alpha = floats[colorBands];
                    if (alpha == 0.0f) return 0;
                    return (int) (scale * (floats[component] / alpha) + 0.5f);
                }
                return (int) (scale * floats[component] + 0.5f);
            }
            case 5: {
                double[] doubles = (double[]) sampleArray;
                double scale = (1 << targetBits) - 1;
                if (premulAlpha) {
                    double alpha = doubles[colorBands];
                    if (alpha == 0.0) return 0;
                    return (int) (scale * (doubles[component] / alpha) + 0.5);
                }
                return (int) (scale * doubles[component] + 0.5);
            }
            default:
                throw new UnsupportedOperationException(
                        "This method has not been implemented for transferType " + transferType);
        }

        // Both bands are normalized before dividing: 8-bit sample 64 with alpha 128 gives 64/255 *
        // 255/128 * 255 + 0.5, so 128.
        if (premulAlpha) {
            if (alphaValue == 0) return 0;
            return (int) (((float) maskedSample / componentMask)
                    * ((float) ((1 << bitsPerBand[colorBands]) - 1) / alphaValue)
                    * ((1 << targetBits) - 1) + 0.5f);
        }
        // The value is stretched to the target width: a 4-bit 7 at 8 bits is 7/15 * 255 + 0.5, so
        // 119.
        if (bitsPerBand[component] != targetBits) {
            return (int) (((float) maskedSample / componentMask) * ((1 << targetBits) - 1) + 0.5f);
        }
        return maskedSample;
    }

    /**
     * Finds what the smallest and largest legal samples map to by running both through
     * toFloatSamples, which already applies baseValues. If band 0 does not map to exactly 0 and 1,
     * the direct, table and gray paths are switched off and minValues and rangeScales are stored.
     */
    private void computeTables() {
        float[] maxVals;
        int i;
        float[] minVals;
        needsRecompute = false;
        if (isDefaultRange || useShortSamples) {
            hasAlpha = true;
        } else {
            hasAlpha = false;
        }
        switch (transferType) {
            case 0: {
                byte[] minctz = new byte[numBands];
                for (i = 0; i < colorBands; i++) minctz[i] = 0;
                // Alpha is full scale in the low sample, and the reused array keeps it for the
                // high sample, since only colour bands are overwritten; with premultiplied alpha,
                // toFloatSamples then divides colours by 1.
                if (alphaPresent) minctz[colorBands] = (byte) ((1 << bitsPerBand[colorBands]) - 1);
                minVals = toFloatSamples(minctz);
                for (i = 0; i < colorBands; i++) minctz[i] = (byte) ((1 << bitsPerBand[i]) - 1);
                maxVals = toFloatSamples(minctz);
                break;
            }
            case 1: {
                short[] shorts = new short[numBands];
                for (i = 0; i < colorBands; i++) shorts[i] = 0;
                if (alphaPresent) shorts[colorBands] = (short) ((1 << bitsPerBand[colorBands]) - 1);
                minVals = toFloatSamples(shorts);
                for (i = 0; i < colorBands; i++) shorts[i] = (short) ((1 << bitsPerBand[i]) - 1);
                maxVals = toFloatSamples(shorts);
                break;
            }
            case 2: {
                short[] shorts = new short[numBands];
                for (i = 0; i < colorBands; i++) shorts[i] = 0;
                if (alphaPresent) shorts[colorBands] = 32767;
                minVals = toFloatSamples(shorts);
                for (i = 0; i < colorBands; i++) shorts[i] = 32767;
                maxVals = toFloatSamples(shorts);
                break;
            }
            case 3: {
                int[] ints = new int[numBands];
                for (i = 0; i < colorBands; i++) ints[i] = 0;
                if (alphaPresent) ints[colorBands] = (1 << bitsPerBand[colorBands]) - 1;
                minVals = toFloatSamples(ints);
                for (i = 0; i < colorBands; i++) ints[i] = (1 << bitsPerBand[i]) - 1;
                maxVals = toFloatSamples(ints);
                break;
            }
            default:
                minVals = null;
                maxVals = null;
                break;
        }
        isDefaultRange = false;
        if (colorBands <= 0) return;
        // Only band 0 is tested; a band 0 range of -1 to 1 gives minVals[0] of -1 and selects the
        // general path.
        if (minVals[0] != 0.0f || maxVals[0] != 1.0f) {
            isDefaultRange = true;
        }
        if (!isDefaultRange) return;
        hasAlpha = true;
        passThrough = false;
        useTable = false;
        useByteLookup = false;
        seekable = false;
        minValues = new float[colorBands];
        rangeScales = new float[colorBands];
        for (i = 0; i < colorBands; i++) {
            minValues[i] = minVals[i];
            rangeScales[i] = 1.0f / (maxVals[i] - minVals[i]);
        }
    }

    /**
     * Returns the caller's bandBits array itself for transfer types 0, 1 and 3; otherwise, or when
     * it is null, builds one entry per colour band plus one for alpha, each the type's bit width.
     */
    private static int[] allocateLevels(int[] bandBits, int transferType, int colorBands, boolean alphaPresent) {
        int[] result;
        if ((transferType != 0 && transferType != 1 && transferType != 3) || bandBits == null) {
            int bits = PackedArray.bitsForType(transferType);
            int total = alphaPresent ? colorBands + 1 : colorBands;
            result = new int[total];
            for (int i = 0; i < total; i++) result[i] = bits;
            return result;
        }
        return bandBits;
    }

    /**
     * Unsigned integer bands are divided by their band maximum, signed shorts by 32767, and floats
     * and doubles are copied; premultiplied colours are then divided by alpha, and baseValues maps
     * them onto the colour space range.
     */
    private float[] toFloatSamples(Object sampleArray) {
        float[] result = new float[numBands + 0];
        int i;
        switch (transferType) {
            case 0: {
                byte[] bytes = (byte[]) sampleArray;
                for (i = 0; i < numBands; ++i) {
                    int maxVal = (1 << bitsPerBand[i]) - 1;
                    // Masking with 0xFF reads the byte as unsigned, so 200 becomes 200/255 rather
                    // than a negative fraction.
                    result[0 + i] = (bytes[i] & 0xFF) / (float) maxVal;
                }
                break;
            }
            case 1: {
                short[] shorts = (short[]) sampleArray;
                for (i = 0; i < numBands; ++i) {
                    int maxVal = (1 << bitsPerBand[i]) - 1;
                    result[0 + i] = (shorts[i] & 0xFFFF) / (float) maxVal;
                }
                break;
            }
            case 2: {
                short[] shorts = (short[]) sampleArray;
                for (i = 0; i < numBands; ++i) {
                    result[0 + i] = shorts[i] / 32767.0f;
                }
                break;
            }
            case 3: {
                int[] ints = (int[]) sampleArray;
                for (i = 0; i < numBands; ++i) {
                    int maxVal = (1 << bitsPerBand[i]) - 1;
                    result[0 + i] = (float) ints[i] / maxVal;
                }
                break;
            }
            case 4: {
                float[] floats = (float[]) sampleArray;
                for (i = 0; i < numBands; ++i) {
                    result[0 + i] = floats[i];
                }
                break;
            }
            case 5: {
                double[] doubles = (double[]) sampleArray;
                for (i = 0; i < numBands; ++i) {
                    result[0 + i] = (float) doubles[i];
                }
                break;
            }
            default:
                throw new UnsupportedOperationException(
                        "This method has not been implemented for transferType " + transferType);
        }
        if (alphaPresent) {
            // Zero alpha leaves colours unchanged rather than dividing by zero; colour 0.25 with
            // alpha 0.5 becomes 0.5, and the alpha band itself is not divided.
            if (premultipliedAlpha && result[colorBands + 0] != 0.0f) {
                float alpha = result[colorBands + 0];
                float factor = 1.0f / alpha;
                for (int j = 0; j < colorBands + 0; ++j) {
                    result[j] *= factor;
                }
            }
        }
        if (baseValues != null) {
            for (i = 0; i < colorBands; ++i) {
                result[0 + i] = baseValues[i] + baseScales[i] * result[0 + i];
            }
        }
        return result;
    }

    @Override
    public final int getRed(int band) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final SampleModel createOutput(int width, int height) {
        int[] bandOffsets = new int[numBands];
        for (int i = 0; i < numBands; i++) bandOffsets[i] = i;
        // Byte and short samples get an InterleavedSampleModel, every other type a
        // PackedSampleOutput; both place band i at offset i with a row stride of width * numBands.
        if ((transferType == 0 || transferType == 1)) {
            return new InterleavedSampleModel(transferType, width, height, numBands, width * numBands, bandOffsets);
        }
        return new PackedSampleOutput(transferType, width, height, numBands, width * numBands, bandOffsets);
    }

    /**
     * Packs alpha, red, green and blue into bits 31-24, 23-16, 15-8 and 7-0.
     */
    @Override
    public final int getRgb(Object sampleArray) {
        if (needsRecompute) {
            computeTables();
        }
        if (passThrough || useTable) {
            int red = readSample(sampleArray, 0);
            int green = readSample(sampleArray, 1);
            int blue = readSample(sampleArray, 2);
            return getAlphaSample(sampleArray) << 24 | red << 16 | green << 8 | blue;
        }
        if (imageType == 6) {
            int gray = readSample(sampleArray, 0);
            int alpha = getAlphaSample(sampleArray);
            return alpha << 24 | gray << 16 | gray << 8 | gray;
        }
        // generic path
        float[] floats = toFloatSamples(sampleArray);
        float[] rgb = colorSpace.toRgb(floats);
        int r = (int) (rgb[0] * 255.0f + 0.5f);
        int g = (int) (rgb[1] * 255.0f + 0.5f);
        int b = (int) (rgb[2] * 255.0f + 0.5f);
        int a = getAlphaSample(sampleArray);
        return a << 24 | r << 16 | g << 8 | b;
    }

    @Override
    public final int getGreen(int band) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getRedSample(Object sampleArray) {
        return readSample(sampleArray, 0);
    }

    /**
     * Returns alpha as 0 to 255, or 255 without an alpha band. Integer alphas not 8 bits wide are
     * rescaled: 4-bit 8 gives 8/15 * 255 + 0.5, so 136.
     */
    @Override
    public final int getAlphaSample(Object sampleArray) {
        if (!alphaPresent) return 0xFF;
        int alphaBand = colorBands;
        int maxVal = (1 << bitsPerBand[alphaBand]) - 1;
        int value;
        switch (transferType) {
            case 0: {
                byte[] bytes = (byte[]) sampleArray;
                value = bytes[alphaBand] & maxVal;
                if (bitsPerBand[alphaBand] == 8) return value;
                return (int) ((value / (float) ((1 << bitsPerBand[alphaBand]) - 1)) * 255.0f + 0.5f);
            }
            case 1: {
                short[] shorts = (short[]) sampleArray;
                value = shorts[alphaBand] & maxVal;
                if (bitsPerBand[alphaBand] == 8) return value;
                return (int) ((value / (float) ((1 << bitsPerBand[alphaBand]) - 1)) * 255.0f + 0.5f);
            }
            case 2: {
                short[] shorts = (short[]) sampleArray;
                return (int) ((shorts[alphaBand] / 32767.0f) * 255.0f + 0.5f);
            }
            case 3: {
                int[] ints = (int[]) sampleArray;
                value = ints[alphaBand];
                if (bitsPerBand[alphaBand] == 8) return value;
                return (int) ((value / (float) ((1 << bitsPerBand[alphaBand]) - 1)) * 255.0f + 0.5f);
            }
            case 4: {
                float[] floats = (float[]) sampleArray;
                return (int) (floats[alphaBand] * 255.0f + 0.5f);
            }
            case 5: {
                double[] doubles = (double[]) sampleArray;
                return (int) (doubles[alphaBand] * 255.0 + 0.5);
            }
            default:
                throw new UnsupportedOperationException(
                        "This method has not been implemented for transferType " + transferType);
        }
    }

    @Override
    public final int getBlue(int band) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getGreenSample(Object sampleArray) {
        return readSample(sampleArray, 1);
    }

    @Override
    public final int getBlueSample(Object sampleArray) {
        return readSample(sampleArray, 2);
    }

    @Override
    public final int getAlpha(int band) {
        throw new UnsupportedOperationException();
    }

    public RasterSampleReader(ColorSpaceBase colorSpace, int[] bandBits, boolean alphaPresent, boolean premultiplied,
                              int width, int transferType) {
        // The first argument is the pixel size: the type's bit width times the colour components,
        // plus one for alpha.
        super(PackedArray.bitsForType(transferType) * (alphaPresent ? colorSpace.getNumComponents() + 1 : colorSpace.getNumComponents()),
                allocateLevels(bandBits, transferType, colorSpace.getNumComponents(), alphaPresent),
                colorSpace, alphaPresent, premultiplied, width, transferType);
        // Types 0 to 3 defer range work to computeTables; float and double samples are copied as
        // is by toFloatSamples, so no recompute is scheduled. Any other type is rejected.
        switch (transferType) {
            case 0:
            case 1:
                useShortSamples = false;
                needsRecompute = true;
                break;
            case 2:
                useShortSamples = true;
                needsRecompute = true;
                break;
            case 3:
                useShortSamples = false;
                needsRecompute = true;
                break;
            case 4:
            case 5:
                useShortSamples = true;
                needsRecompute = false;
                hasAlpha = true;
                isDefaultRange = false;
                break;
            default:
                throw new IllegalArgumentException("This constructor is not compatible with transferType " + transferType);
        }
        // Runs after the flags are set because initialize reads needsRecompute to decide on the
        // range arrays.
        initialize();
    }
}
