/*
 * Maps a CacheKey to the SymbolTable parsed for it, through one get and one put.
 */
package app.codec;

/**
 * Cache of parsed DTD subsets, keyed by their public and system ids.
 */
public interface ParserCache {
    SymbolTable getCached(CacheKey key);

    void putCached(CacheKey key, SymbolTable symbolTable);
}
