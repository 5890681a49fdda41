/*
 * Empty abstract base type, only ever instantiated through subclasses.
 */
package app.codec;

public abstract class AbstractCodec {
   protected AbstractCodec() {
   }
}
