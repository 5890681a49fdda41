/*
 * Content writer that also reports the Version it uses.
 */
package app.codec;

public interface XmpSource extends ContentWriter {
    Version getVersion();
}
