/*
 * Throws an unchecked exception with an internal-error prefix, substituting a placeholder for null
 * messages.
 */
package app.codec;

public final class InternalErrors
{
    public static void fail(final String msg)
    {
        throw new RuntimeException("Internal error: " + ((msg == null) ? "[no description]" : msg));
    }
}
