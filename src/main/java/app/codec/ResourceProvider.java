/*
 * Declares a catalog getter and two lookups by path-like name and index, of which only
 * openResource is declared to throw.
 */
package app.codec;

public interface ResourceProvider
{
    public FontFallback getCatalog();
    public FontDescriptor openResource(String pathlikeName, int index) throws Exception;
    public FontDescriptor findResource(String pathlikeName, int index);
}
