/*
 * Gives a tagged value's complete primitive form as one object.
 */
package app.codec;

/**
 * A tagged value that can hand out its complete primitive form.
 */
public interface Encodable {
    Asn1Object toPrimitive();
}
