package app.codec;

/**
 * Custom hashing and equality for tagged values; getHash must agree with isEqual.
 */
public interface NodeEquivalence {
    int getHash(TaggedValue t);

    String getLabel(TaggedValue t);

    boolean isEqual(TaggedValue t, TaggedValue t2);
}
