/*
 * A parentless composite node that, when visited, evaluates its children and then finishes the
 * accessor; its emit adds nothing to the output.
 */
package app.codec;

import java.util.Map;

final class EmptyVisitor extends AbstractCompositeNode implements Visitor {
    EmptyVisitor() {
        super(null);
    }

    @Override
    public final void visit(ObjectAccessor accessor) throws Exception {
        evaluateChildren(accessor, null);
        accessor.finish();
    }

    @Override
    protected final void emit(ObjectAccessor accessor, Object input, Object index, Map output) {
    }
}
