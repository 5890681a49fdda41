/*
 * Converts four-component CMYK input into three sRGB values in the 0 to 1 range, and hands out one
 * shared converter through a lazily created instance; equality holds for any instance of this
 * class.
 */
package app.codec;

public final class CmykToSrgb extends ColorSpaceBase {
    private static ColorSpaceBase instance;
    private ColorSpaceBase sourceSpace = ColorSpaceBase.create(1004);

    private CmykToSrgb() {
        super(9, 4);
    }

    /**
     * Synchronized so that concurrent first calls create only one converter.
     */
    public static final synchronized ColorSpaceBase getInstance() {
        if (instance == null) {
            instance = new CmykToSrgb();
        }
        return instance;
    }

    @Override
    public final boolean equals(Object other) {
        return (other != null && other instanceof CmykToSrgb);
    }

    // Converts CMYK to linear RGB, then applies the sRGB transfer curve.
    @Override
    public final float[] toRgb(float[] input) {
        float[] output = new float[3];
        float c = input[0];
        float m = input[1];
        float y = input[2];
        float k = input[3];
        // The inverted key scales each channel, so input (0,0,0,0.5) gives 0.5 on every linear
        // channel, which the curve below turns into about 0.735.
        k = 1f - k;
        output[0] = (1f - c) * k;
        output[1] = (1f - m) * k;
        output[2] = k * (1f - y);
        for (int i = 0; i < 3; ++i) {
            k = output[i];
            if (k < 0f) {
                k = 0f;
            }
            if (k < 0.0031308f) {
                k = k * 12.92f;
            } else {
                if (k > 1f) {
                    k = 1f;
                }
                k = (float) (Math.pow(k, 0.4166666666666667) * 1.055 - 0.055);
            }
            output[i] = k;
        }
        return output;
    }
}
