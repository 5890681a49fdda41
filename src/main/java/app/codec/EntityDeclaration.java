/*
 * Describes an entity from a DTD. The base class answers as an external parsed entity with no
 * text, system id or encoding, and subclasses override what differs. The internal/external split
 * rests on isInternal alone: getReplacementText, isResolvable and isExternal all derive from it.
 * open turns the declaration into the input that the entity's content is read from, nested in the
 * referring input.
 */
package app.codec;

import java.net.URL;

/**
 * A general or parameter entity declared in a DTD: where it was declared, its name and the base
 * URL for resolving an external entity's system id. Subclasses hold the replacement text or the
 * external ids and open the input their content is read from.
 */
public abstract class EntityDeclaration {
    protected final ParseLocator location;
    /** The entity's name. */
    protected final String systemId;
    protected final URL baseUrl;

    protected EntityDeclaration(ParseLocator location, String name, URL baseUrl) {
        this.location = location;
        this.systemId = name;
        this.baseUrl = baseUrl;
    }

    public final String getName() {
        return systemId;
    }

    public final ParseLocator getLocation() {
        return location;
    }

    /** The replacement text of an internal entity, null for an external one. */
    public final String getReplacementText() {
        // Non-null only when a subclass makes isInternal true; in the base class isInternal is
        // false, so this gives null.
        return isInternal() ? getText() : null;
    }

    /** The replacement text; null for an external entity, which has none until read. */
    public String getText() {
        return null;
    }

    public abstract String getPublicId();

    public String getSystemId() {
        return null;
    }

    /** The declared encoding of an external entity; null when none is known. */
    public String getEncoding() {
        return null;
    }

    /** The notation of an unparsed entity; null for parsed ones. */
    public abstract String getNotation();

    /** The base URI system ids of the entity are resolved against. */
    public String getBaseUri() {
        // Null when no base URL was given.
        return baseUrl == null ? null : baseUrl.toExternalForm();
    }

    /** Whether open can give the entity's content. */
    public boolean isResolvable() {
        // By default only internal entities can be opened, so an external subclass reports false
        // unless it overrides this.
        return isInternal();
    }

    public boolean isParsed() {
        return true;
    }

    public boolean isExternal() {
        // Always the negation of isInternal unless overridden.
        return !isInternal();
    }

    public boolean isInternal() {
        return false;
    }

    /** The input the entity's content is read from, nested in parent. */
    public abstract InputSource open(InputSource parent, EntityLookup resolver, BufferPool config, int xmlVersion)
            throws java.io.IOException, ParseException2;
}
