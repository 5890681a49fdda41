/*
 * Renders X.500 attribute values as RFC 4514 strings and compares RDNs through a canonical form of
 * those strings. getObject produces the escaped text and encode folds its case and spacing.
 * equalItems runs both over each type/value pair of two RDNs, stepping through them side by side.
 */
package app.codec;

import java.io.IOException;

/**
 * Text forms of X.500 attribute values (RFC 4514) and the comparison of RDNs by those forms.
 */
final class CodeUtils {
    private CodeUtils() {
    }

    /**
     * The value as RFC 4514 writes it: a character string with ',', '+', '"', '\', '<', '>', ';'
     * and '=' escaped (and a leading '#' or space), anything else '#' and the hex of its DER.
     */
    static String getObject(HasPdfObject value) {
        Asn1Object o = value.getObject();
        // BitString is excluded from the string branch, so it takes the hex form below like any
        // other value that isn't a string.
        if (o instanceof StringSource2 && !(o instanceof BitString)) {
            String text = ((StringSource2) o).getString();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Only the first character is checked for '#' or space, so later ones stay bare;
                // e.g. the text " a,b" becomes "\ a\,b".
                if (",+\"\\<>;=".indexOf(c) >= 0 || (i == 0 && (c == '#' || c == ' '))) {
                    buf.append('\\');
                }
                buf.append(c);
            }
            return buf.toString();
        }
        try {
            return "#" + StringUtils2.fromLatin1(Hex.encode(o.encodeWith("DER")));
        } catch (IOException e) {
            // An encoding failure becomes an unchecked exception, so callers don't have to declare
            // IOException.
            throw new IllegalArgumentException("Other value has no encoded form");
        }
    }

    /** Canonical form for comparing: lower case, trimmed, inner runs of spaces made one. */
    static String encode(String s) {
        // Only the space character collapses inside the value, so tabs and other whitespace are
        // kept; e.g. "  Foo   Bar " gives "foo bar".
        String value = s.toLowerCase().trim();
        StringBuffer buf = new StringBuffer();
        boolean space = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == ' ') {
                if (!space) {
                    buf.append(c);
                }
                space = true;
            } else {
                buf.append(c);
                space = false;
            }
        }
        return buf.toString();
    }

    /** Whether two RDNs hold the same type/value pairs, in order, values compared canonically. */
    static boolean equalItems(ArrayValue a, ArrayValue b) {
        AlgorithmPair2[] pa = a.toArray();
        AlgorithmPair2[] pb = b.toArray();
        if (pa.length != pb.length) {
            return false;
        }
        for (int i = 0; i != pa.length; i++) {
            // Pairs are compared position by position, so the same pairs in a different order
            // count as unequal.
            if (!pa[i].getAlgorithm().equals(pb[i].getAlgorithm())
                    || !encode(getObject(pa[i].getParameters())).equals(encode(getObject(pb[i].getParameters())))) {
                return false;
            }
        }
        return true;
    }
}
