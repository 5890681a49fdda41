/*
 * Holds a BigInteger value and passes true and the point to ScopedNode.
 */
package app.codec;

import java.math.BigInteger;

public final class ScopedIntegerNode extends ScopedNode {
    BigInteger value;

    public ScopedIntegerNode(BigInteger value, ECPointValue p) {
        super(true, p);
        this.value = value;
    }
}
