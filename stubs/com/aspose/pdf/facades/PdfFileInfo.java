package com.aspose.pdf.facades;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for com.aspose.pdf.facades.PdfFileInfo (outside code no registry serves): facts about
 * a bound PDF file's protection, read with PDFBox.
 */
public class PdfFileInfo {
    private String path;
    private String password;

    public void bindPdf(String path) {
        bindPdf(path, null);
    }

    /** Binds a file and the password to check against it (null for none). */
    public void bindPdf(String path, String password) {
        this.path = path;
        this.password = password;
    }

    /** True when the file can't be opened without a password; false too when it is no readable PDF. */
    public boolean hasOpenPassword() {
        try (PDDocument ignored = Loader.loadPDF(new File(path), "")) {
            return false;
        } catch (InvalidPasswordException e) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * How the bound password relates to the file: 0 the file is not encrypted, 1 it is the user
     * password, 2 it is the owner password, 3 it opens nothing (wrong password, or no readable PDF).
     */
    public int getPasswordType() {
        try (PDDocument document = Loader.loadPDF(new File(path), password == null ? "" : password)) {
            if (!document.isEncrypted()) {
                return 0;
            }
            return document.getCurrentAccessPermission().isOwnerPermission() ? 2 : 1;
        } catch (IOException e) {
            return 3;
        }
    }
}
