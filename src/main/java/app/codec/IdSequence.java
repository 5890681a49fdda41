/*
 * Shared mutable static counters, lastId starting at 0 and firstId at 1.
 */
package app.codec;

public final class IdSequence {
   public static int lastId = 0;
   public static int firstId = 1;
}
