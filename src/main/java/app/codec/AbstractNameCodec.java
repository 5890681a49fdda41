/*
 * Declares the operations a name formatter provides: a root formatter, a name, and turning a QName
 * into a string.
 */
package app.codec;

public abstract class AbstractNameCodec {

	public abstract AbstractNameCodec getRoot();

	public abstract String getName();

	public abstract String format(QName yName );

}
