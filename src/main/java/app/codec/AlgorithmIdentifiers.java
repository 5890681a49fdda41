/*
 * Fills in missing parameters: an algorithm pair whose second element is null is rebuilt with the
 * NULL singleton, and any other pair is returned unchanged.
 */
package app.codec;

/**
 * Writes algorithm identifiers the way CMS expects them in the digest algorithm set: one without
 * parameters gets an explicit NULL.
 */
public final class AlgorithmIdentifiers {
    public static final AlgorithmIdentifiers INSTANCE = new AlgorithmIdentifiers();

    private AlgorithmIdentifiers() {
    }

    public static PairSequence2 toAlgorithmIdentifier(PairSequence2 algorithm) {
        // An existing NULL or any other parameter leaves the pair as it is; only null is replaced.
        if (algorithm.getSecond() == null) {
            return new PairSequence2(algorithm.getFirst(), EmptyStreamFilter.INSTANCE);
        }
        return algorithm;
    }
}
