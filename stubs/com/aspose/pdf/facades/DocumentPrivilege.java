package com.aspose.pdf.facades;

import org.apache.pdfbox.pdmodel.encryption.AccessPermission;

/**
 * Stand-in for com.aspose.pdf.facades.DocumentPrivilege (outside code no registry serves): the
 * permissions an encrypted PDF grants, handed on to PDFBox's {@link AccessPermission}.
 */
public class DocumentPrivilege {
    private final AccessPermission permission = new AccessPermission();

    private DocumentPrivilege() {
    }

    /** Privileges that forbid printing, changing, copying, filling in, assembling and screen readers. */
    public static DocumentPrivilege getForbidAll() {
        DocumentPrivilege privilege = new DocumentPrivilege();
        AccessPermission p = privilege.permission;
        p.setCanPrint(false);
        p.setCanPrintFaithful(false);
        p.setCanModify(false);
        p.setCanModifyAnnotations(false);
        p.setCanExtractContent(false);
        p.setCanFillInForm(false);
        p.setCanAssembleDocument(false);
        p.setCanExtractForAccessibility(false);
        return privilege;
    }

    /** Lets screen readers (accessibility tools) extract the text. */
    public void setAllowScreenReaders(boolean allow) {
        permission.setCanExtractForAccessibility(allow);
    }

    /** The permissions as PDFBox applies them. */
    public AccessPermission toAccessPermission() {
        return permission;
    }
}
