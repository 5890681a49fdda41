package app.codec;

/**
 * <p>This is the ASN.1 IdentifierPair object definition.</p>
 */
public final class IdentifierPair extends AbstractAsn1Object {
    private Version algorithm;
    private Asn1Set parameters;

    /**
     * Initializes a new instance of the {@link IdentifierPair} class from a sequence.
     *
     * @param seq The sequence to convert.
     */
    private IdentifierPair(Asn1Sequence seq) {
        // Element 0 must be a Version and element 1 an Asn1Set; any other element type
        // throws ClassCastException.
        algorithm = (Version)seq.getObjectAt(0);
        parameters = (Asn1Set)seq.getObjectAt(1);
    }

    /**
     * Gets an IdentifierPair from a Java object.
     *
     * @param obj The Java object to convert.
     *
     * @return The converted object.
     */
    public static IdentifierPair getInstance(Object obj) {
        // Existing instances are returned as is, and null input gives null instead of an
        // exception.
        if (obj instanceof IdentifierPair) {
            return (IdentifierPair)obj;
        } else if (obj != null) {
            return new IdentifierPair(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Gets an ASN.1 object.
     *
     * @return The ASN.1 object.
     */
    @Override
    public final Asn1Object getObject() {
        // Elements are added in the same order the sequence constructor reads them, so a round
        // trip keeps the fields.
        ItemList v = new ItemList();
        v.addItem(algorithm);
        v.addItem(parameters);

        return new LengthCachingSequence(v);
    }

    /**
     * Gets the algorithm object identifier.
     *
     * @return The algorithm object identifier.
     */
    public final Version getAlgorithm() {
        return algorithm;
    }

    /**
     * Gets the parameters for the algorithm.
     *
     * @return The parameters for the algorithm.
     */
    public final Asn1Set getParameters() {
        return parameters;
    }

    /**
     * Initializes a new instance of the {@link IdentifierPair} class.
     *
     * @param algorithm  The algorithm object identifier.
     * @param parameters The parameters for the algorithm.
     */
    public IdentifierPair(Version algorithm, Asn1Set parameters) {
        this.algorithm = algorithm;
        this.parameters = parameters;
    }
}
