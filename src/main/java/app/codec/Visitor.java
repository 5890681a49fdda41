package app.codec;

/**
 * Common interface for visiting an object accessor.
 */
interface Visitor
{
    /**
     * Implementations may throw any exception, and it propagates to the caller.
     */
    void visit(ObjectAccessor accessor) throws Exception;
}
