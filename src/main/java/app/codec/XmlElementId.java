/*
 * Identifies an XML element by name and links it to related elements. nextSibling chains siblings,
 * undefinedElement holds a link that can be set once, and entry and exit QNames plus a namespace
 * locator travel with it. matchesName tests a char range against the name without building a
 * String. setNamespace can define the namespace only while required is false; after that it is
 * locked.
 */
package app.codec;

public final class XmlElementId {

    private final String name;

    private XmlElementId nextSibling;

    private ParseLocator namespace;

    private boolean required;

    private QName exitType;

    private QName entryType;

    private XmlElementId undefinedElement;

    public final boolean matchesName(char[] characters, int offset, int length) {
        // Lengths are compared first, so every later index stays inside both the name and the
        // range. For example, name item against "an item" at offset 3 and length 4 checks the
        // first char, walks n from 1 to 3, and returns true.
        if (this.name.length() != length) {
            return false;
        }
        if (characters[offset] != this.name.charAt(0)) {
            return false;
        }
        int offsetE = length + offset;
        int n = 1;
        while (true) {
            offset++;
            if (offset >= offsetE) {
                return true;
            }
            if (characters[offset] != this.name.charAt(n)) {
                return false;
            }
            n++;
        }
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isRequired() {
        return this.required;
    }

    public final ParseLocator getNamespace() {
        return this.namespace;
    }

    public final XmlElementId getNextSibling() {
        return this.nextSibling;
    }

    public final QName getExitType() {
        return this.exitType;
    }

    public final void setNamespace(ParseLocator namespace) {
        // A second definition throws, and an id constructed with trackedInSlot true counts as
        // already defined.
        if (this.required) {
            throw new IllegalStateException(ErrorMessages.ID_ALREADY_DEFINED);
        }
        this.required = true;
        this.namespace = namespace;
    }

    public final QName getEntryType() {
        return this.entryType;
    }

    public final XmlElementId getUndefinedElement() {
        return this.undefinedElement;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    protected final void setUndefinedElement(XmlElementId undefinedElement) {
        // Once a non-null link is set, any further call throws, even with the same element; a null
        // argument leaves the link open.
        if (this.undefinedElement != null) {
            throw new IllegalStateException("ElementId '" + this + "' already had net undefined set ('" + this.undefinedElement + "')");
        }
        this.undefinedElement = undefinedElement;
    }

    protected final void setNextSibling(XmlElementId nextChild) {
        // Unlike undefinedElement, the sibling link can be replaced or cleared at any time.
        this.nextSibling = nextChild;
    }

    XmlElementId(String name, ParseLocator qname, boolean trackedInSlot, QName typed, QName replacementType) {
        this.name = name;
        this.namespace = qname;
        this.required = trackedInSlot;
        this.exitType = typed;
        this.entryType = replacementType;
    }
}
