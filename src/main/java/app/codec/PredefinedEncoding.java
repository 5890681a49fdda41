/*
 * Stands for a predefined CFF encoding chosen by id, so it adds zero bytes to the output and maps
 * every code to itself.
 */
package app.codec;

/**
 * The Standard (0) or Expert (1) encoding a CFF top dict names by id: nothing is written, and the
 * Encoding operand stays the id.
 */
final class PredefinedEncoding extends EncodingBase {
    private final int id;

    PredefinedEncoding(int id) {
        this.id = id;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public void writeTo(ByteSink out) {
    }

    @Override
    public int mapCode(int code) {
        return code;
    }

    @Override
    int offsetOf(int offset) {
        // The offset the layout would assign is ignored.
        return id;
    }
}
