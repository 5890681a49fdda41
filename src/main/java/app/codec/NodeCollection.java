/*
 * Holds a list of Schema objects and, after resolveAll, registries of their components keyed by
 * qualified name. add appends a schema and clears every registry, so lookups stay empty until
 * resolveAll runs again. resolveAll clears the registries and starts a new NodeKind. It then runs
 * four passes over a copy of the schema list: build, substitution resolution, completeness,
 * indexing. Each pass finishes for every schema before the next one starts.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NodeCollection {
    private KeyedRegistry firstNode;
    private boolean sorted;
    private KeyedRegistry typeMap;
    private KeyedRegistry attributeMap;
    private KeyedRegistry attributeGroupMap = new KeyedRegistry();
    private KeyedRegistry groupMap = new KeyedRegistry();
    private KeyedRegistry lookupTable = new KeyedRegistry();
    private KeyedRegistry identityMap = new KeyedRegistry();
    private HashMap<String, PdfWriterBase> componentMap = new HashMap();
    private ParseSettings settings = ParseSettings.defaults();
    private List<Schema> nodes = new ArrayList();
    private NodeKind kind = new NodeKind();

    /**
     * firstNode, attributeMap and typeMap are reached through their lazy getters, so a null field
     * is created before clear() runs.
     */
    private void reset() {
        getFirstNode().clear();
        getAttributeMap().clear();
        getTypeMap().clear();
        this.attributeGroupMap.clear();
        this.groupMap.clear();
        this.lookupTable.clear();
        this.componentMap.clear();
        this.identityMap.clear();
    }

    /**
     * Components are keyed by getQualifiedName(). In componentMap, a later schema overwrites an earlier
     * entry with the same key. Each cast fails if a component has another type.
     */
    private void index(Schema schema) {
        for (PdfWriterBase ii : schema.getElements().values()) {
            getFirstNode().put(ii.getQualifiedName(), (XsdElement) ii);
        }

        for (PdfWriterBase ii : schema.getAttributes().values()) {
            getAttributeMap().put(ii.getQualifiedName(), (SchemaAttribute) ii);
        }

        for (PdfWriterBase ii : schema.getTypes().values()) {
            getTypeMap().put(ii.getQualifiedName(), ii);
        }

        for (PdfWriterBase ii : schema.getAttributeGroups().values()) {
            this.attributeGroupMap.put(ii.getQualifiedName(), (ComplexTypeDefinition) ii);
        }

        for (PdfWriterBase ii : schema.getGroups().values()) {
            this.groupMap.put(ii.getQualifiedName(), (SchemaElement) ii);
        }

        for (Map.Entry<String, PdfWriterBase> kvp : schema.getComponentMap().entrySet()) {
            this.componentMap.put(kvp.getKey(), kvp.getValue());
        }

        for (PdfWriterBase ii : schema.getIdConstraints().values()) {
            this.identityMap.put(ii.getQualifiedName(), (ElementParticle) ii);
        }

    }

    /**
     * Created on first use; the other registries are created with the object.
     */
    private KeyedRegistry getTypeMap() {
        if (this.typeMap == null) {
            this.typeMap = new KeyedRegistry();
        }
        return this.typeMap;
    }

    private KeyedRegistry getAttributeMap() {
        if (this.attributeMap == null) {
            this.attributeMap = new KeyedRegistry();
        }
        return this.attributeMap;
    }

    private KeyedRegistry getFirstNode() {
        if (this.firstNode == null) {
            this.firstNode = new KeyedRegistry();
        }
        return this.firstNode;
    }

    public final void add(Schema schema) {
        this.nodes.add(schema);
        // sorted stays false until the next resolveAll completes.
        this.sorted = false;
        this.reset();
    }

    /**
     * A null namespace on either side compares as the empty string, so contains(null) finds a
     * schema with no target namespace or an empty one.
     */
    public final boolean contains(String targetNamepsace) {
        String id = nullToEmpty(targetNamepsace);
        for (Schema schema : this.nodes) {
            if (nullToEmpty(schema.getTargetNamespace()).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by reference, so an equal but distinct Schema is not found.
     */
    public final boolean containsNode(Schema schema) {
        for (Schema item : this.nodes) {
            if (item == schema) {
                return true;
            }
        }
        return false;
    }

    public final void resolveAll() throws ReaderStateException {
        this.reset();
        // Each build is a new pass, so every schema object is written again.
        this.kind = new NodeKind();
        List<Schema> all = new ArrayList<>();
        // Iterating a copy means that schemas added to nodes during buildFrom, which receives this
        // collection, are not visited in this pass and cannot disturb the loop.
        all.addAll(nodes);

        FileStreamResolver resolver = new FileStreamResolver();
        ArrayList<NamedValue> queue = new ArrayList<>();

        // Build each schema
        for (Schema schema : all) {
            // Strict schemas skip only the build pass; they still take part in substitution,
            // completeness and indexing.
            if (schema.isStrict()) continue;
            schema.buildFrom(this, resolver, queue);
        }

        // Resolve substitution groups
        for (Schema schema : all) {
            for (PdfWriterBase ii : schema.getElements().values()) {
                ((XsdElement) ii).resolveSubstitution();
            }
        }

        // Compute completeness
        for (Schema schema : all) {
            // A completeness failure is printed, and the remaining schemas are still processed.
            try {
                schema.computeCompleteness();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Index all
        for (Schema schema : all) {
            this.index(schema);
        }

        this.sorted = true;
    }

    /**
     * Returns the live list, so adding through it skips the reset and the sorted flag change that
     * add applies.
     */
    public final List<Schema> getNodes() {
        return this.nodes;
    }

    public final NodeKind getKind() {
        return this.kind;
    }

    public final ParseSettings getSettings() {
        return this.settings;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
