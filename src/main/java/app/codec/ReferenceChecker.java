package app.codec;

/**
 * Reports whether a node tree contains none of the node kinds below. Any one of them clears plain
 * for good.
 */
public final class ReferenceChecker extends ElementVisitor {
    @Override
    public final void endVisit(PackedVector4 bc) {
        plain = false;
    }

    @Override
    public final void onVisit(TextNode ref) {
        plain = false;
    }

    @Override
    public final void onVisit(ClipNode prim) {
        plain = false;
    }

    @Override
    public final void onVisit(PathShape roundRect) {
        plain = false;
    }

    @Override
    public final void onVisit(ResourceNode ref) {
        plain = false;
    }

    @Override
    public final void onVisit(NamedObject image) {
        plain = false;
    }

    @Override
    public final void onVisit(NumericNode glyph) {
        plain = false;
    }

    @Override
    public final void onVisit(TextNode2 ps) {
        plain = false;
    }

    @Override
    public final void onVisit(LayoutElement rect) {
        plain = false;
    }

    @Override
    public final void onVisit(LongNode bc) {
        plain = false;
    }

    @Override
    public final void onVisit(ContentStream roundRect) {
        plain = false;
    }

    public static boolean isPlain(ShapeNode node) throws Exception {
        // A fresh checker per call keeps results from earlier calls apart. plain starts true.
        ReferenceChecker rc = new ReferenceChecker();
        node.apply(rc);
        return rc.plain;
    }

    private boolean plain;

    private ReferenceChecker() {
        plain = true;
    }
}
