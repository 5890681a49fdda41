/*
 * Node that can be given a Linkable parent and accept a DocumentVisitor.
 */
package app.codec;

public interface Linkable {
    public abstract void setParent(Linkable other);
    
    public abstract void accept(DocumentVisitor visitor);
}
