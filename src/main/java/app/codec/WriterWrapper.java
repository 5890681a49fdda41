/*
 * Implementations return a Writer layered over the given one.
 */
package app.codec;

import java.io.UnsupportedEncodingException;
import java.io.Writer;

public interface WriterWrapper {
    Writer wrapWriter(Writer writer) throws UnsupportedEncodingException;
}
