/*
 * Linked-list node that pairs two GlyphMetrics references with a long offset.
 */
package app.codec;

final class CacheNode {
    public GlyphMetrics first;
    public GlyphMetrics last;
    public long offset;
    public CacheNode next;
}
