/*
 * Supplies font data as a PairSequence2, together with an OutputStream and a byte array.
 */
package app.codec;

import java.io.OutputStream;

public interface DataSource {
    PairSequence2 getFontData();

    OutputStream getOutputStream();

    byte[] getBytes();
}
