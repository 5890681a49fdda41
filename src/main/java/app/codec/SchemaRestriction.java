/*
 * Models an XML Schema simple-content restriction read from a stream reader. parse fills the base,
 * facets, attributes and wildcard. write runs once per schema kind; it collects errors from the
 * children and registers the id. flush checks the base type once per target and adds to the same
 * error count.
 */
package app.codec;

/**
 * Restriction of simple content (xs:simpleContent/xs:restriction): a base type name, an optional
 * inline simple base type, facets, and the attributes and attribute wildcard of the type.
 */
public final class SchemaRestriction extends AbstractParticle {

    private PdfName baseName = PdfName.EMPTY;
    private SimpleType baseType;
    private final ComponentList facets = new ComponentList();
    private final ComponentList attributes = new ComponentList();
    private AnyAttributeDecl anyAttribute;

    /**
     * Reads the base and id attributes, then annotation, an inline simpleType, facets, attributes,
     * attribute groups and anyAttribute, in that order.
     */
    static SchemaRestriction parse(XmlStreamReader reader) {
        SchemaRestriction restriction = new SchemaRestriction();
        try {
            // Attributes are read before any child event, while the reader still stands on the
            // restriction's start tag; any attribute other than base and id goes to putOnce.
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String name = reader.getAttributeName(i);
                String value = reader.getAttributeValue(i);
                if ("base".equals(name)) {
                    restriction.baseName = SchemaUtil.readQName(reader, i);
                } else if ("id".equals(name)) {
                    restriction.setId(value);
                } else {
                    restriction.putOnce(name, value);
                }
            }
            // Event 1 is handled as a start tag and event 2 as an end tag, the same way
            // skipElement counts depth. The loop stops at the first end tag it sees, so each child
            // branch has to leave the reader past its child's end tag, as the facet branch does
            // with skipElement.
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
                    restriction.setAnnotation(AnnotationItem.parseAnnotation(reader));
                } else if ("simpleType".equals(local)) {
                    restriction.baseType = SimpleType.parseSimpleType(reader);
                } else if ("attribute".equals(local)) {
                    restriction.attributes.add(SchemaAttribute.parseAttribute(reader));
                } else if ("attributeGroup".equals(local)) {
                    restriction.attributes.add(ReferenceItem.parse(reader));
                } else if ("anyAttribute".equals(local)) {
                    restriction.anyAttribute = AnyAttributeDecl.parse(reader);
                } else {
                    // A facet: kept by name and value.
                    LabeledOption facet = new LabeledOption();
                    facet.setLabel(local);
                    // The value is read while the reader is still on the facet's start tag, before
                    // skipElement moves past it.
                    facet.setLabel2(reader.getAttributeValue(null, "value"));
                    restriction.facets.add(facet);
                    skipElement(reader);
                }
            }
        } catch (Exception ex) {
            // Any failure, including one from a child parser, surfaces as a single
            // IllegalStateException that keeps the cause.
            throw new IllegalStateException("Failed to parse restriction element", ex);
        }
        return restriction;
    }

    /** Reads past the end of the element the reader stands on. */
    static void skipElement(XmlStreamReader reader) throws ParseException2 {
        // Depth starts at 1 because the reader is on a start tag. The method returns after the
        // matching end tag, or when input runs out.
        int open = 1;
        while (open > 0 && reader.hasNext()) {
            int event = reader.next();
            if (event == 1) {
                open++;
            } else if (event == 2) {
                open--;
            }
        }
    }

    @Override
    public PdfName getQname() {
        return baseName;
    }

    /** The inline simple base type, or null when the base is named. */
    public SimpleType getBaseType() {
        return baseType;
    }

    public ComponentList getAttributes() {
        return attributes;
    }

    public AnyAttributeDecl getAnyAttribute() {
        return anyAttribute;
    }

    public ComponentList getFacets() {
        return facets;
    }

    @Override
    public int write(Schema schema) {
        // The restriction was already written for this kind, so it returns 0 and a second visit
        // adds no errors.
        if (getKind() == schema.getKind()) {
            return 0;
        }
        errorCount = 0;
        if (baseType != null) {
            errorCount += baseType.write(schema);
        }
        if (anyAttribute != null) {
            errorCount += anyAttribute.write(schema);
        }
        for (PdfWriterBase attribute : attributes) {
            errorCount += attribute.write(schema);
        }
        SchemaUtil.registerId(getId(), this, schema.getComponentMap());
        // The kind is set only after the children are written, so if a child throws, this
        // restriction is written again on the next call.
        setKind(schema.getKind());
        return errorCount;
    }

    @Override
    public int flush(Schema schema) throws Exception {
        // This target was already checked, so the stored count is returned rather than recounted.
        if (isVisited(schema.target)) {
            return errorCount;
        }
        if (baseType != null) {
            errorCount += baseType.flush(schema);
        } else if (schema.findType(baseName) == null && XmlTypeDefinition.builtinTypeOf(baseName) == null
                && baseName != ComplexType.ANY_TYPE_NAME && !schema.isMissingSchema(baseName.getFallback())) {
            // The named base type is neither in the schema set nor built in.
            errorCount++;
        }
        // Marks this target as visited; errorCount now holds the total from write plus this check.
        target = schema.target;
        return errorCount;
    }
}
