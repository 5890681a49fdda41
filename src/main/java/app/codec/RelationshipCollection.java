/*
 * Holds a part's relationships indexed twice: by id, and by a key joining target and type. Each
 * add and remove updates both maps together. getOrAddRelationshipId normalizes the target, then
 * returns the id of an existing relationship with the same target and type or creates one with a
 * fresh rIdN id. copy yields a collection with its own maps and copied relationships.
 */
package app.codec;

import java.util.Iterator;

public final class RelationshipCollection implements Cloneable, Iterable {
    private String baseUri;
    private DeviceColorSpace byId;
    private DeviceColorSpace byTarget;

    public RelationshipCollection(String baseUri) {
        this.baseUri = baseUri;
        initMaps();
    }

    private void initMaps() {
        byId = new DeviceColorSpace(true);
        byTarget = new DeviceColorSpace(false);
    }

    private Object cloneObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String targetKey(String target, String type) {
        return StringUtils4.format("{0}{1}", target, type);
    }

    private void addItem(HyperlinkField rel) {
        byId.put(rel.getId(), rel);
        byTarget.put(targetKey(rel.getTarget(), rel.getType()), rel);
    }

    public final String getBaseUri() {
        return baseUri;
    }

    final RelationshipCollection copy() {
        RelationshipCollection copy = (RelationshipCollection) cloneObject();
        // clone shares the maps with this object, so the copy gets new ones before the copied
        // relationships are added.
        copy.initMaps();

        Iterator<HyperlinkField> iterator = byId.getValues().iterator();
        while (iterator.hasNext()) {
            HyperlinkField rel = iterator.next();
            copy.addItem(rel.copy());
        }

        return copy;
    }

    public final void addRelationship(String id, String type, String target, boolean external) {
        if (!external) {
            // Internal targets have backslashes replaced by forward slashes, so a\b.xml is stored
            // as a/b.xml. External targets stay as given.
            target = target.replace("\\", "/");
        }
        addItem(new HyperlinkField(id, type, target, external));
    }

    public final HyperlinkField findByType(String relType) {
        // Returns the first relationship of the type in byId's value order, or null when none has
        // it.
        Iterator<HyperlinkField> iterator = byId.getValues().iterator();
        while (iterator.hasNext()) {
            HyperlinkField rel = iterator.next();
            if (StringUtils4.equalsNullSafe(rel.getType(), relType)) {
                return rel;
            }
        }
        return null;
    }

    public final int getCount() {
        return byId.getCount();
    }

    @Override
    public final Iterator iterator() {
        return byId.getValues().iterator();
    }

    public final HyperlinkField findById(String id) {
        return (HyperlinkField) byId.get(id);
    }

    public final void remove(String id) {
        // An unknown id leaves rel null, so the next line throws NullPointerException.
        HyperlinkField rel = findById(id);
        byId.remove(rel.getId());
        byTarget.remove(targetKey(rel.getTarget(), rel.getType()));
    }

    public final String getOrAddRelationshipId(String relationshipType, String target, boolean isExternal) {
        if (isExternal) {
            if (UriUtil.isLocalPath(target)) {
                target = UriUtil.encodeUri("file:///" + target);
            }
        } else {
            String baseDir = baseUri;
            target = OpcPackage.relativize(baseDir, target);
        }

        String key = targetKey(target, relationshipType);
        HyperlinkField existingRel = (HyperlinkField) byTarget.get(key);

        if (existingRel != null) {
            return existingRel.getId();
        }

        // The new id is numbered from the byTarget count, skipping ids already in use; with 3 entries
        // it is "rId4" unless that id is taken.
        int nextNumber = byTarget.getCount();
        String newRelId;
        do {
            newRelId = StringUtils4.format("rId{0}", ++nextNumber);
        } while (byId.get(newRelId) != null);
        addRelationship(newRelId, relationshipType, target, isExternal);
        return newRelId;
    }
}
