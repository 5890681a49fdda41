/*
 * Exposes an array of indices together with a count of them.
 */
package app.codec;

public interface ShapeIndices {
    public int[] indices();

    public int count();
}
