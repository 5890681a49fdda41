/*
 * Visitor that rebuilds the visited content into a fresh ItemGroup, passing every scope and entry
 * through the shared Transform3D. Calls must run visitLeaf, then visitGroup, then visitEnd, then
 * visitEntry. Each later step appends to the last item the earlier one made; out of order, the
 * stack is null or the index is -1.
 */
package app.codec;

public final class ScopeHandler extends ContentVisitor {
    private Transform3D converter;
    private ItemGroup stack;

    public ScopeHandler(Transform3D converter) {
        this.converter = converter;
    }

    @Override
    public final void visitLeaf(ItemGroup block) throws Exception {
        this.stack = new ItemGroup();
    }

    @Override
    public final void visitGroup(PathSegment scope) throws Exception {
        // The scope itself is transformed in place before a copy of its values is stored.
        scope.transform(this.converter);
        this.stack.addItem(new PathSegment(scope.getPoint(), scope.getType(), scope.getIndex(), scope.getOwner()));
    }

    @Override
    public final void visitEnd() throws Exception {
        ItemGroup itemGroup = this.stack;
        PathSegment lastScope = itemGroup.getItemAt(itemGroup.getChildCount() - 1);
        lastScope.addSegment(new SettingsPage());
    }

    @Override
    public final void visitEntry(Vector32 token) throws Exception {
        Vector32 converted = this.converter.transform(token);
        ItemGroup itemGroup = this.stack;
        PathSegment lastScope = itemGroup.getItemAt(itemGroup.getChildCount() - 1);
        SettingsPage lastItem = lastScope.getSegmentAt(lastScope.getChildCount() - 1);
        lastItem.addItem(converted);
    }

    public final ItemGroup getStack() {
        return this.stack;
    }
}
