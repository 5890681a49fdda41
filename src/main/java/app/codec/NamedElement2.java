package app.codec;

/**
 * Adds kind, description and name to the size inherited from Sized.
 */
public interface NamedElement2 extends Sized {
    /**
     * Gets the element kind.
     *
     * @return the element kind.
     */
    String getKind();

    /**
     * Gets the element description.
     *
     * @return the element description.
     */
    String getDescription();

    /**
     * Gets the element name.
     *
     * @return the element name.
     */
    String getName();
}
