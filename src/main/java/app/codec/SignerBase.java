package app.codec;

/**
 * Public base of the document signers, so that a signer can be named outside the package.
 */
public abstract class SignerBase {
}
