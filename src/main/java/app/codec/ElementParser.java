/*
 * Reads one XML element into an ElementParser. It maps id and name attributes to setters and keeps
 * every other attribute by name. It then accepts child elements in a fixed order. flush always
 * reports 0 and write defers to the parent class.
 */
package app.codec;

public final class ElementParser extends ElementParticle {

	@Override
	public final int flush(Schema schema) throws Exception {
		return 0;
	}

	@Override
	public final int write(Schema schema) {
		return super.write(schema);
	}

	public static ElementParser parse(XmlStreamReader reader) {
		ElementParser result = new ElementParser();
		try {
			for (int i = 0; i < reader.getAttributeCount(); ++i) {
				String attributeName = reader.getAttributeName(i);
				String attributeValue = reader.getAttributeValue(i);
				if ("id".equals(attributeName)) {
					result.setId(attributeValue);
				} else if ("name".equals(attributeName)) {
					result.setLabel(attributeValue);
				} else {
					result.addAttribute(attributeName, attributeValue);
				}
			}
			// Children must appear in order: annotation, selector, then any number of fields.
			int token = 1;
			for (; reader.hasNext(); ) {
				reader.next();
				switch (reader.getEventType()) {
					// Event type 2 ends the element. Type 1 goes on to the name checks, and every
					// other event is skipped.
					case 2:
						return result;
					case 1:
						break;
					default:
						continue;
				}
				if (token <= 1 && "annotation".equals(reader.getLocalName())) {
					result.setAnnotation(AnnotationItem.parseAnnotation(reader));
					token = 2;
					continue;
				}
				if (token <= 2 && "selector".equals(reader.getLocalName())) {
					token = 3;
					result.setContent(XPathParser.fromReader(reader));
					continue;
				}
				if (token <= 3 && "field".equals(reader.getLocalName())) {
					token = 3;
					result.getContent();
					XPathParser content = XPathParser.fromReader(reader);
					result.getFields().add(content);
					continue;
				}
				// An unknown or out-of-order child ends parsing early with whatever has been
				// collected.
				return result;
			}
		} catch (Exception e) {
			// Parsing errors are only printed, and the partly filled result is still returned.
			e.printStackTrace();
		}
		return result;
	}
}
