/*
 * Parses a content stream by sending each operator record either to an EMF record parser or to the
 * session's writer, and exposes the drawer chain that results. begin must run first because it
 * creates both the Session and the EmfRecordParser. finish executes and releases both, so the
 * handler can also be disposed through execute.
 */
package app.codec;

final class FontTagHandler extends ContentStreamParser implements ThrowingTask {
    private EmfRecordParser parser;
    private Session context2;

    public FontTagHandler(MetafileInfo metafileReader, RenderSettings renderSettings) {
        super(metafileReader, renderSettings);
    }

    @Override
    protected final void processOperator() throws Exception {
        // Records of type 70 take the path below. Any other type reaches the parser only once the
        // writer has seen its DC, and is dropped before that.
        if (this.slot.getType() != 70) {
            if (this.context2.getWriter().getDcSeen()) {
                this.parser.processRecord(this.slot.getType());
            }
            return;
        }
        // The parser's output so far is handed over and flushed before the writer receives the
        // operator's arguments.
        if (this.context2.getWriter().getDcSeen()) {
            this.context2.getIoHandler().getDrawer().appendRecord(this.parser.getOutputNode());
            this.parser.flushDecoder();
        }
        this.context2.getWriter().readRecords(isValidating(), isTracing());
    }

    @Override
    protected final void finish() throws Exception {
        // The session runs before the parser. Nulling both fields makes a repeated finish or
        // execute do nothing.
        Session session = this.context2;
        if (session != null) {
            session.execute();
            this.context2 = null;
        }
        EmfRecordParser recordParser = this.parser;
        if (recordParser != null) {
            recordParser.execute();
            this.parser = null;
        }
    }

    @Override
    protected final StyledNode result() {
        // Reads through context2, so this must be called after begin and before finish clears that
        // field.
        return this.context2.getIoHandler().getDrawer().getChain();
    }

    @Override
    public final void execute() throws Exception {
        finish();
    }

    @Override
    protected final void begin() {
        this.context2 = new Session(getMetafileInfo(), getSource());
        this.parser = new EmfRecordParser(getMetafileInfo(), this.reader, isTracing(), getSource());
    }
}
