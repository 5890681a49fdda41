/*
 * Drives a WMF record loop for subclasses: doParse moves the stream past the headers, creates the
 * shared reader and record header, and calls processRecord once per record. reader and record are
 * created in doParse, so getReader and getRecord return null before it runs.
 */
package app.codec;

/**
 * Walks the records of a WMF metafile: each record header is read, processRecord looks at the
 * record through getRecord and getReader, and the reader then moves to the next record. The walk
 * ends at META_EOF (type 0), at the end of the data, or when processRecord returns false.
 */
abstract class MetafilePlayer extends MetafileReader {
    private DataReader reader;
    private RecordHeader record;

    protected MetafilePlayer(MetafileInfo metafile, RenderSettings settings) {
        super(metafile, settings);
    }

    protected final DataReader getReader() {
        return reader;
    }

    protected final RecordHeader getRecord() {
        return record;
    }

    /**
     * Handles the current record; false stops the walk.
     */
    protected abstract boolean processRecord() throws Exception;

    @Override
    protected StyledNode doParse() throws Exception {
        DataStream data = getMetafileInfo().getStream();
        // The records start after the headers.
        data.seekTo(getMetafileInfo().getDataSize());
        reader = new DataReader(data);
        record = new RecordHeader(reader);
        // At least six bytes must remain for a record header; fewer ends the walk without an
        // error.
        while (data.position() + 6L <= data.getLength()) {
            record.readHeader();
            // A negative length also ends the walk, before processRecord sees the record.
            if (record.getType() == 0 || record.getLength() < 0 || !processRecord()) {
                break;
            }
            record.skipToNext();
        }
        // doParse always returns null.
        return null;
    }
}
