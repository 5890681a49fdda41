/*
 * Holds two short values and a visited flag as public mutable fields.
 */
package app.codec;

final class ColorEntry {
   public short left;
   public short right;
   public boolean visited;
}
