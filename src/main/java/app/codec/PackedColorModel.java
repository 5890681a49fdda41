/*
 * Unpacks color channels from one packed integer pixel using ColorModelBase's per-channel masks
 * and shifts and turns them into 8-bit values. Each channel follows one of three paths: sRGB
 * models scale raw bits by scaleFactors, byte-compatible color spaces map through lookup tables
 * sized by maxBits, and others normalize to 0..1 floats and convert through colorSpace.toRgb.
 * Premultiplied pixels are divided by alpha on every path, and zero alpha yields 0 channels.
 * getRgb pulls the pixel from a one-element array by transfer type and packs alpha, red, green and
 * blue.
 */
package app.codec;

public final class PackedColorModel extends ColorModelBase {
    private boolean useLookup;
    private int componentBits;
    private byte[] byteLookup;
    private byte[] secondaryLookup;
    private short[] shortLookup;

    private int redMask, redShift, greenMask, greenShift, blueMask, blueShift;
    private int redMaxValue, greenMaxValue, blueMaxValue;
    private int alphaMask, alphaShift, alphaMaxValue;

    public PackedColorModel(ColorSpaceBase colorSpaceBase, int i, int i2, int i3, int i4, boolean z, int i5) {
        super(colorSpaceBase, i, i2, i3, i4, z, i4 == 0 ? 1 : 3, i5);
        if (SampleModelBase.isByteCompatible(colorSpace)) {
            useLookup = true;
            // componentBits decides the index range lookupComponent scales into: 8 with byte
            // tables, 16 with the index and short tables.
            if (maxBits <= 8) {
                componentBits = 8;
                byteLookup = SampleModelBase.createByteTable();
                secondaryLookup = SampleModelBase.createLowByteTable();
            } else {
                componentBits = 16;
                byteLookup = SampleModelBase.createIndexTable();
                shortLookup = SampleModelBase.createShortTable();
            }
        } else if (!isSrgb) {
            for (int i6 = 0; i6 < 3; i6++) {
                colorSpaceBase.getMin(i6);
                colorSpaceBase.getMax(i6);
            }
        }
        redMask = componentMasks[0];
        redShift = componentShifts[0];
        greenMask = componentMasks[1];
        greenShift = componentShifts[1];
        blueMask = componentMasks[2];
        blueShift = componentShifts[2];
        if (bitsPerComponent[0] < 8) {
            redMaxValue = (1 << bitsPerComponent[0]) - 1;
        }
        if (bitsPerComponent[1] < 8) {
            greenMaxValue = (1 << bitsPerComponent[1]) - 1;
        }
        if (bitsPerComponent[2] < 8) {
            blueMaxValue = (1 << bitsPerComponent[2]) - 1;
        }
        if (hasAlpha) {
            alphaMask = componentMasks[3];
            alphaShift = componentShifts[3];
            if (bitsPerComponent[3] < 8) {
                alphaMaxValue = (1 << bitsPerComponent[3]) - 1;
            }
        }
    }

    /**
     * Divides each extracted component by 2^bits - 1, so a 5-bit value of 31 gives 1.0 and 16
     * gives about 0.516; premultiplied color components are also divided by alpha.
     */
    private float[] normalizeComponents(int i) {
        int length = numComponents;
        int[] iArr = new int[length];
        for (int i2 = 0; i2 < numComponents; i2++) {
            iArr[0 + i2] = (componentMasks[i2] & i) >>> componentShifts[i2];
        }
        if (colorSpace == null) {
            throw new UnsupportedOperationException("This method is not supported by this color model.");
        }
        if (bitsPerComponent == null) {
            throw new UnsupportedOperationException("This method is not supported.  Unable to determine #bits per component.");
        }
        if (length - 0 < numComponents) {
            throw new IllegalArgumentException("Incorrect number of components.  Expecting " + numComponents);
        }
        float[] fArr = new float[numComponents + 0];
        // E.g. 8-bit alpha 128 gives f of about 0.502, and color 64 becomes 64 / (255 * 0.502),
        // about 0.5.
        if (hasAlpha && isPremultiplied) {
            float f = (float) iArr[this.numColorComponents + 0] / ((1 << bitsPerComponent[this.numColorComponents]) - 1);
            if (f != 0.0f) {
                for (int i3 = 0; i3 < this.numColorComponents; i3++) {
                    fArr[i3 + 0] = iArr[i3 + 0] / (((1 << bitsPerComponent[i3]) - 1) * f);
                }
            } else {
                for (int i4 = 0; i4 < this.numColorComponents; i4++) {
                    fArr[i4 + 0] = 0.0f;
                }
            }
            fArr[this.numColorComponents + 0] = f;
        } else {
            for (int i5 = 0; i5 < numComponents; i5++) {
                fArr[i5 + 0] = (float) iArr[i5 + 0] / ((1 << bitsPerComponent[i5]) - 1);
            }
        }
        return colorSpace.toRgb(fArr);
    }

    /**
     * Not premultiplied, the raw bits are scaled and rounded by adding 0.5; premultiplied, color
     * is divided by alpha, e.g. with unit factors color 64 and alpha 128 give 64 * 255 / 128 =
     * 127.5, rounded to 128. Alpha is always taken from component 3.
     */
    private int scaleComponent(int i, int i2) {
        int[] iArr = componentMasks;
        int i3 = (i & iArr[i2]) >>> this.componentShifts[i2];
        if (isPremultiplied) {
            int i4 = (i & iArr[3]) >>> this.componentShifts[3];
            i3 = i4 == 0 ? 0 : (int) ((((i3 * this.scaleFactors[i2]) * 255.0f) / (i4 * this.scaleFactors[3])) + 0.5f);
        } else {
            float[] fArr = this.scaleFactors;
            if (fArr[i2] != 1.0f) {
                i3 = (int) ((i3 * fArr[i2]) + 0.5f);
            }
        }
        return i3;
    }

    /**
     * Rescales raw bits to the table's index range before the lookup; in the 16-bit case the extra
     * factor 257 stretches 0..255 to 0..65535 (255 * 257 = 65535).
     */
    private int lookupComponent(int i, int i2) {
        int i4 = (i & componentMasks[i2]) >>> componentShifts[i2];
        if (isPremultiplied) {
            float f = (1 << this.componentBits) - 1;
            int i6 = (i & componentMasks[3]) >>> componentShifts[3];
            i4 = i6 == 0 ? 0 : (int) ((((i4 * this.scaleFactors[i2]) * f) / (i6 * this.scaleFactors[3])) + 0.5f);
        } else {
            int[] iArr = bitsPerComponent;
            if (iArr[i2] != this.componentBits) {
                i4 = this.componentBits == 16 ? (int) ((i4 * this.scaleFactors[i2] * 257.0f) + 0.5f) : (int) ((i4 * this.scaleFactors[i2]) + 0.5f);
            }
        }
        // Masked to 0..255 because table bytes are signed in Java.
        return byteLookup[i4] & 255;
    }

    @Override
    public final int getAlpha(int i) {
        if (!hasAlpha) {
            return 255;
        }
        int i3 = (i & componentMasks[3]) >>> componentShifts[3];
        return scaleFactors[3] != 1.0f ? (int) ((i3 * scaleFactors[3]) + 0.5f) : i3;
    }

    @Override
    public final int getRgb(Object obj) {
        // Transfer types 0, 1 and 3 select byte, short and int arrays, and only element 0 is used;
        // short values are masked to stay unsigned.
        int i = transferType;
        int objectValue;
        if (i == 0) {
            objectValue = ((byte[]) obj)[0] & 255;
        } else if (i == 1) {
            objectValue = ((short[]) obj)[0] & 65535;
        } else if (i == 3) {
            objectValue = ((int[]) obj)[0];
        } else {
            throw new UnsupportedOperationException("This method has not been implemented for transferType " + transferType);
        }
        // Normalizes once and reuses the result for all three channels, instead of getRed,
        // getGreen and getBlue each normalizing again.
        if (!isSrgb && !useLookup) {
            float[] normalizeComponents = normalizeComponents(objectValue);
            return getAlpha(objectValue) << 24 | (int) ((normalizeComponents[0] * 255.0f) + 0.5f) << 16 | ((int) ((normalizeComponents[1] * 255.0f) + 0.5f) << 8) | ((int) ((normalizeComponents[2] * 255.0f) + 0.5f) << 0);
        }
        return getAlpha(objectValue) << 24 | getRed(objectValue) << 16 | getGreen(objectValue) << 8 | (getBlue(objectValue) << 0);
    }

    @Override
    public final int getBlue(int i) {
        // The path order is sRGB scaling, then table lookup, then full color-space conversion;
        // getGreen and getRed follow the same order.
        if (isSrgb) {
            return scaleComponent(i, 2);
        }
        if (useLookup) {
            return lookupComponent(i, 2);
        }
        return (int) ((normalizeComponents(i)[2] * 255.0f) + 0.5f);
    }

    @Override
    public final int getGreen(int i) {
        if (isSrgb) {
            return scaleComponent(i, 1);
        }
        if (useLookup) {
            return lookupComponent(i, 1);
        }
        return (int) ((normalizeComponents(i)[1] * 255.0f) + 0.5f);
    }

    @Override
    public final int getRed(int i) {
        if (isSrgb) {
            return scaleComponent(i, 0);
        }
        if (useLookup) {
            return lookupComponent(i, 0);
        }
        return (int) ((normalizeComponents(i)[0] * 255.0f) + 0.5f);
    }
}
