/*
 * Decides once, at construction, how to pass a supplied value to the writer, based on the
 * supplier's declared type. Each emit evaluates the supplier and hands the result to the matching
 * write overload.
 */
package app.codec;

import java.io.InputStream;
import java.util.Map;

/**
 * A node that inserts a whole document at its place: the expression gives the document's bytes,
 * a stream, a file name or a document of the type the writer works on.
 */
final class TemplateValueNode extends AbstractNode {
    private final ValueSupplier source;
    /**
     * 0 byte array, 1 stream, 2 file name string, 3 document instance.
     */
    private final int kind;

    TemplateValueNode(Object first, Object second, ValueSupplier source, Class documentType) {
        super(first, second);
        this.source = source;
        // The checks run in this order, so a document type that is also an InputStream is still
        // read as a stream. With documentType null, only the first three kinds are accepted.
        if (source.getType() == byte[].class) {
            this.kind = 0;
        } else if (InputStream.class.isAssignableFrom(source.getType())) {
            this.kind = 1;
        } else if (source.getType() == String.class) {
            this.kind = 2;
        } else if (documentType != null && documentType.isAssignableFrom(source.getType())) {
            this.kind = 3;
        } else {
            throw new ParseStateException(StringUtils4.format("An expression providing a document should return a byte array, a string, or an instance of type '{0}' or '{1}'.", InputStream.class, documentType));
        }
    }

    @Override
    protected final void emit(ObjectAccessor accessor, Object first, Object second, Map map) throws Exception {
        Object value = this.source.evaluate();
        switch (this.kind) {
            case 0:
                accessor.write(first, second, (byte[]) value);
                break;
            case 1:
                // The stream is handed to DataStream.readFrom and that result is written.
                accessor.write(first, second, DataStream.readFrom((InputStream) value));
                break;
            case 2:
                accessor.write(first, second, (String) value);
                break;
            default:
                accessor.write(first, second, value);
                break;
        }
    }
}
