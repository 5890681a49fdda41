/*
 * Base for XML node events that compare by content. equals matches any XmlNodeInfo whose name,
 * base URI, local name, prefix, value and namespace all match, with null counting as equal to
 * null. hashCode uses only the name, so equal objects hash alike. Subclasses supply the six
 * accessors, and the event type is fixed at 15.
 */
package app.codec;

public abstract class NamedBaseUri extends XmlEventBase implements XmlNodeInfo {

    public NamedBaseUri(ParseLocator location) {
        super(location);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Instances of other XmlNodeInfo classes can equal this one, not only NamedBaseUri
        // subclasses.
        if (!(obj instanceof XmlNodeInfo)) {
            return false;
        }
        XmlNodeInfo other = (XmlNodeInfo) obj;
        return XmlEventBase.equalsNullSafe(getName(), other.getName())
                && XmlEventBase.equalsNullSafe(getBaseURI(), other.getBaseURI())
                && XmlEventBase.equalsNullSafe(getLocalName(), other.getLocalName())
                && XmlEventBase.equalsNullSafe(getPrefix(), other.getPrefix())
                && XmlEventBase.equalsNullSafe(getValue(), other.getValue())
                && XmlEventBase.equalsNullSafe(getNamespace(), other.getNamespace());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public final int getEventType() {
        return 15;
    }

    @Override
    public abstract String getNamespace();

    @Override
    public abstract String getPrefix();

    @Override
    public abstract String getLocalName();

    @Override
    public abstract String getValue();

    @Override
    public abstract String getBaseURI();

    @Override
    public abstract String getName();
}
