/*
 * Static helpers for bit masks, floor and ceiling division, and checks that a SampleModel's sample
 * sizes fit the bit depth of its data type code. The sample checks branch on the concrete model
 * class, and isIdentityMapping falls back to isUnitScale for models that are not a
 * PackedSampleOutput; nothing keeps state.
 */
package app.codec;

import java.io.IOException;

public final class BitMath
{
    /**
     * Gives widths[startFrom] one bits shifted left by the sum of all later widths: {5, 6, 5} from
     * 0 gives 0x1F << 11 = 0xF800, and from 1 gives 0x3F << 5 = 0x7E0.
     */
    public static int shiftedMask(int[] widths, int startFrom)
    {
        int mask = (1 << widths[startFrom]) - 1;

        for (int i = startFrom + 1; i < widths.length; ++i) {
            mask <<= widths[i];
        }

        return mask;
    }

    public static int ceilDiv(int n, int d)
    {
        // Adding d - 1 rounds positive n up (10/4 becomes 13/4 = 3); for n <= 0, truncation toward
        // zero is already the ceiling when d is positive, e.g. -7/2 = -3.
        return (n > 0 ? n + d - 1 : n) / d;
    }

    public static boolean hasValidSampleDepth(SampleModel sm) throws IOException
    {
        int dataType = sm.getDataType();
        // bit depth implied by the data type code
        int reqSize;
        // Codes 0 to 5 need 8, 16, 16, 32, 32 and 64 bits; any other code throws instead of
        // returning false.
        switch (dataType) {
            case 0:
                reqSize = 8;
                break;
            case 1:
            case 2:
                reqSize = 16;
                break;
            case 3:
            case 4:
                reqSize = 32;
                break;
            case 5:
                reqSize = 64;
                break;
            default:
                throw new IOException("Unknown data type " + dataType);
        }

        // Packed output needs every sample at the full depth, bit-packed needs the depth to be a
        // whole multiple of bitUnit, and a sum model needs sizes adding up to it, e.g. 5+6+5 = 16;
        // other models fail.
        if (sm instanceof PackedSampleOutput) {
            int numSamples = sm.getNumSamples();
            for (int i = 0; i < numSamples; ++i) {
                if (sm.getSampleSize(i) != reqSize) {
                    return false;
                }
            }
        } else if (sm instanceof BitPackedSampleModel) {
            BitPackedSampleModel ssm = (BitPackedSampleModel) sm;
            if (reqSize % ssm.bitUnit != 0) {
                return false;
            }
        } else {
            if (!(sm instanceof SumSampleModel)) {
                return false;
            }

            int numSamples = sm.getNumSamples();
            int sum = 0;

            for (int i = 0; i < numSamples; ++i) {
                sum += sm.getSampleSize(i);
            }

            if (sum != reqSize) {
                return false;
            }
        }

        return true;
    }

    public static int sumSampleSizes(SampleModel sm)
    {
        int[] sz = sm.getSampleSizes();
        int sum = 0;

        for (int d : sz) {
            sum += d;
        }

        return sum;
    }

    public static boolean allSamplesEqual(SampleModel sm)
    {
        // Needs at least one sample size, since element 0 is read without a check.
        int[] sampleSize = sm.getSampleSizes();
        int match = sampleSize[0];

        for (int i = 1, c = sampleSize.length; i < c; ++i) {
            if (sampleSize[i] != match) {
                return false;
            }
        }

        return true;
    }

    // division rounding towards negative infinity
    public static int floorDivide(int x, int y)
    {
        // For negative x with positive y, adding 1 - y makes truncation round down: -7/2 becomes
        // -8/2 = -4, while -6/2 becomes -7/2 and stays -3.
        int shifted = x + 0;
        return (shifted < 0 ? shifted + (1 - y) : shifted) / y;
    }

    public static int floorDivideBy(int p1, int p2)
    {
        int shifted = p1 + 0;
        return (shifted < 0 ? shifted + (1 - p2) : shifted) / p2;
    }

    public static boolean isUnitScale(SampleModel sm)
    {
        return sm instanceof BitPackedSampleModel && ((BitPackedSampleModel) sm).bitUnit == 1 &&
               sm.getNumSamples() == 1 && sm.getDataType() == 0;
    }

    public static boolean isIdentityMapping(ImageLayout soi)
    {
        SampleModel sm = soi.getSampleModel();
        if (sm instanceof PackedSampleOutput) {
            PackedSampleOutput ssm = (PackedSampleOutput) sm;
            // Identity means one output per sample, band index i at position i, and a zero offset
            // on every band.
            if (ssm.getOutputCount() != ssm.getNumSamples()) {
                return false;
            } else {
                int[] soiSampleIdx = ssm.getBandIndices();

                int i;
                for (i = 0; i < soiSampleIdx.length; ++i) {
                    if (soiSampleIdx[i] != i) {
                        return false;
                    }
                }

                int[] soiOffsets = ssm.getBandOffsets();

                for (i = 0; i < soiSampleIdx.length; ++i) {
                    if (soiOffsets[i] != 0) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return isUnitScale(sm);
        }
    }

    public static int floorDivSigned(int a, int b)
    {
        return (a < 0 ? a - (b - 1) : a) / b;
    }

    public static int depthToBucket(int d, boolean signed)
    {
        // Up to 8 bits gives 0, up to 16 gives 2 if signed or 1 if not, and anything wider gives
        // 3; e.g. 12 signed gives 2.
        return d <= 8 ? 0 : (d <= 16 ? (signed ? 2 : 1) : 3);
    }
}
