/*
 * Builds resolvers that turn a font-data object into a DataSource whose output stream feeds a
 * MessageDigest. createCalculator returns an ObjectResolver. Each resolve call asks the shared
 * DigestProvider for a digest suited to that font data and wraps it in a DigestSink. The returned
 * DataSource exposes the sink for writing and its finished hash through getBytes, so callers write
 * every byte first and then read the hash.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public final class DigestCalculatorFactory {
    private DigestProvider digestProvider;

    public DigestCalculatorFactory() {
        digestProvider = new DigestProvider(new DigestHelper());
    }

    public final ObjectResolver createCalculator() throws ExportException {
        return new ObjectResolver() {
            @Override
            public final DataSource resolve(PairSequence2 fontData) throws ExportException {
                try {
                    DigestSink sink;
                    MessageDigest resolvedObj = digestProvider.getDigest(fontData);
                    sink = new DigestSink(resolvedObj);
                    return new DataSource() {
                        @Override
                        public final PairSequence2 getFontData() {
                            return fontData;
                        }

                        @Override
                        public final byte[] getBytes() {
                            // MessageDigest.digest() completes the hash and resets the digest, so
                            // a second call returns the hash of whatever was written after the
                            // first call, or of no bytes.
                            return sink.finish();
                        }

                        @Override
                        public final OutputStream getOutputStream() {
                            return sink;
                        }
                    };
                } catch (GeneralSecurityException e) {
                    // Setup failures from the provider reach the caller only as ExportException,
                    // with the original kept as the cause.
                    throw new ExportException("exception on setup: " + e, e);
                }
            }
        };
    }

    private final class DigestSink extends OutputStream {
        DigestSink(MessageDigest digest) {
            this.digest = digest;
        }

        final byte[] finish() {
            return this.digest.digest();
        }

        @Override
        public final void write(byte[] b, int off, int len) throws IOException {
            digest.update(b, off, len);
        }

        @Override
        public final void write(byte[] b) throws IOException {
            digest.update(b);
        }

        @Override
        public final void write(int b) throws IOException {
            digest.update(((byte) b));
        }

        private MessageDigest digest;
    }
}
