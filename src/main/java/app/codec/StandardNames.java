package app.codec;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public interface StandardNames {
	ObjectIdentifier fontDescriptor = OidConstants4.rsaRootOid;
	ObjectIdentifier fontFile = OidConstants.oidAlgorithm2_26;
	ObjectIdentifier widths = AlgorithmOids.hashAlgorithm4;
	ObjectIdentifier firstChar = AlgorithmOids.hashAlgorithm1;
	ObjectIdentifier fontName = AlgorithmOids.hashAlgorithm2;
	ObjectIdentifier baseFont = AlgorithmOids.hashAlgorithm3;
	ObjectIdentifier length = ObjectIds2.oidThree;
	ObjectIdentifier filter = ObjectIds2.oidTwo;
	ObjectIdentifier decodeParms = ObjectIds2.oidFour;
	ObjectIdentifier subtype = ObjectIds.OID_9;
	ObjectIdentifier type = Oids.ISO_ORG;
	ObjectIdentifier encoding = Oids.ISO_IDENTIFIED;
	ObjectIdentifier contents = OidRegistry.ANY;
	/**
	 * Every constant declared above must also be listed here to be part of allNames. Identifiers
	 * that compare equal collapse into a single entry, so the set may hold fewer than thirteen
	 * items.
	 */
	Set allNames = new HashSet(Arrays.asList(new ObjectIdentifier[] { 
		contents, subtype, type, encoding,
		fontDescriptor, fontFile, widths, firstChar, fontName, baseFont,
		length, filter, decodeParms
	}));
}
