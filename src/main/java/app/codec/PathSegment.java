/*
 * A tree node that holds a direction vector, a type code, an index and an owning StrokeStyle. Its
 * children are read and added as SettingsPage items. Encoding wraps the inherited child encoding
 * between visitGroup and visitItem calls on the visitor.
 */
package app.codec;

public class PathSegment extends CompositeNode {
    private int index;
    private Vector3 point;
    private int type;
    private StrokeStyle owner;

    public PathSegment(Vector3 point, int type, int index, StrokeStyle owner) {
        this.index = index;
        this.point = point;
        this.type = type;
        this.owner = owner;
    }

    public PathSegment(int index, StrokeStyle owner) {
        // Defaults to the unit vector along z and type 1.
        this(new Vector3(0, 0, 1), 1, index, owner);
    }

    @Override
    public final void encodeChildren(ContentVisitor visitor) throws Exception {
        // The group callback must come before the children and the item callback after them, so a
        // visitor can open and close a scope around them.
        visitor.visitGroup(this);
        super.encodeChildren(visitor);
        visitor.visitItem(this);
    }

    public final Vector3 getPoint() {
        return point;
    }

    public final StrokeStyle getOwner() {
        return owner;
    }

    public final SettingsPage getSegmentAt(int index) {
        // The cast throws ClassCastException if the child at this index is not a SettingsPage.
        return (SettingsPage) super.getChild(index);
    }

    public final int addSegment(SettingsPage segment) {
        return super.addChild(segment);
    }

    @Override
    public final Item getChild(int index) {
        return getSegmentAt(index);
    }

    public final int getType() {
        return type;
    }

    public final void transform(Transform3D matrix) {
        // Transforms the held vector in place, then rescales it to unit length.
        point.transform(matrix);
        point.normalize();
    }

    public final int getIndex() {
        return index;
    }
}
