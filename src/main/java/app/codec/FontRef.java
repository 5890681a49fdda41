/*
 * Holds a font's lookup key and file path; the constructor marks each new instance valid and
 * leaves the descriptor source unset.
 */
package app.codec;

final class FontRef {
    private FontDescriptor source;
    private String path;
    private String key;
    private boolean valid;

    /**
     * Arguments come key first, then path.
     */
    FontRef(String str, String str2) {
        this.path = str2;
        this.key = str;
        this.valid = true;
    }

    final String getKey() {
        return this.key;
    }

    final boolean isValid() {
        return this.valid;
    }

    final String getPath() {
        return this.path;
    }

    final FontDescriptor getSource() {
        return this.source;
    }
}
