/*
 * Reads a brush reference from a session and later turns it into a brush. load must run first: bit
 * 0 of the decoder's buffer decides whether an inline color or a table index is read, and resolve
 * follows that same choice.
 */
package app.codec;

final class LazyObjectRef
{
    private PenReader reader;
    private RgbColor lazyValue;
    private DataStore table;
    private Session source;
    private boolean isDirect;
    private RecordReader sourceInfo;
    private int index;
    
    public LazyObjectRef(final Session source) {
        this.source = source;
        this.sourceInfo = source.getDecoder();
        this.reader = this.source.getBuffer();
        this.table = this.source.getStore();
    }
    
    // Reads either an inline value or an index into the resource table.
    public final void load() throws Exception {
        if (this.isDirect = this.sourceInfo.getBuffer().getBit(0)) {
            this.lazyValue = this.reader.readValue();
        }
        else {
            this.index = this.reader.readIndex();
        }
    }
    
    /**
     * Before load runs, isDirect is false and index is 0, so this looks up table entry 0.
     */
    public final Brush resolve() {
        Brush brush;
        if (this.isDirect) {
            brush = new ColorSource(this.lazyValue);
        }
        else {
            brush = (Brush)this.table.get(this.index);
        }
        return brush;
    }
}
