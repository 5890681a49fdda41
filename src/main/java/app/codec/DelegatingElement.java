/*
 * Parses a metafile content stream by creating an EmfRecordParser in begin, passing it each record
 * type in processOperator, and running then releasing it in finish. result reads the delegate's
 * output node, so the delegate must still be set when it is called.
 */
package app.codec;

final class DelegatingElement extends ContentStreamParser implements ThrowingTask {

    private EmfRecordParser delegate;

    public DelegatingElement( MetafileInfo page, RenderSettings settings ) {
        super( page, settings );
    }

    @Override
    protected final void processOperator() throws Exception {
        this.delegate.processRecord( this.slot.getType() );
    }

    @Override
    protected final void finish() throws Exception {
        this.delegate.execute();
        this.delegate = null;
    }

    @Override
    protected final StyledNode result() {
        return this.delegate.getOutputNode();
    }

    @Override
    public final void execute() throws Exception {
        // Does nothing before begin or after finish, since no delegate is set then.
        if ( this.delegate != null ) {
            this.delegate.execute();
        }
    }

    @Override
    protected final void begin() {
        // Raster operations are applied only when rendering is strict.
        this.delegate = new EmfRecordParser( getMetafileInfo(), this.reader, getSource().isStrict(), getSource() );
    }
}
