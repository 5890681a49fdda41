/*
 * Turns one xs:element from the stream into a declaration, then compiles it against a Schema in
 * steps that run in order: parseElement fills the fields, write checks the attribute combinations
 * and gives the name its namespace, flush resolves the type, and resolveSubstitution links the
 * substitution head. write and flush add to the same errorCount, so flush returns the total of
 * both steps. Each step recurses into the inline type and the identity constraints, and flush also
 * into named and referenced components. markReference has to come before write, because write
 * reads the top-level flag.
 */
package app.codec;

/**
 * An element declaration of a schema (xs:element): its name or a reference to a top-level
 * element, its type (named, inline simple or complex, or anyType when none is given), occurrence
 * bounds, default/fixed value, substitution group and identity constraints.
 */
public final class XsdElement extends PdfWriterBase {

    /**
     * The name fields start as PdfName.EMPTY rather than null, so the later steps test them with
     * isEmpty.
     */
    private PdfName refName = PdfName.EMPTY;
    private PdfName typeName = PdfName.EMPTY;
    private PdfName substitutionGroup = PdfName.EMPTY;
    /**
     * Holds an inline simpleType or complexType; when a declaration has both, the one read last
     * stays.
     */
    private XmlTypeDefinition inlineType;
    private String defaultValue;
    private String fixedValue;
    private boolean nillable;
    private boolean isAbstract;
    /** Set for a top-level declaration, before the schema writes it. */
    private boolean topLevel;
    private PdfName qname = PdfName.EMPTY;
    /**
     * Unique, key and keyref definitions in document order; write and flush pass the schema on to
     * each of them.
     */
    private final ComponentList constraints = new ComponentList();
    /** The resolved type: a SimpleType, a ComplexType or a built-in data type. */
    private Object elementType;
    /**
     * Set only by resolveSubstitution.
     */
    private XsdElement substitutionHead;
    /**
     * Kept from write, so resolveSubstitution does nothing before write has run.
     */
    private Schema schema;

    /**
     * Reads the attributes, then annotation, an inline simpleType or complexType, and the
     * unique, key and keyref constraints. Any exception is printed and the element read so far returned.
     */
    static XsdElement parseElement(XmlStreamReader reader) {
        XsdElement element = new XsdElement();
        try {
            // Known attributes go to fields; ref, type and substitutionGroup are read as qualified
            // names through the reader and the attribute index, and any other attribute is kept
            // with putOnce.
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String name = reader.getAttributeName(i);
                String value = reader.getAttributeValue(i);
                if ("id".equals(name)) {
                    element.setId(value);
                } else if ("name".equals(name)) {
                    element.setLabel(value);
                } else if ("ref".equals(name)) {
                    element.refName = SchemaUtil.readQName(reader, i);
                } else if ("type".equals(name)) {
                    element.typeName = SchemaUtil.readQName(reader, i);
                } else if ("substitutionGroup".equals(name)) {
                    element.substitutionGroup = SchemaUtil.readQName(reader, i);
                } else if ("minOccurs".equals(name)) {
                    element.setMinOccurs(value);
                } else if ("maxOccurs".equals(name)) {
                    element.setMaxOccurs(value);
                } else if ("default".equals(name)) {
                    element.defaultValue = value;
                } else if ("fixed".equals(name)) {
                    element.fixedValue = value;
                } else if ("nillable".equals(name)) {
                    element.nillable = Boolean.parseBoolean(value);
                } else if ("abstract".equals(name)) {
                    element.isAbstract = Boolean.parseBoolean(value);
                } else {
                    element.putOnce(name, value);
                }
            }
            // Children are read until event 2 or until a child whose local name is not handled;
            // events other than 1 are skipped.
            while (reader.hasNext()) {
                reader.next();
                int event = reader.getEventType();
                if (event == 2) {
                    break;
                }
                if (event != 1) {
                    continue;
                }
                String local = reader.getLocalName();
                if ("annotation".equals(local)) {
                    element.setAnnotation(AnnotationItem.parseAnnotation(reader));
                } else if ("simpleType".equals(local)) {
                    element.inlineType = SimpleType.parseSimpleType(reader);
                } else if ("complexType".equals(local)) {
                    element.inlineType = ComplexType.read(reader);
                } else if ("unique".equals(local)) {
                    element.constraints.add(ElementParser.parse(reader));
                } else if ("key".equals(local)) {
                    element.constraints.add(XmlDefinition.parse(reader));
                } else if ("keyref".equals(local)) {
                    element.constraints.add(RefNode.parse(reader));
                } else {
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return element;
    }

    /** Marks the declaration as top-level; the schema does this before writing it. */
    public void markReference() {
        topLevel = true;
    }

    /** The qualified name: the name in the schema's target namespace, once written. */
    @Override
    public PdfName getQualifiedName() {
        return qname;
    }

    public Object getDeclaredType() {
        return elementType;
    }

    public Object getType() {
        return elementType;
    }

    public XsdElement getSubstitutionHead() {
        return substitutionHead;
    }

    public boolean isNillable() {
        return nillable;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    /**
     * Compiles the declaration: a name and a ref together, a top-level reference, a missing name,
     * a type given both ways, or default and fixed together each count one error.
     */
    @Override
    public int write(Schema schema) {
        // A kind equal to the schema's means this declaration was already written for it, so the
        // repeat call counts nothing and the first call's errors stay in errorCount.
        if (getKind() == schema.getKind()) {
            return 0;
        }
        this.schema = schema;
        // The count restarts here, and flush adds to it later.
        errorCount = 0;
        // A label counts as a name only if XmlCharUtil accepts it, so an invalid label takes the
        // missing-name error.
        boolean named = getLabel() != null && XmlCharUtil.isValidName(getLabel());
        if (!refName.isEmpty()) {
            // All four conflicts together add one error: a ref that also has a name and a type
            // attribute adds 1, not 2.
            if (topLevel || getLabel() != null || inlineType != null || !typeName.isEmpty()) {
                errorCount++;
            }
        } else if (!named) {
            errorCount++;
        } else {
            qname = new PdfName(getLabel(), schema.getTargetNamespace());
        }
        // This is checked apart from the ref branch, so a ref with both an inline type and a type
        // name adds 2.
        if (inlineType != null && !typeName.isEmpty()) {
            errorCount++;
        }
        if (defaultValue != null && fixedValue != null) {
            errorCount++;
        }
        if (inlineType != null) {
            errorCount += inlineType.write(schema);
        }
        for (PdfWriterBase constraint : constraints) {
            errorCount += constraint.write(schema);
        }
        // Setting the kind last is what makes a later call return at the first check.
        SchemaUtil.registerId(getId(), this, schema.getComponentMap());
        setKind(schema.getKind());
        return errorCount;
    }

    /**
     * Resolves the type: the inline type, the named type (of the schema set or built in), the
     * type of the referenced element, or anyType. A name that can't be found counts one error.
     */
    @Override
    public int flush(Schema schema) throws Exception {
        // Already flushed for this target: the same count is returned.
        if (isVisited(schema.target)) {
            return errorCount;
        }
        // The target is recorded before anything is resolved, so a chain of references that comes
        // back here stops instead of looping.
        target = schema.target;
        if (inlineType != null) {
            errorCount += inlineType.flush(schema);
            elementType = inlineType;
        } else if (!typeName.isEmpty()) {
            // Lookup order: the schema set, then the built-in types, then anyType when both the
            // value and the fallback of the name equal those of ComplexType.ANY_TYPE_NAME.
            Object found = schema.findType(typeName);
            if (found == null) {
                found = XmlTypeDefinition.builtinTypeOf(typeName);
            }
            if (found == null && typeName.getValue().equals(ComplexType.ANY_TYPE_NAME.getValue())
                    && typeName.getFallback().equals(ComplexType.ANY_TYPE_NAME.getFallback())) {
                found = ComplexType.getAnyType();
            }
            // Only a result that is a PdfWriterBase is flushed; any other result is stored as
            // found.
            if (found instanceof PdfWriterBase) {
                errorCount += ((PdfWriterBase) found).flush(schema);
            } else if (found == null && !schema.isMissingSchema(typeName.getFallback())) {
                errorCount++;
            }
            elementType = found;
        } else if (!refName.isEmpty()) {
            XsdElement referenced = schema.findElement(refName);
            if (referenced == null) {
                if (!schema.isMissingSchema(refName.getFallback())) {
                    errorCount++;
                }
            } else {
                // The referenced declaration is flushed first so its type is resolved before it is
                // copied, and its errors count here too.
                errorCount += referenced.flush(schema);
                elementType = referenced.elementType;
                // A ref with no name of its own takes the referenced label and qualified name,
                // which write left empty for it.
                if (getLabel() == null) {
                    setLabel(referenced.getLabel());
                    qname = referenced.qname;
                }
            }
        } else {
            // With no inline type, type name or ref, the type is anyType.
            elementType = ComplexType.getAnyType();
        }
        for (PdfWriterBase constraint : constraints) {
            errorCount += constraint.flush(schema);
        }
        return errorCount;
    }

    /** Links the element to the head of its substitution group, when it names one. */
    public void resolveSubstitution() {
        if (schema == null || substitutionGroup.isEmpty()) {
            return;
        }
        XsdElement head = schema.findElement(substitutionGroup);
        // An element that names itself as head is not linked.
        if (head != null && head != this) {
            substitutionHead = head;
            // Only a type that flush left null is replaced, so this call belongs after flush,
            // which would otherwise overwrite it.
            if (elementType == null) {
                elementType = head.elementType;
            }
        }
    }
}
