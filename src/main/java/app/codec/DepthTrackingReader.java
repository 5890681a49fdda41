/*
 * Presents an XmlStreamReader as a NamedNode2 that builds prefixed names and tracks nesting depth
 * as events pass through next. wrap returns the reader unchanged when it already implements
 * NamedNode2, so wrapping never adds a second layer.
 */
package app.codec;

public final class DepthTrackingReader extends XmlReaderDelegate implements NamedNode2 {

    protected String pendingName;
    /**
     * Goes up by one on event 1 and down by one on event 2, counting only events read from the
     * delegate.
     */
    protected int depth;

    private DepthTrackingReader(XmlStreamReader reader) {
        super(reader);
        depth = 0;
    }

    public static NamedNode2 wrap(XmlStreamReader reader) {
        return (reader instanceof NamedNode2) ? (NamedNode2) reader : new DepthTrackingReader(reader);
    }

    @Override
    public final String getName() {
        String name;
        switch(getEventType()) {
        case 1:
        case 2:
            String prefix = getPrefix();
            name = getLocalName();
            // Joins prefix and local name with a colon, so prefix "x" and name "a" give "x:a"; a
            // null or empty prefix yields the local name alone.
            if(prefix != null && prefix.length() != 0)
                return (new StringBuffer(name.length() + 1 + prefix.length())).append(prefix).append(':').append(name).toString();
            else
                return name;

        case 3:
            name = getPiTarget();
            break;

        case 9:
            name = getLocalName();
            break;

        case 11:
            name = null;
            break;

        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        default:
            throw new IllegalStateException("Current state not START_ELEMENT, END_ELEMENT, ENTITY_REFERENCE, PROCESSING_INSTRUCTION or DTD");
        }
        return name;
    }

    @Override
    public final int next() throws ParseException2 {
        // A non-null pendingName makes next report event 2 once, without reading the delegate or
        // changing depth.
        if(pendingName != null) {
            pendingName = null;
            return 2;
        }
        int event = super.next();
        if(event == 1)
            depth++;
        else
        if(event == 2)
            depth--;
        return event;
    }
}
