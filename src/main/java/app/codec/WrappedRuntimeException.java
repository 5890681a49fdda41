/*
 * Unchecked wrapper for a ParseException2, built only by raise, which always throws it.
 */
package app.codec;

public final class WrappedRuntimeException extends RuntimeException
{
    final ParseException2 cause;

    private WrappedRuntimeException(ParseException2 cause)
    {
        super(cause.getMessage(), cause);
        this.cause = cause;
    }

    @Override
    public final String getMessage()
    {
        // Both getMessage and toString prefix the wrapped text with this class's full name in
        // brackets.
        return "[" + WrappedRuntimeException.class.getName() + "] " + this.cause.getMessage();
    }

    public static void raise(ParseException2 x) throws WrappedRuntimeException
    {
        throw new WrappedRuntimeException(x);
    }

    @Override
    public final String toString()
    {
        return "[" + WrappedRuntimeException.class.getName() + "] " + this.cause.toString();
    }
}
