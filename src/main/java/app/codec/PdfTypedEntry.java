/*
 * Holds an entry's fixed name and flags together with a replaceable handler, value type and
 * filter. The constructors chain from fewest arguments to the four-argument one, which alone
 * assigns the fields.
 */
package app.codec;

/**
 * An entry with a name, flags, an optional type, a {@link ParseLocator} handler and a filter.
 */
public final class PdfTypedEntry {

    protected final String name;
    protected final int flags;
    protected ParseLocator handler;
    protected String type;
    /**
     * Starts null, and only setFilter assigns it.
     */
    protected ResolverBase filter;

    public PdfTypedEntry(final ParseLocator inHandler, final String inName){
       // Defaults the flags to 2 and, through the next constructor, the type to null.
       this(inHandler, inName, 2);
    }

    public final void setType(final String type){
        this.type = type;
    }

    public final String getName(){
        return name;
    }

    public final ParseLocator getHandler() {
        return handler;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setHandler(final ParseLocator handler) {
        this.handler = handler;
    }

    public final String getType() {
        return type;
    }

    public final void setFilter(final ResolverBase filter){
        this.filter = filter;
    }

    public PdfTypedEntry(final ParseLocator inHandler, final String inName, final int inFlags){
       // Leaves the value type null until setType is called.
       this(inHandler, inName, inFlags, null);
    }

    public PdfTypedEntry(final ParseLocator inHandler,
                         final String inName,
                         final int inFlags,
                         final String inValueType) {
        this.handler = inHandler;
        this.name = inName;
        this.flags = inFlags;
        this.type = inValueType;
    }
}
