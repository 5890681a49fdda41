package app.codec;

interface SignatureFactory {
    /**
     * Single factory method; it may throw any checked exception.
     */
    Visitor create(CffEncoder encoder, TextStyle style, ObjectAccessor accessor, RenderContext context) throws Exception;
}
