/*
 * Stores descriptive strings for an item (title, author, version, license and description) along
 * with signed and deprecated flags.
 */
package app.codec;

final class MetadataHolder {

    public final void setTitle(String title) {
        this.title = title;
    }

    private String version;
    public final String getAuthor() {
        return this.author;
    }

    private String title;
    public final String getTitle() {
        return this.title;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setLicense(String license) {
        this.license = license;
    }

    /**
     * One-way flag: no method here sets it back to false.
     */
    public final void markSigned() {
        this.signed = true;
    }

    private String author;
    private String license;

    public final String getLicense() {
        return this.license;
    }

    private boolean deprecated;
    public final boolean isDeprecated() {
        return this.deprecated;
    }

    private boolean signed;
    public final boolean isSigned() {
        return this.signed;
    }

    private String description;
    public final String getDescription() {
        return this.description;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    /**
     * Like markSigned, this can only ever set the flag, never clear it.
     */
    public final void markDeprecated() {
        this.deprecated = true;
    }
}
