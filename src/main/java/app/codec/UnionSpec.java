/*
 * Holds an xs:union read from a stream and resolves its members against a schema. parse collects
 * member type names, whose namespace comes from each prefix, together with inline simple types.
 * write, run once per schema pass, turns them into the memberTypes list and returns an error
 * count, so getMemberTypes is only filled after write. When parsing throws, parse still returns
 * the union built up to that point.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

/**
 * The union derivation of a simple type (xs:union): a value is one of the member types, named in
 * memberTypes or given inline.
 */
public final class UnionSpec extends ConfigBase {

    /**
     * Names as read by parse. They are resolved only in write.
     */
    private final List<PdfName> memberTypeNames = new ArrayList<>();
    private final ComponentList inlineTypes = new ComponentList();
    /** The resolved member types, named ones first. */
    private final List<Object> memberTypes = new ArrayList<>();

    /**
     * Reads the id and memberTypes attributes, one leading annotation and inline simpleTypes.
     */
    static UnionSpec parse(XmlStreamReader reader) {
        UnionSpec union = new UnionSpec();
        try {
            for (int i = 0; i < reader.getAttributeCount(); i++) {
                String name = reader.getAttributeName(i);
                String value = reader.getAttributeValue(i);
                if ("id".equals(name)) {
                    union.setId(value);
                } else if ("memberTypes".equals(name)) {
                    for (String member : SchemaUtil.splitWhitespace(value)) {
                        int colon = member.indexOf(':');
                        // A member without a colon looks up the namespace of the empty prefix and
                        // keeps its whole text as the local name. For example, xs:string splits
                        // into prefix xs and local name string.
                        String uri = reader.getNamespaceURI(colon > 0 ? member.substring(0, colon) : "");
                        union.memberTypeNames.add(new PdfName(member.substring(colon + 1), uri));
                    }
                } else {
                    union.putOnce(name, value);
                }
            }
            while (reader.hasNext()) {
                reader.next();
                int event = reader.getEventType();
                // Only events 1 and 2 matter. Event 1 naming annotation or simpleType is consumed.
                // Event 1 with any other name, or event 2, ends the loop, and all other events are
                // skipped.
                if (event == 1) {
                    if ("annotation".equals(reader.getLocalName())) {
                        union.setAnnotation(AnnotationItem.parseAnnotation(reader));
                    } else if ("simpleType".equals(reader.getLocalName())) {
                        union.inlineTypes.add(SimpleType.parseSimpleType(reader));
                    } else {
                        break;
                    }
                } else if (event == 2) {
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return union;
    }

    /** The member types once write has resolved them. */
    public List<Object> getMemberTypes() {
        return memberTypes;
    }

    /**
     * Resolves every member type; each name that is neither a type of the schema set nor a
     * built-in type counts one error, and so does a union with no member at all.
     */
    @Override
    public int write(Schema schema) {
        // The kind marks the schema pass last handled. A second call in the same pass returns 0 at
        // once, even if the first call found errors.
        if (getKind() == schema.getKind()) {
            return 0;
        }
        // Reset before resolving, so a run in a new pass neither adds to old counts nor duplicates
        // members.
        errorCount = 0;
        memberTypes.clear();
        for (PdfName name : memberTypeNames) {
            Object found = schema.findType(name);
            if (found == null) {
                found = XmlTypeDefinition.builtinTypeOf(name);
            }
            if (found == null) {
                errorCount++;
            } else {
                memberTypes.add(found);
            }
        }
        // Inline types are written recursively and their errors are added, but they join
        // memberTypes whether or not they had errors, after all named members.
        for (PdfWriterBase inline : inlineTypes) {
            errorCount += inline.write(schema);
            memberTypes.add(inline);
        }
        // A union that names no member and has no inline type counts one error.
        if (memberTypeNames.isEmpty() && inlineTypes.getCount() == 0) {
            errorCount++;
        }
        // The id is registered only after resolution, and the kind is stamped last so that later
        // calls in this pass return early.
        SchemaUtil.registerId(getId(), this, schema.getComponentMap());
        setKind(schema.getKind());
        return errorCount;
    }
}
