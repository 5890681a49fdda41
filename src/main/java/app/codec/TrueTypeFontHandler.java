/*
 * TrueType font format descriptor whose toBytes serializes into an in-memory sink and returns the
 * collected bytes.
 */
package app.codec;

final class TrueTypeFontHandler extends FontFormat {
    TrueTypeFontHandler() {
    }

    @Override
    final String getMimeType() {
        // Returns the same "ttf" string as getExtension.
        return "ttf";
    }

    @Override
    final String getFormatName() {
        return "truetype";
    }

    @Override
    final String getExtension() {
        return "ttf";
    }

    @Override
    final byte[] toBytes(PdfSerializer serializer) throws Exception {
        ByteSink sink = new ByteSink();

        byte[] data;
        try {
            serializer.serialize(sink);
            data = sink.toByteArray();
        } finally {
            // Closes the sink even when serialize throws.
            sink.close();
        }

        return data;
    }
}
