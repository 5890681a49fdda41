package app.codec;

/**
 * Wildcard ("any") particle of a schema.
 */
public final class WildcardParticle extends PdfWriterBase {
    private String namespace;
    private NamespaceConstraint nsConstraint;
    /** The copy made by copyNode, returned again on later calls. */
    private PdfWriterBase cached;
    /**
     * This shared instance is created on the first getUnbounded call.
     */
    static WildcardParticle UNBOUNDED;

    final String kind;
    private int processContents;

    public WildcardParticle() {
        super();
        this.kind = "any";
        this.nsConstraint = new NamespaceConstraint(this);
    }

    /**
     * Reads the attributes and an optional leading annotation of a wildcard element.
     */
    public static WildcardParticle parse(XmlStreamReader reader) {
        WildcardParticle particle = new WildcardParticle();
        try {
            String eventName;
            // Each attribute goes either to a known setter or to putOther, so unrecognized
            // attributes are kept.
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                eventName = reader.getAttributeName(i);
                String attrValue = reader.getAttributeValue(i);

                if ("id".equals(eventName)) {
                    particle.setId(attrValue);
                } else if ("maxOccurs".equals(eventName)) {
                    particle.setMaxOccurs(attrValue);
                } else if ("minOccurs".equals(eventName)) {
                    particle.setMinOccurs(attrValue);
                } else if ("namespace".equals(eventName)) {
                    particle.namespace = attrValue;
                } else if ("processContents".equals(eventName)) {
                    particle.processContents = SchemaUtil.parseWildcardMode(attrValue);
                } else {
                    particle.putOther(eventName, attrValue);
                }
            }
            // event 1 (a start element) means no annotation has been read yet and 2 means one has, so a second
            // annotation ends parsing.
            int depth = 1;
            while (reader.hasNext()) {
                reader.next();
                int eventType = reader.getEventType();
                // Values 1 and 2 either end parsing or read the annotation. Any other value is
                // skipped.
                switch (eventType) {
                    case 1:
                        // Only one leading annotation is read; any other element ends parsing.
                        if (depth <= 1 && "annotation".equals(reader.getLocalName())) {
                            depth = 2;
                            particle.setAnnotation(AnnotationItem.parseAnnotation(reader));
                            break;
                        }
                        return particle;
                    case 2:
                        return particle;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to parse any element", e);
        }
        return particle;
    }

    @Override
    public final int validate(Schema schema) {
        // A kind equal to the schema's marks this particle as already validated, so it returns 0
        // without repeating the work.
        if (getKind() == schema.getKind()) {
            return 0;
        }
        // errorCount is reset so the result reflects only this pass.
        errorCount = 0;
        SchemaUtil.registerId(getId(), this, schema.getComponentMap());
        nsConstraint.setNamespace(schema.getTargetNamespace());
        if (nsConstraint.getNamespace() == null) {
            nsConstraint.setNamespace("");
        }
        prepareChildren();
        nsConstraint.parseNamespaces(namespace);
        // An unset mode falls back to mode 3.
        if (processContents == 0) {
            nsConstraint.setProcessContents(3);
        } else {
            nsConstraint.setProcessContents(processContents);
        }
        // Recording the schema's kind makes later calls return at the check above.
        setKind(schema.getKind());
        return errorCount;
    }

    @Override
    public final int validateChild(Schema schema) throws Exception {
        return errorCount;
    }

    @Override
    public final void buildSchema(KeyedRegistry keyedRegistry, Schema schema) {

    }

    /**
     * Returns the shared wildcard that accepts any namespace, creating it on first use.
     *
     * @return the shared wildcard
     * @throws ReaderStateException ReaderStateException
     */
    static WildcardParticle getUnbounded() throws ReaderStateException {
        if (UNBOUNDED == null) {
            UNBOUNDED = new WildcardParticle();
            UNBOUNDED.setName("unbounded");
            UNBOUNDED.setMinOccurs(0);
            UNBOUNDED.prepareChildren();
            UNBOUNDED.namespace = "##any";
            UNBOUNDED.nsConstraint.allowAny = true;
            UNBOUNDED.processContents = 2;
            UNBOUNDED.nsConstraint.setProcessContents(2);
            UNBOUNDED.nsConstraint.allowLocal = true;
        }
        return UNBOUNDED;
    }

    /**
     * Returns the cached copy, creating it on first use.
     */
    @Override
    public final PdfWriterBase copyNode(boolean copyAnnotation) throws Exception {
        // Once a copy exists it is returned on every call, whatever copyAnnotation is.
        PdfWriterBase result = cached;
        if (result != null) {
            return result;
        }
        WildcardParticle particle = new WildcardParticle();
        copyBaseTo(particle);
        particle.prepareChildren();
        // The copy shares this particle's constraint object, so a change made through either one
        // affects both.
        particle.nsConstraint = this.nsConstraint;
        // The copy is cached before its remaining fields are filled, and that same object is
        // returned.
        cached = particle;
        particle.namespace = this.namespace;
        particle.processContents = this.processContents;
        particle.setAnnotation(this.getAnnotation());
        particle.getOptions().putAll(this.getOptions());
        return cached;
    }

    @Override
    public final int write(Schema schema) {
        return validate(schema);
    }

    @Override
    public final int flush(Schema schema) throws Exception {
        return validateChild(schema);
    }
}
