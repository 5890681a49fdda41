package app.codec;

/**
 * Color stops of a gradient, padded so that the fractions start at 0 and end at 1.
 */
public final class GradientStops {
    private float[] fractions;

    private int[] colors;

    /**
     * Requires equal-length arrays of at least two entries, with every fraction within 0 to 1.
     * Otherwise it throws IllegalArgumentException.
     */
    public GradientStops(float[] fractions, int[] colors) {
        if (fractions.length != colors.length) {
            throw new IllegalArgumentException("Colors and positions must have equal size");
        }
        if (colors.length < 2) {
            throw new IllegalArgumentException("User must specify at least 2 colors");
        }
        for (float fraction : fractions) {
            if (fraction < 0f || fraction > 1f) {
                throw new IllegalArgumentException("Fraction values must be in the range 0 to 1: " + fraction);
            }
        }
        boolean addZeroIndex = false;
        boolean addOneIndex = false;
        int nStops = fractions.length;

        // For example, fractions {0.2, 0.7} become {0, 0.2, 0.7, 1}, and the first and last colors
        // are repeated at the new ends.
        if (fractions[0] != 0f) {
            addZeroIndex = true;
            nStops++;
        }

        if (fractions[fractions.length - 1] != 1f) {
            addOneIndex = true;
            nStops++;
        }

        this.fractions = new float[nStops];
        // Copying one slot to the right when a leading stop is added leaves index 0 free for it.
        System.arraycopy(fractions, 0, this.fractions, addZeroIndex ? 1 : 0, fractions.length);

        this.colors = new int[nStops];
        System.arraycopy(colors, 0, this.colors, addZeroIndex ? 1 : 0, colors.length);

        // Missing end stops repeat the first or last color.
        if (addZeroIndex) {
            this.fractions[0] = 0f;
            this.colors[0] = colors[0];
        }

        if (addOneIndex) {
            this.fractions[nStops - 1] = 1f;
            this.colors[nStops - 1] = colors[colors.length - 1];
        }
    }

    /**
     * Get the colors.
     *
     * @return the colors as an array of integers
     */
    public final int[] getColors() {
        // Returns the internal array, so any change the caller makes alters these stops.
        return colors;
    }

    /**
     * Get the stop positions.
     *
     * @return the stop positions as an array of float values between 0 and 1
     */
    public final float[] getFractions() {
        return fractions;
    }
}
