package app.codec;

/**
 * An XML Schema attribute declaration or attribute reference.
 */
public final class SchemaAttribute extends PdfWriterBase {
	/** Optional. A default value for the attribute */
	private String defaultValue;
	/** Optional. The PdfName of the attribute's type */
	private PdfName typeRef;
	/** Optional. Must contain a valid PdfName if present */
	private PdfName refName;
	/** Optional. The default is unqualified are can be qualified */
	private int form;
	/** Optional. One of prohibited, required, optional or none. Default is none. */
	private int use;
	/** A simple type definition */
	private SimpleType typeInfo;
	/** Optional. If present, the attribute must have this value. */
	private String fixedValue;

	// calculated values

	/** Resolved use info */
	private int effectiveUse;
	/** The resolved name of this attribute */
	private PdfName attributeRef;
	/** A simple type, complex type, or value space type */
	private Object resolvedType;
	/** A fixed value translated into its internal format */
	private Object fixedValueObject;

	/** After validation and parsing, the default value as a String */
	private String defaultValueString;
	/** After validation and parsing, the fixed value as a String */
	String fixedValueString;
	/**
	 * The attribute declaration that refName resolved to.
	 */
	private SchemaAttribute resolvedRef;

	/** Namespace used for the attribute's own name */
	private String nsname;

	/**
	 * A reference (bAnonymous false) must carry refName, or an IllegalStateException is thrown. A
	 * local declaration takes its name from the label instead.
	 */
	private void resolveReference(Schema s, boolean bAnonymous) {
		boolean isType = bAnonymous;
		if (isType == false) {
			if (refName == null || refName.isEmpty()) {
				throw new IllegalStateException("Error: Should Never Happen. refname must be present");
			}
			else {
				attributeRef = refName;
			}
		}
		else {
			// The label becomes the name only if it is a valid XML name other than "xmlns".
			// Otherwise attributeRef keeps its earlier value.
			if (getLabel() != null
				&& XmlCharUtil.isValidName(getLabel())
				&& !"xmlns".equals(getLabel())) {
				attributeRef = new PdfName(getLabel(), nsname);
			}

			if (getParent() != null) {
				if (typeRef != null && typeRef.isEmpty() == false) {
					// a type reference next to an inline simple type is not reported
				}
				// The inline simple type is written here, and its errors are added to this
				// attribute's count.
				errorCount += getParent().write(s);
			}

		}

		if (defaultValue != null && use != 0) {
			// a default value with an explicit use is not reported
		}

		// getName() holds the value of the "id" attribute, which parseAttribute sets through
		// setName.
		SchemaUtil.registerId(getName(), this, s.getComponentMap());

	}

	/**
	 * Reads an attribute declaration or reference from the reader's attributes
	 * and child elements.
	 */
	static SchemaAttribute parseAttribute(XmlStreamReader xr) {
		// Any exception is printed, and the partly filled attribute is still returned.
		SchemaAttribute a = new SchemaAttribute();

		try {

			for (int i = 0; i < xr.getAttributeCount(); i++) {
				String att = xr.getAttributeName(i);
				String attvalue = xr.getAttributeValue(i);
				if ("default".equals(att)) {
					a.defaultValue = attvalue;
				}
				else if ("fixed".equals(att)) {
					a.fixedValue = attvalue;
				}
				else if ("form".equals(att)) {
					a.form = SchemaUtil.parseFormDefault(attvalue);
				}
				else if ("id".equals(att)) {
					a.setName(attvalue);
				}
				else if ("name".equals(att)) {
					a.setLabel(attvalue);
				}
				else if ("ref".equals(att)) {
					a.refName = SchemaUtil.readQName(xr, i);
				}
				else if ("type".equals(att)) {
					a.typeRef = SchemaUtil.readQName(xr, i);
				}
				else if ("use".equals(att)) {
					// Matching trims the value and ignores case. Unknown values fall back to 0,
					// the same as none. The codes are none 0, optional 1, prohibited 2, required
					// 3.
					att = attvalue.trim().toUpperCase();
					int use;
					if ("NONE".equals(att)) {
						use = 0;
					}
					else if ("OPTIONAL".equals(att)) {
						use = 1;
					}
					else if ("REQUIRED".equals(att)) {
						use = 3;
					}
					else if ("PROHIBITED".equals(att)) {
						use = 2;
					}
					else {
						use = 0;
					}
					a.use = use;
				}
				else {
					// Any other attribute is kept through putOnce.
					a.putOnce(att, attvalue);
				}
			} // Attributes

			// state enforces the child order: at most one annotation, then at most one simpleType.
			// Any other start element, or any end-element event, ends parsing. An annotation that
			// follows the simpleType also ends parsing.
			int state = 1;
			while (xr.hasNext()) {
				xr.next();
				switch (xr.getEventType()) {
					case 1 :
						if (state <= 1
							&& "annotation".equals(xr.getLocalName())) {
							a.setHandler(AnnotationItem.parseAnnotation(xr));
							state = 2;
						}
						else if (state <= 2
							&& "simpleType".equals(xr.getLocalName())) {
							a.setParent(SimpleType.parseSimpleType(xr));
							state = 3;
						}
						else
							return a;
						break;
					case 2 :
						return a;
					default :
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	/**
	 * Returns the form of the attribute (qualified or unqualified).
	 */
	public final int getForm() {
		return form;
	}

	public final PdfName getRef() {
		return refName;
	}

	public final void setType(PdfName type) {
		this.typeRef = type;
	}

	@Override
	public final int write(Schema s) {
		// setKind at the end marks this attribute as written for the schema's kind. A repeated
		// call for that kind returns 0.
		if (this.getKind() == s.getKind()) {
			return 0;
		}
		// The count is reset, so the result covers only this pass.
		errorCount = 0;

		if (!(getNext() instanceof Schema) && !isEnabled()) {
			if (refName != null && refName.isEmpty() == false) {
				getLabel();
				getParent();
				if (typeRef != null && typeRef.isEmpty() == false) {
					// a type next to a reference is not reported
				}
				resolveReference(s, false);
			}
			else {
				// a qualified name is in the target namespace, an unqualified one in none
				if (form == 1
					|| form == 0 && s.getAttributeFormDefault() == 1) {
					nsname = s.getTargetNamespace();
				}
				else {
					nsname = "";
				}
				resolveReference(s, true);
			}
		}
		else {
			if (refName != null && refName.isEmpty() == false) {
				// a reference is not reported here
			}
			nsname = "";
			resolveReference(s, true);
		}

		setKind(s.getKind());
		return errorCount;
	}

	/**
	 * Returns the default value, or null if not present.
	 */
	public final String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public final PdfName getQualifiedName() {
		return attributeRef;
	}

	/**
	 * An optional constaint on the required use of the attribute. If &quot;none&quot; is
	 * specified, then the Use attribute of the attribute declaration or
	 * attribute reference defaults to optional.
	 * <ul>
	 * <li>prohibited -- The attribute may not be used.</li>
	 * <li>optional -- The attribute may or may not appear in element.</li>
	 * <li>required -- The attribute must appear in the element.</li>
	 * </ul>
	 */
	public final int getUse() {
		return use;
	}

	/**
	 * Follows the chain of referenced attributes and returns the resolved type
	 * of the last one.
	 */
	public final Object getRootType() {
		// The walk stops at the first attribute with no resolved reference. Those links are set
		// only by flush.
		SchemaAttribute a = this;
		while (a.resolvedRef != null) {
			a = a.resolvedRef;
		}
		return a.resolvedType;
	}

	@Override
	public final void setNext(PdfWriterBase next) {
		// The inline simple type is linked back to this attribute whenever the next writer is set.
		super.setNext(next);
		if (getParent() != null) {
			getParent().setNext(this);
		}
	}

	public final SimpleType getSimpleType() {
		return typeInfo;
	}

	/**
	 * Returns the fixed value, or null if not present.
	 */
	public final String getFixedValue() {
		return fixedValue;
	}

	@Override
	public final int flush(Schema s) throws Exception {
		// The result is memoized per visit. A second call in the same pass returns the earlier
		// count without re-resolving.
		if (isVisited(s.target)) {
			return errorCount;
		}

		SchemaAttribute atemp;
		PdfWriterBase otemp;
		BaseTypeInfo v;

		// An inline simple type takes precedence over a type attribute.
		if (getParent() != null) {
			getParent().flush(s);
			resolvedType = getParent();
		}
		else if (typeRef != null && typeRef != PdfName.EMPTY) {
			otemp = s.findType(typeRef);

			if (otemp instanceof ComplexType) {
				// complex types are ignored
			}
			else if (otemp == null) {
				// This is an identity comparison, so it matches only the shared anyTypeName
				// instance. An equal but separate PdfName does not match.
				if (typeRef == ComplexType.ANY_TYPE_NAME) {
					resolvedType = ComplexType.getAnyType();
				}
				else if (SchemaUtil.isBuiltInType(typeRef)) {
					// Verify that this is a builtin.
					resolvedType = BaseTypeInfo.forName(typeRef);
				}
				else if (!s.isMissingSchema(typeRef.getFallback())) {
					String message = "Referenced schema type " + typeRef
						+ " was not found in the corresponding schema.";
				}
			}
			else {
				errorCount += otemp.flush(s);
				resolvedType = otemp;
			}
		}

		// resolve the attribute reference
		if (refName != null && refName != PdfName.EMPTY) {
			atemp = s.findAttribute(refName);
			resolvedRef = atemp;
			if (atemp != null) {
				errorCount += atemp.flush(s);
			}
			else if (!s.isMissingSchema(refName.getFallback())) {
				String message = "Referenced attribute " + refName + " was not found in the corresponding schema.";
			}
		}

		// THERE MUST BE AT LEAST ONE TYPE
		if (resolvedType == null) {
			// A fallback is always assigned, so resolvedType is never null from here on.
			resolvedType = SimpleType.getFieldType();
		}

		if ((defaultValue != null || fixedValue != null)) {
			// At this point, this is either a simpleType or a value type.
			v = (resolvedType instanceof BaseTypeInfo) ? (BaseTypeInfo) resolvedType : null;
			if (v == null) {
				v = ((SimpleType) resolvedType).valueSpace;
			}

			if (v.getVariety() != 10) {
				try {
					if (defaultValue != null) {
						defaultValueString = v.parseValue(defaultValue);
						BaseTypeInfo.checkValue(defaultValueString);
					}
				} catch (Exception f) {
					String message = "The Attribute's default value is invalid with its type definition. " + f.getMessage();
				}
				try {
					if (fixedValue != null) {
						fixedValueString = v.parseValue(fixedValue);
						fixedValueObject = BaseTypeInfo.checkValue(fixedValueString);
					}
				} catch (Exception f) {
					String message = "The Attribute's fixed value is invalid with its type definition." + f.getMessage();
				}
			}
		}

		// no use given means optional
		if (use == 0) {
			// A use of 0 (none) resolves to optional (1). Explicit values are kept as given.
			effectiveUse = 1;
		}
		else {
			effectiveUse = use;
		}

		if (resolvedType != null) {
			typeInfo = (resolvedType instanceof SimpleType) ? (SimpleType) resolvedType : null;
			// The fallback factory stands for anySimpleType.
			if (resolvedType == SimpleType.getFieldType()) {
				typeInfo = SimpleType.anySimpleType;
			}

			if (typeInfo == null) {
				// When the resolved type is not a simple type declaration, the built-in type of
				// typeRef is used instead.
				typeInfo = XmlTypeDefinition.builtinTypeOf(typeRef);
			}
		}

		// Recording the visit marker makes later flush calls in this pass return early.
		target = s.target;
		return errorCount;
	}

	public final int getEffectiveUse() {
		return effectiveUse;
	}

	public final String getDefaultValueText() {
		return defaultValueString;
	}

}
