/*
 * Carries an entity declaration through the NamespacedName-style getters of its base class. The
 * name is returned as given, the public id travels in getNamespace and the system id in getPrefix.
 * Notation, value and base URI are always null.
 */
package app.codec;

/**
 * The declaration of an entity, as an event: its name, public id and system id. Notation and
 * replacement text are not kept, and the base URI is unknown.
 */
public class NamedNodeBase extends NamedBaseUri {
    private final String name;
    private final String publicId;
    private final String systemId;

    /**
     * All three strings are stored as given; null ids are kept as null.
     */
    public NamedNodeBase(ParseLocator location, String name, String publicId, String systemId) {
        super(location);
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The public id. */
    @Override
    public String getNamespace() {
        return publicId;
    }

    /** The system id. */
    @Override
    public String getPrefix() {
        return systemId;
    }

    /** The notation name: none kept. */
    @Override
    public String getLocalName() {
        return null;
    }

    /** The replacement text: none kept. */
    @Override
    public String getValue() {
        return null;
    }

    @Override
    public String getBaseURI() {
        return null;
    }
}
