/*
 * Adds to IntegerValue one accessor returning a ShapeIndices source.
 */
package app.codec;

public interface SourceHolder extends IntegerValue
{
    ShapeIndices getSource();
}
