/*
 * Declares shared Version constants built from dotted identifier strings; as interface fields they
 * are static and final, and each is created once when the interface is initialized.
 */
package app.codec;

/**
 * Object identifiers under the 1.2.392.200011.61.1.1 arc.
 */
public interface OidRegistry {
	Version OID_TYPE_2 = new Version("1.2.392.200011.61.1.1.1.2");
	Version OID_TYPE_3 = new Version("1.2.392.200011.61.1.1.1.3");
	Version OID_TYPE_4 = new Version("1.2.392.200011.61.1.1.1.4");

	Version OID_ARC_2 = new Version("1.2.392.200011.61.1.1.3.2");
	Version OID_ARC_3 = new Version("1.2.392.200011.61.1.1.3.3");
	Version OID_ARC_4 = new Version("1.2.392.200011.61.1.1.3.4");

	/** The SM3 digest (GM/T 0004-2012). */
	Version ANY = new Version("1.2.156.10197.1.401");
}
