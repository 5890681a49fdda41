/*
 * Holds whether a key parameter set is private; the flag is fixed at construction and read through
 * isPrivate.
 */
package app.codec;

/**
 * Base of the public and private key parameter sets.
 */
public class AsymmetricKeyParams implements Marker {
    private final boolean privateKey;

    public AsymmetricKeyParams(boolean privateKey) {
        this.privateKey = privateKey;
    }

    public final boolean isPrivate() {
        return privateKey;
    }
}
