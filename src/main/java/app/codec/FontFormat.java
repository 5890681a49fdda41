/*
 * Describes one web font format by its extension, format() name and MIME subtype, and produces the
 * font bytes in that format from a PdfSerializer. Subclasses supply all four; callers go through
 * convert, which passes straight to toBytes.
 */
package app.codec;

/**
 * A web font format a style sheet's {@code @font-face} rule names: the file extension, the
 * {@code format()} name, the MIME subtype of a data URL, and the font program in that format.
 */
abstract class FontFormat {

    abstract String getExtension();

    abstract String getFormatName();

    abstract String getMimeType();

    /** The font program of the serializer's font in this format. */
    abstract byte[] toBytes(PdfSerializer serializer) throws Exception;

    /** The bytes to save or inline for the serializer's font ({@link #toBytes}). */
    final byte[] convert(PdfSerializer serializer) throws Exception {
        return toBytes(serializer);
    }
}
