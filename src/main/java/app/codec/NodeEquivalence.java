/*
 * Strategy giving hash, label and equality for DistinguishedName values.
 */
package app.codec;

public interface NodeEquivalence {
    int getHash(DistinguishedName t);

    String getLabel(DistinguishedName t);

    boolean isEqual(DistinguishedName t, DistinguishedName t2);
}
