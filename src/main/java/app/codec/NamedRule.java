/*
 * Named rule: tests a brush and path transform, writes to an appearance.
 */
package app.codec;

interface NamedRule {
    String getLongName();
    boolean accepts(Brush paint, AffineMatrix pathTransform);
    void write(AppearanceContext appearance) throws Exception;
}
