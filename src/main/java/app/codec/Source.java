/*
 * Abstract data source; getStream simply forwards to the subclass's read, and subclasses also
 * report a length and an open state.
 */
package app.codec;

public abstract class Source {
    public abstract DataStream read() throws Exception;

    public abstract int length();

    public abstract boolean isOpen();

    /** The data: {@link #read}. */
    public final DataStream getStream() throws Exception {
        return read();
    }
}
