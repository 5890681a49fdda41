/*
 * Holds an XML qualified name as an optional prefix and a local part, turning an empty prefix into
 * null. Equality and the xml/xmlns checks compare strings by reference, so both parts are expected
 * to be interned. hashCode caches its value, and reset reuses one instance for a new name while
 * clearing that cache.
 */
package app.codec;

public final class QName implements Comparable {

    private String localPart;

    private String prefix;

    // Cached hash code; 0 means not yet computed
    volatile int hash = 0;

    public QName(String prefix, String localPart) {
        this.localPart = localPart;
        // An empty prefix becomes null, so new QName("", "a") and new QName(null, "a") are equal
        // and both print as "a".
        this.prefix = prefix == null || prefix.length() != 0 ? prefix : null;
    }

    // Names are compared by reference, so they are expected to be interned
    public final boolean matchesPrefixed(boolean prefixed, String name) {
        if (prefixed) {
            if ("xml" == prefix) {
                return localPart == name;
            } else {
                return false;
            }
        } else {
            // Unprefixed form: localPart "xml:lang" matches name "lang" because 8 == 4 + 4, it
            // starts with "xml:" and it ends with "lang".
            if (localPart.length() == name.length() + 4 && localPart.startsWith("xml:") && localPart.endsWith(name)) {
                return true;
            }
            return false;
        }
    }

    public final String getLocalPart() {
        return localPart;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final boolean isXmlns() {
        if (prefix == null) {
            return localPart == "xmlns";
        }
        return prefix == "xmlns";
    }

    public final QName reset(String prefix, String localPart) {
        this.localPart = localPart;
        this.prefix = prefix == null || prefix.length() != 0 ? prefix : null;
        // Clearing the cached hash makes hashCode recompute it from the new parts.
        this.hash = 0;
        return this;
    }

    @Override
    public final int compareTo(Object other) {
        QName qName = (QName) other;
        // Unprefixed names sort before prefixed ones, so "b" precedes "a:a"; otherwise prefixes
        // decide first, then local parts.
        if (qName.prefix == null || qName.prefix.length() == 0) {
            if (prefix != null && prefix.length() > 0) {
                return 1;
            }
        } else {
            if (prefix == null || prefix.length() == 0) {
                return -1;
            }
            int diff = prefix.compareTo(qName.prefix);
            if (diff != 0) {
                return diff;
            }
        }
        return localPart.compareTo(qName.localPart);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QName)) {
            return false;
        }
        QName qName = (QName) other;
        if (localPart != qName.localPart) {
            return false;
        }
        return prefix == qName.prefix;
    }

    @Override
    public final int hashCode() {
        int hash = this.hash;
        // A hash that truly computes to 0 is never cached and is recomputed on each call.
        if (hash == 0) {
            hash = localPart.hashCode();
            if (prefix != null) {
                hash ^= prefix.hashCode();
            }
            this.hash = hash;
        }

        return hash;
    }

    @Override
    public final String toString() {
        if (prefix == null || prefix.length() == 0) {
            return localPart;
        }
        return (new StringBuilder(prefix.length() + 1 + localPart.length())).append(prefix).append(':').append(localPart).toString();
    }

}
