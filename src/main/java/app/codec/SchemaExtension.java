/*
 * Parses an extension element from an XmlStreamReader, then resolves and writes it against a
 * Schema. parse reads the base attribute as a QName, keeps the other attributes with putOnce and
 * takes child elements in a fixed order. flush resolves the base type into owner3, and write adds
 * the wildcard's and attributes' write results into errorCount.
 */
package app.codec;

public final class SchemaExtension extends AbstractParticle {
	/**
	 * The type on which the inheritance is realised.
	 */
	private PdfName baseType = PdfName.EMPTY;

	String derivation = "extension";

	private AnyAttributeDecl attributeWildcard;

	private ComponentList attributes = new ComponentList();
	 
	public static SchemaExtension parse(XmlStreamReader reader) {
		// state is 1 before any child, 2 after annotation or attribute items and 4 after
		// anyAttribute, so a child out of that order ends parsing; for example, an annotation
		// after an attribute returns at once.
		int state = 1;
		SchemaExtension ext = new SchemaExtension();
		try {
			for (int i = 0; i < reader.getAttributeCount(); i++) {
				String local = reader.getAttributeName(i);
				// prefix holds the attribute value, which putOnce stores under the attribute's
				// local name.
				String prefix = reader.getAttributeValue(i);
				if ("base".equals(local)) {
					ext.baseType = SchemaUtil.readQName(reader, i);
				} else {
					ext.putOnce(local, prefix);
				}

			}

			while (reader.hasNext()) {
				reader.next();

				if (reader.getEventType() == 1) {
					if (state <= 1 && "annotation".equals(reader.getLocalName())) {
						ext.setHandler(AnnotationItem.parseAnnotation(reader));
						state = 2;
					} else if (state <= 2 && "attribute".equals(reader.getLocalName())) {
						SchemaAttribute sd = SchemaAttribute.parseAttribute(reader);
						ext.attributes.add(sd);
						state = 2;

					} else if (state <= 2 && "attributeGroup".equals(reader.getLocalName())) {
						ReferenceItem sd = ReferenceItem.parse(reader);
						ext.attributes.add(sd);
						state = 2;

					} else if (state <= 3 && "anyAttribute".equals(reader.getLocalName())) {
						ext.attributeWildcard = AnyAttributeDecl.parse(reader);
						state = 4;

					} else {

						return ext;

					}

				} else if (reader.getEventType() == 2) {
					return ext;
				}
			}
		} catch (Exception e) {
			// An exception is printed, and parse then returns null, as when the input runs out.
			e.printStackTrace();
		}
		// the input ended before the extension was closed
		return null;
	}

	@Override
	public final PdfName getQname() {
		return baseType;
	}

	@Override
	public final int write(Schema schema) {
		// The target namespace is compared by reference and set at the end, so a second write for
		// the same schema returns 0.
		if (getTargetNamespace() == schema.getTargetNamespace())
			return 0;

		if (this.compressed) {
			if (getParticle() != null)
				getParticle().compressed = true;
			if (attributeWildcard != null)
				attributeWildcard.compressed = true;
			for (PdfWriterBase attr : attributes)
				attr.compressed = true;
		}
		PdfName baseType = this.baseType;
		if (baseType != null) {
			baseType.isEmpty();
		}

		if (attributeWildcard != null) {
			// errorCount is a field that is only added to here, so these results sum with any
			// value it already holds.
			errorCount += attributeWildcard.write(schema);
		}

		// Items that are neither SchemaAttribute nor ReferenceItem add nothing to
		// errorCount.
		for (PdfWriterBase iface : attributes) {
			if (iface instanceof SchemaAttribute) {
				SchemaAttribute ta = (SchemaAttribute) iface;

				errorCount += ta.write(schema);

			} else if (iface instanceof ReferenceItem) {
				ReferenceItem ta = (ReferenceItem) iface;

				errorCount += ta.write(schema);

			} else {
				String name = iface.getClass() + " is not valid in this place::SimpleConentExtension";

			}

		}
		SchemaUtil.registerId(getName(), this, schema.getComponentMap());

		setTargetNamespace(schema.getTargetNamespace());
		return errorCount;

	}

	@Override
	public final void setNext(PdfWriterBase next) {
		super.setNext(next);

		if (attributeWildcard != null) {
			attributeWildcard.setNext(this);
		}

		for (PdfWriterBase it : attributes) {
			it.setNext(this);
		}

	}

	public final ComponentList getAttributes() {
		return attributes;
	}

	@Override
	public final int flush(Schema schema) throws Exception {
		// Once visited is stamped at the end, repeat calls in the same pass return the stored
		// error count.
		if (isVisited(schema.target))
			return errorCount;

		// A base found in the schema is flushed and becomes owner3. Otherwise the any-type name,
		// compared by reference, and built-in names map to predefined types, and any other name
		// leaves owner3 unchanged.
		PdfWriterBase base = schema.findType(baseType);

		if (base != null) {

			ComplexType st = base instanceof ComplexType ? (ComplexType) base : null;
			if (st != null && st.getContent() instanceof ComplexContent) {
			}
			base.flush(schema);
			owner3 = base;
		} else {
			if (baseType == ComplexType.ANY_TYPE_NAME) {
				owner3 = ComplexType.getAnyType();
			} else if (SchemaUtil.isBuiltInType(baseType)) {
				owner3 = BaseTypeInfo.getBuiltinType(baseType);
			} else {
				if (!schema.isMissingSchema(baseType.getFallback())) {
					String error = "Referenced base schema type " + baseType
							+ " was not found in the corresponding schema.";

				}
			}

		}
		// target is stamped whether or not the base was resolved.
		this.target = schema.target;
		return errorCount;
	}

	public final AnyAttributeDecl getAttributeWildcard() {
		return attributeWildcard;
	}

}
