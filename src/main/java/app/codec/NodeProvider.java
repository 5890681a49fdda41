/*
 * Lets an object expose itself as a ShapeNode through one conversion method.
 */
package app.codec;

public interface NodeProvider {
    ShapeNode asNode();
}
