/*
 * Lets an XmlWriter be used where a Type42Writer is expected. End tags and entity references are
 * forwarded to the wrapped writer through the inherited delegate field, and DOCTYPE text is built
 * here and passed to writeDeclaration. wrap returns a writer that already implements Type42Writer
 * unchanged and wraps any other in a new instance.
 */
package app.codec;

/**
 * Adapts an {@link XmlWriter} to the {@link Type42Writer} interface.
 */
public final class RepairingStreamWriter
    extends ForwardingWriter
    implements Type42Writer
{
    /**
     * Read once from the wrapped writer's property; it is true only when that property is a
     * Boolean true, and false for null or any other value.
     */
    final protected boolean repairNamespaces;

    private RepairingStreamWriter(XmlWriter writer)
    {
        super(writer);
        // The forwarding methods below call the wrapped writer through delegate.
        delegate = writer;
        Object o = writer.getProperty("com.aspose.javax.xml.stream.isRepairingNamespaces");
        repairNamespaces = (o instanceof Boolean) && (Boolean) o;
    }

    public static Type42Writer wrap(XmlWriter writer)
    {
        // Already of the right type: no wrapping needed.
        if (writer instanceof Type42Writer) {
            return (Type42Writer) writer;
        }
        return new RepairingStreamWriter(writer);
    }

    @Override
    public final void writeNamedTable(String name) throws ParseException2
    {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final void writeNameRecord(final String id, final String publicID,
            final String systemID, final String internalSubset)
        throws ParseException2
    {
        // Traced by parameter names: publicID "a" with systemID "b" gives PUBLIC "b" "a"; publicID
        // "a" alone gives SYSTEM "a"; with publicID null no identifier is written at all.
        StringBuffer sb = new StringBuffer();
        sb.append("<!DOCTYPE ");
        sb.append(id);
        if (publicID != null) {
            if (systemID != null) {
                sb.append(" PUBLIC \"");
                sb.append(systemID);
                sb.append("\" \"");
            } else {
                sb.append(" SYSTEM \"");
            }
            sb.append(publicID);
            sb.append('"');
        }
        // An empty internal subset is left out, the same as null.
        if (internalSubset != null && internalSubset.length() > 0) {
            sb.append(" [");
            sb.append(internalSubset);
            sb.append(']');
        }
        sb.append('>');
        writeDeclaration(sb.toString());
    }

    /** Empty text first, so the element gets an end tag rather than an empty-element tag. */
    @Override
    public final void writeFullEndElement() throws ParseException2 {
        delegate.writeText("");
        delegate.endTag("");
    }

    @Override
    public final void writeEndElement() throws ParseException2 {
        delegate.endTag("");
    }

    @Override
    public final void writeEntityRef(String name) throws ParseException2 {
        delegate.writeEntity(name);
    }

    @Override
    public final void writeDtd(String rootName, String systemId, String publicId, String internalSubset) throws ParseException2 {
        // writeNameRecord's publicID parameter receives systemId here, so systemId "sys" and
        // publicId "pub" give <!DOCTYPE r PUBLIC "pub" "sys">.
        writeNameRecord(rootName, systemId, publicId, internalSubset);
    }

    @Override
    public final void writeProcessingInstruction(String target) throws ParseException2 {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final void writeProcessingInstruction(String target, String data) throws ParseException2 {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final void writeRaw(String text) throws ParseException2 {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final void writeNamespace(String prefix, String namespaceUri) throws ParseException2 {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public final void writeDefaultNamespace(String namespaceUri) throws ParseException2 {
        throw new UnsupportedOperationException("Not implemented");
    }
}
