/*
 * Single-method contract that maps a given local name to another string.
 */
package app.codec;

public interface StringMapper
{
    String mapName(String localName);
}
