/*
 * Holds a 5x5 float matrix that transforms RGBA colours as row vectors; multiply composes two
 * matrices and apply runs one on a colour. set changes an instance in place, and the array
 * constructor copies the rows, so later changes to the caller's array don't reach the matrix.
 */
package app.codec;

/**
 * A 5x5 colour matrix in row-vector form: (r, g, b, a, 1) times the matrix gives the new colour,
 * each component from 0 to 1; the fifth row holds the offsets.
 */
public final class ColorMatrix2 {
    private final float[][] m = new float[5][5];

    /** The identity matrix. */
    public ColorMatrix2() {
        for (int i = 0; i < 5; i++) {
            m[i][i] = 1f;
        }
    }

    public ColorMatrix2(float[][] values) {
        for (int i = 0; i < 5; i++) {
            // values must have at least five rows of at least five entries each, else indexing or
            // arraycopy throws.
            System.arraycopy(values[i], 0, m[i], 0, 5);
        }
    }

    public float getValue(int row, int column) {
        return m[row][column];
    }

    /** Sets one entry; (3, 3) scales the alpha component. */
    public void set(int row, int column, float value) {
        m[row][column] = value;
    }

    public boolean isIdentity() {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (m[i][j] != (i == j ? 1f : 0f)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The matrix that applies first and then second.
     */
    public static ColorMatrix2 multiply(ColorMatrix2 first, ColorMatrix2 second) {
        // Colours are row vectors, so v·first·second applies first and then second, which is why
        // first stands on the left of the product.
        float[][] product = new float[5][5];
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                float sum = 0f;
                for (int k = 0; k < 5; k++) {
                    sum += first.m[i][k] * second.m[k][j];
                }
                product[i][j] = sum;
            }
        }
        return new ColorMatrix2(product);
    }

    /**
     * The colour transformed by the matrix, each component clamped to 0..255.
     */
    public static RgbColor apply(RgbColor color, ColorMatrix2 matrix) {
        float[] in = {color.red() / 255f, color.green() / 255f, color.blue() / 255f, color.alpha() / 255f, 1f};
        int[] out = new int[4];
        for (int j = 0; j < 4; j++) {
            float sum = 0f;
            for (int i = 0; i < 5; i++) {
                sum += in[i] * matrix.m[i][j];
            }
            // Clamping happens only once, at the end; e.g. a sum of 1.2 gives 255, -0.1 gives 0,
            // and 0.5 gives 127.5, which rounds to 128.
            out[j] = Math.round(Math.max(0f, Math.min(1f, sum)) * 255f);
        }
        // The RgbColor constructor takes alpha first, while out holds red, green, blue, alpha, so
        // the order is rearranged here.
        return new RgbColor(out[3], out[0], out[1], out[2]);
    }
}
