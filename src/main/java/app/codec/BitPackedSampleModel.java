/*
 * Models images whose pixels each hold one sample, with several pixels packed into one data
 * element and bitUnit bits between neighbours.
 */
package app.codec;

/**
 * Several one-sample pixels packed into each data element, bitUnit bits apart.
 */
public abstract class BitPackedSampleModel extends SampleModel {
    /** Bits between neighbouring pixels. */
    protected int bitUnit;

    protected BitPackedSampleModel(int dataType, int width, int height, int bitUnit) {
        super(dataType, width, height, 1);
        this.bitUnit = bitUnit;
    }
}
