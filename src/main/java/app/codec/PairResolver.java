/*
 * Resolves a local key within a named partition to an object, and may throw ParseException2.
 */
package app.codec;

public interface PairResolver {

   Object resolve(String partition, String localKey) throws ParseException2;
}
