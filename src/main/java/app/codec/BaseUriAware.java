/*
 * An element that can report a base URI in addition to NamedElement2.
 */
package app.codec;

public interface BaseUriAware extends NamedElement2 {
   String getBaseURI();
}
