/*
 * A value key over a public id and a system id; equals and hashCode are both built on the two
 * fields, so keys with equal ids match in hash-based maps.
 */
package app.codec;

import java.util.Objects;

/**
 * The public and system ids of an external DTD subset, as a cache key.
 */
public final class CacheKey {
    private final String publicId;
    private final String systemId;

    public CacheKey(String publicId, String systemId) {
        this.publicId = publicId;
        this.systemId = systemId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) obj;
        // Objects.equals treats two nulls as equal, so keys that lack a public id still match each
        // other.
        return Objects.equals(publicId, other.publicId) && Objects.equals(systemId, other.systemId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(publicId, systemId);
    }
}
