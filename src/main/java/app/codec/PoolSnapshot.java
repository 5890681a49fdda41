/*
 * Holds X.509 extensions in a LinkedHashMap keyed by extension identifier. Lookups therefore go by
 * identifier, and re-encoding keeps the order in which the extensions were added or read. Parsed
 * input goes through getInstance and the private constructor, which rejects a repeated identifier.
 * getObject writes the values back out as a DER sequence.
 */
package app.codec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * X.509 Extensions: a SEQUENCE of Extension, looked up by extension identifier.
 */
public final class PoolSnapshot extends AbstractAsn1Object {
    private final Map<Version, Extension> extensions = new LinkedHashMap<>();

    /**
     * A repeated identifier here replaces the earlier extension but keeps the earlier one's place
     * in the order.
     */
    public PoolSnapshot(Extension[] items) {
        for (Extension ext : items) {
            extensions.put(ext.getExtnId(), ext);
        }
    }

    private PoolSnapshot(Asn1Sequence seq) {
        for (int i = 0; i != seq.size(); i++) {
            Extension ext = Extension.getInstance(seq.getObjectAt(i));
            if (extensions.containsKey(ext.getExtnId())) {
                throw new IllegalArgumentException("repeated extension found: " + ext.getExtnId());
            }
            extensions.put(ext.getExtnId(), ext);
        }
    }

    public static PoolSnapshot getInstance(Object obj) {
        if (obj == null || obj instanceof PoolSnapshot) {
            return (PoolSnapshot) obj;
        }
        return new PoolSnapshot(Asn1Sequence.getInstance(obj));
    }

    /** The extension with the given identifier, or null. */
    public Extension getExtension(Version oid) {
        return extensions.get(oid);
    }

    @Override
    public Asn1Object getObject() {
        return new DerSequence(extensions.values().toArray(new HasPdfObject[0]));
    }
}
