/*
 * Keeps raw key bytes and builds the ShapeNode key through the subclass's createKey on the first
 * getKey call, then reuses it.
 */
package app.codec;

abstract class LazyKeyHolder {
    private ShapeNode cachedKey;
    private byte[] rawBytes;

    protected LazyKeyHolder(byte[] keyBytes) {
        this.rawBytes = keyBytes;
    }

    public final ShapeNode getKey() throws Exception {
        // If createKey returns null or throws, nothing is cached and the next getKey calls it
        // again.
        if (this.cachedKey == null) {
            this.cachedKey = this.createKey();
        }
        return this.cachedKey;
    }

    public final byte[] getRawBytes() {
        return this.rawBytes;
    }

    protected abstract ShapeNode createKey() throws Exception;
}
