/*
 * Represents a schema list type in two phases: parse reads the element's attributes and leading
 * children into names, and write later resolves those names against a schema into itemType,
 * counting errors. write sets the kind to the schema's, so later calls for the same schema return
 * at once.
 */
package app.codec;

/**
 * The list derivation of a simple type (xs:list): values are whitespace-separated items of one
 * item type, named by itemType or given inline.
 */
public final class ListSpec extends ConfigBase {

    /** The resolved item type: a SimpleType or a built-in data type. */
    Object itemType;
    private PdfName itemTypeName = PdfName.EMPTY;
    private SimpleType inlineItemType;

    /**
     * Reads the id and itemType attributes, one leading annotation and an inline simpleType.
     */
    static ListSpec parse(XmlStreamReader reader) {
        ListSpec list = new ListSpec();
        try {
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String name = reader.getAttributeName(i);
                String value = reader.getAttributeValue(i);
                if ("id".equals(name)) {
                    list.setId(value);
                } else if ("itemType".equals(name)) {
                    list.setItemTypeName(SchemaUtil.readQName(reader, i));
                } else {
                    // Any other attribute is kept once by name.
                    list.putOnce(name, value);
                }
            }
            // Reads child events: a kind-1 event named annotation or simpleType is parsed as that
            // child, any other kind-1 event or a kind-2 event ends the scan, and all other events
            // are skipped.
            while (reader.hasNext()) {
                reader.next();
                int event = reader.getEventType();
                if (event == 1) {
                    if ("annotation".equals(reader.getLocalName())) {
                        list.setAnnotation(AnnotationItem.parseAnnotation(reader));
                    } else if ("simpleType".equals(reader.getLocalName())) {
                        list.inlineItemType = SimpleType.parseSimpleType(reader);
                    } else {
                        break;
                    }
                } else if (event == 2) {
                    break;
                }
            }
        } catch (Exception ex) {
            // A read failure is printed, and the partly filled list is still returned.
            ex.printStackTrace();
        }
        return list;
    }

    public void setItemType(Object type) {
        this.itemType = type;
    }

    public void setItemTypeName(PdfName name) {
        this.itemTypeName = name == null ? PdfName.EMPTY : name;
    }

    /**
     * Resolves the item type: the inline type, a type of the schema set, or a built-in type.
     * Returns the number of errors: one when no item type can be found or both forms are given.
     */
    @Override
    public int write(Schema schema) {
        // Already resolved for this schema, so the earlier errors are not counted again.
        if (getKind() == schema.getKind()) {
            return 0;
        }
        errorCount = 0;
        if (inlineItemType != null) {
            // Giving both an inline type and itemType counts one error, and the inline type still
            // wins.
            if (!itemTypeName.isEmpty()) {
                errorCount++;
            }
            errorCount += inlineItemType.write(schema);
            itemType = inlineItemType;
        } else if (itemType == null && !itemTypeName.isEmpty()) {
            // A named type is looked up in the schema first, then among the built-ins; if neither
            // has it, one error is counted and itemType is left null.
            Object found = schema.findType(itemTypeName);
            if (found == null) {
                found = XmlTypeDefinition.builtinTypeOf(itemTypeName);
            }
            if (found == null) {
                errorCount++;
            }
            itemType = found;
        }
        // The id is registered even when errors were counted.
        SchemaUtil.registerId(getId(), this, schema.getComponentMap());
        setKind(schema.getKind());
        return errorCount;
    }
}
