/*
 * Chains two ResolverBase instances so each validation event reaches both, always the first before
 * the second. Attribute values flow through the pair: what the first returns becomes the value the
 * second validates, so the second has the last word on the result. Calls that return an int state
 * ask both and keep the smaller; start and enable calls forward to both.
 */
package app.codec;

public final class CompositeResolver extends ResolverBase {
    protected ResolverBase first;
    protected ResolverBase second;

    public CompositeResolver(ResolverBase first, ResolverBase second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String validateAttribute(String namespace, String localName, String qualifiedName,
                                    String fallback) throws ParseException2 {
        String result = first.validateAttribute(namespace, localName, qualifiedName, fallback);
        // A null from the first resolver means no replacement value, so the caller's fallback goes
        // on instead; e.g. first returns null with fallback "x", and second validates "x".
        if (result == null) result = fallback;
        return second.validateAttribute(namespace, localName, qualifiedName, result);
    }

    @Override
    public final int validateElementAndAttributes() throws ParseException2 {
        int firstState = first.validateElementAndAttributes();
        // Called even when the first state is already the smallest, so the second resolver still
        // sees every element.
        int secondState = second.validateElementAndAttributes();
        // Both states are always queried and the smaller one wins; validateElementEnd below
        // works the same way.
        return firstState < secondState ? firstState : secondState;
    }

    @Override
    public final void setEnabled(boolean enabled) throws ParseException2 {
        first.setEnabled(enabled);
        second.setEnabled(enabled);
    }

    @Override
    public final void validateElementStart(String namespace, String localName, String qualifiedName) throws ParseException2 {
        first.validateElementStart(namespace, localName, qualifiedName);
        second.validateElementStart(namespace, localName, qualifiedName);
    }

    @Override
    public final int validateElementEnd(String namespace, String localName, String qualifiedName) throws ParseException2 {
        int firstState = first.validateElementEnd(namespace, localName, qualifiedName);
        int secondState = second.validateElementEnd(namespace, localName, qualifiedName);
        return firstState < secondState ? firstState : secondState;
    }

    @Override
    public final String validateAttributeChars(String namespace, String localName, String qualifiedName,
                                    char[] buffer, int offset, int length) throws ParseException2 {
        String result = first.validateAttributeChars(namespace, localName, qualifiedName, buffer, offset, length);
        // When the first resolver produced a string, the second validates that string through
        // validateAttribute instead of rereading the raw characters; otherwise it gets the same
        // buffer slice.
        if (result != null) {
            return second.validateAttribute(namespace, localName, qualifiedName, result);
        }
        return second.validateAttributeChars(namespace, localName, qualifiedName, buffer, offset, length);
    }
}
