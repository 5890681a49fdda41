/*
 * Lets callers obtain algorithm parameters, signatures and message digests by algorithm name from
 * one source; an implementation may throw when the algorithm or the provider it relies on is
 * unavailable.
 */
package app.codec;

import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;

public interface CryptoProvider {
    AlgorithmParameters getAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;

    Signature getSignature(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;

    MessageDigest getMessageDigest(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException;
}
