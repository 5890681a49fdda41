package app.codec;

public final class SchemaReader2 extends NamedNode {

	private String namespace;

	static SchemaReader2 parse(XmlStreamReader reader) {
		SchemaReader2 schema = new SchemaReader2();
		try {
			// The annotation is accepted only as the first child element, and only once.
			int stage = 1;
			for (int index = 0; index < reader.getAttributeCount(); ++index) {
				String name = reader.getAttributeName(index);
				String value = reader.getAttributeValue(index);
				if ("id".equals(name)) {
					schema.setId(value);
				} else if ("namespace".equals(name)) {
					schema.namespace = value;
				} else if ("schemaLocation".equals(name)) {
					schema.setName2(value);
				} else {
					schema.putAttribute(name, value);
				}
			}

			while (reader.hasNext()) {
				reader.next();
				int depth = reader.getEventType();
				// Any other start element, or event 2 (an end element), ends parsing; deeper events are skipped.
				switch (depth) {
				case 1:
					if (stage <= 1 && "annotation".equals(reader.getLocalName())) {
						stage = 2;
						schema.setAnnotation(AnnotationItem.parseAnnotation(reader));
						continue;
					}
					// falls through
				case 2:
					return schema;
				default:
				}
			}
		} catch (Exception e) {
			// A parse error is printed and the partly filled schema is still returned.
			e.printStackTrace();
		}

		return schema;
	}

	public final String getNamespace() {
		return this.namespace;
	}
}
