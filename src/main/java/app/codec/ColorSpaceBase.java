/*
 * Models a colour space as a type code and a component count, and converts normalised components
 * to sRGB. create hands out one shared, lazily built instance per standard space under the class
 * lock. StandardSpace covers sRGB, linear RGB (converted through the sRGB transfer curve) and gray
 * (copied into all three channels).
 */
package app.codec;

/**
 * A colour space: its type (5 RGB, 6 gray, 9 CMYK, ...) and number of components, with the
 * conversion of normalised components to sRGB.
 */
public abstract class ColorSpaceBase {
    /** sRGB. */
    public static final int CS_SRGB = 1000;
    /** Linear RGB. */
    public static final int CS_LINEAR_RGB = 1004;
    /** Gray, its levels taken as they are (as the 8-bit gray ramp of TIFF and PNG). */
    public static final int CS_GRAY = 1003;

    private static ColorSpaceBase srgb;
    private static ColorSpaceBase linearRgb;
    private static ColorSpaceBase gray;

    private final int type;
    private final int numComponents;

    protected ColorSpaceBase(int type, int numComponents) {
        this.type = type;
        this.numComponents = numComponents;
    }

    /** One of the standard spaces CS_SRGB, CS_LINEAR_RGB, CS_GRAY. */
    public static synchronized ColorSpaceBase create(int colorSpace) {
        // Each space is built once and the same instance is returned after that, so callers such
        // as ColorModelBase can compare spaces with ==.
        switch (colorSpace) {
            case CS_SRGB:
                if (srgb == null) {
                    srgb = new StandardSpace(5, 3, false);
                }
                return srgb;
            case CS_LINEAR_RGB:
                if (linearRgb == null) {
                    linearRgb = new StandardSpace(5, 3, true);
                }
                return linearRgb;
            case CS_GRAY:
                if (gray == null) {
                    gray = new StandardSpace(6, 1, false);
                }
                return gray;
            default:
                throw new IllegalArgumentException("Unknown color space " + colorSpace);
        }
    }

    /**
     * Same as create; an unknown code throws IllegalArgumentException.
     */
    public static ColorSpaceBase fromType(int colorSpace) {
        return create(colorSpace);
    }

    public final int getType() {
        return type;
    }

    public final int getNumComponents() {
        return numComponents;
    }

    public float getMin(int component) {
        return 0f;
    }

    public float getMax(int component) {
        return 1f;
    }

    /** The components, each within getMin..getMax, as sRGB values in 0..1. */
    public abstract float[] toRgb(float[] components);

    /** A linear component value in 0..1 on the sRGB curve. */
    static float linearToSrgb(float v) {
        // Uses a linear segment near black and a power curve above it, clamping to 0..1; e.g. 0.5
        // maps to about 0.735, negatives give 0 and inputs above 1 are capped at 1.
        if (v <= 0.0031308f) {
            return Math.max(0f, v * 12.92f);
        }
        return (float) (1.055 * Math.pow(Math.min(v, 1f), 1 / 2.4) - 0.055);
    }

    /** An sRGB component value in 0..1 made linear. */
    static float srgbToLinear(float v) {
        // Inverse of linearToSrgb, without clamping; e.g. 0.735 gives about 0.5.
        if (v <= 0.04045f) {
            return v / 12.92f;
        }
        return (float) Math.pow((v + 0.055) / 1.055, 2.4);
    }

    /** sRGB itself, or a linear RGB or gray space. */
    private static final class StandardSpace extends ColorSpaceBase {
        private final boolean linear;

        StandardSpace(int type, int numComponents, boolean linear) {
            super(type, numComponents);
            this.linear = linear;
        }

        @Override
        public float[] toRgb(float[] components) {
            float[] rgb = new float[3];
            for (int i = 0; i < 3; i++) {
                // A one-component gray space reads index 0 for all three channels, while a
                // three-component space reads index i.
                float v = components[getNumComponents() == 1 ? 0 : i];
                // Only linear spaces are converted; sRGB and gray values pass through unchanged.
                rgb[i] = linear ? linearToSrgb(v) : v;
            }
            return rgb;
        }
    }
}
