/*
 * Holds the user and owner passwords exactly as given, with no checks here. The user password is
 * kept in label and the owner password in value, and the getters return them unchanged.
 */
package app.codec;

/**
 * The passwords a PDF is encrypted with: the user password (label) and the owner password
 * (value). Either may be empty, not both, and they must differ (PdfWriterOptions checks).
 */
public final class EncryptionParams {
    private final String label;
    private final String value;

    public EncryptionParams(String userPassword, String ownerPassword) {
        this.label = userPassword;
        this.value = ownerPassword;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
