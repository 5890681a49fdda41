/*
 * Reads one element from a pull reader into a parser object. The current element's attributes
 * become its name (the source attribute) or keyed entries. Each child element met before the
 * element closes becomes a MarkupNode section holding its encoded name, encoded-key attributes and
 * text. Parsing stops at the end tag whose local name equals the first start element's encoded
 * name; reaching the end of the stream or hitting any exception gives null.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public final class XmlSectionParser extends PdfWriterBase {
   private List<MarkupNode> sections = new ArrayList<>();

   public static XmlSectionParser parse(XmlStreamReader reader) {
      XmlSectionParser parser = new XmlSectionParser();
      int i = 0;

      try {
         for(; i < reader.getAttributeCount(); ++i) {
            String stringValue = reader.getAttributeName(i);
            String encodedKey = reader.getAttributeValue(i);
            if ("source".equals(stringValue)) {
               parser.setName(encodedKey);
            } else {
               parser.putOnce(stringValue, encodedKey);
            }
         }

         MarkupNode handler = null;
         MarkupNode parent = null;

         while(reader.hasNext()) {
            // Event codes: 1 for start, 2 for end, 4 for text.
            int eventType = reader.getEventType();
            switch(eventType) {
            // The first start event is taken as the enclosing element, and only its name is kept;
            // each later start event begins a new section, replacing any unclosed one.
            case 1:
               if (handler == null) {
                  handler = new MarkupNode();
                  handler.setValue(NameEncoder.encode(reader.getLocalName()));
               } else {
                  parent = new MarkupNode();
                  parent.setValue(NameEncoder.encode(reader.getLocalName()));

                  for(int j = 0; j < reader.getAttributeCount(); ++j) {
                     String encodedKey = NameEncoder.encode(reader.getAttributeName(j));
                     String stringValue = reader.getAttributeValue(j);
                     parent.getAttributes().put(encodedKey, stringValue);
                  }
               }
               break;
            case 2:
               // For <r><a>t</a></r>, the end of a adds section a with text t, and the end of r
               // returns the parser.
               if (parent != null) {
                  parser.sections.add(parent);
               }

               if (reader.getLocalName().equals(handler.getValue())) {
                  return parser;
               }

               parent = null;
               break;
            case 4:
               if (parent != null) {
                  parent.appendText(reader.getText());
               }
               break;
            default:
               break;
            }

            reader.next();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   public final List<MarkupNode> getSections() {
      return this.sections;
   }
}
