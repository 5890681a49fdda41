/*
 * Describes the sample layout of an image. Subclasses say how many bits each band has and how to
 * read and write a pixel's samples in a PackedArray, and can derive models with fewer bands or
 * another size.
 */
package app.codec;

/**
 * How the samples of a width by height image lie in a PackedArray: data type (0 byte, 1 unsigned
 * short, 2 short, 3 int, 4 float, 5 double) and the number of samples per pixel.
 */
public abstract class SampleModel {
    protected int dataType;
    protected int width;
    protected int height;
    /**
     * Samples per pixel; getNumSamples returns it, and it sets the length of getSampleSizes.
     */
    protected int numBands;

    protected SampleModel(int dataType, int width, int height, int numBands) {
        this.dataType = dataType;
        this.width = width;
        this.height = height;
        this.numBands = numBands;
    }

    public final int getDataType() {
        return dataType;
    }

    public final int getNumSamples() {
        return numBands;
    }

    public abstract int getSampleSize(int band);

    /**
     * Builds a fresh array on each call from the per-band getSampleSize; with zero bands the array
     * is empty.
     */
    public int[] getSampleSizes() {
        int[] sizes = new int[numBands];
        for (int b = 0; b < numBands; b++) {
            sizes[b] = getSampleSize(b);
        }
        return sizes;
    }

    /**
     * The samples of pixel (x, y) as an array of the data type (short[] for both short types),
     * reusing element when it is such an array.
     */
    public abstract Object getDataElements(int x, int y, Object element, PackedArray data);

    public abstract void setSample(int x, int y, int band, int value, PackedArray data);

    public abstract SampleModel createSubsetSampleModel(int[] bands);

    public abstract SampleModel createCompatibleSampleModel(int w, int h);
}
