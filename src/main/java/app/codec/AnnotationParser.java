package app.codec;

/**
 * Builds a node from an XML element's attributes and a nested annotation.
 */
public final class AnnotationParser extends LabeledOption {

	static AnnotationParser parseElement(XmlStreamReader xml) {
		AnnotationParser annotation = new AnnotationParser();
		try {
			for (int i = 0; i < xml.getAttributeCount(); i++) {
				String name = xml.getAttributeName(i);
				String value = xml.getAttributeValue(i);
				if ("id".equals(name)) {
					annotation.setId(value);
				} else if ("fixed".equals(name)) {
					// Only "true", in any case, gives true; any other value gives false.
					boolean fixed = Boolean.parseBoolean(value);
					annotation.setEnabled(fixed);
				} else if ("value".equals(name)) {
					annotation.setLabel2(value);
				} else {
					// Attributes that are not recognized are kept as options.
					annotation.addOption(name, value);
				}
			}
			// Only the first nested "annotation" element is read; any other element ends parsing.
			int state = 1;
			while (xml.hasNext()) {
				xml.next();
				int event = xml.getEventType();
				// Event types other than 1 and 2 are skipped; an event 2, or any type 1 element
				// after the first annotation, returns.
				if (event != 1) {
					if (event != 2) {
						continue;
					}
				} else if (state <= 1 && "annotation".equals(xml.getLocalName())) {
					annotation.addAnnotation(AnnotationItem.parseAnnotation(xml));
					state = 2;
					continue;
				}
				return annotation;
			}
		} catch (Exception ex) {
			// On any exception the partly filled annotation is still returned.
			ex.printStackTrace();
		}
		return annotation;
	}

	@Override
	public final int getDefaultWeight() {
		return 256;
	}
}
