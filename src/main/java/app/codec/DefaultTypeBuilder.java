/*
 * Assembles the signed attributes table from a parameter map: "contentType" (a Version, optional)
 * and "digest" (a byte array) are read, and the signing time is the clock at the moment build
 * runs. Each attribute is stored under its identifier constant, which is also the identifier
 * inside its IdentifierPair, and the table is wrapped in a PartMap.
 */
package app.codec;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * Builds the standard CMS signed attributes (RFC 5652, 11): content type (when given), signing
 * time (now) and message digest.
 */
public final class DefaultTypeBuilder implements TypeBuilder {
    @Override
    public PartMap build(Map parameters) {
        // A Hashtable takes no null keys or values; every entry put here is a newly built
        // IdentifierPair.
        Hashtable table = new Hashtable();
        Version contentType = (Version) parameters.get("contentType");
        if (contentType != null) {
            table.put(EncodingConstants.FIRST_ENCODING,
                    new IdentifierPair(EncodingConstants.FIRST_ENCODING, new CachedSequence(contentType)));
        }
        // The signing time is taken fresh on each call, so two builds from the same parameters
        // differ in this attribute.
        table.put(EncodingConstants.THIRD_ENCODING,
                new IdentifierPair(EncodingConstants.THIRD_ENCODING, new CachedSequence(new Asn1Time(new Date()))));
        // Unlike the content type, the digest entry is always stored, and a value that is not a
        // byte array fails the cast.
        byte[] digest = (byte[]) parameters.get("digest");
        table.put(EncodingConstants.SECOND_ENCODING,
                new IdentifierPair(EncodingConstants.SECOND_ENCODING, new CachedSequence(new DerOctetString2(digest))));
        return new PartMap(table);
    }
}
