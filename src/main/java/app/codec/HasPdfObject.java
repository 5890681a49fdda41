/*
 * Lets callers obtain the Asn1Object behind an implementing type.
 */
package app.codec;

public interface HasPdfObject {
	Asn1Object getObject();
}
