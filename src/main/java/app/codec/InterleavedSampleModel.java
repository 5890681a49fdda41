/*
 * Describes a pixel layout where the bands of each pixel sit at fixed offsets inside a pixel of
 * pixelStride elements, with rows scanlineStride elements apart. The constructor rejects layouts
 * whose bands or pixels would spill past a row. The subset and compatible factories build new
 * models of this kind from the stored strides and offsets.
 */
package app.codec;

public final class InterleavedSampleModel
		extends PackedSampleOutput
{
    public InterleavedSampleModel(int dataType, int w, int h, int pixelStride, int scanlineStride, int bandOffsets[]) {
        super(dataType, w, h, pixelStride, scanlineStride, bandOffsets);
        // Finds the smallest and largest band offset; offsets {2,0,1} give a range of 2.
        int rightMost = this.bandOffsets[0];
        int leftMost = this.bandOffsets[0];
        for (int i = 1; i < this.bandOffsets.length; i++) {
            leftMost = Math.min(leftMost, this.bandOffsets[i]);
            rightMost = Math.max(rightMost, this.bandOffsets[i]);
        }
        int bandOffsetRange = rightMost - leftMost;
        if (bandOffsetRange > scanlineStride) {
            throw new IllegalArgumentException("Offsets between bands must be " + "less than the scanline stride");
        }
        // With w=10 and pixelStride 3, scanlineStride must be at least 30.
        if (w * pixelStride > scanlineStride) {
            throw new IllegalArgumentException("Pixel stride times width " + "must be less than or equal to the scanline stride");
        }
        if (pixelStride < bandOffsetRange) {
            throw new IllegalArgumentException("Pixel stride must " + "be greater than or equal to the offsets between bands");
        }
    }
    
    @Override
    public final  SampleModel createSubsetSampleModel(int[] bands) {
        // Picks offsets by band index, so bands {2,0} over offsets {0,1,2} give {2,0}; an index
        // outside bandOffsets throws.
        int[] newOffsets = new int[bands.length];
        for (int i=0; i < bands.length; i++) {
            newOffsets[i] = bandOffsets[bands[i]];
        }
        return new InterleavedSampleModel (dataType,
                               width,
                               height,
                               pixelStride,
                               scanlineStride,
                               newOffsets);
    }
    
    @Override
    public final  SampleModel createCompatibleSampleModel(int w, int h) {
        int[] offsets;
        int offset = bandOffsets[0];
        int i;
        for (i=1; i<bandOffsets.length; i++) {
            if (bandOffsets[i] < offset)
                offset = bandOffsets[i];
        }
        // Shifts offsets so the smallest becomes 0, e.g. {3,4,5} to {0,1,2}; otherwise this
        // model's own array is passed on.
        if (offset > 0) {
            offsets = new int[bandOffsets.length];
            for (i=0; i<bandOffsets.length; i++) {
                offsets[i] = bandOffsets[i] - offset;
            }
        } else {
            offsets = bandOffsets;
        }
        int pixelStride = this.pixelStride;
        // Rows are packed tightly: w=10 with pixelStride 3 gives a scanline stride of 30.
        return new InterleavedSampleModel (dataType, w, h,
                                                  pixelStride,
                                                  pixelStride*w,
                                                  offsets);
    }
}
