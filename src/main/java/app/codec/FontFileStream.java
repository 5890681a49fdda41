/*
 * Document node written under the /FontFile3 label with a /Subtype header entry from the given
 * subtype; before writing, it has its owner process the node's buffer.
 */
package app.codec;

final class FontFileStream extends AbstractDocumentNode {
    private String subtype;

    FontFileStream(FormContext context, String subtype, AbstractTask task) throws Exception {
        super(context, task);
        this.subtype = subtype;
    }

    @Override
    final void writeHeader(PdfWriter writer) throws Exception {
        writer.writeEntryIfPresent("/Subtype", this.subtype);
    }

    @Override
    protected final void beforeWrite() throws Exception {
        this.getOwner().process(this.getBuffer());
    }

    @Override
    final String getLabel() {
        return "/FontFile3";
    }
}
