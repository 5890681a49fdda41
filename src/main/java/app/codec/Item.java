/*
 * Base node for a visitor-driven walk: encodeChildren is the entry point, which for a leaf just
 * calls accept, and copying goes through cloneItem.
 */
package app.codec;

/**
 * A node of the scene tree (points, polygons, faces, groups) that a ContentVisitor walks. A leaf
 * is visited through accept; composite nodes override encodeChildren to bracket their children.
 * Copies are shallow clones.
 */
public abstract class Item implements Cloneable {
    /**
     * Hands this node to the visitor; a node with no callback of its own does nothing.
     */
    public void accept(ContentVisitor visitor) throws Exception {
    }

    /**
     * Walks this node: a leaf is simply accepted.
     */
    public void encodeChildren(ContentVisitor visitor) throws Exception {
        accept(visitor);
    }

    /**
     * A shallow copy of the node, of its own runtime type.
     */
    protected Object cloneNode() {
        try {
            // Object.clone cannot refuse here because Item implements Cloneable, so the catch only
            // turns the checked exception into an unchecked one.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Final, so subclasses change copying only by overriding cloneNode.
     */
    public final Object cloneItem() {
        return cloneNode();
    }
}
