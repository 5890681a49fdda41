/*
 * Rebuilds the package's content types part from the parts it holds now. The old part is dropped
 * first. The XML text is then assembled in a StringBuilder: the Types root, one Default for the
 * rels extension, and one Override per remaining part, with each name and type escaped by
 * RelationshipsRemover. The result goes back into the package as a new application/xml part under
 * the same name.
 */
package app.codec;

/**
 * Replaces a package's "/[Content_Types].xml" part with one built from its parts: a Default
 * entry for the relationship parts' extension and an Override for each other part's name.
 */
final class ContentTypesRemover {
    private static final String PART_NAME = "/[Content_Types].xml";
    private static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/content-types";

    private ContentTypesRemover() {
    }

    /**
     * Drops the old content types part and writes a new one. Parts without a content type are
     * left out.
     *
     * @param pkg    Package to update.
     * @param indent Whether each entry goes on its own line.
     */
    static void remove(OpcPackage pkg, boolean indent) throws Exception {
        // Removing it before the loop keeps the old part out of its own Override list.
        pkg.getParts().remove(PART_NAME);
        String nl = indent ? "\r\n  " : "";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        xml.append(indent ? "\r\n" : "").append("<Types xmlns=\"").append(NAMESPACE).append("\">");
        xml.append(nl).append("<Default Extension=\"rels\" ContentType=\"")
                .append(RelationshipsRemover.CONTENT_TYPE).append("\"/>");
        for (OpcPart part : (Iterable<OpcPart>) pkg.getParts()) {
            String type = part.getContentType();
            // Relationship parts are already covered by the rels Default, so they get no Override.
            if (!PdfUtils.hasText(type) || RelationshipsRemover.CONTENT_TYPE.equals(type)) {
                continue;
            }
            xml.append(nl).append("<Override PartName=\"").append(RelationshipsRemover.escape(part.getPartName()))
                    .append("\" ContentType=\"").append(RelationshipsRemover.escape(type)).append("\"/>");
        }
        xml.append(indent ? "\r\n" : "").append("</Types>");
        pkg.getParts().add(RelationshipsRemover.newXmlPart(PART_NAME, "application/xml", xml.toString()));
    }
}
