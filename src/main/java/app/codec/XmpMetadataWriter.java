/*
 * Writes a PDF metadata stream holding an XMP packet. beforeWrite reads the document info and
 * options and builds each rdf:Description block with element(), which drops any element whose
 * content is empty. It then wraps the blocks in x:xmpmeta and rdf:RDF between the xpacket markers
 * and writes the result as UTF-8. setSkipDublinCore must be called before writing to take effect,
 * and it leaves out the dc, pdf and pdfaid blocks. The stream gets a filter only when the document
 * options ask for compression.
 */
package app.codec;

import java.util.Iterator;
import java.util.Map;

public final class XmpMetadataWriter extends PdfStreamWriter {
    private boolean skipDublinCore;

    public XmpMetadataWriter(FormContext context) throws Exception {
        super(context);
    }

    /**
     * Replaces & first so the entities added for < and > are not escaped again; input that
     * PdfUtils.hasText rejects is returned unchanged.
     */
    private static String escapeXml(String input) {
        if (!PdfUtils.hasText(input)) {
            return input;
        }
        return input.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Dates equal to DateTimeValue.MinValue count as unset and produce no element; others use the
     * "s" pattern with a Z suffix.
     */
    private static String optionalElement(String name, DateTimeValue date) {
        if (DateTimeValue.dateEquals(date, DateTimeValue.MinValue)) {
            return "";
        }
        return element(name, "", date.format("s") + "Z");
    }

    /**
     * Emits one numbered custprops:PropertyN block per attribute, N counting from 1; with no
     * attributes i stays 1 and the whole description is dropped.
     */
    private static String buildCustomProperties(NodeProperties properties) {
        StringBuilder sb = new StringBuilder();
        Iterator it = properties.getAttributes().iterator();
        int i = 1;
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            StringAppender.appendIfNotNull(sb, element("custprops:Property" + i, "", element("rdf:Description", "", element("custprops:Name", "", escapeXml(next.getKey().toString())) + element("custprops:Value", "", escapeXml(next.getValue().toString())))));
            i++;
        }
        if (i == 1) {
            return "";
        }
        return element("rdf:Description", "rdf:about=\"\" xmlns:custprops=\"http://vendor.example/\"", sb.toString());
    }

    /**
     * Empty content yields an empty string, so optional fields vanish and parents whose children
     * all vanished collapse too. Nested markup gets newlines around it: element("a", "", "<b/>")
     * gives "<a>\n<b/>\n</a>\n".
     */
    private static String element(String tagName, String attributes, String content) {
        if (!PdfUtils.hasText(content)) {
            return "";
        }
        return "<" + tagName + (StringUtils4.equalsNullSafe(attributes, "") ? "" : " " + attributes) + ">" + (content.startsWith("<") ? "\n" : "") + content + (content.endsWith(">") ? "\n" : "") + "</" + tagName + ">\n";
    }

    public final void setSkipDublinCore(boolean z) {
        this.skipDublinCore = z;
    }

    @Override
    final PdfStreamFilter createFilter() throws Exception {
        if (!getDocument().getOptions().isCompressStreams()) {
            return null;
        }
        return super.createFilter();
    }

    @Override
    final void writeHeader(PdfWriter writer) throws Exception {
        writer.writeEntryIfPresent("/Type", "/Metadata");
        writer.writeEntryIfPresent("/Subtype", "/XML");
    }

    @Override
    protected final void beforeWrite() throws Exception {
        String format = StringUtils4.format("<?xpacket begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n", HashProvider.getUtf8().getString(new byte[]{-17, -69, -65}));
        NodeProperties properties = getDocument().getInfo();
        String createDate = optionalElement("xmp:CreateDate", properties.getCreationDate());
        String modifyDate = optionalElement("xmp:ModifyDate", properties.getModificationDate());
        String creatorTool = escapeXml(properties.getCreator());
        String dublinCore = "";
        String xmp = element("rdf:Description", "rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"", createDate + modifyDate + element("xmp:CreatorTool", "", creatorTool));
        String customProperties = buildCustomProperties(properties);
        String pdf;
        String pdfaId;
        if (!this.skipDublinCore) {
            dublinCore = element("rdf:Description", "rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"", element("dc:format", "", "application/pdf") + element("dc:title", "", element("rdf:Alt", "", element("rdf:li", "xml:lang=\"x-default\"", escapeXml(properties.getDocumentTitle())))) + element("dc:creator", "", element("rdf:Seq", "", element("rdf:li", "", escapeXml(properties.getAuthor())))) + element("dc:description", "", element("rdf:Alt", "", element("rdf:li", "xml:lang=\"x-default\"", escapeXml(properties.getSubject())))));
            pdf = element("rdf:Description", "rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\"", element("pdf:Keywords", "", escapeXml(properties.getKeywords())) + element("pdf:Producer", "", escapeXml(properties.getProducer())));
            // Both pdfaid values come from the same level: 1 gives part 1 with conformance A, 2
            // gives part 1 with conformance B, and any other level empties both, so the pdfaid
            // block disappears.
            int compliance = getDocument().getOptions().getPdfALevel();
            StringBuilder parts = new StringBuilder().append(element("pdfaid:part", "", compliance != 1 && compliance != 2 ? "" : "1"));
            int conformance = getDocument().getOptions().getPdfALevel();
            pdfaId = element("rdf:Description", "rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\"", parts.append(element("pdfaid:conformance", "", conformance == 1 ? "A" : conformance == 2 ? "B" : "")).toString());
        } else {
            pdfaId = "";
            pdf = "";
        }
        // Blocks appear in a fixed order (xmp, dc, pdf, pdfaid, custom properties); if all are
        // empty, rdf:RDF and x:xmpmeta vanish too and only the xpacket markers are written.
        String packet = format + element("x:xmpmeta", "xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"PDFNet\"", element("rdf:RDF", "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"", xmp + dublinCore + pdf + pdfaId + customProperties)) + "<?xpacket end=\"w\"?>\n";
        writeAllBytes(HashProvider.getUtf8().getBytesFromString(packet));
    }
}
