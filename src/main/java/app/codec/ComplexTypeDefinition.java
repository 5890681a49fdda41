/*
 * Models an XML Schema complex type that holds attribute uses. `parse` builds it from an
 * `XmlStreamReader` positioned on the element. `setNext` links each child back to this type.
 * `write` resolves names against a `Schema`, writing the owner or base type first, then the
 * wildcard and each attribute use. `flush` then builds the content model and the attribute
 * wildcard through `SchemaUtil.processAttributes`. `errorCount` accumulates across these passes,
 * and the kind stored by `setKind` records which pass has already run.
 */
package app.codec;

/**
 * Representation of the &lt;xs:complexType&gt; element.
 *
 */
public final class ComplexTypeDefinition extends PdfWriterBase {

    private ComponentList attributeUses = new ComponentList();
    private KeyedRegistry contentModel;
    private AnyAttributeDecl anyAttributeDef;
    private AnyAttributeDecl attributeWildcard;
    private ComplexTypeDefinition baseType;
    private PdfName derivation = PdfName.EMPTY;
    boolean abstractFlag;

    static ComplexTypeDefinition parse(XmlStreamReader parser) {
        ComplexTypeDefinition value = new ComplexTypeDefinition();

        try {
            // An `id` attribute becomes the name and a `name` attribute becomes the label. Every
            // other attribute is stored through `putOnce`.
            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                String name = parser.getAttributeName(i);
                String v = parser.getAttributeValue(i);
                if ("id".equals(name)) {
                    value.setName(v);
                    continue;
                } else if ("name".equals(name)) {
                    value.setLabel(v);
                    continue;
                }

                value.putOnce(name, v);
            }

            // `state` fixes the order of children: one leading annotation, then attribute and
            // attributeGroup entries, then at most one anyAttribute. A child out of that order
            // ends parsing.
            int state = 1;
            while (parser.hasNext()) {
                parser.next();
                int depth = parser.getEventType();
                // Event type 1 is a start element and 2 is an end element.
                if (1 == depth) {
                    if (state <= 1 && "annotation".equals(parser.getLocalName())) {
                        value.setHandler(AnnotationItem.parseAnnotation(parser));
                    } else if (state <= 2 && "attribute".equals(parser.getLocalName())) {
                        SchemaAttribute attr = SchemaAttribute.parseAttribute(parser);
                        value.attributeUses.add(attr);
                    } else if (state <= 2 && "attributeGroup".equals(parser.getLocalName())) {
                        ReferenceItem attr = ReferenceItem.parse(parser);
                        value.attributeUses.add(attr);
                    } else if (state <= 3 && "anyAttribute".equals(parser.getLocalName())) {
                        // Setting state 4 means any later attribute, attributeGroup or
                        // anyAttribute child ends parsing.
                        state = 4;
                        value.anyAttributeDef = AnyAttributeDecl.parse(parser);
                        continue;
                    } else {
                        //other elements end the definition
                        break;
                    }

                    // Moving to state 2 after an annotation or attribute child stops a second
                    // annotation from being accepted.
                    state = 2;
                    continue;
                }

                if (2 == depth) {
                    //end
                    break;
                }
            }
        } catch (Exception ex) {
            // On error the partly filled type is still returned.
            ex.printStackTrace();
        }

        return value;
    }

    /**
     * Gets the attribute wildcard computed by flush.
     */
    /** The group's qualified name, set by write from its name. */
    public final PdfName getQName() {
        // Stays `PdfName.EMPTY` until `write` finds a label that is a valid XML name.
        return derivation;
    }

    public final AnyAttributeDecl getAttributeWildcard() {
        return this.attributeWildcard;
    }

    /**
     * Gets the model built from the attribute uses by flush.
     */
    public final KeyedRegistry getContentModel() {
        return contentModel;
    }

    @Override
    public int write(Schema value) {
        NodeKind kind = value.getKind();
        // The kind is stored only at the end of a successful `write` pass, so repeating a pass
        // returns the earlier count without redoing work.
        if (this.getKind() == kind) {
            return errorCount;
        }
        errorCount = 0;
        if (owner != null) {
            // The owner must be a `ComplexTypeDefinition`, or the cast throws.
            errorCount += (baseType != null ? baseType : (ComplexTypeDefinition) owner).write(value);
            if (errorCount == 0) {
                // The base type is recorded only when writing it produced no errors. Otherwise
                // `flush` writes the owner again itself.
                baseType = (ComplexTypeDefinition) owner;
            }
        }
        //register the id
        SchemaUtil.registerId(getName(), this, value.getComponentMap());
        if (getLabel() != null && !"".equals(getLabel())) {
            // A label that is not a valid XML name leaves the qualified name empty. The namespace
            // is always the empty string.
            if (XmlCharUtil.isValidName(getLabel())) {
                this.derivation = new PdfName(getLabel(), "");
            }
        }

        if (anyAttributeDef != null) {
            errorCount += anyAttributeDef.write(value);
        }

        // Only `SchemaAttribute` and `ReferenceItem` entries are written, matching what `parse`
        // adds.
        for (PdfWriterBase item : attributeUses) {
            if (item instanceof SchemaAttribute) {
                SchemaAttribute use = (SchemaAttribute) item;
                errorCount += use.write(value);
            } else if (item instanceof ReferenceItem) {
                ReferenceItem ref = (ReferenceItem) item;
                errorCount += ref.write(value);
            }
        }

        this.setKind(value.getKind());

        return errorCount;
    }

    @Override
    public void setNext(PdfWriterBase next) {
        super.setNext(next);
        if (anyAttributeDef != null) {
            // Children get this type as their next, so later passes on them can reach it.
            anyAttributeDef.setNext(this);
        }
        for (PdfWriterBase item : attributeUses) {
            item.setNext(this);
        }
    }

    @Override
    public int flush(Schema value) throws Exception {
        NodeKind kind = value.getKind();
        if (this.isVisited(kind)) {
            return errorCount;
        }

        // The base must be written and flushed first, because `processAttributes` builds on the
        // base type's model.
        if (baseType == null && owner != null) {
            owner.write(value);
            baseType = (ComplexTypeDefinition) owner;
            baseType.flush(value);
        }

        ComponentList attrs = this.attributeUses;

        contentModel = new KeyedRegistry();
        // The one-element array lets `processAttributes` hand back a new wildcard, which is read
        // back below.
        AnyAttributeDecl[] wc = new AnyAttributeDecl[]{this.attributeWildcard};
        this.errorCount += SchemaUtil.processAttributes(this.contentModel,
                value, attrs,
                this.anyAttributeDef, wc,
                this.baseType, false);
        this.attributeWildcard = wc[0];

        this.target = value.target;

        return this.errorCount;
    }
}
