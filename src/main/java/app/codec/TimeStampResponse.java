/*
 * Parses a DER-encoded time-stamp response from a stream into a PairSequence, and builds a
 * TimestampCertificate only when the optional part is present.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parsed time-stamp response with its optional certificate.
 */
public final class TimeStampResponse {

    PairSequence response;
    TimestampCertificate certificate;

    public TimeStampResponse(InputStream input) throws CodecException, IOException {
        this(parseResponse(input));
    }

    private static PairSequence parseResponse(InputStream input) throws IOException, CodecException {
        // Argument and cast errors raised during DER parsing become CodecException, while
        // IOException passes through unchanged.
        try {
            return PairSequence.fromObject(new DerStream(input).readObject());
        } catch (IllegalArgumentException ex) {
            throw new CodecException("malformed timestamp response: " + ex, ex);
        } catch (ClassCastException ex) {
            throw new CodecException("malformed timestamp response: " + ex, ex);
        }
    }

    private TimeStampResponse(PairSequence resp) throws CodecException, IOException {
        this.response = resp;
        // Without an optional part, certificate stays null and getCertificate returns null.
        if (this.response.getOptional() != null)
            this.certificate = new TimestampCertificate(this.response.getOptional());
    }

    public final TimestampCertificate getCertificate() {
        return certificate;
    }

    public final int getStatus() {
        // The status is the int value of the nested version number.
        return response.getVersion().getVersion().intValue();
    }
}
