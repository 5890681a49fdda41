/*
 * Maps pixel coordinates and band numbers to element indices in bank 0 of a PackedArray, one
 * element per sample. The strides and band offsets fixed at construction drive every lookup.
 * Subset and compatible models reuse the strides or derive a packed scanline from them.
 */
package app.codec;

/**
 * One sample per data element: sample b of pixel (x, y) is element
 * y * scanlineStride + x * pixelStride + bandOffsets[b] of bank 0.
 */
public class PackedSampleOutput extends SampleModel {
    protected int[] bandOffsets;
    protected int pixelStride;
    protected int scanlineStride;

    public PackedSampleOutput(int dataType, int w, int h, int pixelStride, int scanlineStride, int[] bandOffsets) {
        // The band count is taken from the offsets array, so it must hold one offset per band.
        super(dataType, w, h, bandOffsets.length);
        this.pixelStride = pixelStride;
        this.scanlineStride = scanlineStride;
        // Cloned on the way in and out, so outside arrays cannot change the layout.
        this.bandOffsets = bandOffsets.clone();
    }

    @Override
    public final int getSampleSize(int band) {
        return PackedArray.bitsForType(dataType);
    }

    /** The data elements of one pixel, the same as the number of samples. */
    public final int getOutputCount() {
        return numBands;
    }

    /** The bank of each band: all samples lie in bank 0. */
    public final int[] getBandIndices() {
        // A fresh array of zeros, one per band, so every band maps to bank 0.
        return new int[numBands];
    }

    public final int[] getBandOffsets() {
        return bandOffsets.clone();
    }

    @Override
    public Object getDataElements(int x, int y, Object element, PackedArray data) {
        // With scanlineStride 12, pixelStride 3 and offsets {0, 1, 2}, pixel (2, 1) starts at 12 +
        // 6 = 18, and band 1 is element 19.
        int base = y * scanlineStride + x * pixelStride;
        switch (dataType) {
            case 0: {
                // A passed array of the right type is reused and filled over its first numBands
                // entries; otherwise a new one is allocated.
                byte[] bytes = element instanceof byte[] ? (byte[]) element : new byte[numBands];
                for (int b = 0; b < numBands; b++) {
                    bytes[b] = (byte) data.findIndex(0, base + bandOffsets[b]);
                }
                return bytes;
            }
            // Types 1 and 2 both fill a short array; each element is narrowed from the int the
            // data returns.
            case 1:
            case 2: {
                short[] shorts = element instanceof short[] ? (short[]) element : new short[numBands];
                for (int b = 0; b < numBands; b++) {
                    shorts[b] = (short) data.findIndex(0, base + bandOffsets[b]);
                }
                return shorts;
            }
            case 3: {
                int[] ints = element instanceof int[] ? (int[]) element : new int[numBands];
                for (int b = 0; b < numBands; b++) {
                    ints[b] = data.findIndex(0, base + bandOffsets[b]);
                }
                return ints;
            }
            default:
                // Any other data type code is rejected.
                throw new UnsupportedOperationException("Data type " + dataType);
        }
    }

    @Override
    public void setSample(int x, int y, int band, int value, PackedArray data) {
        data.setValue(0, y * scanlineStride + x * pixelStride + bandOffsets[band], value);
    }

    @Override
    public SampleModel createSubsetSampleModel(int[] bands) {
        int[] offsets = new int[bands.length];
        for (int i = 0; i < bands.length; i++) {
            offsets[i] = bandOffsets[bands[i]];
        }
        // Bands may be picked in any order or repeated; {2, 0} with offsets {0, 1, 2} gives {2,
        // 0}, while the strides stay the same.
        return new PackedSampleOutput(dataType, width, height, pixelStride, scanlineStride, offsets);
    }

    @Override
    public SampleModel createCompatibleSampleModel(int w, int h) {
        // Rows are packed tightly: width 4 with pixelStride 3 gives a scanline stride of 12. Band
        // offsets are kept as they are.
        return new PackedSampleOutput(dataType, w, h, pixelStride, pixelStride * w, bandOffsets);
    }
}
