/*
 * Mutable holder for two public byte fields with no behaviour.
 */
package app.codec;

final class BytePair
{
    public byte first;
    public byte second;
}
