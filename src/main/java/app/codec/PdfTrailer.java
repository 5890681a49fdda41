/*
 * Writes the entries of a PDF trailer dictionary and the startxref lines that follow it.
 * writeTrailer emits only entries, so the caller opens and closes the dictionary. /Size is the
 * cross-reference table's range count, and /Encrypt appears only when an encryption object was
 * given.
 */
package app.codec;

final class PdfTrailer {

    private DocumentInfoWriter info;

    private PdfCatalog root;

    private StandardEncryption encryption;

    private byte[] documentId;

    private CharClassBuilder xref;

    public static void writeStartXref(PdfWriter writer, int offset) throws Exception {
        // The keyword and the byte offset each take a line, so offset 1234 gives startxref, then
        // 1234.
        writer.writeLineText("startxref");
        writer.writeLineText(FloatFormatter.toIntString(offset));
    }

    public final void writeTrailer(PdfWriter writer) throws Exception {
        writer.writeIntEntry("/Size", this.xref.getRanges().getCount());
        writer.writeEntryIfPresent("/Info", this.info.getReference());
        writer.writeEntryIfPresent("/Root", this.root.getReference());
        StandardEncryption standardEncryption = this.encryption;
        if (standardEncryption != null) {
            writer.writeEntryIfPresent("/Encrypt", standardEncryption.getReference());
        }
        // Both elements of the ID array are the same hex string of documentId, because {0} appears
        // twice.
        writer.writeEntryIfPresent("/ID", StringUtils4.format("[<{0}><{0}>]", PdfUtils.toHexString(this.documentId)));
    }

    public PdfTrailer(DocumentInfoWriter info, PdfCatalog root, StandardEncryption enc, byte[] id, CharClassBuilder table) {
        this.info = info;
        this.root = root;
        this.encryption = enc;
        this.documentId = id;
        this.xref = table;
    }
}
