/*
 * Collects named Version constants taken from several OID tables; as interface fields they are
 * implicitly public static final. allNames is a mutable HashSet of all 13, so any constants that
 * are equal would collapse into one entry.
 */
package app.codec;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public interface StandardNames {
	Version fontDescriptor = OidConstants4.digestEntry5;
	Version fontFile = OidConstants.oidAlgorithm2_26;
	Version widths = AlgorithmOids.hashAlgorithm4;
	Version firstChar = AlgorithmOids.hashAlgorithm1;
	Version fontName = AlgorithmOids.hashAlgorithm2;
	Version baseFont = AlgorithmOids.hashAlgorithm3;
	Version length = ObjectIds2.oidThree;
	Version filter = ObjectIds2.oidTwo;
	Version decodeParms = ObjectIds2.oidFour;
	Version subtype = ObjectIds.OID_9;
	Version type = Oids.ISO_ORG;
	Version encoding = Oids.ISO_IDENTIFIED;
	Version contents = OidRegistry.ANY;
	Set allNames = new HashSet(Arrays.asList(new Version[] { 
		contents, subtype, type, encoding,
		fontDescriptor, fontFile, widths, firstChar, fontName, baseFont,
		length, filter, decodeParms
	}));
}
