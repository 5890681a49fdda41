/*
 * Provides an output stream, signature bytes and a signing key.
 */
package app.codec;

import java.io.OutputStream;

public interface SignatureHolder {
    OutputStream getOutputStream();

    byte[] getSignature();

    PairSequence2 getSigningKey();
}
