/*
 * Exception for a schema syntax error. It is tied to a `PdfTypedEntry` and optionally to its
 * `ParseLocator`. `fromSchemaType` takes the message from the type's name and attaches the locator
 * only when one exists. `getMessage` then appends that location.
 */
package app.codec;

/**
 * Represents a schema syntax exception.
 *
 */
public final class SchemaParseException extends EntityException {

    private SchemaParseException(PdfTypedEntry schemaType,
            String message) {
        super(schemaType, message);
    }

    private SchemaParseException(PdfTypedEntry schemaType,
            String message, ParseLocator cause) {
        super(schemaType, message, cause);
    }

    public static SchemaParseException fromSchemaType(PdfTypedEntry type) {
        ParseLocator handler = type.getHandler();
        if (handler == null) {
            return new SchemaParseException(type, type.getName());
        }
        return new SchemaParseException(type, type.getName(), handler);
    }

    /**
     * Returns the error message followed by the location, if any.
     */
    @Override
    public final String getMessage() {
        // With no locator, or a locator whose text is null, the plain message is used.
        ParseLocator d = this.getLocation();
        String location = (d == null) ? null : d.toString();
        if (location == null) {
            return super.getMessage();
        }
        // The prefix is the parent type's name, not the stored message.
        String typeName = this.getParent().getName();
        // The extra 20 characters leave room for the line separator and " at ". For example, type
        // "Foo" at location L gives "Foo", a separator, then " at L".
        StringBuilder msg = new StringBuilder(typeName.length() + location.length() + 20);
        msg.append(typeName);
        TextUtils2.appendLineSeparator(msg);
        msg.append(" at ");
        msg.append(location);
        return msg.toString();
    }

    @Override
    public final String toString() {
        return SchemaParseException.class.getName() + ": " + getMessage();
    }
}
