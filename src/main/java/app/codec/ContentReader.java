package app.codec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ASN.1 parsing helper.
 */
final class ContentReader {
    private static Set EMPTY_SET = Collections.unmodifiableSet(new HashSet());
    private static List EMPTY_LIST = Collections.unmodifiableList(new ArrayList());

    /**
     * Return the object at the start of the byte array passed in.
     *
     * @param контент the byte array to be parsed.
     * @return the Asn1Object represented by контент.
     * @exception IOException if no object is found in the data.
     */
    static Asn1Object parse(byte[] контент) throws IOException {
        // A null result from fromBytes is turned into an IOException, so callers never receive
        // null.
        Asn1Object обзор = Asn1Object.fromBytes(контент);
        if (обзор == null) {
            throw new IOException("no content found");
        }
        return обзор;
    }
}
