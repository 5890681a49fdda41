/*
 * Builds a ResourceNode key from raw image bytes, packing the decoded bitmap's width and height
 * into one long with packFloats.
 */
package app.codec;

final class ByteBackedPoint extends LazyKeyHolder {
    public ByteBackedPoint(byte[] bytes) {
        super(bytes);
    }

    private long decodeLong() throws Exception {
        BitmapImage bitmap = new BitmapImage(getRawBytes());
        try {
            return PointPacking.packFloats(bitmap.getWidth(), bitmap.getHeight());
        } finally {
            // The bitmap is disposed even when packing throws.
            bitmap.dispose();
        }
    }

    @Override
    protected final ShapeNode createKey() throws Exception {
        return new ResourceNode(0L, decodeLong(), getRawBytes());
    }
}
