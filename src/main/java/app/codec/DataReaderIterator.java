/*
 * Wraps an IDataReader as both Iterable and Iterator; next hands back the reader itself,
 * positioned on the row that the last hasNext call moved to.
 */
package app.codec;

import com.aspose.words.net.System.Data.IDataReader;

import java.util.Iterator;

class DataReaderIterator implements Iterable, Iterator {
    private IDataReader reader;

    DataReaderIterator(IDataReader reader) {
        this.reader = reader;
    }

    @Override
    public boolean hasNext() {
        // Each call advances the reader, so calling hasNext twice skips a row.
        return this.reader.read();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return reader;
    }

    @Override
    public Iterator iterator() {
        return this;
    }
}
