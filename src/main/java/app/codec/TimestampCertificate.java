/*
 * Parses a ContentInfo as a signed-data token, keeps its only signer and decodes the signed
 * content into a TimeStampInfo. The getters then return these parts without further parsing.
 */
package app.codec;

import java.io.IOException;

/**
 * An RFC 3161 time-stamp token: CMS signed data by one TSA signer over a TSTInfo.
 */
public final class TimestampCertificate {
    private final OptionalElement contentInfo;
    private final StreamResources signer;
    private final TimeStampInfo info;

    public TimestampCertificate(OptionalElement contentInfo) throws CodecException, IOException {
        this.contentInfo = contentInfo;
        FontBundle token;
        try {
            token = new FontBundle(contentInfo);
        } catch (WrappedException e) {
            throw new CodecException("malformed time-stamp token: " + e.getMessage(), e);
        }
        // Content of any other type is rejected before its signers or content are read.
        if (!OidConstants4.smimeEntry4.getIdentifier().equals(token.getName())) {
            throw new CodecException("ContentInfo object not for a time stamp.");
        }
        // Zero signers or several signers throw; the one signer supplies the signed attributes.
        int signers = token.getFonts().getItems().size();
        if (signers != 1) {
            throw new IllegalArgumentException("Time-stamp token signed by " + signers
                    + " signers, but it must contain just the TSA signature.");
        }
        this.signer = token.getFonts().getItems().iterator().next();
        // The encapsulated content bytes are parsed as an ASN.1 sequence that forms the TSTInfo.
        byte[] content = (byte[]) token.getContainer().getContent();
        this.info = new TimeStampInfo(TaggedSequence.getInstance(Asn1Object.fromBytes(content)));
    }

    /** The TSTInfo: time, serial number, message imprint, policy. */
    public TimeStampInfo getInfo() {
        return info;
    }

    /** The signed attributes of the TSA's signature. */
    public PartMap getAttributeTable() {
        return signer.getPartMap();
    }

    public OptionalElement getContentInfo() {
        return contentInfo;
    }
}
