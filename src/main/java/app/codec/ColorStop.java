/*
 * Holds a color paired with a float weight, with mutable accessors.
 */
package app.codec;

public final class ColorStop
{
    private RgbColor colorSpace;
    private float weight;

    public static boolean sameColor(ColorStop a, ColorStop b)
    {
        // Identical references, including two nulls, match. If only one side is null, they do not
        // match. Otherwise the colors must be equal and the weights approximately equal.
        if (ReferenceUtil.referenceEquals(a, b)) {
            return true;
        }
        if (ReferenceUtil.referenceEquals(null, a)) {
            return false;
        }
        if (ReferenceUtil.referenceEquals(null, b)) {
            return false;
        }

        return RgbColor.colorsEqual(a.colorSpace, b.colorSpace) &&
               MathUtils.approxEqualFloat(a.weight, b.weight);
    } 

    public final float getWeight() { return weight; }
    public final RgbColor getColorSpace() { return colorSpace; }
    public final void setWeight(float weight) { this.weight = weight; }
    public final void setColorSpace(RgbColor colorSpace) { this.colorSpace = colorSpace; }

    public ColorStop(RgbColor c, float weight)
    {
        this.colorSpace = c;
        this.weight = weight;
    }

    public ColorStop()
    {
        // The default stop is transparent with weight 0.
        this.colorSpace = RgbColor.TRANSPARENT;
    }
}
