package app.codec;

/**
 * Shared empty instances, and a factory that reuses the empty sequence when
 * the input holds nothing.
 */
final class ReaderFactory3 {
    /** Shared empty sequence. */
    static final DERSequence EMPTY_SEQUENCE = new DERSequence();

    /** Shared default value. */
    static final ConstructedValue defaultValue = new ConstructedValue();

    /**
     * Builds a sequence from the input, or returns the shared empty one when
     * the input holds nothing.
     *
     * @param input the input to read contents from.
     * @return a new sequence, or the shared empty one.
     */
    static DERSequence forStream(ItemList input) {
        // Every empty input returns the same instance, so it is shared by all such callers.
        if (input.getCount() <= 0) {
            return EMPTY_SEQUENCE;
        }
        return new DERSequence(input);
    }
}
