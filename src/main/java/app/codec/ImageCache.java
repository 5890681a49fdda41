/*
 * Maps a byte array plus an optional bounding box to a cached object through a single int key. The
 * hash of each array's FlateEncoder form is memoized in hashes, so repeated lookups of the same
 * key skip re-encoding.
 */
package app.codec;

final class ImageCache {
    private ObjectHashMap hashes;
    private ImageContext table;

    public ImageCache() {
        this.hashes = new ObjectHashMap();
        this.table = new ImageContext();
    }

    private int computeKey(final byte[] key, final BoundingBox boundingBox) {
        int n;
        if (this.hashes.containsKey(key)) {
            n = (Integer) this.hashes.get(key);
        }
        else {
            n = FlateEncoder.create(key).hashCode();
            this.hashes.put(key, n);
        }
        // A box counts only when it has positive extent; otherwise the key is just n * 397, e.g.
        // 794 for n = 2.
        return n * 397 ^ ((boundingBox != null && boundingBox.hasPositiveExtent()) ? boundingBox.hashCode() : 0);
    }

    public final Object lookup(final byte[] key, final BoundingBox boundingBox) {
        return this.table.get(this.computeKey(key, boundingBox));
    }

    public final int size() {
        return this.table.getCount();
    }

    public final void store(final byte[] key, final BoundingBox boundingBox, final Object value) {
        this.table.set(this.computeKey(key, boundingBox), value);
    }

    public final Object valueAt(final int n) {
        return this.table.valueAt(n);
    }

    public final boolean containsKey(final byte[] key) {
        // Passes no box, so this finds only entries stored without a box or with a box lacking
        // positive extent.
        return this.table.hasKey(this.computeKey(key, null));
    }

    /** {@link #store}. */
    public final void put(final byte[] key, final BoundingBox boundingBox, final Object value) {
        this.store(key, boundingBox, value);
    }

    /** The entry at a position: {@link #valueAt}. */
    public final Object get(final int n) {
        return this.valueAt(n);
    }

    /** {@link #size}. */
    public final int getCount() {
        return this.size();
    }
}
