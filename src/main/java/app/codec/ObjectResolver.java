/*
 * Turns a PairSequence2 source into a DataSource, or throws ExportException.
 */
package app.codec;

public interface ObjectResolver {
   DataSource resolve(PairSequence2 source) throws ExportException;
}
