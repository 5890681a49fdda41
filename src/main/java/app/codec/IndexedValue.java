/*
 * A shader paint holder whose color is set once, at construction.
 */
package app.codec;

public final class IndexedValue extends ShaderPaintHolder {
    public IndexedValue(int color) {
        setColor(color);
    }
}
