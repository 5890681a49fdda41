/*
 * Wraps a StringDictionary2 as an ObjectCollection through SourceAdapter, and turns null into one
 * shared sentinel object.
 */
package app.codec;

public final class Adapters
{
    private static Object sentinel = new Object();

    static Object nullToSentinel( Object value )
    {
        return value == null ? sentinel : value;
    }

    public static ObjectCollection adapt( StringDictionary2 source )
    {
        return new SourceAdapter( source );
    }
}
