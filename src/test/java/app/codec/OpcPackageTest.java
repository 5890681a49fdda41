/*
 * Exercises the package model: parts added through relationships, relationship parts read back
 * into the parts they belong to, part names resolved against and made relative to a source part,
 * and two formats written and read back, a zip archive and one flat XML document. Each round trip
 * writes the package with loadContent into a MemoryStream and builds a new package from those
 * bytes, so the reading side sees only what was written. The last test uses ArchiveReader on its
 * own.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * OPC packages: parts, relationships and their part names, and the zip archive reader.
 */
public class OpcPackageTest {
    private static final String REL_DOC = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
    private static final String REL_IMAGE = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";

    /**
     * loadContent is left empty so the package can be built and queried in memory without ever
     * being written.
     */
    private static OpcPackage newPackage() {
        return new OpcPackage() {
            @Override
            public void loadContent(DataStream stream) {
            }
        };
    }

    private static OpcPart xmlPart(String name, String xml) throws Exception {
        OpcPart part = new OpcPart(name, "application/xml");
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        part.getSource().writeBytes(bytes, 0, bytes.length);
        // Rewinds the stream after writing so that loadRelationships reads the XML from its start.
        part.getSource().seekTo(0L);
        return part;
    }

    @Test
    public void partsAddedWithRelationshipsAreFoundThroughThem() throws Exception {
        OpcPackage pkg = newPackage();
        ValueHolder<String> id = new ValueHolder<>(null);
        // A null source makes this a package-level relationship; the holder receives its id, rId1,
        // since it is the first.
        OpcPart doc = pkg.addRelationshipTarget(null, "/word/document.xml", "text/xml", REL_DOC, id);
        // The target is given relative to doc, so the part is created at /word/media/a.png beside
        // it.
        OpcPart image = pkg.addRelationship(doc, "media/a.png", "image/png", REL_IMAGE);

        assertEquals("rId1", id.getValue());
        assertEquals("/word/media/a.png", image.getPartName());
        assertEquals("png", image.getPackageName());
        assertEquals("/word/document.xml", pkg.getRelatedPart(REL_DOC).getPartName());
        assertEquals("/word/media/a.png", pkg.findRelatedPart(doc, REL_IMAGE).getPartName());
        // Stored relative to the source part, resolved back to the part name.
        HyperlinkField rel = doc.getRelationships().findByType(REL_IMAGE);
        // The relationship keeps the relative target as given, and resolveTarget joins it to the
        // source part's folder again.
        assertEquals("media/a.png", rel.getTarget());
        assertEquals("/word/media/a.png", doc.resolveTarget(rel.getId()));
        // doc has no officeDocument relationship of its own; that relationship belongs to the
        // package.
        assertNull(pkg.findRelatedPart(doc, REL_DOC));
    }

    @Test
    public void relationshipPartsAreReadIntoTheirOwners() throws Exception {
        OpcPackage pkg = newPackage();
        // Parts are added directly, without relationships. loadRelationships then reads each _rels
        // part and attaches its entries to the part its path names: /_rels/.rels to the package,
        // /word/_rels/document.xml.rels to /word/document.xml.
        pkg.getParts().add(xmlPart("/_rels/.rels", "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"" + REL_DOC + "\" Target=\"word/document.xml\"/></Relationships>"));
        pkg.getParts().add(xmlPart("/word/document.xml", "<document/>"));
        pkg.getParts().add(xmlPart("/media/a.png", ""));
        // This relationships root has no namespace, unlike the package one, and is read all the
        // same.
        pkg.getParts().add(xmlPart("/word/_rels/document.xml.rels", "<Relationships>"
                + "<Relationship Id=\"rId7\" Type=\"" + REL_IMAGE + "\" Target=\"../media/a.png\"/>"
                + "<Relationship Id=\"rId8\" Type=\"link\" Target=\"http://example.com/x\" TargetMode=\"External\"/>"
                + "<Relationship Id=\"rId9\" Type=\"dropped\"/></Relationships>"));
        pkg.loadRelationships();

        OpcPart doc = pkg.getRelatedPart(REL_DOC);
        assertEquals("/word/document.xml", doc.getPartName());
        // Of the three entries, the one with no Target is not counted; the image and the external
        // link are.
        assertEquals(2, doc.getRelationships().getCount());
        assertEquals("/media/a.png", pkg.findRelatedPart(doc, REL_IMAGE).getPartName());
        assertTrue(doc.getRelationships().findById("rId8").isExternal());
        // An external target comes back as written, not resolved against /word.
        assertEquals("http://example.com/x", doc.resolveTarget("rId8"));
        // Resolving the id of the dropped entry gives an empty string rather than null.
        assertEquals("", doc.resolveTarget("rId9"));
    }

    @Test
    public void zipPackageWrittenAndReadBack() throws Exception {
        ZipPackage pkg = new ZipPackage();
        OpcPart doc = pkg.addRelationshipTarget(null, "/Documents/1/FixedDocument.fdoc",
                "application/vnd.ms-package.xps-fixeddocument+xml", REL_DOC, new ValueHolder<>(null));
        byte[] xml = "<FixedDocument/>".getBytes(StandardCharsets.UTF_8);
        doc.getSource().writeBytes(xml, 0, xml.length);
        pkg.addRelationship(doc, "Pages/1.fpage", "application/vnd.ms-package.xps-fixedpage+xml", REL_IMAGE);
        pkg.removeMetadataParts();
        MemoryStream out = new MemoryStream();
        pkg.loadContent(out);

        // A TreeMap sorts the entry names, so the check does not depend on the order the writer
        // uses.
        TreeMap<String, String> entries = new TreeMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                entries.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Zip entry names drop the leading slash of part names, and doc's relationships go in a
        // _rels folder beside it. The archive holds the two parts plus three generated entries.
        assertEquals("Documents/1/FixedDocument.fdoc, Documents/1/Pages/1.fpage, Documents/1/_rels/FixedDocument.fdoc.rels, "
                + "[Content_Types].xml, _rels/.rels", String.join(", ", entries.keySet()));
        assertEquals("<FixedDocument/>", entries.get("Documents/1/FixedDocument.fdoc"));
        // The page gets its content type as an Override for its full part name.
        assertTrue(entries.get("[Content_Types].xml").contains(
                "<Override PartName=\"/Documents/1/Pages/1.fpage\" ContentType=\"application/vnd.ms-package.xps-fixedpage+xml\"/>"));
        // The package relationship stores its target relative to the root, without the slash.
        assertTrue(entries.get("_rels/.rels").contains("Target=\"Documents/1/FixedDocument.fdoc\""));

        // Reading back must recover content types and relationships from the written entries
        // alone.
        ZipPackage back = new ZipPackage(new MemoryStream(out.toByteArray()));
        OpcPart backDoc = back.getRelatedPart(REL_DOC);
        assertEquals("application/vnd.ms-package.xps-fixeddocument+xml", backDoc.getContentType());
        OpcPart page = back.findRelatedPart(backDoc, REL_IMAGE);
        assertEquals("/Documents/1/Pages/1.fpage", page.getPartName());
        assertEquals("application/vnd.ms-package.xps-fixedpage+xml", page.getContentType());
    }

    @Test
    public void flatPackageWrittenAndReadBack() throws Exception {
        FlatOpcPackage pkg = new FlatOpcPackage();
        OpcPart doc = pkg.addRelationshipTarget(null, "/word/document.xml", "application/xml", REL_DOC, new ValueHolder<>(null));
        byte[] xml = "<?xml version=\"1.0\"?><w:document xmlns:w=\"urn:w\"><w:body>a &amp; b</w:body></w:document>".getBytes(StandardCharsets.UTF_8);
        doc.getSource().writeBytes(xml, 0, xml.length);
        OpcPart image = pkg.addRelationship(doc, "media/a.png", "image/png", REL_IMAGE);
        image.getSource().writeBytes(new byte[] {1, 2, 3, (byte) 250}, 0, 4);
        RelationshipsRemover.remove(pkg, false);
        MemoryStream out = new MemoryStream();
        pkg.loadContent(out);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document parsed = factory.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
        String ns = "http://schemas.microsoft.com/office/2006/xmlPackage";
        NodeList parts = parsed.getElementsByTagNameNS(ns, "part");
        // Four part elements are written; the first is the document, stored as XML, whose escaped
        // ampersand reads back as "a & b".
        assertEquals(4, parts.getLength());
        Element first = (Element) parts.item(0);
        assertEquals("/word/document.xml", first.getAttributeNS(ns, "name"));
        assertEquals("a & b", first.getElementsByTagNameNS("urn:w", "body").item(0).getTextContent());
        // Binary parts are written in base64 inside a binaryData element, and the bytes 1, 2, 3,
        // 250 encode to the string checked.
        assertEquals("AQID+g==", parsed.getElementsByTagNameNS(ns, "binaryData").item(0).getTextContent().trim());

        FlatOpcPackage back = new FlatOpcPackage(new MemoryStream(out.toByteArray()));
        OpcPart backDoc = back.getRelatedPart(REL_DOC);
        assertEquals("application/xml", backDoc.getContentType());
        // Read back, the document keeps its markup and its entity but loses the XML declaration.
        assertEquals("<w:document xmlns:w=\"urn:w\"><w:body>a &amp; b</w:body></w:document>",
                new String(backDoc.getMemorySource().toByteArray(), StandardCharsets.UTF_8));
        OpcPart backImage = back.findRelatedPart(backDoc, REL_IMAGE);
        assertEquals("image/png", backImage.getContentType());
        // 250 does not fit a signed byte, so & 0xff turns the stored -6 back into 250.
        assertEquals(250, backImage.getMemorySource().toByteArray()[3] & 0xff);
    }

    @Test
    public void partNamesResolveAndRelativize() {
        // Resolution works from the source part's folder: from /word/document.xml, ".." steps up
        // to the root, a plain name stays in /word, and a leading slash ignores the source.
        assertEquals("/media/a.png", OpcPackage.resolve("/word/document.xml", "../media/a.png"));
        assertEquals("/word/media/a.png", OpcPackage.resolve("/word/document.xml", "media/a.png"));
        assertEquals("/abs.xml", OpcPackage.resolve("/word/document.xml", "/abs.xml"));
        // relativize is the reverse: seen from /word/a/b.xml, /word/c.xml is one folder up.
        assertEquals("../c.xml", OpcPackage.relativize("/word/a/b.xml", "/word/c.xml"));
        assertEquals("media/a.png", OpcPackage.relativize("/word/document.xml", "/word/media/a.png"));
    }

    @Test
    public void removedRelationshipIsAddedAgainUnderANewId() {
        RelationshipCollection rels = new RelationshipCollection("/word/document.xml");
        String first = rels.getOrAddRelationshipId(REL_IMAGE, "/word/media/a.png", false);
        // Asking again for the same type and target returns the id already given, not a second
        // relationship.
        assertEquals(first, rels.getOrAddRelationshipId(REL_IMAGE, "/word/media/a.png", false));
        rels.remove(first);
        assertEquals(0, rels.getCount());
        // After removal, the same request adds a new relationship that findById can reach.
        String again = rels.getOrAddRelationshipId(REL_IMAGE, "/word/media/a.png", false);
        assertNotNull(rels.findById(again));
        assertEquals(1, rels.getCount());
    }

    @Test
    public void archiveReaderReadsZipEntries() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("docProps/app.xml"));
            zip.write("<Properties/>".getBytes(StandardCharsets.UTF_8));
        }
        ArchiveReader reader = new ArchiveReader(new MemoryStream(bytes.toByteArray()));
        StringBuilder seen = new StringBuilder();
        // Entries come in archive order. copyEntry writes the current entry's bytes into the given
        // stream, and getName, called after it, names that same entry.
        while (reader.hasMore()) {
            MemoryStream entry = new MemoryStream();
            reader.copyEntry(entry);
            seen.append(reader.getName()).append('=').append(new String(entry.toByteArray(), StandardCharsets.UTF_8)).append(';');
        }
        reader.close();
        assertEquals("[Content_Types].xml=<Types/>;docProps/app.xml=<Properties/>;", seen.toString());
    }
}
