/*
 * Holds three byte writers, each wrapping its own data stream, so a glyph encoder can write glyph
 * records, leading push values and the remaining instruction bytes side by side and have them land
 * in separate streams. The writers are created once in the constructor and handed out by the
 * getters. Every caller of a getter receives the same writer, so whatever one part of the encoder
 * writes is seen by any other holder of this GlyphStreams.
 */
package app.codec;

/**
 * The three streams a MicroType Express glyph table is split into: the glyph records (outlines,
 * composite records and instruction counts), the values of the glyphs' leading push instructions,
 * and the remaining instruction bytes. They become the font's glyf table, the second and the
 * third block of the MTX data, the order in which GlyphTableDecoder reads them back.
 */
final class GlyphStreams {
    private final ByteWriter glyphs;
    private final ByteWriter pushValues;
    private final ByteWriter instructions;

    GlyphStreams(DataStream glyphs, DataStream pushValues, DataStream instructions) {
        this.glyphs = new ByteWriter(glyphs);
        this.pushValues = new ByteWriter(pushValues);
        this.instructions = new ByteWriter(instructions);
    }

    /**
     * The glyph records.
     */
    final ByteWriter getGlyphs() {
        return glyphs;
    }

    /**
     * The pushed values, each in the 255Short form of GlyphValueCodec.
     */
    final ByteWriter getOutput() {
        return pushValues;
    }

    /**
     * The instruction bytes after the leading pushes.
     */
    final ByteWriter getInstructions() {
        return instructions;
    }
}
