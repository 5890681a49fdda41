/*
 * Describes a packed-pixel colour model whose red, green, blue and optional alpha components are
 * bit fields picked out by masks. The constructor passes the total pixel width and the per-field
 * bit counts to the SampleModelBase constructor. From the same masks it then derives each
 * component's shift, width and 255-based scale factor.
 */
package app.codec;

/**
 * A colour model whose components are bit fields of one pixel value, given by their masks.
 */
public abstract class ColorModelBase extends SampleModelBase {
    /** Masks of red, green, blue and (when present) alpha. */
    protected int[] componentMasks;
    /** Right shifts that bring each field to bit 0. */
    protected int[] componentShifts;
    protected int[] bitsPerComponent;
    /** Per component, 255 / the field's maximum. */
    protected float[] scaleFactors;
    protected int numComponents;
    protected int numColorComponents;
    protected int maxBits;
    protected boolean hasAlpha;
    protected boolean isPremultiplied;
    /** Whether the colour space is sRGB. */
    protected boolean isSrgb;

    protected ColorModelBase(ColorSpaceBase space, int redMask, int greenMask, int blueMask, int alphaMask,
                             boolean premultiplied, int transparency, int transferType) {
        // The pixel width is the position of the highest set bit across all masks; e.g. the masks
        // 0xF800, 0x07E0 and 0x001F give 16.
        super(32 - Integer.numberOfLeadingZeros(redMask | greenMask | blueMask | alphaMask),
                fieldBits(redMask, greenMask, blueMask, alphaMask), space, alphaMask != 0, premultiplied,
                transparency, transferType);
        // A zero alpha mask means no alpha, so only three components are kept.
        componentMasks = alphaMask != 0
                ? new int[] {redMask, greenMask, blueMask, alphaMask} : new int[] {redMask, greenMask, blueMask};
        numComponents = componentMasks.length;
        numColorComponents = 3;
        hasAlpha = alphaMask != 0;
        isPremultiplied = premultiplied;
        isSrgb = space == ColorSpaceBase.create(ColorSpaceBase.CS_SRGB);
        bitsPerComponent = fieldBits(redMask, greenMask, blueMask, alphaMask);
        componentShifts = new int[numComponents];
        scaleFactors = new float[numComponents];
        for (int i = 0; i < numComponents; i++) {
            // A zero colour mask is rejected; a zero alpha mask never reaches this check because
            // it isn't in the array.
            if (componentMasks[i] == 0) {
                throw new IllegalArgumentException("No mask for component " + i);
            }
            componentShifts[i] = Integer.numberOfTrailingZeros(componentMasks[i]);
            // The width counts set bits and the shift counts trailing zeros, so they describe the
            // field only when its mask bits are contiguous; e.g. 0x07E0 gives width 6, shift 5 and
            // a scale of 255/63, about 4.05.
            scaleFactors[i] = 255f / ((1 << bitsPerComponent[i]) - 1);
            maxBits = Math.max(maxBits, bitsPerComponent[i]);
        }
    }

    private static int[] fieldBits(int redMask, int greenMask, int blueMask, int alphaMask) {
        int[] masks = alphaMask != 0
                ? new int[] {redMask, greenMask, blueMask, alphaMask} : new int[] {redMask, greenMask, blueMask};
        int[] bits = new int[masks.length];
        for (int i = 0; i < masks.length; i++) {
            bits[i] = Integer.bitCount(masks[i]);
        }
        return bits;
    }
}
