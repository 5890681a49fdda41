/*
 * Writes a colour for an object. emit evaluates the child nodes first, then the colour expression
 * built from the fixed value supplier. It calls the accessor only when Defaults.normalizeArgb
 * gives a nonzero colour, so a colour that normalises to 0 writes nothing.
 */
package app.codec;

import java.util.Map;

class ObjectFieldWriter extends AbstractCompositeNode {

    private ColorExpressionValue colorValue;

    @Override // app.codec.AbstractCompositeNode
    protected final void emit(ObjectAccessor writer, Object obj, Object value, Map handlers) throws Exception {
        evaluateChildren(writer, handlers);
        int color = this.colorValue.evaluate();
        if (Defaults.normalizeArgb(color) != 0) {
            writer.write(obj, value, color);
        }
    }

    ObjectFieldWriter(Object field, ValueSupplier fixedValue) {
        super(field);
        this.colorValue = new ColorExpressionValue(fixedValue);
    }
}
