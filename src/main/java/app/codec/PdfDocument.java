package app.codec;

import java.util.Objects;

/**
 * Writes the file header on construction. Pages go through beginPage/endPage, one at a time, and
 * close() appends the closing structures once.
 */
public final class PdfDocument {

    private boolean finished;
    private StandardEncryption encryption;
    private Linkable documentTree;
    private byte[] fileId;
    private PdfPageWriter currentPage;
    private SignatureWidget signatureField;
    private NodeProperties info = new NodeProperties();
    private boolean flushOnClose;
    private FormContext context;
    private ResourceRegistry objectWriter;
    private PdfObjectWriter output;
    private FieldRegistry annotations;
    private DocumentInfoWriter infoWriter;
    private PdfCatalog catalog;

    // ========== CONSTRUCTOR ==========
    public PdfDocument(final DataStream stream, final PdfWriterOptions options) throws Exception {
        Objects.requireNonNull(stream, "stream");
        Objects.requireNonNull(options, "options");
        options.validateSettings();

        flushOnClose = false;
        context = new FormContext(this, options);
        objectWriter = new ResourceRegistry(context);
        output = new PdfObjectWriter(stream, context.getObjectTable());
        annotations = new FieldRegistry();
        infoWriter = new DocumentInfoWriter(context);
        catalog = new PdfCatalog(context);

        // Write header
        if (context.isPdfA()) {
            // 1.4 marker followed by binary bytes
            output.writeLineText("%PDF-1.4");
            // Comment line of '%' and four bytes above 127 right after the header, the PDF
            // convention that marks the file as binary.
            output.writeRawByte((byte) 0x25);
            output.writeRawByte((byte) 0xC8);
            output.writeRawByte((byte) 0xC9);
            output.writeRawByte((byte) 0xCA);
            output.writeRawByte((byte) 0xCB);
            // Ends the binary comment line.
            output.writeLineText("");
        } else {
            output.writeLineText("%PDF-1.5");
        }

        if (context.getSettings().isUnicodeStrings()) {
            catalog.getViewerPreferences().setDisplayDocTitle();
        }
    }

    /**
     * Cached after the first call, so the encryption dictionary written at the first page and the
     * trailer at close carry the same ID. Changing the info after that first call does not change
     * it.
     */
    private byte[] computeFileId() {
        if (fileId != null) return fileId;
        // Eight info values joined with '/', with the two dates formatted as
        // date-time-zone text.
        String seed = StringUtils4.format("{0}/{1}/{2}/{3}/{4}/{5}/{6}/{7}",
            info.getAuthor(), info.getCreator(),
            info.getKeywords(), info.getProducer(),
            info.getSubject(), info.getDocumentTitle(),
            FloatFormatter.formatDateTimeZone(info.getCreationDate()),
            FloatFormatter.formatDateTimeZone(info.getModificationDate()));
        byte[] raw = HashProvider.getUtf8().getBytesFromString(seed);
        fileId = FlateEncoder.hash(8, raw, raw.length);
        return fileId;
    }

    public final FormContext getContext() {
        return context;
    }

    /**
     * Returns at once once a run has completed. The order below matters: the structure tree must
     * be set on the catalog before the catalog is written, and every object must be written before
     * the xref offset is taken.
     */
    public final void close() throws Exception {
        if (finished) return;

        // Build structure tree if tagged
        if (context.isTagged()) {
            StructureTreeWriter tree = new StructureTreeWriter(context);
            catalog.setStructTreeRoot(tree.buildTree(documentTree));
        }

        // Apply all annotations
        annotations.applyAll(output);

        // Write DocumentInfo dict
        infoWriter.write(output);

        // Write catalog
        catalog.write(output);

        // Write all indirect objects
        objectWriter.apply(output);

        // Write xref table and trailer
        int xrefPos;
        // The encryption handler is passed only when encryption is enabled. It stays null if no
        // page was ever begun.
        PdfTrailer trailer = new PdfTrailer(infoWriter, catalog,
            context.getSettings().hasEncryption() ? encryption : null,
            computeFileId(), context.getObjectTable());

        // Compute xref offset before writing xref
        xrefPos = (int) output.getStream().length();

        if (context.isPdfA()) {
            // Write classic xref table and trailer for strict 1.4 outputs
            CharClassBuilder xrefManager = context.getObjectTable();
            output.writeLineText("xref");
            // The subsection count includes object 0.
            output.writeLine("0 {0}",
                FloatFormatter.toIntString(xrefManager.getRanges().getCount()));
            // Object 0 free
            output.writeLineText("0000000000 65535 f");
            // Starts at 1 because object 0 is the free entry written above. getSecond() of each
            // range entry fills the offset column.
            for (int i = 1; i < xrefManager.getRanges().getCount(); i++) {
                IntTriple e = (IntTriple) xrefManager.getRanges().get(i);
                output.writeLine("{0} 00000 n", FloatFormatter.formatIntDefault(e.getSecond()));
            }
            // Write trailer dict
            output.writeLineText("trailer");
            output.writeDictStart();
            trailer.writeTrailer(output);
            output.writeDictEnd();
            output.writeNewline();
            // startxref points back at the "xref" keyword, whose position was captured before it
            // was written.
            PdfTrailer.writeStartXref(output, xrefPos);
        } else {
            // Write xref stream (1.5+)
            PdfXRefStreamWriter xrefWriter = new PdfXRefStreamWriter(context,
                context.getObjectTable(), trailer);
            xrefWriter.write(output);
            PdfTrailer.writeStartXref(output, xrefPos);
        }

        // Write EOF
        output.writeLineText("%%EOF");

        // Digital signatures
        if (signatureField != null) {
            // Runs after %%EOF so the whole file is in the stream. It works on the placeholder
            // reserved in beginPage.
            PdfSigner.signDocument(
                output.getStream(),
                signatureField.getValueObject().getId(),
                context.getSettings().getColorProfile().getSchemaRoot(),
                context.getSettings().getColorProfile().getLineNumber(),
                context.getSettings().getColorProfile().getOwnerRef());
        }

        // The stream is closed here only when flushOnClose is set. Otherwise the caller keeps
        // ownership and closes it.
        if (flushOnClose) {
            output.closeStream();
        }

        // Set last, so an exception above leaves the document unfinished and a later close() runs
        // every step again.
        finished = true;
    }

    /**
     * Returns the catalog's outline tree.
     */
    final TreeBuilder getSettings() {
        return catalog.getOutlines();
    }

    public final PdfPageWriter getCurrentPage() {
        return currentPage;
    }

    public final void setDocumentTree(Linkable linkable) {
        documentTree = linkable;
    }

    /** Whether a document node tree was handed on for the structure tree (tagged PDF). */
    final boolean isTagged() {
        return documentTree != null;
    }

    final StandardEncryption getEncryption() {
        return encryption;
    }

    final ResourceRegistry getOutlines() {
        return objectWriter;
    }

    public final void setInfo(NodeProperties props) {
        info = props;
    }

    /**
     * The low 32 bits of packed hold the width's float bits. PackedPoints.highFloat supplies the
     * height.
     */
    public final void beginPage(long packed) throws Exception {
        float width = Float.intBitsToFloat((int) packed);
        float height = PackedPoints.highFloat(packed);

        // endPage must be called before another page can start.
        if (currentPage != null) {
            throw new IllegalStateException("Cannot start a new page while another page is not finished.");
        }

        currentPage = new PdfPageWriter(context, width, height);
        // The page is added before the count checks below, so a count of 1 means this is the first
        // page.
        catalog.getPages().addPage(currentPage.getPageRef());

        // Initialize encryption handler on first page if needed
        if (context.getSettings().hasEncryption() && catalog.getPages().getPageCount() == 1) {
            // Created only on the first page, using the file ID computed now. The info therefore
            // have to be set before the first page to take part in the ID.
            encryption = new StandardEncryption(context, computeFileId());
            encryption.write(output);
        }

        // Auto-create signature widget if signing is enabled and this is the first page
        ComponentRef sigProfile = context.getSettings().getColorProfile();
        // Only the first page gets the signature widget, with an empty rectangle.
        if (sigProfile != null && sigProfile.getSchemaRoot() != null && catalog.getPages().getPageCount() == 1) {
            signatureField = new SignatureWidget(context, Bounds.EMPTY, currentPage.getPageRef());
            currentPage.addAnnotationRef(signatureField);
            // Set signature placeholder values
            signatureField.getValueObject().setContents(StringUtils4.repeat('0', 32000));
            signatureField.getValueObject().setFilter("Adobe.PPKMS");
            signatureField.getValueObject().setSubFilter("adbe.pkcs7.detached");
            signatureField.getValueObject().setByteRange("[0 0 0 0]");
            signatureField.getValueObject().setName(sigProfile.getSchemaRoot().getAttribute(X500Attributes.COMMON_NAME));
            signatureField.getValueObject().setContactInfo(sigProfile.getSchemaRoot().getAttribute(X500Attributes.EMAIL));
            signatureField.getValueObject().setReason(sigProfile.getComponentName());
            signatureField.getValueObject().setLocation(sigProfile.getTargetNamespace());
            signatureField.getValueObject().setPermissions(sigProfile.getVisibility());
            annotations.addEntry(signatureField);
            catalog.getAcroForm().setDefaultAppearance(signatureField);
        }

        // Set threshold from the page height while still unset
        if (context.getThreshold() == -3.4028235E38f) {
            context.setThreshold(height);
        }
    }

    public final PageTree getPageTree() {
        return catalog.getPages();
    }

    /**
     * Reads the catalog's Lang value.
     */
    public final String getLanguage() {
        return catalog.getLang();
    }

    final FieldRegistry getAnnotations() {
        return annotations;
    }

    public final void endPage() throws Exception {
        PdfPageWriter page = currentPage;
        if (page == null) {
            throw new IllegalStateException("No page to end.");
        }
        // The flip is applied before the page dictionary is written. If writing throws,
        // currentPage stays set and a new page cannot begin.
        page.applyPageFlip();
        currentPage.write(output);
        currentPage = null;
    }

    /**
     * Stores the value as the catalog's Lang.
     */
    public final void setLanguage(String language) {
        catalog.setLang(language);
    }

    public final NodeProperties getInfo() {
        return info;
    }

    final AcroForm getAcroForm() {
        return catalog.getAcroForm();
    }
}
