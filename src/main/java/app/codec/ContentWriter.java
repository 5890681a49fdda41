package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents interface for writing of a content.
 */
public interface ContentWriter
{
    /**
     * Gets the media content.
     */
    Object getContent();

    /**
     * Writes artifact content into the output stream.
     */
    void write(OutputStream output) throws IOException, WrappedException;
}
