/*
 * Produces an Asn1Object on each open call, or fails with IOException.
 */
package app.codec;

import java.io.IOException;

public interface StreamOpener {

	Asn1Object open() throws IOException;
}
