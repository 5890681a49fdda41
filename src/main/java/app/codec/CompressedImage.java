/*
 * Holds image bytes with a threshold, colour segments and a bounds mode. transform replaces the
 * bytes with the transformed result, and only the one-argument constructor marks them as
 * compressed.
 */
package app.codec;

public class CompressedImage extends AbstractLevelNode {
    private boolean compressed;
    private byte[] data;
    private float threshold;
    private RgbColor[] segments;
    private Bounds mode;

    /**
     * compressed is set after delegation, so data passed to either two-argument constructor
     * reports false.
     */
    public CompressedImage(byte[] data) {
        this(data, ((byte)0));
        this.compressed = true;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final void setMode(Bounds value) {
        this.mode = value;
    }

    public final boolean isCompressed() {
        return this.compressed;
    }

    public final Bounds getMode() {
        return this.mode;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setSegments(RgbColor[] value) {
        this.segments = value;
    }

    public final void setThreshold(float value) {
        this.threshold = value;
    }

    public final float getThreshold() {
        return this.threshold;
    }

    public final RgbColor[] getSegments() {
        return this.segments;
    }

    @Override
    public final void transform(StreamTransform transform) throws Exception {
        this.data = transform.transformBytes(this.data);
    }

    /**
     * The byte widens with its sign, so (byte)0xFF passes -1 rather than 255.
     */
    public CompressedImage(byte[] data, byte wrapMode) {
        this(data, (int) wrapMode);
    }

    public CompressedImage(byte[] data, int wrapMode) {
        super(2);
        // -3.4028235E38f equals -Float.MAX_VALUE, the lowest finite float.
        this.threshold = -3.4028235E38f;
        this.mode = Bounds.EMPTY;
        this.data = data;
        this.setMatrix(new AffineMatrix());
        this.setWrapMode(wrapMode);
    }
}
