package app.codec;

import java.net.URL;

/**
 * A general or parameter entity declared in a DTD: where it was declared, its name and the base
 * URL for resolving an external entity's system id. Subclasses hold the replacement text or the
 * external ids and open the input their content is read from.
 */
public abstract class EntityDeclaration {
    protected final CharSource location;
    /** The entity's name. */
    protected final String systemId;
    protected final URL baseUrl;

    protected EntityDeclaration(CharSource location, String name, URL baseUrl) {
        this.location = location;
        this.systemId = name;
        this.baseUrl = baseUrl;
    }

    public final String getName() {
        return systemId;
    }

    public final CharSource getLocation() {
        return location;
    }

    /** The replacement text of an internal entity, null for an external one. */
    public final String getReplacementText() {
        return isInternal() ? getText() : null;
    }

    public abstract String getText();

    public abstract String getPublicId();

    public abstract String getEncoding();

    public abstract String getNotation();

    public abstract boolean isExternal();

    public abstract boolean isInternal();

    /** The input the entity's content is read from, nested in parent. */
    public abstract InputSource open(InputSource parent, EntityLookup resolver, BufferPool config, int xmlVersion)
            throws java.io.IOException, ParseException2;
}
