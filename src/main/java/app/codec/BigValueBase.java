/*
 * Adds a BigTriple of domain parameters to the private-or-public flag of AsymmetricKeyParams; the
 * triple is fixed at construction.
 */
package app.codec;

/**
 * Key parameters that carry a triple of big integers as their domain parameters.
 */
public class BigValueBase extends AsymmetricKeyParams {
    private final BigTriple parameters;

    protected BigValueBase(boolean isPrivate, BigTriple parameters) {
        super(isPrivate);
        this.parameters = parameters;
    }
}
