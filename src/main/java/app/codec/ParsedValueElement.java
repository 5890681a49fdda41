/*
 * Parses a value element: id and value attributes go to setId and setLabel2, any other attribute
 * is kept through setAttribute, and at most one leading annotation child is read before the first
 * end event or unexpected child stops parsing.
 */
package app.codec;

public final class ParsedValueElement extends LabeledOption {

	public ParsedValueElement() {
	}

	static ParsedValueElement parse(XmlStreamReader parser) {
		ParsedValueElement valEle = new ParsedValueElement();
		try {

			// attributes
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				String atn = parser.getAttributeName(i);
				String vlu = parser.getAttributeValue(i);

				if ("id".equals(atn)) {
					valEle.setId(vlu);
				} else if ("value".equals(atn)) {
					valEle.setLabel2(vlu);
				} else {
					valEle.setAttribute(atn, vlu);
				}
			}

			int state = 1;
			while (parser.hasNext()) {
				parser.next();

				// Event 2 (an end element) ends parsing. At event 1 (a start element) only a first annotation is accepted.
				switch (parser.getEventType()) {
				case 2:
					return valEle;
				case 1:

					if (state <= 1 && "annotation".equals(parser.getLocalName())) {
						AnnotationItem ann = AnnotationItem.parseAnnotation(parser);
						valEle.setAnnotation(ann);

						state = 2;
					} else {
						return valEle;
					}

				}

			}
		} catch (Exception ex) {
			// Failures are printed, not thrown, so callers receive the element as far as it was
			// parsed.
			ex.printStackTrace();

		}
		return valEle;
	}

	@Override
	public final int getDefaultWeight() {
		return 16;
	}

}
