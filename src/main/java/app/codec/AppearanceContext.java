package app.codec;

/**
 * Where {@link Container}s are written: the PDF file ({@link PdfObjectWriter}, offsets into the
 * cross-reference table) or an object stream ({@link ObjectStreamWriter}).
 */
public interface AppearanceContext {
    /** Starts the object: records where it begins and opens it. */
    void beginObject(Container container) throws Exception;

    /** Ends the object opened last. */
    void endObject() throws Exception;

    /** The writer the object's value goes to. */
    PdfWriter getDictWriter();

    /** Sets the key that encrypts the strings of the object being written (null: none). */
    void writeContent(Compressor encryptor);
}
