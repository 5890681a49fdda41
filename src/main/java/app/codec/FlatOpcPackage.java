/*
 * Writes and reads a package of parts as one XML document with a pkg:package root, where each
 * pkg:part element carries the part's name and content type. When writing, a part whose content
 * type ends in "xml" is inlined as raw text with its declaration removed, and any other part is
 * written as binary data. When reading, each part's stream is rebuilt from xmlData text or base64
 * binaryData, rewound and added to the part list. Relationships are loaded after that.
 */
package app.codec;

import java.util.Iterator;

public final class FlatOpcPackage extends OpcPackage {
   private static final StringIndexMap partKinds = new StringIndexMap("xmlData", "binaryData");

   @Override
   public final void loadContent(DataStream stream) throws Exception {
      XmlStreamWriter writer = new XmlStreamWriter(stream, true);
      writer.writeStandalone(true);
      writer.processingInstruction("mso-application", "progid=\"Word.Document\"");
      writer.writeStartElement("pkg:package");
      writer.writeAttribute("xmlns:pkg", "http://schemas.microsoft.com/office/2006/xmlPackage");
      Iterator partIterator = this.getParts().iterator();

      while(partIterator.hasNext()) {
         OpcPart part = (OpcPart)partIterator.next();
         // Rewinds the source so the whole part is written, even if it was read before.
         part.getSource().seekTo(0L);
         writer.writeStartElement("pkg:part");
         writer.writeAttribute("pkg:name", part.getPartName());
         writer.writeAttribute("pkg:contentType", part.getContentType());
         // A content type such as application/xml is inlined as markup, while any other type is
         // written from the stream inside pkg:binaryData with compression set to store.
         if (!part.getContentType().endsWith("xml")) {
            writer.writeAttribute("pkg:compression", "store");
            writer.writeStartElement("pkg:binaryData");
            writer.writeElementFrom(part.getSource());
            writer.writeEndElement();
         } else {
            String xml = new EncodedStreamReader(part.getSource(), HashProvider.getUtf8()).readRest();
            // Drop the XML declaration, the part is embedded in the package document
            PatternReplacer declarationPattern = new PatternReplacer("<\\?.*\\?>");
            xml = declarationPattern.replace(xml, "");
            writer.writeStartElement("pkg:xmlData");
            writer.writeRawText(xml);
            writer.writeEndElement();
         }

         writer.writeEndElement();
      }

      writer.endDocument();
   }

   public FlatOpcPackage() {
   }

   public FlatOpcPackage(DataStream stream) throws Exception {
      XmlPullReader reader = new XmlPullReader(stream);

      while(reader.hasChildNamed("package")) {
         if (!"part".equals(reader.getLocalName())) {
            reader.skipElement();
         } else {
            String name = reader.getAttributeOr("name", "");
            String contentType = reader.getAttributeOr("contentType", "");
            reader.getAttributeOr("compression", "store");
            OpcPart part = new OpcPart(name, contentType);
            reader.hasChildNamed("part");

            // Index 0 is xmlData and 1 is binaryData. A child with any other name matches neither
            // case, so nothing is written into the part.
            switch(partKinds.indexOf(reader.getLocalName())) {
            case 0:
               XmlTextSink sink = new XmlTextSink(part.getSource());
               reader.hasChildNamed("xmlData");
               String text = reader.readText();
               sink.writeText(text);
               sink.finish();
               break;
            case 1:
               byte[] data = Base64Codec.decode(reader.readString());
               part.getSource().writeBytes(data, 0, data.length);
            }

            // Rewinds after filling so that later readers start at the first byte.
            part.getSource().seekTo(0L);
            this.getParts().add(part);
         }
      }

      // Runs only after every part has been added to the list.
      this.loadRelationships();
   }
}
