/*
 * Holds a mutable pair of an int tag and a GlyphMetrics value, both as public fields.
 */
package app.codec;

final class TaggedValue2 {
    public int tag ;
    public GlyphMetrics value;
}
