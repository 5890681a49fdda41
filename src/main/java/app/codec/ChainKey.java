package app.codec;

/**
 * Key identifying a ChainNode within its chain.
 */
public final class ChainKey {
}
