/*
 * Holds one property id and its value offset; the stream constructor reads two ints, the id first
 * and then the offset.
 */
package app.codec;

/**
 * One entry of a property set section's table: the property id and the offset of its value from
 * the start of the section.
 */
final class SectionEntry {
    int id;
    int offset;

    SectionEntry(int id, int offset) {
        this.id = id;
        this.offset = offset;
    }

    SectionEntry(BufferedInput input) throws Exception {
        this(input.readInt(), input.readInt());
    }
}
