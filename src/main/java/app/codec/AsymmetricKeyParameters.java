/*
 * Adds domain parameters to the private or public flag held by AsymmetricKeyParams, and bases
 * equality and hashing on those parameters alone.
 */
package app.codec;

/**
 * Public or private key parameters over a set of {@link DomainParameters}; equal when the
 * domain parameters are equal (both may be null).
 */
public class AsymmetricKeyParameters extends AsymmetricKeyParams {
    private final DomainParameters parameters;

    protected AsymmetricKeyParameters(boolean isPrivate, DomainParameters parameters) {
        super(isPrivate);
        this.parameters = parameters;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the domain parameters are compared, so two instances with null parameters are
        // equal.
        if (!(obj instanceof AsymmetricKeyParameters)) {
            return false;
        }
        DomainParameters other = ((AsymmetricKeyParameters) obj).parameters;
        return parameters == null ? other == null : parameters.equals(other);
    }

    @Override
    public int hashCode() {
        // The hash is the parameters' hash, or 0 when they are null, which matches equals.
        int code = 0;
        return parameters != null ? code ^ parameters.hashCode() : code;
    }
}
