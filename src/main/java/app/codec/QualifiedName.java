/*
 * XML event carrying a final name, namespace and prefix, reported as event type 14.
 */
package app.codec;

public class QualifiedName
        extends XmlEventBase
        implements NamespacedName
{
    final String name;
    final String namespace;
    final String prefix;

    public QualifiedName(ParseLocator location, String name, String namespace, String prefix)
    {
        super(location);
        this.name = name;
        this.namespace = namespace;
        this.prefix = prefix;
    }

    @Override
    public final String getPrefix()
    {
        return prefix;
    }

    @Override
    public final int getEventType()
    {
        return 14;
    }


    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final String getNamespace()
    {
        return namespace;
    }

    @Override
    public String getBaseURI() {
        return "";
    }

    @Override
    public boolean equals(Object obj)
    {
        // The same reference is equal at once; null and objects that are not a NamespacedName
        // never are.
        if (obj == this)
        {
            return true;
        }
        else if (obj == null)
        {
            return false;
        }
        else if (!(obj instanceof NamespacedName))
        {
            return false;
        }
        NamespacedName other = (NamespacedName)obj;

        // Any NamespacedName, not only this class, can compare equal; all four parts, base URI
        // included, are compared with null-safe equality.
        return equalsNullSafe(name, other.getName())
                && equalsNullSafe(namespace, other.getNamespace())
                && equalsNullSafe(prefix, other.getPrefix())
                && equalsNullSafe(getBaseURI(), other.getBaseURI());
    }

    @Override
    public int hashCode()
    {
        int code = 0;
        // The hash is the XOR of the non-null parts' hashes, so null parts add nothing and equal
        // strings cancel: name and namespace both "a" with no prefix hash to 0.
        if (name != null)
        {
            code = code ^ name.hashCode();
        }
        if (namespace != null)
        {
            code = code ^ namespace.hashCode();
        }
        if (prefix != null)
        {
            code = code ^ prefix.hashCode();
        }
        return code;
    }


}
