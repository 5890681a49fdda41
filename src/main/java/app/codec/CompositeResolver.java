package app.codec;

/**
 * Chains two resolvers. Each call goes to first, then to second, which has the final say.
 */
public final class CompositeResolver extends ResolverBase {
    protected ResolverBase first;
    protected ResolverBase second;

    public CompositeResolver(ResolverBase first, ResolverBase second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String resolveName(String namespace, String localName, String qualifiedName,
                                    String fallback) throws ParseException2 {
        // The first answer, or the fallback when it is null, becomes second's fallback.
        String result = first.resolveName(namespace, localName, qualifiedName, fallback);
        if (result == null) result = fallback;
        return second.resolveName(namespace, localName, qualifiedName, result);
    }

    @Override
    public final int limit() throws ParseException2 {
        int firstLimit = first.limit();
        int secondLimit = second.limit();
        // Both limits are always queried and the smaller one wins; measure below works the same
        // way.
        return firstLimit < secondLimit ? firstLimit : secondLimit;
    }

    @Override
    public final void setEnabled(boolean enabled) throws ParseException2 {
        first.setEnabled(enabled);
        second.setEnabled(enabled);
    }

    @Override
    public final void applyAll(String namespace, String localName, String qualifiedName) throws ParseException2 {
        first.applyAll(namespace, localName, qualifiedName);
        second.applyAll(namespace, localName, qualifiedName);
    }

    @Override
    public final int measure(String namespace, String localName, String qualifiedName) throws ParseException2 {
        int firstMeasure = first.measure(namespace, localName, qualifiedName);
        int secondMeasure = second.measure(namespace, localName, qualifiedName);
        return firstMeasure < secondMeasure ? firstMeasure : secondMeasure;
    }

    @Override
    public final String decodeChars(String namespace, String localName, String qualifiedName,
                                    char[] buffer, int offset, int length) throws ParseException2 {
        // If first decodes the characters, second only resolves that string; otherwise second
        // decodes the raw buffer itself.
        String result = first.decodeChars(namespace, localName, qualifiedName, buffer, offset, length);
        if (result != null) {
            return second.resolveName(namespace, localName, qualifiedName, result);
        }
        return second.decodeChars(namespace, localName, qualifiedName, buffer, offset, length);
    }
}
