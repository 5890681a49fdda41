/*
 * Public key parameters that hold the value y along with domain parameters, passing true to the
 * base constructor. Equality and the hash combine y with the base class's own comparison.
 */
package app.codec;

import java.math.BigInteger;

public final class PublicKeyParameters extends AsymmetricKeyParameters {

    private BigInteger y;

    public PublicKeyParameters(BigInteger y, DomainParameters parameters) {
        super(true, parameters);

        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PublicKeyParameters)) {
            return false;
        }

        PublicKeyParameters other = (PublicKeyParameters) obj;

        // y is compared first, and super.equals then receives obj itself for the shared
        // parameters.
        return other.y.equals(this.y) && super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return (this.y.hashCode() ^ super.hashCode());
    }

}
