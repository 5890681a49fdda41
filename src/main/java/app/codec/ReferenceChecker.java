/*
 * Reports whether a node tree holds none of the element kinds handled below. isPlain runs a fresh
 * checker over the node through its apply method, and plain starts true. Any of these visit
 * callbacks that is reached sets plain to false, and it never becomes true again. The constructor
 * is private, so isPlain is the only way to run a check.
 */
package app.codec;

public final class ReferenceChecker extends ElementVisitor {
    @Override
    public final void beginVisit(PackedVector4 bc) {
        plain = false;
    }

    @Override
    public final void endVisit(TextNode ref) {
        plain = false;
    }

    @Override
    public final void endVisit(ClipNode prim) {
        plain = false;
    }

    @Override
    public final void endVisit(PathShape roundRect) {
        plain = false;
    }

    @Override
    public final void endVisit(ResourceNode ref) {
        plain = false;
    }

    @Override
    public final void endVisit(NamedObject image) {
        plain = false;
    }

    @Override
    public final void endVisit(NumericNode glyph) {
        plain = false;
    }

    @Override
    public final void endVisit(TextNode2 ps) {
        plain = false;
    }

    @Override
    public final void endVisit(LayoutElement rect) {
        plain = false;
    }

    @Override
    public final void endVisit(LongNode bc) {
        plain = false;
    }

    @Override
    public final void endVisit(ContentStream roundRect) {
        plain = false;
    }

    public static boolean isPlain(ShapeNode node) throws Exception {
        ReferenceChecker rc = new ReferenceChecker();
        node.apply(rc);
        return rc.plain;
    }

    private boolean plain;

    private ReferenceChecker() {
        plain = true;
    }
}
