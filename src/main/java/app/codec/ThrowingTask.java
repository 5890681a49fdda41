/*
 * Action whose execute method may throw any checked exception to its caller.
 */
package app.codec;

public interface ThrowingTask {
    public abstract void execute() throws Exception;
}
