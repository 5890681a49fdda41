/*
 * Callback that takes one ResourceSpec per visit; implementations may throw any checked exception.
 */
package app.codec;

public interface ObjectVisitor2 {
    void visit(ResourceSpec resourceSpec) throws Exception;
}
