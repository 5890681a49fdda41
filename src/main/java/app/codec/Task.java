/*
 * Declares a ShapeNode subtype whose subclasses supply one no-argument execute action.
 */
package app.codec;

public abstract class Task extends ShapeNode {
    public abstract void execute();
}
