package app.codec;

/**
 * Each subtype supplies all five text fields. This type holds no state.
 */
abstract class NamedElement {
    public abstract String getName();

    public abstract String getSymbol();

    public abstract String getDescription();

    public abstract String getDocumentStructure();

    public abstract String getUnit();

    /** The page markup namespace: {@link #getName}. */
    public final String getDecoder() {
        return getName();
    }

    /** The resource dictionary key namespace: {@link #getSymbol}. */
    public final String getEncoder() {
        return getSymbol();
    }
}
