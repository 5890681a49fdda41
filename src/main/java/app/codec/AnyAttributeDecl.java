/*
 * Reads an anyAttribute wildcard declaration from an XML stream, then resolves it against a schema
 * and answers namespace questions. parse keeps the raw namespace text and the processContents
 * mode. write later turns them into the NamespaceConstraint, using the schema's target namespace.
 * allowsNamespace and intersectWith read that constraint, so they depend on write having filled
 * it.
 */
package app.codec;

public final class AnyAttributeDecl extends PdfWriterBase {
	private int processContents;
	private String namespace;
	private NamespaceConstraint constraints = new NamespaceConstraint(this);
	final String elementName = "anyAttribute";

	public AnyAttributeDecl() {
	}

	public static AnyAttributeDecl parse(XmlStreamReader parser) {
		AnyAttributeDecl anyAttr = new AnyAttributeDecl();
		try {
			// Recognised attributes go to their fields, and every other attribute is handed to
			// putOnce.
			for (int i = 0; i < parser.getAttributeCount(); ++i) {
				String attrName = parser.getAttributeName(i);
				String attrValue = parser.getAttributeValue(i);
				if ("id".equals(attrName)) {
					anyAttr.setName(attrValue);
				} else if ("namespace".equals(attrName)) {
					anyAttr.namespace = attrValue;
				} else if ("processContents".equals(attrName)) {
					anyAttr.processContents = SchemaUtil.parseWildcardMode(attrValue);
				} else {
					anyAttr.putOnce(attrName, attrValue);
				}
			}
			// only a single leading annotation child is accepted
			for (boolean ctx = true; parser.hasNext(); ) {
				parser.next();

                int eventType = parser.getEventType();
				switch (eventType) {
					case 1:
					// ctx stays true only until an annotation is read as the first child. A second
					// annotation, or any other child at event 1, ends parsing and returns the
					// declaration as built so far.
					if (ctx && "annotation".equals(parser.getLocalName())) {
						anyAttr.setHandler(AnnotationItem.parseAnnotation(parser));
						ctx = false;
						// break leaves only the switch, so the loop goes on reading events after
						// the annotation.
						break;
					}
					return anyAttr;
					// Event 2 returns at once; other event types fall through the switch and the
					// loop reads on.
					case 2:

					return anyAttr;
				}
			}
		} catch (Exception e) {
			// Any failure from the reader or the nested annotation parse is wrapped, so callers
			// see one unchecked exception type.
			throw new IllegalStateException("Failed to parse anyAttribute element", e);
		}
		return anyAttr;
	}

	/**
	 * True when every namespace this wildcard allows is allowed by other (the wildcard subset
	 * check); neither wildcard is changed.
	 */
	public final boolean intersectWith(AnyAttributeDecl other) {
		return this.constraints.isSubsetOf(other.constraints);
	}

	/**
	 * Checks the constraint flags in order and returns at the first match, then falls back to the
	 * explicit namespace list. theNamespace must not be null, because equals is called on it.
	 * Example: with allowOther set and target namespace urn:a, the empty namespace passes because
	 * it differs from urn:a.
	 */
	public final boolean allowsNamespace(String theNamespace) {
		if (this.constraints.allowAny) {
			return true;
		} else if (this.constraints.allowOther && !theNamespace.equals(this.constraints.getNamespace())) {
			return true;
		} else if (this.constraints.allowTargetNamespace && theNamespace.equals(this.constraints.getNamespace())) {
			return true;
		} else if (this.constraints.allowLocal && "".equals(theNamespace)) {
			return true;
		} else {
			for (int i = 0; i < this.constraints.namespaces.size(); ++i) {
				if (theNamespace.equals(this.constraints.namespaces.get(i))) {
					return true;
				}
			}
			return false;
		}
	}

	public final int write(Schema context) {
		// A matching kind means this declaration was already resolved for this schema kind, so it
		// returns 0 without redoing the work. setKind at the end records that.
		if (this.getKind() == context.getKind()) {
			return 0;
		} else {
			this.errorCount = 0;
			this.constraints.setNamespace(context.getTargetNamespace());
			// A schema without a target namespace is stored as the empty string.
			if (this.constraints.getNamespace() == null) {
				this.constraints.setNamespace("");
			}
			SchemaUtil.registerId(this.getName(), this, context.getComponentMap());
			this.constraints.parseNamespaces(this.namespace);
			// A processContents of 0, which is also the value when the attribute is absent, is
			// stored in the constraint as 3.
			if (this.processContents == 0) {
				this.constraints.minOccurs = 3;
			} else {
				this.constraints.minOccurs = this.processContents;
			}
			this.setKind(context.getKind());
			return this.errorCount;
		}
	}

	/**
	 * No further work is done here; it reports the error count left by write.
	 */
	public final int flush(Schema context) throws Exception {
		return this.errorCount;
	}
}
