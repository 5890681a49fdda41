/*
 * Adapts a RandomSource to RandomBytesSource by passing each fill request straight to it, so the
 * bytes come entirely from the generator.
 */
package app.codec;

/**
 * Hands random bytes out from a generator such as the digest-based {@link HashBasedRandom}.
 */
public final class RandomWrapper implements RandomBytesSource {
    private final RandomSource generator;

    public RandomWrapper(RandomSource generator) {
        this.generator = generator;
    }

    @Override
    public void nextBytes(byte[] buffer) {
        generator.nextBytes(buffer);
    }
}
