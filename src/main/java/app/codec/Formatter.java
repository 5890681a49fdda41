package app.codec;

public abstract class Formatter {
    /**
     * True selects OxpsNamespaces2; false selects XpsNamespaces.
     */
    public static Formatter create(boolean unsupported) {
        if (unsupported) {
            return new OxpsNamespaces2();
        }
        return new XpsNamespaces();
    }

    public abstract String getStart();

    public abstract String getEnd();

    public abstract String getSeparator();

    public abstract String getSignatureDefinitions();

    public abstract String getKey();

    public abstract String getPrefix();

    public abstract String getSuffix();


    /** The relationship from a page to the fonts and images it needs: {@link #getStart}. */
    public final String getRelationshipType() {
        return getStart();
    }
}
