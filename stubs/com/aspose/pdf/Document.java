package com.aspose.pdf;

import com.aspose.pdf.facades.DocumentPrivilege;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.aspose.pdf.Document (outside code no registry serves): a PDF document that
 * hands on to PDFBox. It is read into memory when opened, so the file stays free, and read and
 * write failures come out as {@link UncheckedIOException} (a wrong password as one caused by
 * PDFBox's InvalidPasswordException).
 */
public class Document {
    /**
     * Nothing here ever closes this PDDocument: the class has no close or dispose, which Aspose's
     * Document has.
     */
    private final PDDocument pdf;
    /** Documents whose pages were added here; their shared objects are written out on save. */
    private final List<Document> sources = new ArrayList<>();
    private PageCollection pages;

    /** A new document without pages. */
    public Document() {
        pdf = new PDDocument();
    }

    /** Opens a PDF that has no open password. */
    public Document(String path) {
        this(path, null);
    }

    /** Opens a PDF with its open (user) or owner password; null stands for none. */
    public Document(String path, String password) {
        pdf = open(new File(path), password);
    }

    private static PDDocument open(File file, String password) {
        try {
            return Loader.loadPDF(Files.readAllBytes(file.toPath()), password == null ? "" : password);
        } catch (IOException e) {
            throw new UncheckedIOException(file.getPath() + ": " + e.getMessage(), e);
        }
    }

    public PageCollection getPages() {
        if (pages == null) {
            pages = new PageCollection(this);
        }
        return pages;
    }

    /** Removes the protection, so that {@link #save(String)} writes an unprotected copy. */
    public void decrypt() {
        pdf.setAllSecurityToBeRemoved(true);
    }

    /**
     * Protects the document when it is saved. {@code algorithm} picks the cipher: 0 RC4 40-bit,
     * 1 RC4 128-bit, 2 AES 128-bit, 3 (or more) AES 256-bit; PDFBox picks the security revision
     * from it, so {@code usePdf20} changes nothing.
     */
    public void encrypt(String userPassword, String ownerPassword, DocumentPrivilege privilege,
                        int algorithm, boolean usePdf20) {
        StandardProtectionPolicy policy = new StandardProtectionPolicy(ownerPassword, userPassword,
                privilege.toAccessPermission());
        policy.setEncryptionKeyLength(algorithm <= 0 ? 40 : algorithm >= 3 ? 256 : 128);
        policy.setPreferAES(algorithm >= 2);
        try {
            pdf.protect(policy);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the document to {@code path}. */
    public void save(String path) {
        try {
            pdf.save(new File(path));
        } catch (IOException e) {
            throw new UncheckedIOException(path + ": " + e.getMessage(), e);
        }
    }

    PDDocument pdf() {
        return pdf;
    }

    void keep(Document source) {
        if (source != this && !sources.contains(source)) {
            sources.add(source);
        }
    }
}
