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
}
