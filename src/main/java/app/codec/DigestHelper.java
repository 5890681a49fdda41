/*
 * Looks up a MessageDigest by name; an unknown name throws NoSuchAlgorithmException.
 */
package app.codec;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * Creates message digests from the installed security providers.
 */
public final class DigestHelper {
    MessageDigest createDigest(String name) throws GeneralSecurityException {
        return MessageDigest.getInstance(name);
    }
}
