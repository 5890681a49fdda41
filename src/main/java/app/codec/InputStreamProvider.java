/*
 * Interface that adds an openStream method to StreamOpener and HasPdfObject.
 */
package app.codec;

import java.io.InputStream;

public interface InputStreamProvider extends StreamOpener, HasPdfObject {
    InputStream openStream();
}
