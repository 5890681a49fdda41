/*
 * Drives record-by-record parsing of a metafile stream. It seeks past the data size, wraps the
 * stream in a reader and a record slot, and calls begin, then processOperator for each record,
 * then result. finish runs afterwards even if parsing throws.
 */
package app.codec;

abstract class ContentStreamParser extends MetafileReader {
    protected PenReader reader;
    protected TimedSlot slot;

    protected ContentStreamParser(MetafileInfo info, RenderSettings settings) {
        super(info, settings);
    }

    @Override
    protected final StyledNode doParse() throws Exception {
        DataStream data = getMetafileInfo().getStream();
        data.seekTo(getMetafileInfo().getDataSize());
        reader = new PenReader(data);
        slot = new TimedSlot(reader);
        begin();

        try {
            // read records until the end of data, a terminating record type or a too-short record
            while (data.position() < data.streamLength() && (!getSource().isStrict() || !isValidating()) && data.position() + 8L <= data.streamLength()) {
                slot.start();
                // A record shorter than its own 8-byte minimum ends parsing before processOperator
                // sees it.
                if (slot.getDuration() < 8L) {
                    break;
                }
                // Record types 0 and 14 end the loop without being processed.
                if (slot.getType() == 0 || slot.getType() == 14) {
                    break;
                }
                processOperator();
                slot.stop();
            }
            return result();
        } finally {
            finish();
        }
    }

    protected abstract void processOperator() throws Exception;

    protected void finish() throws Exception {
    }

    protected abstract StyledNode result() throws Exception;

    protected abstract void begin() throws Exception;
}
