/*
 * Regenerates every relationships part of an OPC package. It removes the existing .rels part of
 * each ordinary part and of the root, then adds a new one built from the in-memory relationship
 * collection whenever that collection is non-empty. relsPartName derives each part name, write
 * builds the XML using escape, and newXmlPart wraps the text as a part ready to be read.
 */
package app.codec;

import java.nio.charset.StandardCharsets;

/**
 * Replaces a package's relationship parts: every part with relationships, and the package root,
 * gets a fresh "_rels/NAME.rels" part built from its relationship collection.
 */
final class RelationshipsRemover {
    static final String CONTENT_TYPE = "application/vnd.openxmlformats-package.relationships+xml";
    private static final String NAMESPACE = "http://schemas.openxmlformats.org/package/2006/relationships";

    private RelationshipsRemover() {
    }

    /**
     * Drops the old relationship parts and writes new ones. A part or root without
     * relationships gets none.
     *
     * @param pkg    Package to update.
     * @param indent Whether each relationship goes on its own line.
     */
    static void remove(OpcPackage pkg, boolean indent) throws Exception {
        // Owners are gathered first so that the parts list isn't changed while it is being
        // iterated. Existing relationship parts are skipped so that they get no .rels of their
        // own.
        java.util.ArrayList<OpcPart> owners = new java.util.ArrayList<>();
        for (OpcPart part : (Iterable<OpcPart>) pkg.getParts()) {
            if (CONTENT_TYPE.equals(part.getContentType())) {
                continue;
            }
            owners.add(part);
        }
        for (OpcPart part : owners) {
            String relsName = relsPartName(part.getPartName());
            // Removal by name comes before the check, so a part with no relationships ends up with
            // no .rels part at all.
            pkg.getParts().remove(relsName);
            if (part.getRelationships().getCount() > 0) {
                pkg.getParts().add(write(relsName, part.getRelationships(), indent));
            }
        }
        pkg.getParts().remove("/_rels/.rels");
        if (pkg.getRelationships().getCount() > 0) {
            pkg.getParts().add(write("/_rels/.rels", pkg.getRelationships(), indent));
        }
    }

    /**
     * "/word/document.xml" gives "/word/_rels/document.xml.rels"; the root "/" gives
     * "/_rels/.rels".
     */
    static String relsPartName(String partName) {
        int slash = partName.lastIndexOf('/');
        // A name with no slash gives -1 here, so "a.xml" becomes "_rels/a.xml.rels".
        return partName.substring(0, slash + 1) + "_rels/" + partName.substring(slash + 1) + ".rels";
    }

    private static OpcPart write(String name, RelationshipCollection relationships, boolean indent) throws Exception {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        // With indent false the whole document is one line; with true each element starts on a new
        // CR LF line, and relationships are indented by two spaces.
        xml.append(indent ? "\r\n" : "").append("<Relationships xmlns=\"").append(NAMESPACE).append("\">");
        for (HyperlinkField rel : (Iterable<HyperlinkField>) relationships) {
            xml.append(indent ? "\r\n  " : "").append("<Relationship Id=\"").append(escape(rel.getId()))
                    .append("\" Type=\"").append(escape(rel.getType()))
                    .append("\" Target=\"").append(escape(rel.getTarget())).append('"');
            // Internal targets are written without a TargetMode attribute.
            if (rel.isExternal()) {
                xml.append(" TargetMode=\"External\"");
            }
            xml.append("/>");
        }
        xml.append(indent ? "\r\n" : "").append("</Relationships>");
        return newXmlPart(name, CONTENT_TYPE, xml.toString());
    }

    /**
     * Makes a part holding the given XML text in UTF-8, positioned at its start.
     */
    static OpcPart newXmlPart(String name, String contentType, String xml) throws Exception {
        OpcPart part = new OpcPart(name, contentType);
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        part.getSource().writeBytes(bytes, 0, bytes.length);
        // Rewinds the source after writing, so a consumer reads the XML from its first byte.
        part.getSource().seekTo(0L);
        return part;
    }

    /**
     * Escapes the characters that can't stand in an attribute value.
     */
    static String escape(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Apostrophes pass through because every attribute written here is in double quotes.
            switch (c) {
                case '&': builder.append("&amp;"); break;
                case '<': builder.append("&lt;"); break;
                case '>': builder.append("&gt;"); break;
                case '"': builder.append("&quot;"); break;
                default: builder.append(c);
            }
        }
        return builder.toString();
    }
}
